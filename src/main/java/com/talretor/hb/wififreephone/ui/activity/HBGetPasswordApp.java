/*
 * Lets the user enter a phone number to recover a password, reusing the recommend-account layout
 * with a new title and label. The title bar's right button acts as confirm and goes to a
 * GetPasswordConfirmListener, and the left layout goes to a back listener. A GetPasswordHandler
 * field is built with the same activity. A phone number passed in the INPUT_PHONE extra fills in
 * the field.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.ui.view.LoadingDialog;
import com.talretor.hb.wififreephone.util.AppManager;
import com.talretor.hb.wififreephone.util.KeyInputHelper;

public class HBGetPasswordApp extends Activity
{
	EditText recommendAccEdit;
	Context context;
	private LinearLayout titleBarLeftLayout;
	private Button confirmButton;
	LoadingDialog loadingDialog;
	LoadingDialog confirmDialog;
	private View.OnClickListener confirmClickListener = new GetPasswordConfirmListener( this );

	Handler handler = new GetPasswordHandler( this );

	private View.OnClickListener backClickListener = new GetPasswordBackListener( this );

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.acc_setrecommend );
		// 将Activity保存再管理器里
		AppManager.getInstance()
				.addActivity( this );
		context = this;

		recommendAccEdit = (EditText) this.findViewById( R.id.recommend_acc );
		KeyInputHelper keyListener = new KeyInputHelper(
				context );

		this.recommendAccEdit
				.setOnKeyListener( keyListener.onKeyListener );

		confirmButton = (Button) this.findViewById( R.id.btn_right_txt );
		confirmButton.setText( "确定" );
		confirmButton.setVisibility( View.VISIBLE );
		titleBarLeftLayout = (LinearLayout) this.findViewById( R.id.title_bar_left_layout );

		// 标题
		TextView titleTextView = (TextView) findViewById( R.id.tv_title );
		// 设置标题
		titleTextView.setText( "找回密码" );

		TextView lableTextView = (TextView) findViewById( R.id.recom_lable );
		// 设置提示
		lableTextView.setText( "请输入您的手机号码" );

		confirmButton.setOnClickListener( this.confirmClickListener );

		titleBarLeftLayout.setOnClickListener( this.backClickListener );

		// 获取传递过来的数据
		Bundle bundle = getIntent().getExtras();
		// A missing bundle or a missing INPUT_PHONE entry leaves the field empty.
		if ( bundle != null )
		{
			String phone = bundle.getString( "INPUT_PHONE" );
			if ( phone != null )
			{
				this.recommendAccEdit.setText( phone );
			}
		}
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		boolean flag = false;

		// Back finishes the screen and consumes only the first press; repeats of a held key fall
		// through.
		if ( keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0 )
		{
			finish();
			flag = true;

		}
		return flag;
	}
}
