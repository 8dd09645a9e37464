package com.talretor.hb.wififreephone.ui.view;

/**
 * A tap on the push content closes the dialog: the message carries no link to open.
 */
class PushContentClickListener extends PushDialogCloseListener {
	PushContentClickListener(MaxPushDialog dialog) {
		super(dialog);
	}
}
