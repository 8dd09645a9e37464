/*
 * Fetches the user's business entries. The constructor fixes the command and V domains and encodes
 * the stored account and password pair. prepareRequest puts them in the query with a fixed vi
 * value. onResponse reads the XML reply, taking account, money and level attributes from the
 * response tag and one BusinessItem per busi tag into businessList. No requestType is set here, so
 * the inherited one applies.
 */
package alvoVan.max.request;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.wififreephone.imageload.DomainConfig;
import com.talretor.hb.wififreephone.util.ParseUtils;

import alvoVan.max.content.business.model.BusinessItem;
import alvoVan.max.db.device.DeviceInfo;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 业务查询
 */

public class BusinessQueryRequest extends ApiRequestTask {
    private ArrayList<BusinessItem> businessList;
    private String phone;
    private String account;
    private String text;
    private String levelMoney;
    private String userLevel;
    private String presentMoney;
    private String description;
    private String userLevelNum;

    public BusinessQueryRequest(Handler handler) {
        this.handler = handler;
        commandCode = "0010";
        timeoutSeconds = 8;
        // encodeParams receives the account and password joined by a comma, e.g. "u1,pw" for
        // account u1 and password pw.
        encodedAccount = encodeParams(DeviceInfo.getAccount() + ","
                + DeviceInfo.getPassword());
        interfaceId = 4656;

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
                .append("vi=").append("608380000");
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
                            if (error != null && !"".equals(error))
                                resultCode = ParseUtils.parseInt(error);
                            // The description is stored both as resultMessage and in description.
                            resultMessage = description = xmlPullParser.getAttributeValue("", "description");
                            account = xmlPullParser.getAttributeValue("", "account");
                            phone = xmlPullParser.getAttributeValue("", "phone");
                            levelMoney = xmlPullParser.getAttributeValue("", "levelmoney");
                            // Attribute names are matched exactly, so this one must arrive as
                            // userLevel in mixed case, unlike userlevelnum.
                            userLevel = xmlPullParser.getAttributeValue("", "userLevel");
                            presentMoney = xmlPullParser.getAttributeValue("", "presentmoney");
                            userLevelNum = xmlPullParser.getAttributeValue("", "userlevelnum");
                        } else if ("business".equalsIgnoreCase(xmlPullParser.getName())) {
                            // The list is created once, on the first business tag, and stays null
                            // if the reply has none. Each busi tag must come after one, since
                            // items are added to this list.
                            if (businessList == null) {
                                businessList = new ArrayList<>();
                            }
                        } else if ("busi".equalsIgnoreCase(xmlPullParser.getName())) {
                            BusinessItem item = new BusinessItem();
                            item.setBusiId(xmlPullParser.getAttributeValue("", "busiid"));
                            item.setBusiName(xmlPullParser.getAttributeValue("", "businame"));
                            item.setIsSub(xmlPullParser.getAttributeValue("", "issub"));
                            // The expiry date is read from the attribute spelled exiredate.
                            item.setExpireDate(xmlPullParser.getAttributeValue("", "exiredate"));
                            businessList.add(item);
                        }
                        break;
                    case XmlPullParser.TEXT:
                        // Only the last TEXT event is kept in text.
                        text = xmlPullParser.getText();
                        break;
                }
                xmlEventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            resultCode = -102;
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the parsed list itself, or null when no business tag was seen.
     */
    public ArrayList<BusinessItem> getBusinessList() {
        return businessList;
    }

    @Override
    public void run() {
        executeWithRetry();
    }

}
