package com.talretor.hb.wififreephone.ui.view;

/**
 * "OK to look" in the push dialog: the message has been seen, so the dialog closes.
 */
class OkToLookClickListener extends PushDialogCloseListener {
	OkToLookClickListener(MaxPushDialog dialog) {
		super(dialog);
	}
}
