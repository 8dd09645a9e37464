/*
 * Base for HTTP API calls. A subclass fills in the request through prepareRequest;
 * executeWithRetry sends it with retries and a switch to a backup domain, calls onResponse for a
 * 200 reply, and then posts the outcome to the handler. initUrls must run before executeWithRetry,
 * because attempts start at the primary domain it sets. executeRequest performs one exchange per
 * attempt, decompresses gzip bodies and stores responseBody and statusCode. parseResultXml turns a
 * response element's error and description attributes into resultCode and resultMessage.
 */
package alvoVan.max.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.talretor.hb.wififreephone.imageload.DomainConfig;
import com.talretor.hb.wififreephone.util.DebugFlags;
import com.talretor.hb.wififreephone.util.LogUtil;
import com.talretor.hb.wififreephone.util.ParseUtils;

import alvoVan.max.db.device.DeviceInfo;
import alvoVan.max.db.codec.Encoder;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 通信接口基类
 */
public abstract class ApiRequestTask implements Runnable {
	/**
	 * Set through setAppContext and used only to check the active network type for the proxy. A
	 * null value means no proxy is used.
	 */
	protected static Context appContext = null;

	/**
	 * executeRequest picks the transport from these values: a plain GET, requestBody sent
	 * form-encoded, uploadFile sent with uploadContentType, or rawRequestBody sent as
	 * application/octet-stream.
	 */
	protected final static int REQUEST_TYPE_GET = 0;
	protected final static int REQUEST_TYPE_POST_DATA = 1;
	protected final static int REQUEST_TYPE_POST_FILE = 2;
	protected final static int REQUEST_TYPE_POST_CONTENT = 3;
	protected String encodedAccount;
	protected int interfaceId;
	protected String primaryUrl; //一级网站
	protected String backupUrl;  //备用网站
	/**
	 * Points at primaryUrl or backupUrl. switchDomain flips it and updateFullUrl rebuilds fullUrl
	 * from it; each request goes to fullUrl followed by requestPath.
	 */
	private String baseUrl;	 //当前网站
	protected String urlSuffix;
	protected String fullUrl;
	protected String requestPath;
	protected String requestBody;
	protected byte[] rawRequestBody;
	protected String responseBody;
	protected String commandCode;
	protected int requestType = REQUEST_TYPE_GET;
	protected File uploadFile;
	protected String uploadContentType;
	protected int statusCode;
	protected boolean cancelled = false;

	/**
	 * Starts at -101, so a task that never gets a response reports the network-failure message.
	 * After an HTTP exchange it holds the status code until a parsed error attribute replaces it.
	 */
	protected int resultCode = -101;
	protected String resultMessage = "亲，您的网络不太给力喔，请稍后重试";

	protected int networkErrorCode = -101;

	protected int maxRetries = 2;
	protected int retryDelayMs = 3 * 1000;
	protected int connectTimeoutMs = 3 * 1000;
	protected int timeoutSeconds;
	protected Handler handler;
	protected ArrayList<String> pendingItems = new ArrayList<String>();

	public static void setAppContext(Context context) {
		appContext = context;
	}

	/**
	 * True only when the active network's extra info is cmwap or uniwap, ignoring case. A missing
	 * context or no active network gives false.
	 */
	private boolean isWapProxyNeeded(Context context) {
		boolean flag = false;

		if ( null != context ) {
			ConnectivityManager conMan = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo currentNetworkInfo = conMan.getActiveNetworkInfo();
			if ( currentNetworkInfo != null ) {
				String info = currentNetworkInfo.getExtraInfo();
				if ( "cmwap".equalsIgnoreCase(info)
						|| "uniwap".equalsIgnoreCase(info) ) {
					flag = true;
				}
			}
		}

		return flag;
	}

	/**
	 * With a null baseUrl, as when initUrls has not run, fullUrl keeps its old value and only an
	 * error is logged.
	 */
	private final void updateFullUrl() {
		if ( baseUrl != null ) {
			fullUrl = baseUrl + urlSuffix;
		} else {
			LogUtil.error(InterfaceNames.getName(interfaceId),
					"Server Domain has not set yet");
		}
	}

	/**
	 * Moves from the primary domain to the backup. From the backup, or from no domain at all, it
	 * moves to the primary.
	 */
	private final void switchDomain() {
		if ( baseUrl != null && baseUrl.equals(primaryUrl) ) {
			baseUrl = backupUrl;
		} else {
			baseUrl = primaryUrl;
		}
		updateFullUrl();
	}


