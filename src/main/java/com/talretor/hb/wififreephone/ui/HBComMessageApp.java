/*
 * Message screen: stored messages fill a list, and conversations are drawn as rows in a header
 * above it. onCreate registers one receiver for four local broadcast actions, loads the messages,
 * and attaches the header and adapter. Each onResume rebuilds the conversation rows and reloads
 * the messages before notifying the adapter. The listeners and the adapter are given this
 * activity, which lets them reach its package-private fields and the final load methods. Back sets
 * RESULT_OK before finishing, and onDestroy unregisters the receiver.
 */
package com.talretor.hb.wififreephone.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.imageload.ImageLoader;
import com.talretor.hb.wififreephone.ui.view.RoundImageView;

import alvoVan.max.db.dao.DatabaseCleaner;
import alvoVan.max.db.dao.MessageDao;
import alvoVan.max.db.model.StoredMessage;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.project.im.model.ChatMessage;

import java.util.List;

@SuppressWarnings("deprecation")
public class HBComMessageApp extends Activity {
	
	/**
	 * loadMessages replaces this list as a whole instead of updating it in place.
	 */
	List<StoredMessage> messages ;
	
	ListView listView;
	
	MessageAdapter adapter;
	
	LinearLayout headerLayout;
	
	private List<ChatMessage> conversations;
	
	private LocalBroadcastManager broadcastManager;
	
	Context context;
	
	/**
	 * Created together with the activity. initialize registers this single instance for all four
	 * actions, and onDestroy removes it in one call.
	 */
	private BroadcastReceiver receiver = new MessageListReceiver(this);
	
	private AdapterView.OnItemClickListener itemClickListener = new MessageItemClickListener(this);
	
	NotificationManager notificationManager;
	
	private void bindViews(){
		( (TextView) findViewById(R.id.action_title) ).setText("");
		listView = ((ListView)findViewById(R.id.listView_messages));
		findViewById(R.id.action_contact_bool_icon).setVisibility(View.VISIBLE);
		ImageView contactTrueIcon = ( (ImageView)findViewById(R.id.action_contact_true_icon) );
		contactTrueIcon.setVisibility(View.VISIBLE);
		findViewById(R.id.action_contact_bool_icon).setOnClickListener(new ContactsClickListener(this));
		contactTrueIcon.setOnClickListener(new ConversationDeleteClickListener(this));
	}
	
	/**
	 * Rebuilds the header from scratch. Old rows are removed first, so repeated calls from
	 * onResume never duplicate rows. A conversation with a null or empty name gets no row.
	 */
	final void loadConversations(){
		conversations = MessageDao.getConversations(context);
		headerLayout.removeAllViews();
		for ( int i = 0 ;i < conversations.size() ;i ++ ){
			ChatMessage conversation = conversations.get(i);
			if ( conversation != null && conversation.getName() != null && !conversation.getName().equals("") ){
				String userId = conversation.getUserId();
				View view = LayoutInflater.from(context).inflate(R.layout.msg_list, null,false);
				TextView unreadView = (TextView)view.findViewById(R.id.textView_message_unread_sum);
				// A count above zero shows the badge with the number; otherwise the badge is
				// hidden.
				int unreadMessages = MaxApplication.getUnread(userId);
				if ( unreadMessages > 0 ){
					unreadView.setVisibility(View.VISIBLE);
					unreadView.setText(""+unreadMessages);
				}else{
					unreadView.setVisibility(View.GONE);
				}
				
				TextView nickname = (TextView)view.findViewById(R.id.textView_message_list_item_nickname);
				TextView lastMessage = (TextView)view.findViewById(R.id.textView_conversation_last_message);
				RoundImageView conversationThumb = (RoundImageView)view.findViewById(R.id.image_message_item);
				TextView timeText = (TextView)view.findViewById(R.id.textView_conversation_last_time);
				//设置头像
				if ( conversation.getAvatarUrl() != null && !"".equals(conversation.getAvatarUrl()) ){
					// The key is the avatar URL plus the row index, so "a.png" at row 2 becomes
					// "a.png2". Two rows with the same avatar therefore get different keys, and
					// each view carries the same key that is passed to the loader.
					conversationThumb.setTag(conversation.getAvatarUrl()+i);
					ImageLoader.getInstance().load(conversation.getAvatarUrl()+i, conversation.getAvatarUrl(), new AvatarLoadCallback(this));
				}
				nickname.setText(conversation.getName());
				lastMessage.setText(conversation.getLastContent());
				timeText.setText( DatabaseCleaner.format(conversation.getTime()) );
				
				// The row's tag holds the user id as a string; a null id becomes the text "null".
				view.setTag(""+userId);
				
				view.setOnClickListener(new ConversationClickListener(this));
				
				view.setOnLongClickListener(new ConversationLongClickListener(this));
				headerLayout.addView(view);
			}
		}
	}
	
	final void loadMessages(){
		messages = MessageDao.getMessages(context);
	}
	
	private void initialize(){
		context = this;
		broadcastManager = LocalBroadcastManager.getInstance(MaxApplication.getInstance());
		
		notificationManager = (NotificationManager)context.getSystemService(NOTIFICATION_SERVICE);
		
		broadcastManager.registerReceiver(receiver, new IntentFilter("IM_ACTION"));
		broadcastManager.registerReceiver(receiver, new IntentFilter("PUSH_ACTION"));
		broadcastManager.registerReceiver(receiver, new IntentFilter("reset_data"));
		broadcastManager.registerReceiver(receiver, new IntentFilter("updateUnreadMsg"));
		bindViews(); 
		loadMessages();
		adapter = new MessageAdapter(this);
		headerLayout = new LinearLayout(context);
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		// The header is added before setAdapter because older platform versions require header
		// views to be added first.
		listView.addHeaderView(headerLayout);
		listView.setAdapter(adapter);
		listView.requestFocus();
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(new MessageItemLongClickListener(this));
	}

	@Override
	public void onBackPressed() {
		// DynamicApp starts this screen with request code 101 and refreshes its unread dot on
		// return without checking the result code.
		setResult(RESULT_OK);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.msg_main);
		initialize();
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(MaxApplication.getInstance()).unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// headerLayout is created in onCreate, which runs before the first onResume, so the rows
		// always go into an existing layout.
		loadConversations();
		loadMessages();
		adapter.notifyDataSetChanged();
	}
}
