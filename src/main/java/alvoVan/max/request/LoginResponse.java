/*
 * Logs the account in and syncs its profile. The constructor encodes the user id with the stored
 * password and takes the timeout from mode; prepareRequest adds version id and version code to the
 * query. onResponse walks the XML reply once and fills the public fields from the response
 * element. It builds a SignInfo from a sign element and a VersionInfo from a version element when
 * those are present.
 */
package alvoVan.max.request;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.wififreephone.util.ParseUtils;

import alvoVan.max.db.device.DeviceInfo;
import alvoVan.max.db.codec.Encoder;
import alvoVan.max.net.model.bean.SignInfo;
import alvoVan.max.project.im.VersionInfo;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 登录同步: the account and password go up; the account's phone and nickname, the day's sign
 * state, the sign info and the newest version of the app come back.
 */
public class LoginResponse extends ApiRequestTask {

    public String userId;
    /**
     * Start as empty strings so they are non-null before any reply is parsed.
     */
    public String phone = "";
    public String nickname = "";
    public String signState = "";
    public String signTime = "";
    /** the sign info and the newest version of the app the server knows (null when it names none) */
    public SignInfo signInfo;
    public VersionInfo versionInfo;

    public LoginResponse(Handler handler, String userId, int mode) {
        this.handler = handler;
        this.userId = userId;
        interfaceId = 4160;
        // mode is sent unchanged as the si value, so the caller's mode is exactly the timeout
        // number that goes into the query.
        timeoutSeconds = mode;
        commandCode = "0401";
        // Uses the constructor's userId rather than DeviceInfo's, joined to the stored password by
        // a comma.
        encodedAccount = Encoder.encode(userId + "," + DeviceInfo.getPassword());
        initUrls();
    }

    @Override
    protected void prepareRequest() {
        // Example: mode 3 gives "cd=0401&si=3&ap=<encoded>&vi=<version id>&vc=<version code>".
        requestPath = "cd=" + commandCode + "&si=" + timeoutSeconds + "&ap=" + encodedAccount
                + "&vi=" + DeviceInfo.getVersionId() + "&vc=" + DeviceInfo.getVersionCode();
    }

    @Override
    protected void onResponse() {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(responseBody));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "response".equalsIgnoreCase(parser.getName())) {
                    // error goes straight to ParseUtils.toInt; unlike the payment and balance
                    // parsers, there is no empty check first.
                    resultCode = ParseUtils.toInt(parser.getAttributeValue("", "error"));
                    resultMessage = parser.getAttributeValue("", "description");
                    // Prefixing "" keeps each field non-null. An absent attribute becomes the text
                    // "null" rather than a null reference.
                    phone = "" + parser.getAttributeValue("", "phone");
                    nickname = "" + parser.getAttributeValue("", "nickname");
                    signState = "" + parser.getAttributeValue("", "signstate");
                    signTime = "" + parser.getAttributeValue("", "signtime");
                } else if (event == XmlPullParser.START_TAG && "sign".equalsIgnoreCase(parser.getName())) {
                    // A later sign element replaces an earlier SignInfo. All of its attributes
                    // stay strings and are not parsed.
                    signInfo = new SignInfo();
                    signInfo.days = parser.getAttributeValue("", "days");
                    signInfo.canGet = parser.getAttributeValue("", "canget");
                    signInfo.minutes = parser.getAttributeValue("", "minutes");
                    signInfo.tip = parser.getAttributeValue("", "tip");
                } else if (event == XmlPullParser.START_TAG && "version".equalsIgnoreCase(parser.getName())) {
                    // Only code is converted to an int. Name, description, pinfo and url are
                    // stored as given, in VersionInfo's constructor order.
                    versionInfo = new VersionInfo(ParseUtils.toInt(parser.getAttributeValue("", "code")),
                            parser.getAttributeValue("", "name"), parser.getAttributeValue("", "description"),
                            parser.getAttributeValue("", "pinfo"), parser.getAttributeValue("", "url"));
                }
            }
        } catch (XmlPullParserException e) {
            // A malformed reply sets resultCode to -102; fields filled before the error keep their
            // values.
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
