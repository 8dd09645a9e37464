/*
 * Fetches a server-signed payment order for a top-up. The account, business id and amount travel
 * in the POST body under pc; the query string carries only timeout, command and version.
 * onResponse walks the XML reply, taking error and description from the response element. It
 * copies every attribute of the order element into the map that getOrder exposes.
 */
package alvoVan.max.request;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.wififreephone.imageload.DomainConfig;
import com.talretor.hb.wififreephone.util.ParseUtils;

import alvoVan.max.db.device.DeviceInfo;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 支付宝充值下单：为账号 account 按业务 fnid、金额 money 取服务器签好名的订单（order 元素的属性）
 */
public class AlipayOrderRequest extends ApiRequestTask {
    private String account;
    private String fnid;
    private String money;
    /**
     * Filled only by onResponse and keyed by the order element's attribute names. It stays empty
     * when the reply has no order element or fails to parse early.
     */
    private Map<String, String> order = new HashMap<String, String>();

    public AlipayOrderRequest(Handler handler, String account, String fnid, String money) {
        this.handler = handler;
        this.account = account;
        this.fnid = fnid;
        this.money = money;
        commandCode = "0802";
        timeoutSeconds = 8;
        interfaceId = 6160;
        initUrls();
        requestType = REQUEST_TYPE_POST_DATA;
    }

    @Override
    protected void initUrls() {
        primaryUrl = DomainConfig.getVMastDomain();
        backupUrl = DomainConfig.getVSlaveDomain();
        urlSuffix = DomainConfig.getDomainPage() + "?";
    }

    @Override
    protected void prepareRequest() {
        // Example: account "a1", fnid "3" and money "50" become "account:a1,fnid:3,money:50"
        // before encodeParams wraps them. The account travels here rather than as ap in the path.
        requestBody = "pc=" + encodeParams("account:" + account + ",fnid:" + fnid + ",money:" + money);
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append("si=").append(timeoutSeconds).append("&")
                .append("cd=").append(commandCode).append("&")
                .append("vi=").append(DeviceInfo.getVersionId());
        // Example: timeout 8 gives "si=8&cd=0802&vi=<version id>", with no credentials in the
        // path.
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
                        // An absent or empty error attribute leaves resultCode at whatever it
                        // already held; only a non-empty value overrides it.
                        String error = xmlPullParser.getAttributeValue("", "error");
                        if (error != null && !"".equals(error))
                            resultCode = ParseUtils.parseInt(error);
                        resultMessage = xmlPullParser.getAttributeValue("", "description");
                    } else if ("order".equalsIgnoreCase(xmlPullParser.getName())) {
                        // Every attribute is copied, so new order fields need no code change. A
                        // repeated attribute name overwrites the earlier value.
                        for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                            order.put(xmlPullParser.getAttributeName(i), xmlPullParser.getAttributeValue(i));
                        }
                    }
                }
                xmlEventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // A malformed reply or a read error sets resultCode to -102. Anything already put into
            // order stays there.
            resultCode = -102;
            e.printStackTrace();
        } catch (IOException e) {
            resultCode = -102;
            e.printStackTrace();
        }
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, String> getOrder() {
        return order;
    }

    @Override
    public void run() {
        executeWithRetry();
    }

}
