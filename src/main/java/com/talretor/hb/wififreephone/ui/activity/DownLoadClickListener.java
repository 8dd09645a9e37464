/*
 * One click listener for every button on the image viewer, dispatching on the view id. Back
 * finishes the screen, and the comment buttons swap the download panel for the comment panel. Send
 * posts a comment through ImageRequest, the page buttons move index through images and reload, and
 * save hands off to DownLoadActivity.saveImage. Replies to image loads and comments come back to
 * DownLoadHandler as 102 and 103.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.talretor.hb.wififreephone.R;

import alvoVan.max.api.AccountInfo;
import alvoVan.max.db.Model;
import alvoVan.max.db.codec.Encoder;
import alvoVan.max.net.model.bean.ImageInfo;
import alvoVan.max.net.model.bean.ImageItem;
import alvoVan.max.net.request.ImageRequest;

/**
 * 返回、查看评论/评论（打开评论面板）、发送评论、上一页/下一页、保存图片
 */
class DownLoadClickListener implements View.OnClickListener
{
	final DownLoadActivity activity;

	DownLoadClickListener( DownLoadActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( View v )
	{
		int id = v.getId();
		if ( id == R.id.title_bar_left_layout )
		{
			activity.finish();
		}
		else if ( id == R.id.btn_right_txt || id == R.id.comment_but )
		{
			activity.picDownLayout.setVisibility( View.GONE );
			activity.sendCommentLayout.setVisibility( View.VISIBLE );
		}
		else if ( id == R.id.send_comment_but )
		{
			String text = activity.commentEdit.getText().toString().trim();
			// The input is trimmed first, so a whitespace-only comment gets the prompt and is not
			// sent.
			if ( "".equals( text ) )
			{
				Toast.makeText( activity.context, "请输入评论内容", Toast.LENGTH_SHORT ).show();
				return;
			}
			if ( activity.accountInfo == null )
			{
				// The account is built once from Model.userInfo and kept on the activity for later
				// comments.
				activity.accountInfo = new AccountInfo( Model.userInfo.getAccount() );
			}
			// 评论发往图片所在的服务器，cd=0905
			String data = "cd=0905&ap=" + Encoder.encode( activity.accountInfo.account ) + "&pc="
					+ Encoder.toText( Encoder.encode( "url:" + activity.image.url + ",text:" + text ) );
			// Sent to the current image's URL with 103 as the reply code, so DownLoadHandler's 103
			// branch reports the outcome.
			new ImageRequest( activity.handler, activity.context, 103, 107 ).send( activity.handler, activity.image.url, 103, data );
		}
		else if ( id == R.id.last_page_but || id == R.id.next_page_but )
		{
			// Previous subtracts one and next adds one. For example, index 2 of 5 images becomes 1
			// or 3, shown as 2/5 or 4/5.
			activity.index += id == R.id.last_page_but ? -1 : 1;
			ImageItem item = (ImageItem) activity.images.get( activity.index );
			activity.image = new ImageInfo( item.url );
			activity.imageUrl = item.url;
			activity.titleTextView.setText( item.title );
			activity.pageTextView.setText( ( activity.index + 1 ) + "/" + activity.images.size() );
			// Both buttons are enabled first, and updatePageButtons then adjusts them for the new
			// index.
			activity.lastPageButton.setEnabled( true );
			activity.nextPageButton.setEnabled( true );
			DownLoadActivity.updatePageButtons( activity );
			// Loaded with code 102, so DownLoadHandler shows the image when it arrives.
			activity.loadImage( item.url, 102 );
		}
		else if ( id == R.id.down_but )
		{
			DownLoadActivity.saveImage( activity );
		}
	}
}