	/**
	 * Known error codes map to fixed user messages. 0 and any unknown code fall back to
	 * resultMessage, which is null if the response had no description attribute.
	 */
	public String getErrorMessage(int errCode) {
		String msg;
		switch ( errCode ) {
			case 0:
				msg = resultMessage;
				break;
			case -101:
				msg = "亲，您的网络不太给力喔，请稍后重试";
				break;
			case -102:
				msg = "您的网络访问出现异常，请稍后重试";
				break;
			case -1001:
				msg = "密码错误";
				break;
			case -1002:
				msg = "余额不足";
				break;
			case -1003:
				msg = "账号错误";
				break;
			case -1004:
				msg = "您的账户无充值记录，无法进行该业务";
				break;
			case -1005:
				msg = "您的账号已过期，请联系客服";
				break;
			default:
				msg = resultMessage;
		}
		return msg;
	}

	protected String encodeParams(String requestPath) {
		return Encoder.toText(Encoder.encode(requestPath));
	}

	protected void initUrls() {
		primaryUrl = DomainConfig.getRegMastDomain();
		backupUrl = DomainConfig.getRegSlaveDomain();
		urlSuffix = DomainConfig.getDomainPage() + "?";
	}


	protected abstract void prepareRequest();


	protected abstract void onResponse();


	/**
	 * Only response start tags are read. An empty or absent error attribute leaves resultCode
	 * unchanged, for example still 200 from executeRequest, so isResultOk stays false. A null
	 * responseBody makes the StringReader constructor throw NullPointerException, which ends here
	 * as -102.
	 */
	protected void parseResultXml() {
		try {
			StringReader reader = new StringReader(responseBody);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(reader);

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch ( eventType ) {
					case XmlPullParser.START_TAG:
						if ( "response".equalsIgnoreCase(parser.getName()) ) {
							String tempResult = parser.getAttributeValue("",
									"error");
							if ( tempResult != null && !"".equals(tempResult) )
								resultCode = ParseUtils.toInt(tempResult);
							resultMessage = parser.getAttributeValue("",
									"description");
						}
						break;
					default:
						break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			resultCode = -102;
			e.printStackTrace();
		} catch (IOException e) {
			resultCode = -102;
			e.printStackTrace();
		} catch (NullPointerException e) {
			resultCode = -102;
			e.printStackTrace();
		}
	}

	String logFileName = "";
	StringBuffer logBuffer = null;
	protected boolean executeRequest() {
		boolean flag = false;
		// Only these interface ids get a log file name, with a different middle part for 4544. For
		// other ids the name keeps its earlier value, empty by default.
		if ( interfaceId == 4816 || interfaceId == 5760 || interfaceId == 5728 ){
			logFileName = DeviceInfo.getDeviceId() + "_0_" + (LogUtil.getDateStamp()) + ".log";
		}else if ( interfaceId == 4544 ) {
			logFileName = DeviceInfo.getDeviceId() + "_3_" + (LogUtil.getDateStamp()) + ".log";
		}
		HttpClient client = null;
		try {
			BasicHttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			HttpConnectionParams.setConnectionTimeout(params, connectTimeoutMs);
			HttpConnectionParams.setSoTimeout(params, 6000);
			// A new client is built for every attempt, so no connection is reused between retries;
			// it is shut down when the attempt ends.
			client = new DefaultHttpClient(params);

				LogUtil.info("MAX INTERFACE -->" + InterfaceNames.getName(interfaceId),
						fullUrl + requestPath);

				logBuffer = new StringBuffer();
				logBuffer.append(LogUtil.getTimeStamp() + "  MAX INTERFACE -->" + InterfaceNames.getName(interfaceId) + "->" + fullUrl + requestPath);

			// On cmwap or uniwap networks this attempt's request is routed through that proxy host
			// on port 80.
			if ( isWapProxyNeeded(appContext) ) {
				HttpHost wapProxy = new HttpHost("10.0.0.172", 80);
				client.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY,
						wapProxy);
			}
				HttpResponse httpResponse = null;
				switch ( requestType ) {
					case REQUEST_TYPE_GET:
						HttpGet get = new HttpGet(fullUrl + requestPath);
						httpResponse = client.execute(get);

						break;
					case REQUEST_TYPE_POST_DATA:
						LogUtil.debug("MAX INTERFACE -->" + InterfaceNames.getName(interfaceId),
								requestBody);
						HttpPost postData = new HttpPost(fullUrl + requestPath);
						StringEntity se = new StringEntity(requestBody, HTTP.UTF_8);
						se.setContentType("application/x-www-form-urlencoded");
						postData.setEntity(se);
						httpResponse = client.execute(postData);

						break;
					case REQUEST_TYPE_POST_FILE:
						LogUtil.debug("MAX INTERFACE -->" + InterfaceNames.getName(interfaceId),
								requestBody);
						HttpPost postFile = new HttpPost(fullUrl + requestPath);
						FileEntity fe = new FileEntity(uploadFile,
								uploadContentType);
						postFile.setEntity(fe);
						httpResponse = client.execute(postFile);

						break;
					case REQUEST_TYPE_POST_CONTENT:
						LogUtil.debug("MAX INTERFACE -->" + InterfaceNames.getName(interfaceId),
								requestBody);
						ByteArrayEntity be = new ByteArrayEntity(rawRequestBody);
						be.setContentType("application/octet-stream");
						HttpPost postContent = new HttpPost(fullUrl + requestPath);
						postContent.setEntity(be);
						httpResponse = client.execute(postContent);

						break;
				}

				// If requestType matches none of the four cases, httpResponse stays null and
				// statusCode keeps its earlier value.
				if ( httpResponse != null ) {
					HttpEntity entity = httpResponse.getEntity();
					if ( entity != null ) {
						Header encoding = entity.getContentEncoding();
						if ( encoding != null ) {
							// When the entity declares gzip encoding, it is replaced by a wrapper
							// that decompresses while EntityUtils reads the body below.
							for ( HeaderElement element : encoding.getElements() ) {
								if ( element.getName().equalsIgnoreCase("gzip") ) {

									httpResponse
											.setEntity(new GzipResponseEntity(entity));
								}
							}
						}
					}

					responseBody = EntityUtils.toString(
							httpResponse.getEntity(), HTTP.UTF_8);
					statusCode = httpResponse.getStatusLine().getStatusCode();

						LogUtil.info("MAX INTERFACE <--" + InterfaceNames.getName(interfaceId),
								statusCode + " " + responseBody);
						logBuffer.append("\n" + LogUtil.getTimeStamp() + "  MAX INTERFACE <--" + InterfaceNames.getName(interfaceId) + "->" + statusCode + " " + responseBody + "\n\n\n");

					// The exchange is appended to the log file only when logging is on for this
					// interface and the body lacks error="0".
					if ( DebugFlags.isLogEnabled(interfaceId) ) {
						if ( !responseBody.contains("error=\"0\"") ) {
							LogUtil.appendToFile(logFileName, logBuffer);
						}
					}
				}

			// Reached only when no exception was thrown. After an exception, resultCode and
			// statusCode keep their previous values and the attempt returns false.
			resultCode = statusCode;
			flag = isHttpOk();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if ( client != null ) {
				client.getConnectionManager().shutdown();
			}
		}
		return flag;
	}


