/*
 * Asks the server for the ads of one slot. The constructor fixes command, timeout and interface
 * id, picks the master and slave domains, and marks the call as GET. prepareRequest then turns
 * these values into the query string, and onResponse leaves the reply to the shared result parser.
 */
package alvoVan.max.request;

import android.os.Handler;

import com.talretor.hb.wififreephone.imageload.DomainConfig;
import com.talretor.hb.wififreephone.util.ActivityLauncher;

import alvoVan.max.db.codec.Encoder;
import alvoVan.max.db.device.DeviceInfo;

/**
 * 广告查询, type为广告位(1 = 应用页)
 */
public class AdRequest extends ApiRequestTask {
    private String type;

    public AdRequest(Handler handler, String type) {
        this.handler = handler;
        this.type = type;
        commandCode = "0612";
        timeoutSeconds = 6;
        interfaceId = 6416;
        // initUrls runs before requestType is set; it only touches the url fields, so this order
        // is harmless.
        initUrls();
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
        // Example: type "1" with timeout 6 gives "si=6&cd=0612&type=1&ap=<encoded
        // account>&vi=<version id>". urlSuffix already ends in "?", so the path starts directly
        // with si=.
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append("si=").append(timeoutSeconds).append("&")
                .append("cd=").append(commandCode).append("&")
                .append("type=").append(type).append("&")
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
