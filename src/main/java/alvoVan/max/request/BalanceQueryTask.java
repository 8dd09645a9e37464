/*
 * Loads the top-up offers for the current account. prepareRequest builds the query from timeout,
 * command, encoded account and version. onResponse walks the XML reply, reading error and
 * description from the response element and turning each option element into a FillOption that
 * getItems returns.
 */
package alvoVan.max.request;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.wififreephone.imageload.DomainConfig;
import com.talretor.hb.wififreephone.util.ActivityLauncher;
import com.talretor.hb.wififreephone.util.ParseUtils;

import alvoVan.max.common.model.bean.FillOption;
import alvoVan.max.db.device.DeviceInfo;
import alvoVan.max.db.codec.Encoder;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 充值优惠查询：回复中每个 option 元素是一条优惠
 */
public class BalanceQueryTask extends ApiRequestTask {
    /**
     * Appended to by onResponse and never cleared, so each run of onResponse adds its options
     * after those already present.
     */
    private ArrayList<FillOption> items = new ArrayList<FillOption>();

    public BalanceQueryTask(Handler handler) {
        this.handler = handler;
        commandCode = "0801";
        timeoutSeconds = 6;
        interfaceId = 6144;
        // requestType is not set, so this query keeps the base class's default request type.
        initUrls();
    }

    @Override
    protected void initUrls() {
        primaryUrl = DomainConfig.getVMastDomain();
        backupUrl = DomainConfig.getVSlaveDomain();
        urlSuffix = DomainConfig.getDomainPage() + "?";
    }

    @Override
    protected void prepareRequest() {
        StringBuilder pathBuilder = new StringBuilder();
        // Example: timeout 6 gives "si=6&cd=0801&ap=<encoded account>&vi=<version id>".
        pathBuilder.append("si=").append(timeoutSeconds).append("&")
                .append("cd=").append(commandCode).append("&")
                .append("ap=").append(Encoder.encode(ActivityLauncher.getUserAccount())).append("&")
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
                    if ("response".equalsIgnoreCase(xmlPullParser.getName())) {
                        // A missing or empty error leaves resultCode untouched; only a non-empty
                        // value is parsed into it.
                        String error = xmlPullParser.getAttributeValue("", "error");
                        if (error != null && !"".equals(error))
                            resultCode = ParseUtils.parseInt(error);
                        resultMessage = xmlPullParser.getAttributeValue("", "description");
                    } else if ("option".equalsIgnoreCase(xmlPullParser.getName())) {
                        FillOption item = new FillOption();
                        item.setName(xmlPullParser.getAttributeValue("", "name"));
                        item.setInfo(xmlPullParser.getAttributeValue("", "info"));
                        item.setStartTime(xmlPullParser.getAttributeValue("", "starttime"));
                        item.setEndTime(xmlPullParser.getAttributeValue("", "endtime"));
                        item.setMoney(xmlPullParser.getAttributeValue("", "money"));
                        item.setFnid(xmlPullParser.getAttributeValue("", "fnid"));
                        // Options are kept in the order the reply lists them.
                        items.add(item);
                    }
                }
                xmlEventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // A parse or read failure sets resultCode to -102. Options read before the failure
            // remain in items.
            resultCode = -102;
            e.printStackTrace();
        } catch (IOException e) {
            resultCode = -102;
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<FillOption> getItems() {
        return items;
    }

    @Override
    public void run() {
        executeWithRetry();
    }

}