	public boolean isHttpOk() {
		return statusCode == 200;
	}


	public boolean isResultOk() {
		return resultCode == 0;
	}


	public int getResultCode() {
		return resultCode;
	}

	/**
	 * what carries the interface id, arg1 the result code, arg2 the HTTP status and obj this task.
	 * Without a handler nothing is sent.
	 */
	protected void sendResultMessage() {
		if ( handler != null ) {
			Message msg = handler.obtainMessage();
			msg.what = interfaceId;
			msg.arg1 = resultCode;
			msg.arg2 = statusCode;
			msg.obj = ApiRequestTask.this;
			handler.sendMessage(msg);
		}
	}

	protected void executeWithRetry() {
		prepareRequest();

		baseUrl = primaryUrl;
		updateFullUrl();

		boolean backupExhausted = false;
		// the backup domain is tried once after the primary one is exhausted
		boolean domainSwitched = false;
		// Trace with maxRetries 2: attempts at i = 0, 1 and 2 go to the primary domain. After the
		// third failure, i is set to -1 and the domain is switched, so i = 0, 1 and 2 then go to
		// the backup. The third backup failure sets backupExhausted and the loop ends, after six
		// attempts in all. Every failed attempt, the last one included, waits retryDelayMs first.
		for ( int i = 0; i <= maxRetries; i++ ) {
			// Cancellation is checked only before each attempt, so an attempt already under way
			// runs to its end.
			if ( cancelled ) {
				break;
			}

			if ( executeRequest() ) {
				break;
			}

			if ( backupExhausted ) {
				break;
			}

			LogUtil.info("HTTP Request failed", "----> retry: " + i + " Request Interface :[" + InterfaceNames.getName(interfaceId) + "] errCode: " + statusCode);
			try {
				Thread.sleep(retryDelayMs);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if ( i == maxRetries ) {
				if ( !domainSwitched ) {
					i = -1;
					switchDomain();
					domainSwitched = true;
				} else {
					backupExhausted = true;
				}
			}

			// A 404 ends the loop after the delay, so no further attempt goes to either domain.
			if (statusCode == 404) {
				break;
			}
		}

		// A cancelled task neither calls onResponse nor sends a message. Otherwise onResponse runs
		// only for status 200, while the result message is sent either way.
		if ( !cancelled ) {

			if ( isHttpOk() ) {
				onResponse();
			} else {

				if ( interfaceId != 5840 ) {

				}
			}

			sendResultMessage();
		}
	}

	public String getResultMessage() {
		return resultMessage;
	}

}
