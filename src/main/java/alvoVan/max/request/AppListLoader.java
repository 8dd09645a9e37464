/*
 * Loads the cached third-party app list from apps.txt in the attachment directory, decodes it with
 * the cache codec and parses each cooperative element into a ConnectionStatus that holds a
 * UserInfo. run reads and decodes the file, and parseApps fills the list and sorts it by sortnum.
 * The loader then posts itself to the handler with what set to 17, so the receiver can read
 * getApps. A static flag shared by all instances makes an overlapping run return without doing any
 * work.
 */
package alvoVan.max.request;

import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.talretor.hb.wififreephone.bean.ConnectionStatus;
import com.talretor.hb.wififreephone.bean.StorageConfig;
import com.talretor.hb.wififreephone.bean.UserInfo;
import com.talretor.hb.wififreephone.util.FileUtils;
import com.talretor.hb.wififreephone.util.LogUtil;
import com.talretor.hb.wififreephone.util.ParseUtils;

import alvoVan.max.project.im.MaxApplication;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AppListLoader implements Runnable {
	private List<ConnectionStatus> apps = new ArrayList<ConnectionStatus>();
	private Handler handler;
	public AppListLoader(Handler h) {
		this.handler = h;
	}

	private void parseApps(String content) {
		StringReader reader = new StringReader(content);
		XmlPullParser parser;
		try {
			parser = Xml.newPullParser();
			parser.setInput(reader);

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// Attributes go into differently named UserInfo fields: id to name, actionid
					// to account, maintitle to avatar URL, title to phone, icon to email and
					// urladdress to city. Absent ones become empty strings, except version, which
					// is stored as returned.
					if ("cooperative".equalsIgnoreCase(parser.getName())) {
						ConnectionStatus ad = new ConnectionStatus();
						UserInfo info = new UserInfo();
						info.setName(parser.getAttributeValue("", "id") == null ? ""
								: parser.getAttributeValue("", "id"));
						info.setAccount(parser.getAttributeValue("", "actionid") == null ? ""
								: parser.getAttributeValue("", "actionid"));
						info.setAvatarUrl(parser.getAttributeValue("", "maintitle") == null ? ""
								: parser.getAttributeValue("", "maintitle"));
						info.setPhone(parser.getAttributeValue("", "title") == null ? ""
								: parser.getAttributeValue("", "title"));
						info.setEmail(parser.getAttributeValue("", "icon") == null ? ""
								: parser.getAttributeValue("", "icon"));
						info.setCity(parser.getAttributeValue("", "urladdress") == null ? ""
								: parser.getAttributeValue("", "urladdress"));
						info.setRemark(parser.getAttributeValue("", "version"));
						info.setLevel(ParseUtils.toInt(parser
								.getAttributeValue("", "status")));

						// sortnum becomes the entry's state, which AppComparator sorts on. Every
						// app starts disabled.
						ad.setState(ParseUtils.toInt(parser
								.getAttributeValue("", "sortnum")));

						ad.setInfo(info);
						ad.setEnabled(false);
						apps.add(ad);
					}
					break;
				}
				eventType = parser.next();
			}


			// Collections.sort is stable, so apps with equal sortnum keep their order from the
			// file.
			Collections.sort(apps, new AppComparator());

		} catch (XmlPullParserException e) {
			// A list broken off part way is dropped whole, as if nothing were cached.
			e.printStackTrace();
			apps.clear();
		} catch (IOException e) {
			e.printStackTrace();
			apps.clear();
		}
	}

	public List<ConnectionStatus> getApps() {
		return apps;
	}

	/**
	 * Starts true. run sets it false while working and back to true at the end, so a run that
	 * begins during another returns at once.
	 */
	private static boolean isLoading = true;
	@Override
	public void run() {
		if (isLoading) {
			isLoading = false;

			String xml = null;

			try {
				File file = FileUtils.getFile(StorageConfig.attachDir, "apps.txt");

				String content = FileUtils.readText(file.getPath());
				if (content != null && content.length() > 0) {
					String serializedData = content.replaceAll("\\r\\n", "");
					xml = MaxApplication.cacheCodec.decode(serializedData);

						LogUtil.print("加载本地缓存的第三方应用:" + xml);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Nothing is parsed or sent when the file is missing, empty or fails to decode, and
			// the list then stays empty.
			if(xml != null && xml.length() > 0) {
				parseApps(xml);
				Message msg = new Message();
				msg.what = 17;
				msg.obj = AppListLoader.this;
				handler.sendMessage(msg);
			}
			isLoading = true;
		}
	}
}
