/*
 * Asks for the wallet information of the app page. The constructor sets the command, the interface
 * and a GET request, and executeWithRetry drives prepareRequest and onResponse. The reply only
 * goes through the shared parseResultXml, so no wallet data is kept here; 6400 is also the case
 * AppDataHandler takes as the wallet request's success.
 */
package alvoVan.max.request;

import android.os.Handler;

import com.talretor.hb.wififreephone.imageload.DomainConfig;
import com.talretor.hb.wififreephone.util.ActivityLauncher;

import alvoVan.max.db.codec.Encoder;
import alvoVan.max.db.device.DeviceInfo;

/**
 * 钱包信息(应用页)
 */
public class WalletRequest extends ApiRequestTask {

    public WalletRequest(Handler handler) {
        this.handler = handler;
        commandCode = "0611";
        timeoutSeconds = 6;
        interfaceId = 6400;
        initUrls();
        // Set after initUrls; neither step depends on the other.
        requestType = REQUEST_TYPE_GET;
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
        // Same query layout as the sign request: si, cd, the encoded account as ap, and vi.
        pathBuilder.append("si=").append(timeoutSeconds).append("&")
                .append("cd=").append(commandCode).append("&")
                .append("ap=").append(Encoder.encode(ActivityLauncher.getUserAccount())).append("&")
                .append("vi=").append(DeviceInfo.getVersionId());
        requestPath = pathBuilder.toString();
    }

    @Override
    protected void onResponse() {
        parseResultXml();
    }

    @Override
    public void run() {
        executeWithRetry();
    }
}
