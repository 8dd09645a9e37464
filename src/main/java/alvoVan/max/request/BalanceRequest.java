/*
 * Queries money, level and points figures for the user account from ActivityLauncher. The
 * constructor sets the command, interface and POST type and fixes the V domains. prepareRequest
 * sends the encoded account in the body and the phone number and version id in the query.
 * onResponse walks the XML reply once. It takes the result code and message from the response tag
 * and the money, level, points and date fields from the contentText tag. The getters return only
 * what the last parse stored.
 */
package alvoVan.max.request;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.wififreephone.imageload.DomainConfig;
import com.talretor.hb.wififreephone.util.ActivityLauncher;
import com.talretor.hb.wififreephone.util.LogUtil;
import com.talretor.hb.wififreephone.util.ParseUtils;

import alvoVan.max.db.device.DeviceInfo;
import alvoVan.max.db.codec.Encoder;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 余额查询
 */

public class BalanceRequest extends ApiRequestTask {
    private int points;
    private String content;
    private String leaveMoney;
    private String presentMoney;
    private float fillMoney;
    private String upMoney;
    private int userLevel;
    private String date;
    private String totalMoney;
    private String presentMoneyDate;
    private String leaveMoneyDate;

    /**
     * No encodedAccount is set here. The account is read and encoded later, in prepareRequest, and sent
     * in the body.
     */
    public BalanceRequest(Handler handler) {
        this.handler = handler;
        commandCode = "0007";
        timeoutSeconds = 6;
        interfaceId = 4640;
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
        // The body starts with "&" and holds the account passed through Encoder.encode alone,
        // without the encrypt step.
        requestBody = "&ap=" + Encoder.encode(ActivityLauncher.getUserAccount());
        LogUtil.log("ap=" + requestBody);
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append("si=").append(timeoutSeconds).append("&")
                .append("cd=").append(commandCode).append("&")
                .append("pn=").append(DeviceInfo.getPhoneNumber()).append("&")
                .append("vi=").append(DeviceInfo.getVersionId());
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
                        // Tag names are matched ignoring case, while attribute names are looked up
                        // exactly in the empty namespace.
                        if ("response".equalsIgnoreCase(xmlPullParser.getName())) {
                            String error = xmlPullParser.getAttributeValue("", "error");
                            // An absent or empty error attribute leaves resultCode as it was.
                            if (error != null && !"".equals(error))
                                resultCode = ParseUtils.parseInt(error);
                            resultMessage = xmlPullParser.getAttributeValue("", "description");
                        } else if ("contentText".equalsIgnoreCase(xmlPullParser.getName())) {
                            leaveMoney = xmlPullParser.getAttributeValue("", "leavemoney");
                            presentMoney = xmlPullParser.getAttributeValue("", "presentmoney");
                            totalMoney = xmlPullParser.getAttributeValue("", "totalmoney");
                            // A missing fillmoney gives 0, while a present but unparsable one
                            // gives -1 from parseFloatOrDefault. upMoney falls back to "" and
                            // userLevel to -1.
                            fillMoney = (xmlPullParser.getAttributeValue("", "fillmoney") != null) ? parseFloatOrDefault(xmlPullParser
                                    .getAttributeValue("", "fillmoney")) : 0f;
                            upMoney = (xmlPullParser.getAttributeValue("", "upmoney") != null) ? xmlPullParser
                                    .getAttributeValue("", "upmoney") : "";
                            userLevel = (xmlPullParser.getAttributeValue("", "userlevel") != null) ? ParseUtils.parseInt(xmlPullParser
                                    .getAttributeValue("", "userlevel")) : -1;
                            // There is no null check here, so a missing jf is passed straight to
                            // ParseUtils.parseInt.
                            points = ParseUtils.parseInt(xmlPullParser.getAttributeValue("", "jf"));
                            date = xmlPullParser.getAttributeValue("", "date");
                            presentMoneyDate = xmlPullParser.getAttributeValue("", "presentmoneydate");
                            // Missing or empty date attributes become the string "0".
                            if(presentMoneyDate==null||presentMoneyDate.equals("")){
                                presentMoneyDate="0";
                            }
                            leaveMoneyDate = xmlPullParser.getAttributeValue("", "leavemoneydate");
                            if(leaveMoneyDate==null||leaveMoneyDate.equals("")){
                                leaveMoneyDate="0";
                            }
                        }
                        break;
                    case XmlPullParser.TEXT:
                        // Each TEXT event overwrites content, so it keeps only the last one seen.
                        content = xmlPullParser.getText();
                        break;

                }
                xmlEventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // A malformed reply or a read failure sets resultCode to -102. Fields parsed before
            // the failure keep their values.
            resultCode = -102;
            e.printStackTrace();
        } catch (IOException e) {
            resultCode = -102;
            e.printStackTrace();
        }
    }

    private float parseFloatOrDefault(String value) {
        // -1 is returned for any string Float.parseFloat rejects, e.g. "abc" gives -1 while "12.5"
        // gives 12.5. Null never reaches here because the caller checks for it first.
        float result = -1.f;
        try {
            result = Float.parseFloat(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getPresentMoney() {
        return presentMoney;
    }

    public String getLeaveMoney() {
        return leaveMoney;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public int getPoints() {
        return points;
    }

    public String getContentBody() {
        // Splits content on newlines and joins every line after the first without separators, e.g.
        // "title\nab\ncd" gives "abcd". A single line gives "".
        String[] parts =content.split("\n");
        String body="";
        if (parts.length>1){
            for (int i=1;i<parts.length;i++){
                body+=parts[i];
            }
        }
        return body;
    }

    public String getPresentMoneyDate() {
        return presentMoneyDate;
    }

    public String getLeaveMoneyDate() {
        return leaveMoneyDate;
    }

    @Override
    public void run() {
        executeWithRetry();
    }

}
