/*
 * Asks the V domains for a regTimeMillis value for the user account from ActivityLauncher. The
 * constructor encodes that account and fixes the command and URLs. prepareRequest builds the query
 * from them. onResponse stores the result code, the message and regTimeMillis from the response
 * tag. The value sits in a public field with no getter.
 */
package alvoVan.max.request;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.wififreephone.imageload.DomainConfig;
import com.talretor.hb.wififreephone.util.ActivityLauncher;
import com.talretor.hb.wififreephone.util.ParseUtils;

import alvoVan.max.db.device.DeviceInfo;
import alvoVan.max.db.codec.Encoder;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RegTimeRequest extends ApiRequestTask {
    /**
     * Stays 0 unless a reply carries a non-empty regTimeMillis attribute.
     */
    public long regTimeMillis = 0;

    public RegTimeRequest(Handler handler) {
        this.handler = handler;
        interfaceId = 4145;
        timeoutSeconds = 6;
        commandCode = "0056";
        // Only Encoder.encode is applied here, without the encrypt step used by the Sns requests.
        encodedAccount = Encoder.encode(ActivityLauncher.getUserAccount());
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
        // No requestBody is set, so the account travels in the query as ap.
        pathBuilder.append("si=").append(timeoutSeconds).append("&")
                .append("cd=").append(commandCode).append("&")
                .append("ap=").append(encodedAccount).append("&")
                .append("vi=").append(DeviceInfo.getVersionId()).append("&vc=")
                .append(DeviceInfo.getVersionCode());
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
                switch (xmlEventType) {
                    case XmlPullParser.START_TAG:
                        if ("response".equalsIgnoreCase(xmlPullParser.getName())) {
                            String error = xmlPullParser.getAttributeValue("", "error");
                            // An absent or empty error leaves resultCode unchanged.
                            if (error != null && error.length() > 0) {
                                resultCode = ParseUtils.parseInt(error);
                            }
                            resultMessage = xmlPullParser.getAttributeValue("", "description");
                            // The attribute is parsed as a long, e.g. "1500" gives 1500. An absent
                            // or empty value leaves the field as it was.
                            if (xmlPullParser.getAttributeValue("", "regTimeMillis") != null
                                    && xmlPullParser.getAttributeValue("", "regTimeMillis").length() > 0)
                                regTimeMillis = Long.parseLong(xmlPullParser.getAttributeValue("", "regTimeMillis"));
                        }
                        break;
                }
                xmlEventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // Both parse and read failures set resultCode to -102. regTimeMillis keeps whatever
            // was stored before the failure.
            resultCode = -102;
            e.printStackTrace();
        } catch (IOException e) {
            resultCode = -102;
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        executeWithRetry();
    }
}
