/*
 * An Activity that shows one push ChatMessage from the intent extra PushPacket as a dialog: its
 * title, text built from its text and label items, and an icon from its image items, cached or
 * loaded. Before anything is shown it marks the matching entry in the application's list as read,
 * lowers its sender's unread count by one and sends a local broadcast. Type 6 messages also get
 * two buttons and a packetId taken from the code's first eight characters.
 */
package com.talretor.hb.wififreephone.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretor.hb.wififreephone.R;

import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.project.im.push.ChatMessage;
import alvoVan.max.project.im.push.PushImageItem;
import alvoVan.max.project.im.push.PushItem;
import alvoVan.max.project.im.push.PushLabelItem;
import alvoVan.max.project.im.push.PushTextItem;

import java.util.ArrayList;
import java.util.Iterator;

public class MaxPushDialog extends Activity {

	private ChatMessage pushPacket;

	private TextView titleText;

	private LinearLayout contentLayout;

	private LinearLayout buttonsLayout;

	private ImageView iconView;

	private TextView messageText;

	private void sendPushBroadcast() {
		Intent intent = new Intent("PUSH_ACTION");
		intent.putExtra("flag", 20002);
		LocalBroadcastManager.getInstance(MaxApplication.getInstance()).sendBroadcast(intent);
	}

	private void markPacketRead(ChatMessage packet) {
		if (packet.isRead())
			return;

		// Linear search by id through the application's entries; when no entry matches, nothing is
		// changed and no broadcast is sent.
		Iterator<ChatMessage> entryIterator = app.getEntries().iterator();
		ChatMessage packetEntry;
		do {
			if (!entryIterator.hasNext())
				return;

			packetEntry = entryIterator.next();
		} while (packetEntry.getId() != packet.getId());

		packetEntry.setRead(true);
		// MainScreenHandler counted it in its sender's unread; read, it counts no more
		MaxApplication.addUnread(packetEntry.getSenderId(), -1);
		sendPushBroadcast();
	}

	private void showPacket(ChatMessage packet) {
		// Prefixing "" turns a null title into the text "null" rather than throwing.
		titleText.setText("" + packet.getTitle());

		ArrayList<PushItem> bodyItems = packet.getItems();

		String contentText = "";

		for (PushItem bodyItem : bodyItems) {
			if (bodyItem instanceof PushTextItem) {
				PushTextItem textItem = (PushTextItem) bodyItem;
				// Example: a text item with title A and content B followed by a label item C give
				// "A\nB\nC\n".
				contentText += (textItem.getTitle() + "\n" + textItem.getContent() + "\n");
			} else if (bodyItem instanceof PushImageItem) {
				PushImageItem pictureItem = (PushImageItem) bodyItem;
				String iconURL = pictureItem.getUrl();

				if (iconURL != null && !"".equals(iconURL)) {
					Drawable iconDrawable = app.getIconMap().get(iconURL);

					// A cached drawable is shown at once; with several cached image items, each
					// one replaces the icon set by the one before.
					if (iconDrawable != null) {
						((RelativeLayout) iconView.getParent()).setVisibility(View.VISIBLE);
						iconView.setBackgroundDrawable(iconDrawable);
					} else {
						PushIconHandler iconHandler = new PushIconHandler(this, iconView);

						// Otherwise a handler bound to iconView gets message 101 after 100 ms, and
						// a loader thread is started with the url, that same handler and the codes
						// 102 and 104.
						iconHandler.sendEmptyMessageDelayed(101, 100L);

						new PushIconLoader(this, iconURL, iconHandler, 102, 104).start();
					}
				}

			} else if (bodyItem instanceof PushLabelItem) {
				PushLabelItem labelItem = (PushLabelItem) bodyItem;
				contentText += (labelItem.getText() + "\n");
			}
		}

		messageText.setText(contentText);
	}

	String packetId;

	MaxApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.maxhome_push_dialog_layout);

		// app is assigned before markPacketRead, which reads its entries.
		app = (MaxApplication) this.getApplicationContext();

		Intent intent = this.getIntent();

		// The extra must be present, since pushPacket is dereferenced right away.
		pushPacket = (ChatMessage) intent.getSerializableExtra("PushPacket");

		markPacketRead(pushPacket);

		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		titleText = (TextView) findViewById(R.id.title_text);

		contentLayout = (LinearLayout) findViewById(R.id.main_lay);

		iconView = (ImageView) findViewById(R.id.iv_shengkaixin);

		messageText = (TextView) findViewById(R.id.content_text);

		buttonsLayout = (LinearLayout) findViewById(R.id.bottom_lay);

		if (pushPacket.getType() == 6) {
			// Type 6 needs a code of at least eight characters, or substring throws
			// StringIndexOutOfBoundsException.
			packetId = pushPacket.getCode().substring(0, 8);

			buttonsLayout.setVisibility(View.VISIBLE);

			findViewById(R.id.btn_refuse).setOnClickListener(new PushDialogCloseListener(this));
			findViewById(R.id.btn_ok_to_look).setOnClickListener(new OkToLookClickListener(this));
		} else {
			buttonsLayout.setVisibility(View.GONE);
		}

		contentLayout.setOnClickListener(new PushContentClickListener(this));

		showPacket(pushPacket);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
