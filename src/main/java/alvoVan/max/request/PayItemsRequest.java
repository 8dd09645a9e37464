/*
 * Loads the payment items for one business id. The constructor stores the id, encodes the stored
 * account and password pair and fixes the command and V domains. prepareRequest puts these in the
 * query, with the id passed through Encoder.encode. onResponse fills the title, the PayItem list,
 * the CommentLabel list and the autoitem flag from the XML reply. isSuccess compares the parsed
 * result code with expectedCode.
 */
package alvoVan.max.request;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.wififreephone.imageload.DomainConfig;
import com.talretor.hb.wififreephone.util.ParseUtils;

import alvoVan.max.content.business.model.CommentLabel;
import alvoVan.max.content.business.model.PayItem;
import alvoVan.max.db.device.DeviceInfo;
import alvoVan.max.db.codec.Encoder;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 缴费项目查询
 */
public class PayItemsRequest extends ApiRequestTask {
    private String pcCode;
    private String title;
    private String busiId;
    private List<PayItem> payItems;
    private List<CommentLabel> labels;
    private String autoItemSub;
    /**
     * 期望值应该为-12
     */
    private int expectedCode = -12;

    public PayItemsRequest(Handler handler, String busiid) {
        this.handler = handler;
        // The id is kept raw and is encoded only when the query is built.
        pcCode = busiid;
        commandCode = "0011";
        timeoutSeconds = 8;
        // The account and password are joined with a comma before encodeParams.
        encodedAccount = encodeParams(DeviceInfo.getAccount() + "," + DeviceInfo.getPassword());
        interfaceId = 4672;
        this.initUrls();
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
        pathBuilder.append("si=").append(timeoutSeconds).append("&")
                .append("cd=").append(commandCode).append("&")
                .append("ap=").append(encodedAccount).append("&")
                .append("vi=").append("608380000").append("&")
                .append("pc=").append(Encoder.encode(pcCode));
        requestPath = pathBuilder.toString();
    }

    @Override
    protected void onResponse(){
        StringReader sr = new StringReader(responseBody);
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(sr);
            int xmlEventType = xmlPullParser.getEventType();
            while (xmlEventType != XmlPullParser.END_DOCUMENT) {
                switch (xmlEventType) {
                    case XmlPullParser.START_TAG:
                        if ("response".equalsIgnoreCase(xmlPullParser.getName())) {
                            String error = xmlPullParser.getAttributeValue("", "error");
                            // An absent or empty error leaves resultCode untouched.
                            if (error != null && !"".equals(error))
                                resultCode = ParseUtils.parseInt(error);
                            resultMessage = xmlPullParser.getAttributeValue("", "description");
                            busiId = xmlPullParser.getAttributeValue("", "busiid");
                            title = xmlPullParser.getAttributeValue("", "title");
                        } else if ("payitems".equalsIgnoreCase(xmlPullParser.getName())) {
                            // Each list is created on its container tag and stays null without
                            // one. The item and lable tags add to those lists, so they must follow
                            // their container.
                            if (payItems == null) {
                                payItems = new ArrayList<>();
                            }
                        } else if ("item".equalsIgnoreCase(xmlPullParser.getName())) {
                            PayItem item = new PayItem();
                            item.selected = xmlPullParser.getAttributeValue("", "selected");
                            item.value = xmlPullParser.getAttributeValue("", "value");
                            // nextText reads the element's text and moves the parser to its end
                            // tag, so the following next call starts after the item.
                            item.text = xmlPullParser.nextText();
                            payItems.add(item);
                        } else if ("comments".equalsIgnoreCase(xmlPullParser.getName())) {
                            if (labels == null) {
                                labels = new ArrayList<>();
                            }
                        } else if ("lable".equalsIgnoreCase(xmlPullParser.getName())) {
                            CommentLabel label = new CommentLabel();
                            label.setText(xmlPullParser.nextText());
                            labels.add(label);
                        } else if ("autoitem".equalsIgnoreCase(xmlPullParser.getName())) {
                            // Only the issub attribute of autoitem is kept, and a later autoitem
                            // overwrites an earlier one.
                            autoItemSub = xmlPullParser.getAttributeValue("", "issub");
                        }
                        break;
                }
                xmlEventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // Both parse and read failures set resultCode to -102, so isSuccess then returns
            // false.
            resultCode = -102;
            e.printStackTrace();
        } catch (IOException e) {
            resultCode = -102;
            e.printStackTrace();
        }
    }

    public List<CommentLabel> getLabels() {
        return labels;
    }

    /**
     * Returns null when the reply had no payitems tag.
     */
    public List<PayItem> getPayItems() {
        return payItems;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSuccess() {
        // True only when the parsed resultCode equals -12. Any other code gives false.
        return expectedCode == resultCode;
    }

    public String getAutoItemSub() {
        return autoItemSub;
    }

    @Override
    public void run() {
        executeWithRetry();
    }

}
