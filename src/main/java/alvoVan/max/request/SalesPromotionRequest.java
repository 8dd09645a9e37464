/*
 * Fetches sales promotion entries, keeps those whose picturevalid day has not yet begun, and on
 * success caches the raw response in a local file. The constructor fixes GET, the domains and the
 * encoded account. prepareRequest builds requestPath from them and the device version values, and
 * onResponse parses responseBody into promotions and then calls saveCache. As with the banner
 * request, a static flag lets only one instance run at a time, and a skipped run leaves promotions
 * null.
 */
package alvoVan.max.request;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.wififreephone.bean.ImageEntry;
import com.talretor.hb.wififreephone.bean.StorageConfig;
import com.talretor.hb.wififreephone.imageload.DomainConfig;
import com.talretor.hb.wififreephone.util.FileUtils;
import com.talretor.hb.wififreephone.util.ParseUtils;

import alvoVan.max.db.device.DeviceInfo;
import alvoVan.max.project.im.MaxApplication;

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

public class SalesPromotionRequest extends ApiRequestTask {

	//为false时表示已有请求在执行
	private static final AtomicBoolean running = new AtomicBoolean(true);
	
	private List<ImageEntry> promotions;
	
	public SalesPromotionRequest(Handler handler) {
		this.promotions = null;
		this.handler = handler;
		
		this.timeoutSeconds = 0x21;
		this.commandCode = "0007";
		this.encodedAccount = encodeParams(DeviceInfo.getAccount() + "," + DeviceInfo.getPassword());
		
		this.interfaceId = 0x1552;
		initUrls();
		
		this.requestType = REQUEST_TYPE_GET;
		this.maxRetries = 0;
	}
	
	/**
	 * Returns that day's midnight in the default time zone, or 0 for a malformed string, which
	 * causes the entry to be dropped.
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
		this.primaryUrl = DomainConfig.getVMastDomain();
		this.backupUrl = DomainConfig.getVSlaveDomain();
		this.urlSuffix = DomainConfig.getDomainPage() + "?";
	}

	@Override
	protected void prepareRequest() {
		StringBuilder builder = new StringBuilder();
		// Parameters are joined with & in the order cd, si, vi, vc, ap. Here vi and vc come from
		// DeviceInfo instead of the fixed values other requests send.
		builder.append("cd=").append(commandCode).append("&")
			   .append("si=").append(timeoutSeconds).append("&")
			   .append("vi=").append(DeviceInfo.getVersionId()).append("&")
			   .append("vc=").append(DeviceInfo.getVersionCode())
			   .append("&ap=").append(encodedAccount);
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
			
			// The list is created only after setInput succeeds. A parse failure midway keeps the
			// entries read so far.
			promotions = new ArrayList<ImageEntry>();
			eventType = parser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT) {
				switch(eventType) {
					case XmlPullParser.START_TAG: {
						if("response".equalsIgnoreCase(parser.getName())) {
							
							String error = parser.getAttributeValue("", "error");
							if(error != null && !"".equals(error)) {
								resultCode = ParseUtils.parseInt(error);
							}
							resultMessage = parser.getAttributeValue("", "description");
							
						} else if("salespromotion".equalsIgnoreCase(parser.getName())) {
							
							ImageEntry promotion = new ImageEntry();
							promotion.setTitle(parser.getAttributeValue("", "id") == null ? "" : parser.getAttributeValue("", "id"));
							promotion.setLink(parser.getAttributeValue("", "title") == null ? "" : parser.getAttributeValue("", "title"));
							promotion.setImagePath(parser.getAttributeValue("", "pictureurl") == null ? "" : parser.getAttributeValue("", "pictureurl"));
							promotion.setImageUrl(parser.getAttributeValue("", "addressurl") == null ? "" : parser.getAttributeValue("", "addressurl"));

							// An entry is kept while now is at or before midnight starting its
							// picturevalid day. A missing, empty or unparsable value drops it.
							if(!ParseUtils.isEmpty(parser.getAttributeValue("", "picturevalid")) 
									&& System.currentTimeMillis() <= parseDate(parser.getAttributeValue("", "picturevalid"))) {
								promotions.add(promotion);
							}
						}
						break;
					}
				}
				eventType = parser.next();
			}
			// This is reached only when the whole document parsed without an exception, so a
			// malformed body is never cached. The cache holds the full raw body, not just the
			// entries kept.
			if(isResultOk()) saveCache();	//结果正常时写入本地缓存 activities.txt
			
		} catch(XmlPullParserException e) {
			resultCode = -102;
			e.printStackTrace();
		} catch(IOException e) {
			resultCode = -102;
			e.printStackTrace();
		}
	}

	public List<ImageEntry> getPromotions() {
		return promotions;
	}
	
	public void saveCache() {
		try {
			// The body goes through MaxApplication.cacheCodec.encode before being written. An
			// IOException is only logged, so a caller cannot tell that the cache write failed, and
			// a direct call writes whatever responseBody holds at that moment.
			FileUtils.writeFile(MaxApplication.cacheCodec.encode(responseBody), StorageConfig.attachDir, "activities.txt");
		} catch(IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		// Same guard as the banner request: only one run proceeds, and the finally reopens the
		// flag even after an exception.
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
