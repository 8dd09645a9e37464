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
	final DownLoadActivity a;

	DownLoadClickListener( DownLoadActivity a )
	{
		this.a = a;
	}

	@Override
	public void onClick( View v )
	{
		int id = v.getId();
		if ( id == R.id.title_bar_left_layout )
		{
			a.finish();
		}
		else if ( id == R.id.btn_right_txt || id == R.id.comment_but )
		{
			a.picDownLayout.setVisibility( View.GONE );
			a.sendCommentLayout.setVisibility( View.VISIBLE );
		}
		else if ( id == R.id.send_comment_but )
		{
			String text = a.commentEdit.getText().toString().trim();
			if ( "".equals( text ) )
			{
				Toast.makeText( a.context, "请输入评论内容", Toast.LENGTH_SHORT ).show();
				return;
			}
			if ( a.accountInfo == null )
			{
				a.accountInfo = new AccountInfo( Model.userInfo.getAccount() );
			}
			// 评论发往图片所在的服务器，cd=0905
			String data = "cd=0905&ap=" + Encoder.encode( a.accountInfo.account ) + "&pc="
					+ Encoder.toText( Encoder.encode( "url:" + a.image.url + ",text:" + text ) );
			new ImageRequest( a.handler, a.context, 103, 107 ).send( a.handler, a.image.url, 103, data );
		}
		else if ( id == R.id.last_page_but || id == R.id.next_page_but )
		{
			a.index += id == R.id.last_page_but ? -1 : 1;
			ImageItem item = (ImageItem) a.images.get( a.index );
			a.image = new ImageInfo( item.url );
			a.imageUrl = item.url;
			a.titleTextView.setText( item.title );
			a.pageTextView.setText( ( a.index + 1 ) + "/" + a.images.size() );
			a.lastPageButton.setEnabled( true );
			a.nextPageButton.setEnabled( true );
			DownLoadActivity.updatePageButtons( a );
			a.loadImage( item.url, 102 );
		}
		else if ( id == R.id.down_but )
		{
			DownLoadActivity.saveImage( a );
		}
	}
}
