/*
 * Fetches dial-screen banners with a GET request and keeps only those whose ecpirationtime day has
 * not yet begun. The constructor fixes the endpoint through initUrls. prepareRequest turns device
 * values and the requested width into requestPath, and onResponse parses responseBody into the
 * dials list. A static flag shared by every instance lets only one of these requests run at a
 * time; a run that finds it taken does nothing, so getDials then still returns null.
 */
package alvoVan.max.request;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.wififreephone.bean.MessageItem;
import com.talretor.hb.wififreephone.util.ParseUtils;

import alvoVan.max.db.device.DeviceInfo;
import alvoVan.max.db.util.DomainKeys;

import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DialBannerRequest extends ApiRequestTask {

	//为false时表示已有请求在执行
	private static final AtomicBoolean running = new AtomicBoolean(true);
	
	private List<MessageItem> dials;
	
	private String width;
	
	public DialBannerRequest(Handler handler,String width) {
		this.dials = null;
		this.width = width;
		this.handler = handler;
		
		this.interfaceId = 0x1553;
		initUrls();
		
		this.requestType = REQUEST_TYPE_GET;
		this.maxRetries = 0;
	}
	
	/**
	 * Parses a yyyy-MM-dd day in the default time zone into milliseconds at that day's midnight. A
	 * malformed string yields 0, which any current time exceeds, so the caller drops that banner.
	 */
	private long parseDate(String date) {
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		long expire = 0;
		try{
			expire = format.parse(date).getTime();
		}catch(ParseException e) {
			e.printStackTrace();
		}
		return expire;
	}

	@Override
	protected void initUrls() {
		this.primaryUrl = DomainKeys.bannerDomain;
		this.urlSuffix = DomainKeys.bannerPage + "?";
	}

	@Override
	protected void prepareRequest() {
		StringBuilder builder = new StringBuilder();
		// type, brandid and platformtype never change; only agentid, vi, appAccount and width
		// vary. width is appended as given, so a null width is sent as the text null.
		builder.append("type=4")
			   .append("&brandid=0")
			   .append("&platformtype=1")
			   .append("&agentid=").append(DeviceInfo.getVersionCode())
			   .append("&vi=").append(DeviceInfo.getVersionId())
			   .append("&appAccount=").append(DeviceInfo.getAccount())
			   .append("&width=").append(width);
			   
		requestPath = builder.toString();
	}

	@Override
	protected void onResponse() {
		StringReader reader = new StringReader(responseBody);
		XmlPullParser parser;
		int eventType;
		
		try {
			parser = Xml.newPullParser();
			parser.setInput(reader);
			
			// The list is created only after setInput succeeds, so an input failure leaves dials
			// unchanged. A failure midway keeps the banners read so far.
			dials = new ArrayList<MessageItem>();
			eventType = parser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT) {
				switch(eventType) {
					case XmlPullParser.START_TAG: {
						// Only start tags are handled. error is parsed only when non-empty, and
						// resultMessage stays null when description is missing.
						if("response".equalsIgnoreCase(parser.getName())) {
							
							String error = parser.getAttributeValue("", "error");
							if(error != null && !"".equals(error)) {
								resultCode = ParseUtils.parseInt(error);
							}
							resultMessage = parser.getAttributeValue("", "description");
							
						} else if("dial".equalsIgnoreCase(parser.getName())) {
							
							MessageItem banner = new MessageItem();
							banner.setName(parser.getAttributeValue("", "bannerid") == null ? "" : parser.getAttributeValue("", "bannerid"));
							banner.setDescription(parser.getAttributeValue("", "title") == null ? "" : parser.getAttributeValue("", "title"));
							banner.setUrl(parser.getAttributeValue("", "bannerurl") == null ? "" : parser.getAttributeValue("", "bannerurl"));
							banner.setTag(parser.getAttributeValue("", "link") == null ? "" : parser.getAttributeValue("", "link"));

							// A banner is kept while now is at or before midnight at the start of
							// its expiry day, so one expiring on day D is dropped from the start
							// of D, not its end.
							if(!ParseUtils.isEmpty(parser.getAttributeValue("", "ecpirationtime")) 
									&& System.currentTimeMillis() <= parseDate(parser.getAttributeValue("", "ecpirationtime"))) {
								dials.add(banner);
							}
						}
						break;
					}
				}
				eventType = parser.next();
			}
			
		} catch(XmlPullParserException e) {
			resultCode = -102;
			e.printStackTrace();
		} catch(IOException e) {
			resultCode = -102;
			e.printStackTrace();
		}
	}

	public List<MessageItem> getDials() {
		return dials;
	}
	
	@Override
	public void run() {
		// compareAndSet swaps true for false atomically, so of two concurrent runs only one
		// proceeds. The finally restores true even when executeWithRetry throws.
		if(running.compareAndSet(true, false)) {
			try {
				executeWithRetry();
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				running.set(true);	//还原,允许后续任务执行
			}
		}
	}
}
