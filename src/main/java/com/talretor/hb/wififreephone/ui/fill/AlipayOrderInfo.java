/*
 * Plain public fields that QueryResultHandler fills from the order map and passes to
 * submitPayment; any entry missing from the map stays null.
 */
package com.talretor.hb.wififreephone.ui.fill;

/**
 * 服务器下发并签名的支付宝订单（客户端不持有密钥）
 */
public class AlipayOrderInfo {
	public String partner;
	public String sellerId;
	public String outTradeNo;
	public String subject;
	public String body;
	public String totalFee;
	public String notifyUrl;
	public String service;
	public String paymentType;
	public String inputCharset;
	public String sign;
	public String signType;
}
