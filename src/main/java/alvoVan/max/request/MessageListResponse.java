/*
 * Fetches the push messages that arrived after lastTime. The query carries the encoded credentials
 * and the text form of lastTime. onResponse reads the XML reply in document order, starting a
 * ChatMessage at each msg element and attaching the text, image and label elements that follow to
 * the latest one. It also replaces lastTime with the server's lasttime, so getLastTime supplies
 * the value for the next call.
 */
package alvoVan.max.request;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.wififreephone.util.ParseUtils;

import alvoVan.max.db.device.DeviceInfo;
import alvoVan.max.db.codec.Encoder;
import alvoVan.max.project.im.push.ChatMessage;
import alvoVan.max.project.im.push.PushImageItem;
import alvoVan.max.project.im.push.PushLabelItem;
import alvoVan.max.project.im.push.PushTextItem;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 离线/推送消息列表: the messages that arrived for the account after lastTime.
 */
public class MessageListResponse extends ApiRequestTask {

    /**
     * Holds the caller's cursor until a reply carrying lasttime overwrites it.
     */
    private String lastTime;
    private List<ChatMessage> messages = new ArrayList<ChatMessage>();

    public MessageListResponse(Handler handler, String lastTime) {
        this.handler = handler;
        this.lastTime = lastTime;
        interfaceId = 5696;
        timeoutSeconds = 1;
        commandCode = "0402";
        encodedAccount = Encoder.encode(DeviceInfo.getUserId() + "," + DeviceInfo.getPassword());
        initUrls();
    }

    @Override
    protected void prepareRequest() {
        requestPath = "cd=" + commandCode + "&si=" + timeoutSeconds + "&ap=" + encodedAccount
                + "&lt=" + Encoder.toText(lastTime) + "&vi=" + DeviceInfo.getVersionId();
    }

    @Override
    protected void onResponse() {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(responseBody));
            // The current message. Items attach to whichever msg came last in the stream, not
            // according to XML nesting.
            ChatMessage message = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG)
                    continue;
                String tag = parser.getName();
                // response is matched ignoring case, while msg, text, image and label must be
                // lower case.
                if ("response".equalsIgnoreCase(tag)) {
                    resultCode = ParseUtils.toInt(parser.getAttributeValue("", "error"));
                    resultMessage = parser.getAttributeValue("", "description");
                    // Without a lasttime attribute, the cursor sent in the request is kept.
                    if (parser.getAttributeValue("", "lasttime") != null)
                        lastTime = parser.getAttributeValue("", "lasttime");
                } else if ("msg".equals(tag)) {
                    message = new ChatMessage(Long.parseLong(parser.getAttributeValue("", "id")),
                            parser.getAttributeValue("", "sender"), parser.getAttributeValue("", "title"),
                            ParseUtils.toInt(parser.getAttributeValue("", "type")), parser.getAttributeValue("", "code"));
                    // Added before its items are read, so the list holds the same object that the
                    // following elements fill.
                    messages.add(message);
                } else if ("text".equals(tag)) {
                    message.getItems().add(new PushTextItem(parser.getAttributeValue("", "title"), parser.getAttributeValue("", "content")));
                } else if ("image".equals(tag)) {
                    message.getItems().add(new PushImageItem(parser.getAttributeValue("", "url")));
                } else if ("label".equals(tag)) {
                    message.getItems().add(new PushLabelItem(parser.getAttributeValue("", "text")));
                }
            }
        } catch (XmlPullParserException e) {
            // Any failure sets -102; messages parsed before the error stay in the list.
            resultCode = -102;
            e.printStackTrace();
        } catch (IOException e) {
            resultCode = -102;
            e.printStackTrace();
        }
    }

    public List getMessages() {
        return messages;
    }

    public String getLastTime() {
        // null maps to "", so callers can store or resend the value without a null check.
        return lastTime == null ? "" : lastTime;
    }

    @Override
    public void run() {
        executeWithRetry();
    }
}
