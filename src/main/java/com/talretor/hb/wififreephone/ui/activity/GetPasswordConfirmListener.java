/*
 * Click handler that checks the trimmed phone number, shows a loading dialog and runs
 * AccountRequest on a new thread; GetPasswordHandler closes that dialog when the reply arrives.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.talretor.hb.wififreephone.util.DialogUtil;

import alvoVan.max.request.AccountRequest;

/**
 * "确定"：检查手机号后向服务器申请找回密码，回复交给 GetPasswordHandler
 */
class GetPasswordConfirmListener implements View.OnClickListener
{
	final HBGetPasswordApp activity;

	GetPasswordConfirmListener( HBGetPasswordApp activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( View v )
	{
		String phone = activity.recommendAccEdit.getText().toString().trim();
		// An empty number only gets a toast, so no dialog or request is started.
		if ( "".equals( phone ) )
		{
			Toast.makeText( activity.context, "请输入您的手机号码", Toast.LENGTH_SHORT ).show();
			return;
		}
		// Kept on the activity so the handler can dismiss it.
		activity.loadingDialog = DialogUtil.showLoadingDialog( activity.context, false, "正在提交...", true, true );
		new Thread( new AccountRequest( 1, phone, activity.handler ) ).start();
	}
}
