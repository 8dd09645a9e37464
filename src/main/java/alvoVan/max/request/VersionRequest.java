/*
 * Asks the server for the latest version and activity details. These are read from the text of
 * child elements rather than from attributes. The constructor fixes GET and the domains, and
 * prepareRequest encodes account and password with Encoder at call time to build requestPath.
 * onResponse fills a fresh UserProfile and the version string, and getActivityVersion returns "0"
 * until a version element is parsed.
 */
package alvoVan.max.request;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.wififreephone.bean.UserProfile;
import com.talretor.hb.wififreephone.imageload.DomainConfig;
import com.talretor.hb.wififreephone.util.ParseUtils;

import alvoVan.max.db.device.DeviceInfo;
import alvoVan.max.db.codec.Encoder;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 检查客户端版本更新
 */
public class VersionRequest extends ApiRequestTask {

	private UserProfile info;
	
	private String version;
	
	public VersionRequest(Handler handler) {
		// This default is what getActivityVersion reports when the response has no version
		// element.
		this.version = "0";
		this.handler = handler;
		commandCode = "0016";
		this.timeoutSeconds = 7;
		this.interfaceId = 0x1221;
		
		initUrls();
		this.requestType = REQUEST_TYPE_GET;
	}

	

	@Override
	protected void initUrls() {
		this.primaryUrl = DomainConfig.getVMastDomain();
		this.backupUrl = DomainConfig.getVSlaveDomain();
		this.urlSuffix = DomainConfig.getDomainPage() + "?";
	}

	

	@Override
	protected void prepareRequest() {
		StringBuilder builder = new StringBuilder();
		// si is placed before cd here. The credentials are encoded on each prepareRequest call, so
		// they reflect DeviceInfo at send time, not at construction.
		builder.append("si=").append(timeoutSeconds).append("&")
			   .append("cd=").append(commandCode).append("&")
			   .append("ap=").append(Encoder.encode(DeviceInfo.getAccount() + "," + DeviceInfo.getPassword())).append("&")
			   .append("vi=").append(DeviceInfo.getVersionId());
		requestPath = builder.toString();
	}

	@Override
	protected void onResponse() {
		StringReader reader;
		XmlPullParser parser;
		int eventType;
		
		try	{
			// The reader is built inside the try, so a null responseBody makes StringReader throw
			// NullPointerException. That is caught below and reported as -102.
			reader = new StringReader(this.responseBody);
			parser = Xml.newPullParser();
			parser.setInput(reader);
		
			// A fresh profile is made per response; elements absent from the body leave
			// UserProfile's defaults.
			info = new UserProfile();
			eventType = parser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT) {
				switch(eventType) {
				case XmlPullParser.START_TAG:
				{
					if("response".equalsIgnoreCase(parser.getName())) {
						String error = parser.getAttributeValue("", "error");
						if(error != null && !"".equals(error)) {
							resultCode = ParseUtils.parseInt(error);
						}
						resultMessage = parser.getAttributeValue("", "description");
						
					} else if("version".equalsIgnoreCase(parser.getName())) {
						// next() moves onto the element's text. For an empty element it lands on
						// END_TAG, where getText returns null, giving "". The loop's own next()
						// then steps past that event.
						parser.next();
						version = (parser.getText() == null ? "" : parser.getText());
					}
					//最新版本号对应的title
					else if("title".equalsIgnoreCase(parser.getName())) {
						parser.next();
						info.setTitle((parser.getText() == null ? "" : parser.getText()));
					}
					//活动title
					else if("acttitle".equalsIgnoreCase(parser.getName())) {
						parser.next();
						info.setActTitle((parser.getText() == null ? "" : parser.getText()));
						// The display title always mirrors the activity title when an acttitle
						// element is present.
						info.setDisplayTitle(info.getActTitle());
					}
					//地址后追加账号id
					else if("url".equalsIgnoreCase(parser.getName())) {
						parser.next();
						String url = parser.getText();
						// A url text U becomes U followed by ?id= and the account. A missing text
						// gives "" with no id appended.
						url = (url == null ? "" : url + "?id=" + DeviceInfo.getAccount());
						info.setUrl(url);
					}
					//活动图片
					else if("image".equalsIgnoreCase(parser.getName())) {
						parser.next();
						info.setImage((parser.getText() == null ? "" : parser.getText()));
					}
				}
					break;
				}
				eventType = parser.next();
			}
		} catch(XmlPullParserException e) {
			this.resultCode = -102;
			e.printStackTrace();
		} catch(IOException e) {
			resultCode = -102;
			e.printStackTrace();
		} catch(NullPointerException ex) {
			resultCode = -102;
			ex.printStackTrace();
		}
	}

	public UserProfile getUserProfile() {
		return info;
	}
	
	public String getActivityVersion() {
		return version;
	}

	@Override
	public void run() {
		executeWithRetry();
	}
}
