/*
 * Shows a checkable list of treasure settings and reports through the activity result whether the
 * checked set changed. onCreate shows a loading dialog and starts a TreasureSettingRequest for
 * page 1 on a new thread, passing the FindTreasureSettingHandler field to receive the reply. On
 * back, hasChanged compares items with the adapter's checked items.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.ui.adapter.TreasureSettingAdapter;
import com.talretor.hb.wififreephone.ui.view.LoadingDialog;
import com.talretor.hb.wififreephone.util.DialogUtil;

import alvoVan.max.api.TreasureSettingRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FindTreasureSettingActivity extends Activity
{
	/**
	 * 列表
	 */
	ListView listView;
	/**
	 * 列表数据适配器
	 */
	TreasureSettingAdapter adapter;

	/**
	 * 请求页
	 */
	int page;
	int total;

	/**
	 * 列表数据
	 */
	List items;
	/**
	 * 对话框
	 */
	LoadingDialog loadingDialog;

	Handler handler = new FindTreasureSettingHandler( this );

	/**
	 * 判断数据是否发生了改变。
	 * 
	 * @return
	 */
	final boolean hasChanged()
	{
		// No adapter or no checked list counts as unchanged. Otherwise a different size, or any
		// item missing from the checked list (compared by equals), counts as changed: items A, B
		// against checked A, C gives true.
		boolean flag = false;

		if ( adapter != null )
		{
			List checkedItems = adapter.getCheckedItems();

			if ( checkedItems != null )
			{
				if ( items.size() != checkedItems.size() )
				{
					flag = true;
				}
				else
				{
					Iterator iterator = items
							.iterator();
					while ( iterator
							.hasNext() )
					{
						com.talretor.hb.wififreephone.data.TreasureItem item = (com.talretor.hb.wififreephone.data.TreasureItem) iterator
								.next();
						if ( checkedItems
								.contains( item ) == false )
						{
							flag = true;
							break;
						}
					}
				}
			}
		}

		return flag;
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		boolean flag = false;
		if ( keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0 )
		{

			// 判断是否保存常用功能设置
			if ( hasChanged() )
			{
				// RESULT_OK with the launching intent is set only when something changed, and it
				// is set before finish so the caller receives it; otherwise the default cancelled
				// result stays.
				setResult( RESULT_OK, getIntent() );
			}

			finish();
			flag = true;

		}
		return flag;
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.find_treasure_setting_main_layout );

		TextView tv_title = (TextView) findViewById( R.id.tv_title );
		tv_title.setText( "探宝设置" );

		listView = (ListView) findViewById( R.id.listView );

		// Starts empty; hasChanged reads it when back is pressed.
		items = new ArrayList();
		loadingDialog = DialogUtil.showLoadingDialog(
				this, false, "正在获取数据...", true, true );

		// The request runs off the main thread, and its reply arrives through handler.
		page = 1;
		// 取得数据
		new Thread(
				new TreasureSettingRequest(
						handler, "2", page ) ).start();

		findViewById( R.id.title_bar_left_layout )
				.setOnClickListener( new FindTreasureSettingBackListener( this ) );
	}

}
