/*
 * Downloads one page of contacts from the Sns domains. The constructor records the page and the
 * encrypted, encoded user account and sets maxRetries to 0. prepareRequest puts the command,
 * versions, account, page size and page number in the query. onResponse turns each vcard tag with
 * a phone and an account into a Contact with a decoded phone and pinyin fields. A static flag
 * shared by every instance lets run start one request at a time; a call that finds it taken
 * returns without sending.
 */
package alvoVan.max.request;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.wififreephone.imageload.DomainConfig;
import com.talretor.hb.wififreephone.util.ActivityLauncher;
import com.talretor.hb.wififreephone.util.Contact;
import com.talretor.hb.wififreephone.util.ParseUtils;
import com.talretor.hb.wififreephone.util.PinyinUtils;

import alvoVan.max.db.device.DeviceInfo;
import alvoVan.max.db.codec.Encoder;
import alvoVan.max.db.codec.PhoneCodec;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ContactListRequest extends ApiRequestTask {
    /**
     * Page size is fixed at 50 and sent as ps, and page is sent as pg.
     */
    private int pageSize = 50;
    private int page;
    private List<Contact> contacts;
    private int totalPage;

    public ContactListRequest(Handler handler, int page) {
        this.handler = handler;
        interfaceId = 4208;
        timeoutSeconds = 21;
        commandCode = "0101";
        encodedAccount = Encoder.encode(Encoder.encrypt(ActivityLauncher.getUserAccount()));
        this.page = page;
        initUrls();
        // maxRetries is 0 for this request, overriding the inherited value.
        maxRetries = 0;

    }

    @Override
    protected void initUrls() {
        primaryUrl = DomainConfig.getSnsMastDomain();
        backupUrl = DomainConfig.getSnsSlaveDomain();
        urlSuffix = DomainConfig.getSnsDomainPage() + "?";
    }

    @Override
    protected void prepareRequest() {
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append("cd=").append(commandCode).append("&si=")
                .append(timeoutSeconds).append("&vi=").append(DeviceInfo.getVersionId())
                .append("&vc=").append(DeviceInfo.getVersionCode())
                .append("&ap=").append(encodedAccount).append("&ps=").append(pageSize)
                .append("&pg=").append(page);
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
                    case XmlPullParser.START_DOCUMENT:
                        // getEventType first reports the start of the document, so after a
                        // successful setInput getContacts returns a list, possibly empty. Before
                        // parsing, or when setInput throws, it stays null.
                        contacts = new ArrayList<Contact>();
                        break;
                    case XmlPullParser.START_TAG:
                        if ("response".equalsIgnoreCase(xmlPullParser.getName())) {
                            String error = xmlPullParser.getAttributeValue("", "error");
                            // An empty error attribute is still passed to ParseUtils.parseInt
                            // here.
                            if (error != null)
                                resultCode = ParseUtils.parseInt(error);
                            resultMessage = xmlPullParser.getAttributeValue("", "description");
                        } else if ("list".equalsIgnoreCase(xmlPullParser.getName())) {
                            // totalPage is -1 when the list tag lacks the attribute, and stays 0
                            // if no list tag appears.
                            totalPage = (xmlPullParser.getAttributeValue("", "totalPage") == null) ? -1
                                    : ParseUtils.parseInt(xmlPullParser.getAttributeValue("", "totalPage"));

                        } else if ("vcard".equalsIgnoreCase(xmlPullParser.getName())) {
                            Contact contact = new Contact();
                            String tmp = xmlPullParser.getAttributeValue("", "phone");
                            // A vcard with no phone breaks out of the switch, so it is skipped
                            // before any Contact field is filled.
                            if (tmp == null || "".equals(tmp))
                                break;
                            contact.phones.add(PhoneCodec.decode(tmp));
                            contact.account = (xmlPullParser.getAttributeValue("", "account") == null) ? ""
                                    : xmlPullParser.getAttributeValue("", "account");
                            contact.userLevel = (xmlPullParser.getAttributeValue("", "userlevel") == null) ? -1
                                    : ParseUtils.parseInt(xmlPullParser.getAttributeValue("", "userlevel"));
                            contact.headImg = (xmlPullParser.getAttributeValue("", "headimg") == null) ? ""
                                    : xmlPullParser.getAttributeValue("", "headimg");
                            contact.nickname = PinyinUtils.normalize(xmlPullParser.getAttributeValue("", "nickname"));
                            // Pinyin fields are set only when the normalized nickname is not null.
                            // Otherwise fullPinyin and initial keep the Contact defaults.
                            if (PinyinUtils.normalize(contact.nickname) != null) {
                                contact.pinyins = PinyinUtils.toPinyinArray(contact.nickname);
                                if (contact.pinyins != null && contact.pinyins.length > 0) {
                                    contact.fullPinyin = PinyinUtils.joinPinyin(contact.pinyins);
                                    // The initial is the first letter of the first pinyin, e.g.
                                    // "l" when the first pinyin is "li". It becomes "#" when
                                    // startsWithNonLetter accepts the nickname's first character
                                    // or the first pinyin is empty.
                                    if (!PinyinUtils.startsWithNonLetter(contact.nickname.charAt(0) + "")) {
                                        if (contact.pinyins.length > 0 && contact.pinyins[0].toCharArray().length > 0)
                                            contact.initial = contact.pinyins[0].charAt(0) + "";
                                        else
                                            contact.initial = "#";
                                    } else
                                        contact.initial = "#";
                                }
                            }
                            // Only contacts with a non-empty account and at least one phone are
                            // kept.
                            if (contact.account.length() > 0 && contact.phones.size() > 0)
                                contacts.add(contact);
                        }
                }
                xmlEventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            resultCode = -102;
            e.printStackTrace();
        } catch (IOException e) {
            resultCode = -102;
            e.printStackTrace();
        }
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    public int getPage() {
        return page;
    }

    private static final AtomicBoolean running = new AtomicBoolean(true);

    @Override
    public void run() {
        // Skip the request while another one is still in progress
        if (running.compareAndSet(true, false)) {
            try {
                executeWithRetry();
                running.set(true);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                running.set(true);
            }
        }
    }
}
