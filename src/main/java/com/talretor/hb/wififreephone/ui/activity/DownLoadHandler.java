/*
 * Handler that receives raw reply bytes in msg.obj from the image viewer's requests. Code 102
 * carries image data to decode and display, and 103 carries the server's reply to a comment.
 */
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
	final DownLoadActivity activity;

	DownLoadHandler( DownLoadActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage( Message msg )
	{
		// Every message's obj is cast to byte[] before what is checked, and null counts as a
		// failure in both branches.
		byte[] data = (byte[]) msg.obj;
		if ( msg.what == 102 )
		{
			if ( activity.loadingDialog != null )
			{
				activity.loadingDialog.dismiss();
			}
			if ( data == null )
			{
				Toast.makeText( activity.context, "图片加载失败!", Toast.LENGTH_SHORT ).show();
				return;
			}
			// The raw bytes are kept on the activity, and the decoded bitmap becomes the
			// background of the twill layout.
			activity.imageData = data;
			activity.twillLayout.setBackgroundDrawable( new BitmapDrawable( activity.getResources(),
					BitmapFactory.decodeByteArray( data, 0, data.length ) ) );
			// The page buttons are updated again once the image has arrived.
			DownLoadActivity.updatePageButtons( activity );
		}
		else if ( msg.what == 103 )
		{
			// Success means the reply text contains error="0". On success the input is cleared and
			// the download panel comes back; on failure the comment panel stays open with its
			// text.
			if ( data != null && new String( data ).contains( "error=\"0\"" ) )
			{
				Toast.makeText( activity.context, "评论发送成功", Toast.LENGTH_SHORT ).show();
				activity.commentEdit.setText( "" );
				activity.picDownLayout.setVisibility( View.VISIBLE );
				activity.sendCommentLayout.setVisibility( View.GONE );
			}
			else
			{
				Toast.makeText( activity.context, "评论发送失败", Toast.LENGTH_SHORT ).show();
			}
		}
	}
}
