package com.talretor.hb.wififreephone.ui.activity;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

/**
 * 102：图片数据到达，显示在图片区（twill）；103：评论的回复
 */
class DownLoadHandler extends Handler
{
	final DownLoadActivity a;

	DownLoadHandler( DownLoadActivity a )
	{
		this.a = a;
	}

	@Override
	public void handleMessage( Message msg )
	{
		byte[] data = (byte[]) msg.obj;
		if ( msg.what == 102 )
		{
			if ( a.loadingDialog != null )
			{
				a.loadingDialog.dismiss();
			}
			if ( data == null )
			{
				Toast.makeText( a.context, "图片加载失败!", Toast.LENGTH_SHORT ).show();
				return;
			}
			a.imageData = data;
			a.twillLayout.setBackgroundDrawable( new BitmapDrawable( a.getResources(),
					BitmapFactory.decodeByteArray( data, 0, data.length ) ) );
			DownLoadActivity.updatePageButtons( a );
		}
		else if ( msg.what == 103 )
		{
			if ( data != null && new String( data ).contains( "error=\"0\"" ) )
			{
				Toast.makeText( a.context, "评论发送成功", Toast.LENGTH_SHORT ).show();
				a.commentEdit.setText( "" );
				a.picDownLayout.setVisibility( View.VISIBLE );
				a.sendCommentLayout.setVisibility( View.GONE );
			}
			else
			{
				Toast.makeText( a.context, "评论发送失败", Toast.LENGTH_SHORT ).show();
			}
		}
	}
}
