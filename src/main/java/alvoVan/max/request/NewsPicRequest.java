/*
 * Fetches a newspicurls string from the V domains. The constructor sets the command, interface and
 * POST type and encodes the encrypted user account. prepareRequest sends that account in the body
 * and the command and versions in the query. onResponse keeps the result code, the message and the
 * newspicurls attribute of the response tag.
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

/**
 * 各版面头条图片
 */
public class NewsPicRequest extends ApiRequestTask {

    private String newsPicUrls;

    public NewsPicRequest(Handler handler) {
        this.handler = handler;
        timeoutSeconds = 7;
        commandCode = "0004";
        interfaceId = 5664;
        // The account is encoded once at construction, so a later change of the account in
        // ActivityLauncher does not reach this request.
        encodedAccount = Encoder.encode(Encoder.encrypt(ActivityLauncher.getUserAccount()));

        this.initUrls();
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
        // The body carries the account from the constructor, prefixed with "&ap=".
        requestBody = "&ap=" + encodedAccount;
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append("cd=").append(commandCode).append("&")
                .append("si=").append(timeoutSeconds).append("&")
                .append("vi=").append(DeviceInfo.getVersionId()).append("&")
                .append("vc=").append(DeviceInfo.getVersionCode());
        requestPath = pathBuilder.toString();
    }

    @Override
    protected void onResponse(){
        StringReader sr = new StringReader(responseBody);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(sr);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("response".equalsIgnoreCase(parser.getName())) {
                            String error = parser.getAttributeValue("", "error");
                            // Any present error, even an empty one, goes to ParseUtils.parseInt.
                            if (error != null)
                                resultCode = ParseUtils.parseInt(error);
                            resultMessage = parser.getAttributeValue("", "description");
                            // The URL list is kept as the raw, unsplit attribute string, or null
                            // when the attribute is missing.
                            newsPicUrls = parser.getAttributeValue("", "newspicurls");
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            // Parse and read failures both set resultCode to -102.
            resultCode = -102;
            e.printStackTrace();
        } catch (IOException e) {
            resultCode = -102;
            e.printStackTrace();
        }
    }

    /**
     * Returns null until a reply carrying the attribute has been parsed.
     */
    public String getNewsPicUrls() {
        return newsPicUrls;
    }

    @Override
    public void run() {
        executeWithRetry();
    }

}
