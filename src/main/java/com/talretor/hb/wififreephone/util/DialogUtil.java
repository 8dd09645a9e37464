/*
 * Creates the app's LoadingDialog either as a plain waiting box or as a confirm box built in code,
 * with a title, a message and two buttons that report back through a Handler.
 */
package com.talretor.hb.wififreephone.util;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.wififreephone.ui.view.LoadingDialog;

/**
 * 对话框的创建与显示
 */
public class DialogUtil {
	/**
	 * 等待框。touchCancel：点框外可取消；cancelable：返回键可取消；show：建好即显示
	 */
	public static LoadingDialog showLoadingDialog(Context context, boolean touchCancel, String message,
			boolean cancelable, boolean show) {
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.setMessage(message);
		dialog.setCanceledOnTouchOutside(touchCancel);
		dialog.setCancelable(cancelable);
		if (show) {
			// With show false the caller gets a configured but hidden dialog and must call show()
			// itself.
			dialog.show();
		}
		return dialog;
	}

	/**
	 * 确认框：标题、内容和两个按钮，按下按钮把okWhat或cancelWhat发给handler（由handler关闭对话框）
	 */
	public static LoadingDialog showConfirmDialog(Context context, final Handler handler, String title,
			String message, String okText, String cancelText, final int okWhat, final int cancelWhat) {
		LoadingDialog dialog = new LoadingDialog(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(20, 20, 20, 20);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		layout.addView(titleView);
		TextView messageView = new TextView(context);
		messageView.setText(message);
		layout.addView(messageView);
		LinearLayout buttons = new LinearLayout(context);
		// texts and whats are matched by index, so the first button sends okWhat and the second
		// sends cancelWhat.
		String[] texts = { okText, cancelText };
		final int[] whats = { okWhat, cancelWhat };
		for (int i = 0; i < texts.length; i++) {
			// Copied into a final local for each pass so that each listener keeps its own code
			// rather than the loop's last one.
			final int what = whats[i];
			Button button = new Button(context);
			button.setText(texts[i]);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click does not close the dialog; the handler must dismiss the returned
					// dialog when it gets the message.
					handler.sendEmptyMessage(what);
				}
			});
			buttons.addView(button);
		}
		layout.addView(buttons);
		dialog.setContentView(layout);
		// Unlike showLoadingDialog, this dialog is always shown at once.
		dialog.show();
		return dialog;
	}
}
