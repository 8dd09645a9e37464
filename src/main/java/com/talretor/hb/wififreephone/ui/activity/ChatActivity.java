/*
 * Chat screen for one number. It loads that number's stored messages from MessageDao into a list,
 * and loads them again on resume and whenever a message arrives. It registers itself with
 * MaxApplication only between onResume and onPause, so incoming messages are routed here only
 * while it is visible. Messages from any other number are counted as unread and notified instead
 * of being shown. saveMessage is a static helper that writes one message and returns its text.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.bean.AttachmentMessage;
import com.talretor.hb.wififreephone.bean.TextMessage;
import com.talretor.hb.wififreephone.util.AvatarUtil;
import com.talretor.hb.wififreephone.util.ChatUtil;

import alvoVan.max.db.dao.DatabaseCleaner;
import alvoVan.max.db.dao.MessageDao;
import alvoVan.max.db.model.StoredMessage;
import alvoVan.max.project.im.MaxApplication;

import java.util.List;

/**
 * 聊天: 显示与"ChatId"号码的会话; 打开时收到的消息由HBMainScreen交给showTextMessage/showVoiceMessage,
 * 别的号码的消息计入未读并通知
 */
public class ChatActivity extends Activity {

	/**
	 * Message type for plain text; voice messages use VOICE_TYPE followed by the file instead.
	 */
	public static final String TEXT_TYPE = "text";

	/** 语音消息的类型是 VOICE_TYPE + 语音文件 */
	public static final String VOICE_TYPE = "voice:";

	/**
	 * Number taken from the ChatId extra. It selects which messages are loaded and is compared
	 * with senders in countOther.
	 */
	String chatId;

	/**
	 * Replaced as a whole on each refresh. onCreate fills it before the adapter is attached.
	 */
	List<StoredMessage> messages;

	/**
	 * The adapter reads the messages field on every call, so replacing the list and then calling
	 * notifyDataSetChanged is enough to redraw it.
	 */
	private BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are the stored message ids.
			return messages.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row is inflated fresh, without reusing convertView, and its layout is chosen by
			// direction.
			StoredMessage message = messages.get(position);
			// "1" 收到的消息在左, 其它为发出的消息在右
			View view = LayoutInflater.from(ChatActivity.this).inflate("1".equals(message.getDirection()) ? R.layout.list_item_chat_detail_in : R.layout.list_item_chat_detail_out, parent, false);
			((TextView) view.findViewById(R.id.chat_content)).setText(message.getContent());
			((TextView) view.findViewById(R.id.chat_time)).setText(DatabaseCleaner.format(message.getTime()));
			return view;
		}
	};

	/** 保存一条消息, 返回保存的内容 */
	public static String saveMessage(Context context, String number, String text, String type, String direction) {
		// The text comes back unchanged, so a caller can save and use the content in one
		// expression.
		MessageDao.save(context, number, text, type, direction);
		return text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.max_im_chat);
		chatId = getIntent().getStringExtra("ChatId");
		((TextView) findViewById(R.id.tv_title)).setText(chatId);
		// Loaded here so the adapter has data when it is attached; onResume loads the messages
		// again.
		messages = MessageDao.getMessages(this, chatId);
		((ListView) findViewById(R.id.chat_list)).setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and cleared in onPause, so messages are routed to this screen only while
		// it is in the foreground.
		MaxApplication.getInstance().setChatActivity(this);
		// The unread count for chatId is reset each time the screen comes back, because an open
		// chat counts as read.
		MaxApplication.clearUnread(chatId);
		refresh();
	}

	@Override
	protected void onPause() {
		MaxApplication.getInstance().setChatActivity(null);
		super.onPause();
	}

	private void refresh() {
		// Reloads from the database rather than appending, so the list matches what MessageDao
		// stored, including messages saved while the screen was paused.
		messages = MessageDao.getMessages(this, chatId);
		adapter.notifyDataSetChanged();
	}

	/** 别的号码发来的消息: 像HBMainScreen那样计入未读并通知 */
	private void countOther(String from, String text) {
		// The sender is normalized first; the normalized form is what gets compared, notified and
		// counted.
		String number = ChatUtil.normalizeNumber(from);
		if (!number.equals(chatId)) {
			ChatUtil.showNotification(this, number, text, null, AvatarUtil.getPhotoUri(number, this));
			MaxApplication.addUnread(number, 1);
		}
	}

	public void showTextMessage(TextMessage message, String content) {
		// The sender number is read from message.getContent(), and the separate content string
		// becomes the notification text.
		countOther(message.getContent(), content);
		refresh();
	}

	public void showVoiceMessage(AttachmentMessage message, String content) {
		// Voice messages are notified with the fixed text 语音消息 instead of their content.
		countOther(message.getContent(), "语音消息");
		refresh();
	}
}
