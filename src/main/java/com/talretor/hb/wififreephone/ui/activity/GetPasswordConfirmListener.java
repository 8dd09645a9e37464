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
	final HBGetPasswordApp a;

	GetPasswordConfirmListener( HBGetPasswordApp a )
	{
		this.a = a;
	}

	@Override
	public void onClick( View v )
	{
		String phone = a.recommendAccEdit.getText().toString().trim();
		if ( "".equals( phone ) )
		{
			Toast.makeText( a.context, "请输入您的手机号码", Toast.LENGTH_SHORT ).show();
			return;
		}
		a.loadingDialog = DialogUtil.showLoadingDialog( a.context, false, "正在提交...", true, true );
		new Thread( new AccountRequest( 1, phone, a.handler ) ).start();
	}
}
