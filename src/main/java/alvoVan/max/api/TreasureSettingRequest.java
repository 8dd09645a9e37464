/*
 * Fetches one page of treasure settings of a given type from the V servers, then parses the XML
 * reply into TreasureItem objects and a total count. The constructor fixes the command code,
 * timeout and interface id and then calls initUrls, so the primary, backup and page URLs exist
 * before any request runs. prepareRequest builds requestPath from these fields, and onResponse
 * reads responseBody; both override hooks of ApiRequestTask, and run hands control to its
 * executeWithRetry. After a run, callers read getItems, getTotal and the inherited resultCode and
 * resultMessage.
 */
package alvoVan.max.api;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.wififreephone.data.TreasureItem;
import com.talretor.hb.wififreephone.imageload.DomainConfig;
import com.talretor.hb.wififreephone.util.ActivityLauncher;
import com.talretor.hb.wififreephone.util.ParseUtils;

import alvoVan.max.db.device.DeviceInfo;
import alvoVan.max.db.codec.Encoder;
import alvoVan.max.request.ApiRequestTask;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 探宝设置：取第 page 页的设置项（type 为设置类别），回复的 item 元素各是一项，checked="1" 为已选
 */
public class TreasureSettingRequest extends ApiRequestTask {
    private String type;
    private int page;
    private int total;
    private List<TreasureItem> items = new ArrayList<TreasureItem>();

    public TreasureSettingRequest(Handler handler, String type, int page) {
        this.handler = handler;
        this.type = type;
        this.page = page;
        // commandCode goes out as cd and timeoutSeconds as si, so both must be set here before
        // prepareRequest builds the path.
        commandCode = "0904";
        timeoutSeconds = 6;
        interfaceId = 6224;
        initUrls();
    }

    @Override
    protected void initUrls() {
        primaryUrl = DomainConfig.getVMastDomain();
        backupUrl = DomainConfig.getVSlaveDomain();
        // The suffix ends in "?", ready for the query string that prepareRequest builds.
        urlSuffix = DomainConfig.getDomainPage() + "?";
    }

    @Override
    protected void prepareRequest() {
        StringBuilder pathBuilder = new StringBuilder();
        // Only the account is Base64-encoded; type and page are appended as they are, so type must
        // already be safe in a query string. With type "a" and page 2 the path reads
        // si=6&cd=0904&ap=<encoded account>&type=a&page=2&vi=<version id>.
        pathBuilder.append("si=").append(timeoutSeconds).append("&")
                .append("cd=").append(commandCode).append("&")
                .append("ap=").append(Encoder.encode(ActivityLauncher.getUserAccount())).append("&")
                .append("type=").append(type).append("&")
                .append("page=").append(page).append("&")
                .append("vi=").append(DeviceInfo.getVersionId());
        requestPath = pathBuilder.toString();
    }

    @Override
    protected void onResponse() {
        StringReader sr = new StringReader(responseBody);
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(sr);
            int xmlEventType = xmlPullParser.getEventType();
            while (xmlEventType != XmlPullParser.END_DOCUMENT) {
                if (xmlEventType == XmlPullParser.START_TAG) {
                    // The response element carries the status and the total. A missing or empty
                    // error attribute leaves resultCode as it was, while description and total are
                    // overwritten every time.
                    if ("response".equalsIgnoreCase(xmlPullParser.getName())) {
                        String error = xmlPullParser.getAttributeValue("", "error");
                        if (error != null && !"".equals(error))
                            resultCode = ParseUtils.parseInt(error);
                        resultMessage = xmlPullParser.getAttributeValue("", "description");
                        total = ParseUtils.parseInt(xmlPullParser.getAttributeValue("", "total"));
                    } else if ("item".equalsIgnoreCase(xmlPullParser.getName())) {
                        // Each item element becomes one entry. checked counts as selected only
                        // when it is exactly "1", so "true" or a missing attribute gives false.
                        TreasureItem item = new TreasureItem();
                        item.id = xmlPullParser.getAttributeValue("", "id");
                        item.name = xmlPullParser.getAttributeValue("", "name");
                        item.checked = "1".equals(xmlPullParser.getAttributeValue("", "checked"));
                        items.add(item);
                    }
                }
                // Items from every reply this object parses collect in the same list.
                xmlEventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // Malformed XML or a read error sets -102; any items parsed before the failure stay in
            // the list.
            resultCode = -102;
            e.printStackTrace();
        } catch (IOException e) {
            resultCode = -102;
            e.printStackTrace();
        }
    }

    public List<TreasureItem> getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public void run() {
        executeWithRetry();
    }

}
