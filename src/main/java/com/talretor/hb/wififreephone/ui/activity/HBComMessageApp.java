/*
 * Lists chat conversations. Each conversation with a name gets a row inflated into a header layout
 * above a ListView, showing the contact name, last message, time, avatar and an unread badge.
 * Conversation data comes from MessageDao and unread counts from MaxApplication; updateUnreadCount
 * mirrors the total onto the main screen's bottom bar. A local broadcast receiver for IM and push
 * actions is registered in onCreate and removed in onDestroy. Listener objects built with this
 * activity share its fields, such as selectedItems and inDeleteMode. onResume rebuilds the rows
 * and resets delete mode each time the screen returns.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.imageload.ImageLoader;
import com.talretor.hb.wififreephone.util.AppManager;

import alvoVan.max.db.dao.DatabaseCleaner;
import alvoVan.max.db.dao.MessageDao;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.project.im.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public class HBComMessageApp extends Activity
{
	private Button rightButton;
	private LinearLayout titleBarLeftLayout;
	Button deleteButton;
	private Button cancelDeleteButton;
	Context context;

	LinearLayout headerLayout;
	LinearLayout bottomButtonLayout;
	SharedPreferences unreadPrefs;
	/**
	 * Holds the most recently created instance until it is destroyed.
	 */
	public static HBComMessageApp instance;

	MaxApplication app;

	private List allConversations;

	/**
	 * null means nothing is selected; onResume and leaving delete mode with back both reset it to
	 * null.
	 */
	public ArrayList selectedItems = null;

	/** 会话列表listView */
	ListView listView;

	/** 会话列表 */
	List conversations;
	/** 会话列表适配器 */
	MessageListAdapter adapter;

	/** 是否有会话数据 */
	boolean hasData = true;

	/** 是否处于删除模式 */
	boolean inDeleteMode = false;

	/** 清空会话列表 */
	public final void clearConversations()
	{
		conversations.clear();
		adapter.notifyDataSetChanged();
	}

	/** 刷新会话列表 */
	public final void refresh()
	{

		buildMessageList();
	}

	private void buildMessageList()
	{

		allConversations = MessageDao.getConversations( context );
		// Old rows are removed first, so each rebuild replaces the header's content rather than
		// adding to it.
		headerLayout.removeAllViews();

		for ( int i = 0; i < allConversations.size(); i++ )
		{
			final ChatMessage conversation = (ChatMessage) allConversations
					.get( i );
			// Conversations with a null or empty name get no row.
			if ( conversation.getName() == null
					|| conversation.getName().equals( "" ) )
				continue;
			final String phone = conversation.getUserId();
			final View convertView = LayoutInflater
					.from( context ).inflate( R.layout.msg_list,
							null, false );

			// 显示未读消息数目
			TextView unReadText = (TextView) convertView
					.findViewById( R.id.unread_num );
			// Unread counts are kept per contact by MaxApplication.
			final int unReadNum = MaxApplication.getUnread( phone );
			if ( unReadNum > 0 )
			{
				unReadText.setVisibility( View.VISIBLE );
				unReadText.setText( "" + unReadNum );
			}
			else
				unReadText.setVisibility( View.GONE );

			final TextView name = (TextView) convertView
					.findViewById( R.id.msg_list_phone );
			final TextView content = (TextView) convertView
					.findViewById( R.id.msg_list_content );

			ImageView delImg = (ImageView) convertView
					.findViewById( R.id.msg_list_delimg );
			TextView time = (TextView) convertView
					.findViewById( R.id.msg_list_time );
			// The same key, the avatar URL followed by the loop index, is set as the tag and
			// passed to the image loader. Two rows with the same avatar URL at positions 0 and 3
			// still get different keys.
			delImg.setTag( conversation.getAvatarUrl()
					+ i );

			ImageLoader.getInstance().load( conversation.getAvatarUrl() + i,
					conversation.getAvatarUrl(),
					new ConversationAvatarCallback( this ) );

			name.setText( conversation.getName() );
			if ( conversation != null )
			{
				content.setText( conversation.getLastContent() );
				time.setText( DatabaseCleaner
						.format( conversation.getTime() ) );
			}

			// The contact id is stored as a string; a null id becomes the text "null" through
			// concatenation.
			convertView.setTag( "" + phone );

			convertView
					.setOnClickListener( new ConversationClickListener( this ) );

			convertView
					.setOnLongClickListener( new ConversationLongClickListener( this ) );

			headerLayout.addView( convertView );
		}

	}

	final void reloadConversations()
	{
		conversations = MessageDao.getMessages( context );

		// A null or empty result disables the title bar's left layout and leaves hasData as it
		// was; a non-empty result enables it and sets hasData to true.
		if ( conversations == null || conversations.size() == 0 )
		{

			titleBarLeftLayout.setEnabled( false );
		}
		else
		{

			titleBarLeftLayout.setEnabled( true );
			hasData = true;
		}
	}

	// 汇总未读消息数并显示在底部标签上
	static void updateUnreadCount( HBComMessageApp activity )
	{
		// The unread total kept by MaxApplication. For example, 150 shows "99+". The badge is hidden
		// when the sum is 0 or less.
		int sum = MaxApplication.getUnReadMsg();
		if ( sum <= 0 )
		{
			activity.app.getMainScreen().bottomBar.titleText
					.setVisibility( View.GONE );
		}
		else
		{
			if ( sum > 99 )
			{
				MaxApplication.getInstance().getMainScreen().bottomBar.titleText
						.setText( "99+" );
			}
			else
			{
				MaxApplication.getInstance().getMainScreen().bottomBar.titleText
						.setText( "" + sum );
			}
			activity.app.getMainScreen().bottomBar.titleText
					.setVisibility( View.VISIBLE );
		}
	}

	/**
	 * Always returns true, whatever the previous state.
	 */
	static boolean markHasData( HBComMessageApp activity )
	{
		activity.hasData = true;
		return true;
	}

	/**
	 * Always returns false.
	 */
	static boolean leaveDeleteMode( HBComMessageApp activity )
	{
		activity.inDeleteMode = false;
		return false;
	}

	private BroadcastReceiver receiver = new MessageReceiver( this );

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{

		super.onCreate( savedInstanceState );
		setContentView( R.layout.msg_main );
		// 将Activity保存再管理器里
		AppManager.getInstance()
				.addActivity( this );
		instance = this;
		context = this;
		app = (MaxApplication) getApplication();
		unreadPrefs = context.getSharedPreferences( "unread_num",
				Activity.MODE_PRIVATE );

		// One receiver is registered for two actions, and the single unregister call in onDestroy
		// removes both registrations.
		LocalBroadcastManager.getInstance( app ).registerReceiver( receiver, new IntentFilter( "IM_ACTION" ) );
		LocalBroadcastManager.getInstance( app ).registerReceiver( receiver, new IntentFilter( "PUSH_ACTION" ) );

		TextView tv_title = (TextView) findViewById( R.id.tv_title );
		tv_title.setText( "信息" );

		this.rightButton = (Button) findViewById( R.id.btn_right_txt );
		rightButton.setText( "新建" );
		this.rightButton
				.setOnClickListener( clickListener );
		this.rightButton.setVisibility( View.GONE );

		// 删除按钮
		this.deleteButton = (Button) findViewById( R.id.msg_del );
		this.deleteButton
				.setOnClickListener( clickListener );

		// 标题栏返回按钮
		this.titleBarLeftLayout = (LinearLayout) findViewById( R.id.title_bar_left_layout );
		titleBarLeftLayout.setVisibility( View.GONE );
		titleBarLeftLayout
				.setOnClickListener( this.clickListener );

		// 取消删除按钮
		this.cancelDeleteButton = (Button) findViewById( R.id.cancel_sms_del );
		cancelDeleteButton
				.setOnClickListener( clickListener );

		bottomButtonLayout = (LinearLayout) findViewById( R.id.bottom_button );
		bottomButtonLayout
				.setVisibility( View.GONE );

		listView = (ListView) findViewById( R.id.msg_main_listview );

		// Runs before the adapter is built, so conversations and the title bar state are already
		// set when the list is bound.
		reloadConversations();

		// 绑定该列表所需要使用的Adapter
		adapter = new MessageListAdapter(
				this );
		headerLayout = new LinearLayout( this );
		headerLayout.setOrientation( LinearLayout.VERTICAL );
		// The header is added before setAdapter, which older platform versions require for header
		// views.
		listView.addHeaderView( headerLayout );
		listView.setAdapter( adapter );
		listView.requestFocus();
		listView.setOnItemClickListener( this.itemClickListener );

		listView.setOnItemLongClickListener( new MessageItemLongClickListener( this ) );
	}

	private View.OnClickListener clickListener = new MessageClickListener( this );

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		boolean flag = false;
		if ( keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0 )
		{
			// In delete mode, back only leaves delete mode: it clears selectedItems, hides the
			// bottom buttons and keeps the screen open. Otherwise it finishes.
			if ( inDeleteMode == true )
			{
				inDeleteMode = false;
				adapter.notifyDataSetChanged();
				selectedItems = null;
				bottomButtonLayout
						.setVisibility( View.GONE );
				flag = true;
			}
			else
			{
				finish();
				flag = true;
			}
		}
		return flag;
	}

	private AdapterView.OnItemClickListener itemClickListener = new MessageItemClickListener( this );

	@Override
	protected void onDestroy()
	{
		LocalBroadcastManager.getInstance( app ).unregisterReceiver( receiver );
		// The static reference is cleared only if it still points at this activity, so a newer
		// instance that replaced it is kept.
		if ( instance == this )
		{
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		// Rebuilding here, and not only in onCreate, refreshes the rows and unread badges each
		// time the screen returns. Delete mode and the selection are reset before the adapter
		// redraws.
		AppManager.getInstance().addActivity( this );
		buildMessageList();
		reloadConversations();
		selectedItems = null;
		inDeleteMode = false;
		adapter.notifyDataSetChanged();
		super.onResume();
	}
}
