/*
 * Screen that reads the charge details from its launching intent, turns an order description into
 * a signed request string and hands it to an AlipayPayTask on a new thread. onCreate wires the
 * views and reads the extras. After that, the click listeners and handlers built from this
 * instance carry the flow. buildOrderString and submitPayment share the quote helper, so every
 * value reaches the request wrapped in double quotes.
 */
package com.talretor.hb.wififreephone.ui.fill;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.ui.BaseActivity;
import com.talretor.hb.wififreephone.ui.view.LoadingDialog;
import com.talretor.hb.wififreephone.util.LogUtil;

import alvoVan.max.db.Model;

public class HBAlipayApp extends BaseActivity implements AdapterView.OnItemClickListener {
	static String TAG = "HBAlipayApp";
	
	View.OnClickListener confirmListener = new ConfirmClickListener(this);
	
	
	private LinearLayout backLayout;
	private Button confirmButton;//确定按钮
	
	
	TextView moneyView;//提示的金额
	private TextView hintView;//提示
	private EditText amountInput;
	String functionId;
	
	boolean chargeSelf;//true给自己充值，false为给他人充值
	

	private ProgressDialog progressDialog=null;
	LoadingDialog loadingView;
	
	
	/**
	 * Stays "0" unless the intent carries a MONEY extra; onCreate writes it to moneyView only when
	 * that extra is present.
	 */
	String money = "0";
	
	
	
	private View.OnClickListener backListener = new AlipayBackListener(this);
	
	/**
	 * 判断输入框状态
	 */
	private void hideInputFields(boolean chargeSelf) {
		// This only hides views: with chargeSelf false, the hint and the input keep whatever
		// visibility the layout gives them. Call it only after both views have been looked up.
		if (chargeSelf) {
			hintView.setVisibility(View.GONE);
			amountInput.setVisibility(View.GONE);
		}
	}
	
	Handler payHandler = new PayResultHandler(this);
	
	Handler resultHandler = new QueryResultHandler(this);
	
	/**
	 * Maps a result status code to its message text. An empty code and any unlisted code both give
	 * an empty string. A null code throws, because only the empty check is null-safe.
	 */
	String describeResult(String resultStatus) {
		String resultInfo = "";
		if("".equals(resultStatus)){
			return resultInfo;
		}else if(resultStatus.equals("9000")){
			resultInfo = "订单支付成功";
		}else if(resultStatus.equals("8000")){
			resultInfo = "正在处理中";
		}else if(resultStatus.equals("4000")){
			resultInfo = "订单支付失败";
		}else if(resultStatus.equals("6001")){
			resultInfo = "用户中途取消支付操作";
		}else if(resultStatus.equals("6002")){
			resultInfo = "网络连接出错";
		}
		return resultInfo;
	}
	
	/**
	 * Charging self ignores the input field and returns the account held in Model.userInfo;
	 * otherwise it returns the typed text untrimmed.
	 */
	String getAmount(boolean chargeSelf) {
		return (chargeSelf ? Model.userInfo.getAccount()
				: amountInput.getText().toString());
	}
	
	
	private String quote(String content) {
		return "\"" + content + "\"";
	}
	
	/**
	 * Any exception while building the string is printed and dropped, so the caller gets no sign
	 * of failure. The pay task runs on a new thread rather than on the calling one.
	 */
	void submitPayment(AlipayOrderInfo orderInfo){
		try {
			String info = buildOrderString(orderInfo);
			String sign = quote(orderInfo.sign);
			String sign_type = quote(orderInfo.signType);
			// Example: with sign S and sign type T, the request ends in &sign="S"&sign_type="T"
			// after the order string.
			String infoChannel = info + "&sign=" + sign + "&sign_type=" + sign_type;
			
			LogUtil.debug("提交支付宝的请求参数= "+infoChannel);
			
			
			AlipayPayTask payTask = new AlipayPayTask(HBAlipayApp.this, infoChannel);
			
			Thread payThread = new Thread(payTask);
			payThread.start();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Joins ten fields as key="value" pairs, in a fixed order, separated by &. Values go in
	 * without escaping, and a null field becomes the word null in quotes through string
	 * concatenation. Example: partner P1 and seller S1 start the string as
	 * partner="P1"&seller_id="S1"&out_trade_no=...
	 */
	public String buildOrderString(AlipayOrderInfo orderInfo) {

		String orderString = "partner=" 
			+ quote(orderInfo.partner) 
			+ "&seller_id=" + quote(orderInfo.sellerId)
			+ "&out_trade_no=" + quote(orderInfo.outTradeNo) 
			+ "&subject="+ quote(orderInfo.subject) 
			+ "&body=" + quote(orderInfo.body)
			+ "&total_fee=" + quote(orderInfo.totalFee)
			+ "&notify_url=" + quote(orderInfo.notifyUrl) 
			+ "&service=" + quote(orderInfo.service)
			+ "&payment_type=" + quote(orderInfo.paymentType) 
			+ "&_input_charset=" + quote(orderInfo.inputCharset);

		return orderString;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hb_alipay_app);

		//支付宝充值
		TextView title = (TextView) findViewById(R.id.title_txt); 
		title.setText("支付宝充值"); 
		backLayout = (LinearLayout) findViewById(R.id.return_btn);
		backLayout.setOnClickListener(backListener);
		
		confirmButton = (Button) findViewById(R.id.next);
		confirmButton.setText("确定");
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setOnClickListener(confirmListener);
		hintView = (TextView) findViewById(R.id.charge_text);
		amountInput = (EditText) findViewById(R.id.charge_amount);
		// The launching intent must carry extras, because this lookup and the fnid lookup
		// dereference them directly.
		chargeSelf = getIntent().getExtras().getBoolean("CHARGE_SELF");
		hideInputFields(chargeSelf);
		
		moneyView = (TextView) findViewById(R.id.money);
		
		functionId = getIntent().getExtras().getString("fnid");
		
		Bundle b = this.getIntent().getExtras();
		// MONEY is optional; without it, money keeps "0" and moneyView keeps its layout text.
		if(b!=null){
			if(b.getString("MONEY") != null){
				money = b.getString("MONEY");
				moneyView.setText(money);
			}
		}
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

}
