package alvoVan.max.request;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.wififreephone.util.ParseUtils;

import alvoVan.max.db.device.DeviceInfo;
import alvoVan.max.db.codec.Encoder;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 登录同步: the account and password go up; the account's phone and nickname and the day's sign
 * state come back.
 */
public class LoginResponse extends ApiRequestTask {

    public String userId;
    public String phone = "";
    public String nickname = "";
    public String signState = "";
    public String signTime = "";

    public LoginResponse(Handler handler, String userId, int mode) {
        this.handler = handler;
        this.userId = userId;
        interfaceId = 4160;
        timeoutSeconds = mode;
        cachedData = "0401";
        cacheKey = Encoder.encode(userId + "," + DeviceInfo.getPassword());
        initUrls();
    }

    @Override
    protected void prepareRequest() {
        requestPath = "cd=" + cachedData + "&si=" + timeoutSeconds + "&ap=" + cacheKey
                + "&vi=" + DeviceInfo.getVersionId() + "&vc=" + DeviceInfo.getVersionCode();
    }

    @Override
    protected void onResponse() {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(responseBody));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "response".equalsIgnoreCase(parser.getName())) {
                    resultCode = ParseUtils.toInt(parser.getAttributeValue("", "error"));
                    resultMessage = parser.getAttributeValue("", "description");
                    phone = "" + parser.getAttributeValue("", "phone");
                    nickname = "" + parser.getAttributeValue("", "nickname");
                    signState = "" + parser.getAttributeValue("", "signstate");
                    signTime = "" + parser.getAttributeValue("", "signtime");
                }
            }
        } catch (XmlPullParserException e) {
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
