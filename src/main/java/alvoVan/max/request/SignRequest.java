/*
 * Builds and parses one sign-in call. The constructor picks the command and interface from the
 * collect flag, sets the timeout, and has initUrls fill the primary and backup hosts. When run,
 * executeWithRetry from ApiRequestTask drives the request: prepareRequest supplies the query
 * string, and onResponse reads the XML reply into resultCode, resultMessage and signInfo. The
 * handler's receiver then reads the result through getSignInfo.
 */
package alvoVan.max.request;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.wififreephone.imageload.DomainConfig;
import com.talretor.hb.wififreephone.util.ActivityLauncher;
import com.talretor.hb.wififreephone.util.ParseUtils;

import alvoVan.max.db.device.DeviceInfo;
import alvoVan.max.db.codec.Encoder;
import alvoVan.max.net.model.bean.SignInfo;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 每日签到（collect 为 false）或领取签到累计的通话分钟（collect 为 true）；回复的 sign 元素是新的签到信息
 */
public class SignRequest extends ApiRequestTask {
    /**
     * Stays null unless the reply held a sign element, so readers of getSignInfo must check for
     * null.
     */
    private SignInfo signInfo;

    public SignRequest(Handler handler, boolean collect) {
        this.handler = handler;
        if (collect) {
            commandCode = "0902";
            interfaceId = 6192;
        } else {
            commandCode = "0901";
            interfaceId = 6176;
        }
        // The same value is also sent as the si parameter in prepareRequest.
        timeoutSeconds = 6;
        // Called last, so the hosts are set before run is ever reached.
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
        // For example this gives si=6&cd=0901&ap=<encoded account>&vi=<version>; only the account
        // goes through Encoder, and the other values are appended as they are.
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
            // Walks every event up to END_DOCUMENT and looks only at start tags, so nesting and
            // order do not matter, and a later sign element replaces an earlier one.
            while (xmlEventType != XmlPullParser.END_DOCUMENT) {
                if (xmlEventType == XmlPullParser.START_TAG) {
                    if ("response".equalsIgnoreCase(xmlPullParser.getName())) {
                        String error = xmlPullParser.getAttributeValue("", "error");
                        // A missing or empty error attribute leaves resultCode as it was; only a
                        // present code overwrites it.
                        if (error != null && !"".equals(error))
                            resultCode = ParseUtils.parseInt(error);
                        resultMessage = xmlPullParser.getAttributeValue("", "description");
                    } else if ("sign".equalsIgnoreCase(xmlPullParser.getName())) {
                        // Each sign element builds a fresh SignInfo, keeping the attributes as raw
                        // strings, or null where they are missing.
                        signInfo = new SignInfo();
                        signInfo.days = xmlPullParser.getAttributeValue("", "days");
                        signInfo.canGet = xmlPullParser.getAttributeValue("", "canget");
                        signInfo.minutes = xmlPullParser.getAttributeValue("", "minutes");
                    }
                }
                xmlEventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // A malformed or unreadable reply sets -102, while fields parsed before the failure
            // stay set.
            resultCode = -102;
            e.printStackTrace();
        } catch (IOException e) {
            resultCode = -102;
            e.printStackTrace();
        }
    }

    public SignInfo getSignInfo() {
        return signInfo;
    }

    @Override
    public void run() {
        executeWithRetry();
    }

}
