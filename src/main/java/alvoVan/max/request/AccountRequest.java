/*
 * Builds and runs one account call as a POST to the Sns domains from DomainConfig. The constructor
 * picks the command and interface by kind and encodes the user account from ActivityLauncher.
 * prepareRequest puts the target account in the body and the command, versions and encoded user in
 * the query. onResponse hands the reply to the inherited result parser.
 */
package alvoVan.max.request;

import android.os.Handler;

import com.talretor.hb.wififreephone.imageload.DomainConfig;
import com.talretor.hb.wififreephone.util.ActivityLauncher;

import alvoVan.max.db.device.DeviceInfo;
import alvoVan.max.db.codec.Encoder;

public class AccountRequest extends ApiRequestTask {
    private String account;

    /**
     * Only kind 1 and kind 2 set commandCode and interfaceId. Any other value leaves both as the
     * base class holds them.
     */
    public AccountRequest(int kind, String account, Handler handler) {
        if (kind == 2) {
            commandCode = "0105";
            interfaceId = 5648;
        }
        if (kind == 1) {
            commandCode = "0201";
            interfaceId = 5632;
        }
        timeoutSeconds = 21;
        // Encodes the user from ActivityLauncher, not the account argument. The argument is sent
        // separately in the body.
        encodedAccount = Encoder.encode(Encoder.encrypt(ActivityLauncher.getUserAccount()));
        this.account = account;
        this.handler = handler;
        initUrls();
        requestType = REQUEST_TYPE_POST_DATA;
    }

    @Override
    protected void initUrls() {
        primaryUrl = DomainConfig.getSnsMastDomain();
        backupUrl = DomainConfig.getSnsSlaveDomain();
        urlSuffix = DomainConfig.getSnsDomainPage() + "?";
    }

    @Override
    protected void prepareRequest() {
        // For account "abc" the body becomes "pc=" followed by encodeParams("account:abc").
        requestBody = "pc=" + encodeParams("account:" + account);
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append("cd=").append(commandCode).append("&si=")
                .append(timeoutSeconds).append("&vi=").append(DeviceInfo.getVersionId())
                .append("&vc=").append(DeviceInfo.getVersionCode())
                .append("&ap=").append(encodedAccount);
        requestPath = pathBuilder.toString();
    }

    @Override

    protected void onResponse(){
            parseResultXml();
    }

    public String getAccount() {
        return account;
    }

    @Override
    public void run() {
        executeWithRetry();
    }

}
