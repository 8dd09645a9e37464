/*
 * Requests a new account for a token and reads back the account, password and registered phone
 * that the server returns. initUrls, called from the constructor, picks primary and backup domains
 * from DomainConfig. prepareRequest builds the query from the command code, timeout value and
 * token, and onResponse copies attributes of the response element into fields exposed by getters.
 * Unlike the banner requests, run has no shared guard, so several instances can run at once.
 */
package alvoVan.max.request;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.wififreephone.imageload.DomainConfig;
import com.talretor.hb.wififreephone.util.ParseUtils;

import alvoVan.max.db.util.DomainKeys;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RegisterRequest extends ApiRequestTask {

	//请求参数tk携带的token
	private String token;
	
	//用于返回的数据
	private String account;
	
	private String password;
	
	//服务端回传的注册手机号
	private String regPhone;
	
	public RegisterRequest(Handler handler,String token) {
		this.handler = handler;
		// The same timeoutSeconds value is sent as si in the query built by prepareRequest.
		this.timeoutSeconds = 6;
		this.commandCode = "0301";
		this.token = token;
		
		this.maxRetries = 3;
		this.retryDelayMs = 1500;
		
		this.interfaceId = 0x1320;
		// Domains are read once here, so a later DomainConfig change does not affect this
		// instance.
		initUrls();
	}

	

	@Override
	protected void initUrls() {
		this.primaryUrl = DomainConfig.getRegMastDomain();
		this.backupUrl = DomainConfig.getRegSlaveDomain();
		this.urlSuffix = DomainConfig.getDomainPage() + "?";
	}

	

	@Override
	protected void prepareRequest() {
		StringBuilder builder = new StringBuilder();
		// vi is a fixed string, vc comes from DomainKeys.agentId, and the token is appended
		// exactly as passed in.
		builder.append("cd=").append(commandCode)
				.append("&si=").append(timeoutSeconds)
				.append("&vi=").append("608380000")
				.append("&vc=").append(DomainKeys.agentId)
				.append("&tk=").append(this.token);
		
		requestPath = builder.toString();
	}

	@Override
	protected void onResponse() {
		StringReader reader = new StringReader(this.responseBody);
		
		XmlPullParser parser;
		int eventType;
		
		try	{
			parser = Xml.newPullParser();
			parser.setInput(reader);
			
			eventType = parser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT) {
				switch(eventType) {
					case XmlPullParser.START_TAG: {
						if("response".equalsIgnoreCase(parser.getName())) {
						
							String error = parser.getAttributeValue("", "error");
							// Any error attribute, even an empty one, goes to ParseUtils.parseInt.
							// When it is absent, resultCode keeps its prior value.
							if(error != null) {
								this.resultCode = ParseUtils.parseInt(error);
							}
							
							// Missing attributes become empty strings, so after a response element
							// is seen the getters return "" rather than null. They stay null if
							// none was seen.
							this.resultMessage = (parser.getAttributeValue("", "description") == null ? "" : parser.getAttributeValue("", "description"));
							this.account = (parser.getAttributeValue("", "account") == null ? "" : parser.getAttributeValue("", "account"));
							this.password = (parser.getAttributeValue("", "pwd") == null ? "" : parser.getAttributeValue("", "pwd"));
							this.regPhone = (parser.getAttributeValue("", "regphone") == null ? "" : parser.getAttributeValue("", "regphone"));
						}
					}
						break;
				}
				
				eventType = parser.next();
			}		
		} catch(XmlPullParserException e) {
			// -102 marks malformed XML or a read failure; fields set before the failure keep their
			// values.
			this.resultCode = -102;
			e.printStackTrace();
		} catch(IOException e) {
			this.resultCode = -102;
			e.printStackTrace();
		}
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}
	
	public String getRegPhone() {
		return regPhone;
	}

	@Override
	public void run() {
		executeWithRetry();
	}
}
