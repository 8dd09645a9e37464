/*
 * Loads the cached promotion image list from activities.txt in the attachment directory, decodes
 * it with the application's cache codec and parses the resulting XML into ImageEntry objects. run
 * reads and decodes the file, and parseActivities fills the activities list. The loader then posts
 * itself to the handler in a message whose what is 19, so the receiver can read the list through
 * getActivities. A static flag shared by every instance lets only one run do this work at a time.
 */
package alvoVan.max.request;

import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.talretor.hb.wififreephone.bean.ImageEntry;
import com.talretor.hb.wififreephone.bean.StorageConfig;
import com.talretor.hb.wififreephone.util.FileUtils;
import com.talretor.hb.wififreephone.util.LogUtil;
import com.talretor.hb.wififreephone.util.ParseUtils;

import alvoVan.max.project.im.MaxApplication;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ActivityListLoader implements Runnable {
    /**
     * Starts true. run claims it by swapping it atomically to false and sets it back at the end,
     * so a run that overlaps with another, on any instance, returns at once without reading the
     * file.
     */
    private static final AtomicBoolean isLoading = new AtomicBoolean(true);
    private Handler handler;

    public ActivityListLoader(Handler h) {
        this.handler = h;
    }

    /**
     * Stays null until parseActivities runs. If the file is missing, empty or fails to decode,
     * getActivities returns null and no message is sent.
     */
    private List<ImageEntry> activities = null;

    private void parseActivities(String content) {
        StringReader reader = new StringReader(content);
        XmlPullParser parser;
        boolean isAvaliable = true;
        try {
            parser = Xml.newPullParser();
            parser.setInput(reader);
            // Each parse replaces any earlier list with a new one. If the parser throws part way,
            // entries added before the error stay in the list.
            activities = new ArrayList<ImageEntry>();
            int eventType = parser.getEventType();
            while ( eventType != XmlPullParser.END_DOCUMENT ) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Only salespromotion start tags, matched without regard to case, produce
                        // entries; every other event is skipped. Absent attributes become empty
                        // strings.
                        if ( "salespromotion".equalsIgnoreCase(parser.getName()) ) {
                            ImageEntry ad = new ImageEntry();
                            ad
                                    .setTitle(parser.getAttributeValue("",
                                            "id") == null ? "" : parser
                                            .getAttributeValue("", "id"));
                            ad.setLink(parser.getAttributeValue("", "title") == null ? ""
                                    : parser.getAttributeValue("", "title"));
                            ad
                                    .setImagePath(parser.getAttributeValue("",
                                            "pictureurl") == null ? "" : parser
                                            .getAttributeValue("", "pictureurl"));
                            ad
                                    .setImageUrl(parser.getAttributeValue("",
                                            "addressurl") == null ? "" : parser
                                            .getAttributeValue("", "addressurl"));
                            // An entry is kept only if picturevalid is present and non-empty and
                            // the current time has not passed the instant it parses to. A missing
                            // value drops the entry.
                            isAvaliable = !ParseUtils.isEmpty(parser
                                    .getAttributeValue("", "picturevalid"));
                            if ( isAvaliable ) {
                                // parseDate returns 0 for a malformed value, and the current time
                                // is always greater than 0, so such an entry is dropped as
                                // expired.
                                long expiredDate = parseDate(parser
                                        .getAttributeValue("", "picturevalid"));
                                if ( System.currentTimeMillis() > expiredDate ) { // 已过期
                                    isAvaliable = false;
                                }
                            }
                            if ( isAvaliable ) {
                                activities.add(ad);
                            }
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a yyyy-MM-dd string to epoch milliseconds at the start of that day in the default
     * time zone, so an entry lapses as that day begins. Returns 0 when parsing fails.
     */
    private long parseDate(String s) {
        long result = 0;
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = formatter.parse(s);
            result = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public List<ImageEntry> getActivities() {
        return activities;
    }

    @Override
    public void run() {
        if ( isLoading.compareAndSet(true, false) ) {

                String xml = null;

            try {
                File file = FileUtils.getFile(StorageConfig.attachDir,
                        "activities.txt");

                String content = FileUtils.readText(file.getPath());
                if ( content != null && content.length() > 0 ) {
                    // Every CRLF pair is removed, so line breaks in the stored text never reach
                    // the decoder.
                    String serializedData = content.replaceAll("\\r\\n", "");
                    xml = MaxApplication.cacheCodec.decode(serializedData);

                        LogUtil.print("加载本地缓存的活动:" + xml);

                }
            } catch (Exception e) {
                // Any failure while reading or decoding leaves xml null, which skips both parsing
                // and sending.
                e.printStackTrace();
            }

            // The message goes out only when decoding produced text, and the handler given to the
            // constructor must be non-null by then.
            if ( xml != null && xml.length() > 0 ) {
                parseActivities(xml);
                Message msg = new Message();
                msg.what = 19;
                msg.obj = ActivityListLoader.this;
                handler.sendMessage(msg);
            }
            // Reset only after parsing and sending, so the next run can load again.
            isLoading.set(true);
        }
    }

}
