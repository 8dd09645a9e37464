/*
 * Loads the cached plugin list from plugins.txt in the attachment directory, decodes it with the
 * cache codec and parses each plugin element into an AppLaunchInfo and a ConnectionStatus that
 * wraps it. run reads and decodes the file, and parsePlugins fills both lists. The loader then
 * posts itself to the handler with what set to 18, so the receiver can read getPlugins and
 * getPluginInfos. A static flag shared by all instances makes an overlapping run return without
 * doing any work.
 */
package alvoVan.max.request;

import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.dex.AppLaunchInfo;
import com.talretor.hb.wififreephone.bean.ConnectionStatus;
import com.talretor.hb.wififreephone.bean.StorageConfig;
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

public class PluginListLoader implements Runnable {
	private List<ConnectionStatus> plugins = new ArrayList<ConnectionStatus>();
	/**
	 * Holds the same plugins as the plugins list, but in file order, because only plugins is
	 * sorted; positions in the two lists need not match.
	 */
	private List<AppLaunchInfo> pluginInfos = new ArrayList<AppLaunchInfo>();
	private Handler handler;
	public PluginListLoader(Handler h) {
		this.handler = h;
	}

	private void parsePlugins(String content) {
		StringReader reader = new StringReader(content);
		XmlPullParser parser;
		try {
			parser = Xml.newPullParser();
			parser.setInput(reader);

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("plugin".equalsIgnoreCase(parser.getName())) {
						ConnectionStatus ad = new ConnectionStatus();
						String tmpId ;
						AppLaunchInfo info = new AppLaunchInfo();
						// tmpId is reused as a scratch variable for every attribute, and any
						// absent attribute becomes an empty string.
						info.setId(tmpId = ((tmpId = parser.getAttributeValue("", "id"))==null)?"":tmpId);
						info.setName(((tmpId = parser.getAttributeValue("", "name"))==null)?"":tmpId);
						info.setMainName(((tmpId = parser.getAttributeValue("", "main_name"))==null)?"":tmpId);
						info.setPackageName(((tmpId = parser.getAttributeValue("", "package_name"))==null)?"":tmpId);
						info.setVersion(((tmpId = parser.getAttributeValue("", "version"))==null)?"":tmpId);
						info.setDescription(((tmpId = parser.getAttributeValue("", "description"))==null)?"":tmpId);
						info.setDownloadUrl(((tmpId = parser.getAttributeValue("", "download_url"))==null)?"":tmpId);
						info.setIconUrl(((tmpId = parser.getAttributeValue("", "icon_url"))==null)?"":tmpId);
						info.setDistrict(((tmpId = parser.getAttributeValue("", "district"))==null)?"":tmpId);
						info.setAppType(((tmpId = parser.getAttributeValue("", "app_type"))==null)?"":tmpId);
						info.setExpireDate(ParseUtils.toLong(parser.getAttributeValue("", "expire_date")));
						// sort_num is stored as the state only when present and non-empty.
						// Otherwise the entry keeps whatever state a new ConnectionStatus starts
						// with.
						if (!"".equals((tmpId = ((tmpId = parser.getAttributeValue("", "sort_num"))==null)?"":tmpId))) {
							ad.setState(ParseUtils.toInt(tmpId));
						}

						// expire_date is compared with the current time in milliseconds. A plugin
						// is kept only while now is at or before that value, and every kept entry
						// is marked enabled.
						if (System.currentTimeMillis() <= info.getExpireDate()){
							pluginInfos.add(info);
							ad.setDetail(info);
							ad.setEnabled(true);
							plugins.add(ad);
						}
					}
					break;
				}
				eventType = parser.next();
			}


			Collections.sort(plugins, new PluginComparator());

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public List<ConnectionStatus> getPlugins() {
		return plugins;
	}

	public List<AppLaunchInfo> getPluginInfos() {
		return pluginInfos;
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
				File file = FileUtils.getFile(StorageConfig.attachDir, "plugins.txt");

				String content = FileUtils.readText(file.getPath());
				if (content != null && content.length() > 0) {
					String serializedData = content.replaceAll("\\r\\n", "");
					xml = MaxApplication.cacheCodec.decode(serializedData);

						LogUtil.print("加载本地缓存的插件:" + xml);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Nothing is parsed or sent when the file is missing, empty or fails to decode, and
			// both lists then stay empty.
			if(xml != null && xml.length() > 0) {
				parsePlugins(xml);
				Message msg = new Message();
				msg.what = 18;
				msg.obj = PluginListLoader.this;
				handler.sendMessage(msg);
			}
			isLoading = true;
		}
	}
}
