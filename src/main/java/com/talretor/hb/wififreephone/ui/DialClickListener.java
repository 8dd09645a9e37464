/*
 * Single click handler for the dial panel's buttons, chosen by view id. Keypad keys and delete
 * only pick a key code, which is sent once at the end through pressKeyAndRefresh. Every other
 * button acts directly on panel state: the record filter, the record adapter's selection, the
 * call-mode popup or the keypad header.
 */
package com.talretor.hb.wififreephone.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.talretor.hb.wififreephone.R;

/**
 * The dial panel's buttons: keypad keys and delete, the record filter (全部 / 未接), the select-mode
 * actions (全选, 删除, 取消), the call button (a typed number is called, otherwise the call-mode
 * menu opens), the keypad toggle and the menu's collapse bar.
 */
class DialClickListener implements View.OnClickListener {
	DialClickListener(MaxVoipDialPanel panel) {
		this.panel = panel;
	}

	public void onClick(View v) {
		// -1 means no key; it stays -1 for buttons that are not keypad keys, and that skips the
		// final key press.
		int keyCode = -1;
		switch (v.getId()) {
		case R.id.digit0Button: keyCode = KeyEvent.KEYCODE_0; break;
		case R.id.digit1Button: keyCode = KeyEvent.KEYCODE_1; break;
		case R.id.digit2Button: keyCode = KeyEvent.KEYCODE_2; break;
		case R.id.digit3Button: keyCode = KeyEvent.KEYCODE_3; break;
		case R.id.digit4Button: keyCode = KeyEvent.KEYCODE_4; break;
		case R.id.digit5Button: keyCode = KeyEvent.KEYCODE_5; break;
		case R.id.digit6Button: keyCode = KeyEvent.KEYCODE_6; break;
		case R.id.digit7Button: keyCode = KeyEvent.KEYCODE_7; break;
		case R.id.digit8Button: keyCode = KeyEvent.KEYCODE_8; break;
		case R.id.digit9Button: keyCode = KeyEvent.KEYCODE_9; break;
		case R.id.nButton: keyCode = KeyEvent.KEYCODE_STAR; break;
		case R.id.jButton: keyCode = KeyEvent.KEYCODE_POUND; break;
		case R.id.deleteButton: keyCode = KeyEvent.KEYCODE_DEL; break;
		case R.id.firstButton:
		case R.id.secondButton:
			// The two filter buttons are exclusive: the tapped one is selected and the other
			// cleared, and the record manager shows only missed calls when the second one is
			// tapped.
			this.panel.lastButtonId = v.getId();
			this.panel.firstButton.setSelected(v.getId() == R.id.firstButton);
			this.panel.secondButton.setSelected(v.getId() == R.id.secondButton);
			this.panel.recordManager.setMissedOnly(v.getId() == R.id.secondButton);
			this.panel.refreshCallList();
			break;
		case R.id.thirdButton:
			this.panel.recordAdapter.selectAll();
			break;
		case R.id.fourthButton:
			// The selected items are read from the adapter and deleted before resetSelection
			// leaves select mode.
			this.panel.recordManager.delete(this.panel.recordAdapter.getSelectedItems());
			this.panel.resetSelection();
			break;
		case R.id.actionBarLayout:
			this.panel.resetSelection();
			break;
		case R.id.optionLayout:
			// With digits typed, the call button calls them with no name; with none typed, it
			// shows the call-mode popup instead.
			if (this.panel.numberText.length() > 0) {
				this.panel.panelListener.call(this.panel.numberText.getText().toString(), null);
			} else {
				// The popup window and its view are built on the first use and then reused on
				// later taps.
				if (this.panel.popupWindow == null) {
					if (this.panel.popupMenuView == null)
						this.panel.initPopupMenu();
					this.panel.popupWindow = new PopupWindow(this.panel.popupMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
					this.panel.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				}
				// The row marks are refreshed on every opening, since the mode can change while
				// the popup is closed, for example through DialBroadcastReceiver.
				this.panel.updateSelectedMode();
				this.panel.popupWindow.showAsDropDown(v);
			}
			break;
		case R.id.keypadLayout:
			this.panel.headerLayout.setVisibility(this.panel.headerLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.dialMenuLayout:
			this.panel.hideDialMenu();
			break;
		}
		if (keyCode != -1)
			this.panel.pressKeyAndRefresh(keyCode);
	}

	final MaxVoipDialPanel panel;
}
