/*
 * Submits a recommend-a-friend form. The caller's ampersand-joined key=value pairs are wrapped by
 * encodeParams into the POST body under pc. The query string carries timeout, command, encoded
 * account and version, and the reply carries only a result code and message.
 */
package alvoVan.max.request;

import android.os.Handler;

import com.talretor.hb.wififreephone.imageload.DomainConfig;
import com.talretor.hb.wififreephone.util.ActivityLauncher;

import alvoVan.max.db.device.DeviceInfo;
import alvoVan.max.db.codec.Encoder;

/**
 * 推荐好友：提交表单的 key=value 对（以 & 连接），回复只有 error/description
 */
public class RecommendRequest extends ApiRequestTask {
    private String params;

    public RecommendRequest(Handler handler, String params) {
        this.handler = handler;
        this.params = params;
        commandCode = "0903";
        timeoutSeconds = 6;
        interfaceId = 6208;
        initUrls();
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
        // Example: params "phone=123&name=x" becomes "pc=" followed by encodeParams of that whole
        // string. The pairs are not split here.
        requestBody = "pc=" + encodeParams(params);
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append("si=").append(timeoutSeconds).append("&")
                .append("cd=").append(commandCode).append("&")
                .append("ap=").append(Encoder.encode(ActivityLauncher.getUserAccount())).append("&")
                .append("vi=").append(DeviceInfo.getVersionId());
        // Example: timeout 6 gives "si=6&cd=0903&ap=<encoded account>&vi=<version id>".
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
