/*
 * Fetches the user's roster. Each vcard element becomes a Contact with a decoded phone and pinyin
 * search data, and the response element can carry a comma-separated list of ids to delete. The
 * constructor encodes account and password once and reads the SNS domains. prepareRequest puts
 * them into requestPath, and onResponse fills vcards, delRosterIds and the hasDelRosters flag.
 * Callers should not rely on getDelRosterIds when isDelRosters is true, because the array is set
 * only when delrosters is non-empty and may be null.
 */
package alvoVan.max.request;

import android.os.Handler;
import android.util.Xml;

import com.talretor.hb.wififreephone.imageload.DomainConfig;
import com.talretor.hb.wififreephone.util.Contact;
import com.talretor.hb.wififreephone.util.ParseUtils;
import com.talretor.hb.wififreephone.util.PinyinUtils;

import alvoVan.max.db.device.DeviceInfo;
import alvoVan.max.db.util.DomainKeys;
import alvoVan.max.db.codec.PhoneCodec;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 获取用户的VCARD信息
 */
public class RosterRequest extends ApiRequestTask {
    /**
     * Replaced on every parsed response; null until the first one.
     */
    private ArrayList<Contact> vcards;

    private String delRosters;

    private String[] delRosterIds;		//delrosters按逗号拆分的结果
    
    /**
     * Set false only in the constructor and never cleared by onResponse, so once true it stays
     * true for this instance.
     */
    private boolean hasDelRosters;
    
    public RosterRequest(Handler handler) {
        this.handler = handler;
        this.commandCode = "3308";
        this.timeoutSeconds = 0x15;

        this.interfaceId = 0x13D0;
        this.hasDelRosters = false;
        // Account and password are joined with a comma before encodeParams, and the result is
        // captured here, so a later credential change needs a new request object.
        this.encodedAccount = encodeParams(DeviceInfo.getAccount() + "," + DeviceInfo.getPassword());
        initUrls();
        this.maxRetries = 0;
    }


    @Override
    protected void initUrls() {
        this.primaryUrl = DomainConfig.getSnsMastDomain();
        this.backupUrl = DomainConfig.getSnsSlaveDomain();
        this.urlSuffix = DomainConfig.getSnsDomainPage() + "?";
    }



    @Override
    protected void prepareRequest() {
        StringBuilder builder = new StringBuilder();
        builder.append("cd=").append(commandCode)
               .append("&si=").append(timeoutSeconds)
               .append("&vi=").append("608380000")
               .append("&vc=").append(DomainKeys.agentId)
               .append("&ap=").append(this.encodedAccount);
        requestPath = builder.toString();
    }


    @Override
    protected void onResponse() {
        StringReader reader = new StringReader(responseBody);
        XmlPullParser parser;
        

        try {
            parser = Xml.newPullParser();
            parser.setInput(reader);
            
            vcards = new ArrayList<Contact>();
            int eventType = parser.getEventType();
            while(eventType != XmlPullParser.END_DOCUMENT) {
                switch(eventType) {
                    case XmlPullParser.START_TAG: {
                        if("response".equalsIgnoreCase(parser.getName())) {
                            String error = parser.getAttributeValue("", "error");
                            
                            if(error != null && !"".equals(error)) {
                                resultCode = ParseUtils.parseInt(error);
                            }
                            
                            resultMessage = parser.getAttributeValue("", "description");
                            
                            // For example, "a,b,c" splits into three ids, and because String.split
                            // drops trailing empty pieces, "a,b," gives two. An empty or missing
                            // attribute leaves delRosterIds unchanged, possibly null.
                            delRosters = (parser.getAttributeValue("", "delrosters") == null ? "" : parser.getAttributeValue("", "delrosters"));

                            if(!"".equals(delRosters)) {
                            	hasDelRosters = true;
                            	delRosterIds = delRosters.split(",");
                            }
                            
                        } else if("vcard".equalsIgnoreCase(parser.getName())) {
                            Contact contact = new Contact();
                            contact.account = (parser.getAttributeValue("", "account") == null ? "" : parser.getAttributeValue("", "account"));

                            // A missing userlevel yields -1, so it can be told apart from a level
                            // that was sent.
                            contact.userLevel = (parser.getAttributeValue("", "userlevel") == null ? -1 : ParseUtils.parseInt(parser.getAttributeValue("", "userlevel")));

                            contact.headImg = (parser.getAttributeValue("", "headimg") == null ? "" : parser.getAttributeValue("", "headimg"));
                            
                            contact.nickname = (parser.getAttributeValue("", "nickname") == null ? "" : parser.getAttributeValue("", "nickname"));
                            
                            
                            // A phone that fails to decode is logged and skipped; the contact is
                            // still added without it.
                            String phone = (parser.getAttributeValue("", "phone") == null ? "" : parser.getAttributeValue("", "phone"));
                            if(phone != null && !"".equals(phone)) {
                                try {
                                    contact.phones.add(PhoneCodec.decode(phone));
                                } catch(Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            //处理Pinyin
                            contact.pinyins = PinyinUtils.toPinyinArray(contact.nickname);
                            if(contact.pinyins != null) {
                                contact.fullPinyin = PinyinUtils.joinPinyin(contact.pinyins);
                                
                                // The initial is the first character of the first syllable, so
                                // syllables ["zhang","san"] give "z". It falls back to "#" when
                                // startsWithNonLetter reports true or the first syllable is empty.
                                if(!PinyinUtils.startsWithNonLetter(contact.nickname)) {
                                    if(contact.pinyins.length > 0 && contact.pinyins[0].toCharArray().length > 0) {
                                        contact.initial = (contact.pinyins[0].charAt(0) + "");
                                    } else {
                                        contact.initial = "#";
                                    }
                                } else {
                                    contact.initial = "#";
                                }
                            }
                            
                            hasDelRosters = true;	//收到vcard时同样置为true
                            vcards.add(contact);
                        }
                    }
                }
                eventType = parser.next();
            }
        } catch(XmlPullParserException e) {
            // Contacts parsed before the error stay in vcards, alongside the -102 code.
            resultCode = -102;
            e.printStackTrace();
        } catch(IOException e) {
            resultCode = -102;
            e.printStackTrace();
        }
    }



    public ArrayList<Contact> getVcards() {
        return vcards;
    }
    
    public String[] getDelRosterIds() {
    	return delRosterIds;
    }
    
    public boolean isDelRosters() {
    	return hasDelRosters;
    }

    @Override
    public void run() {
        executeWithRetry();
    }
}
