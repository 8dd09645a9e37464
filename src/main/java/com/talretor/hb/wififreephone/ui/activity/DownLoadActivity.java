/*
 * Shows one picture from a list passed in the launching intent, with its title, a page counter and
 * buttons to page, comment, view comments and download. onCreate reads the list, the selected
 * ImageInfo and its index from the extras. It then wires every button to one shared
 * DownLoadClickListener and starts an ImageRequest whose replies come back through the
 * DownLoadHandler field, with a loading dialog shown meanwhile. saveImage writes the bytes held in
 * imageData to external storage under a handbb folder. The back key closes the comment panel
 * before it closes the screen.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.data.Constants;
import com.talretor.hb.wififreephone.ui.view.CustomDialog;
import com.talretor.hb.wififreephone.ui.view.LoadingDialog;
import com.talretor.hb.wififreephone.util.AppManager;
import com.talretor.hb.wififreephone.util.DialogUtil;

import alvoVan.max.api.AccountInfo;
import alvoVan.max.net.model.bean.ImageInfo;
import alvoVan.max.net.model.bean.ImageItem;
import alvoVan.max.net.request.ImageRequest;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class DownLoadActivity extends Activity
{
	// 查看评论按钮
	private Button rightButton;
	// 标题栏返回按钮
	private LinearLayout titleBarLeftLayout;

	// 图片下载
	LinearLayout picDownLayout;
	// 翻页按钮
	Button lastPageButton, nextPageButton;
	// 下载按钮
	private Button downButton;
	// 标题
	TextView titleTextView;
	// 页数
	TextView pageTextView;
	CustomDialog dialog;
	// 进度蒙版
	LinearLayout twillLayout;
	// 一条图片
	ImageInfo image;
	// 评论
	private Button commentButton;

	// 发送评论
	private Button sendCommentButton;

	// 发送评论的布局界面
	LinearLayout sendCommentLayout;
	/*
	 * 存放需要显示的大图列表
	 */
	List images;
	/**
	 * Position of the shown picture in images, counted from 0; the page counter shows it plus one.
	 */
	int index;
	String imageUrl;
	EditText commentEdit;
	// 存取当前用户信息
	AccountInfo accountInfo;
	// 图片的数据
	byte[] imageData;

	private Bundle extras;

	/**
	 * 图片加载对话框
	 */
	LoadingDialog loadingDialog;

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		boolean flag = false;
		if ( keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0 )
		{
			// While the comment panel is open, back swaps it for the picture panel and keeps the
			// screen; otherwise it finishes. Only a first press is consumed, and repeats of a held
			// key fall through.
			if ( sendCommentLayout.getVisibility() == View.VISIBLE )
			{
				picDownLayout.setVisibility( View.VISIBLE );
				sendCommentLayout.setVisibility( View.GONE );
			}
			else
			{
				finish();
			}
			flag = true;
		}
		return flag;
	}

	/**
	 * Field initialisers run when the activity is constructed, before onCreate, so this listener
	 * and the handler below already exist when the buttons are wired.
	 */
	private View.OnClickListener clickListener = new DownLoadClickListener( this );
	Bundle savedBundle;

	// 加载图片
	final void loadImage( String url, int what )
	{
		// 显示进度对话框
		if ( loadingDialog != null && loadingDialog.isShowing() )
		{
			// A dialog that is already visible is reused with a new message, so repeated loads do
			// not stack dialogs; otherwise a new one is shown. This needs context, which onCreate
			// sets before its first call.
			loadingDialog.setMessage( "正在下载图片..." );
		}
		else
		{
			loadingDialog = DialogUtil.showLoadingDialog( context,
					false, "正在下载图片...", true, true );
		}

		// 发起图片请求
		new ImageRequest( handler, context, what, 107 ).send( handler, url, what,
				null );
	}

	// 将图片数据保存到SD卡的handbb目录下
	static void saveImage( DownLoadActivity activity )
	{
		String[] parts = activity.image.url.split( "/" );
		String fileName = parts[parts.length - 1];
		// Nothing is written unless external storage is mounted; otherwise the user is only told
		// to insert a card.
		if ( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) )
		{
			File externalStorageDirectory = Environment.getExternalStorageDirectory();
			File dir = new File( externalStorageDirectory.getAbsolutePath() + "/handbb/" );
			if ( !dir.exists() )
			{
				// mkdir creates only the last folder level and its result is not checked. If it
				// fails, the stream below fails to open with FileNotFoundException.
				dir.mkdir();
			}
			// FileOutputStream truncates an existing file, so saving an image with the same name
			// again overwrites it. The stream is closed whether or not the write succeeds.
			try ( DataOutputStream stream = new DataOutputStream( new FileOutputStream(
					dir.getAbsolutePath() + File.separator + fileName ) ) )
			{
				stream.write( activity.imageData );
				stream.flush();
			}
			catch ( FileNotFoundException e )
			{
				e.printStackTrace();
				Toast.makeText( activity.context, "图片下载失败!",
						Toast.LENGTH_SHORT ).show();
				// Returning here skips the success message below.
				return;
			}
			catch ( IOException e )
			{
				e.printStackTrace();
				Toast.makeText( activity.context, "图片下载失败!",
						Toast.LENGTH_SHORT ).show();
				return;
			}
			Toast.makeText( activity.context,
					"图片下载成功，已保存到SDCard/handbb下。", Toast.LENGTH_SHORT )
					.show();
		}
		else
		{
			Toast.makeText( activity.context,
					"您的手机中没有SD卡，请插入SD卡。", Toast.LENGTH_SHORT )
					.show();
		}
	}

	// 根据当前页数禁用翻页按钮
	static void updatePageButtons( DownLoadActivity activity )
	{
		// At index 0 the previous-page button is disabled, and at index size-1 (4 with five
		// pictures) the next-page button is; with a single picture both are. This method only
		// disables buttons.
		if ( activity.index == 0 )
		{
			activity.lastPageButton.setEnabled( false );
		}
		if ( activity.index == activity.images.size() - 1 )
		{
			activity.nextPageButton.setEnabled( false );
		}
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.downloadpicture );

		// Must be set before loadImage runs, since the dialog and the request both use it.
		context = this;

		// 将Activity保存再管理器里
		AppManager.getInstance().addActivity( this );

		// All setup sits in one try, so an exception at any step skips the remaining steps and is
		// only printed.
		try
		{

			picDownLayout = (LinearLayout) findViewById( R.id.pic_down_layout );

			sendCommentLayout = (LinearLayout) findViewById( R.id.send_comment_layout );
			pageTextView = (TextView) findViewById( R.id.page_text );
			twillLayout = (LinearLayout) findViewById( R.id.twill );
			titleTextView = (TextView) findViewById( R.id.tv_title );

			commentEdit = (EditText) findViewById( R.id.comment_edit );
			extras = getIntent().getExtras();

			// 取值
			if ( extras != null )
			{
				// 获取上个页面传进来的数据
				images = (List) extras
						.get( Constants.IMAGE_LIST );
				image = (ImageInfo) extras
						.get( "image" );
				index = extras.getInt( "index" );

				// 设置标题和页数
				titleTextView
						.setText( ( (ImageItem) images
								.get( index ) ).title );
				// Index 2 in a five-item list shows "3/5".
				pageTextView.setText( ( index + 1 ) + "/" + images.size() );
			}

			// 标题栏返回按钮
			titleBarLeftLayout = (LinearLayout) findViewById( R.id.title_bar_left_layout );

			rightButton = (Button) findViewById( R.id.btn_right_txt );
			rightButton.setVisibility( View.VISIBLE );
			rightButton.setText( "查看评论" );

			commentButton = (Button) findViewById( R.id.comment_but );
			sendCommentButton = (Button) findViewById( R.id.send_comment_but );
			downButton = (Button) findViewById( R.id.down_but );
			lastPageButton = (Button) findViewById( R.id.last_page_but );
			nextPageButton = (Button) findViewById( R.id.next_page_but );

			rightButton.setOnClickListener( clickListener );
			commentButton.setOnClickListener( clickListener );
			sendCommentButton
					.setOnClickListener( clickListener );
			lastPageButton.setOnClickListener( clickListener );
			nextPageButton.setOnClickListener( clickListener );
			// 标题返回按钮
			titleBarLeftLayout.setOnClickListener( clickListener );
			// 下载按钮
			downButton.setOnClickListener( clickListener );

			// 加载图片
			imageUrl = image.url;
			// imageUrl keeps the address of the picture now being loaded.
			loadImage( image.url, 102 );

		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}

	}

	// 异步下载数据使用
	Handler handler = new DownLoadHandler( this );

	Context context;
}
