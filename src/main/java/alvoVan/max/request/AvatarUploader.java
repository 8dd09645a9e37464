/*
 * Uploads an avatar image. The file and its content type go into inherited upload fields, and the
 * call is marked as a file POST, so the image travels as the request body. The query string
 * carries timeout, command, credentials and version, and onResponse hands the reply to the shared
 * result parser.
 */
package alvoVan.max.request;

import android.os.Handler;

import com.talretor.hb.wififreephone.imageload.DomainConfig;

import alvoVan.max.db.codec.Encoder;
import alvoVan.max.db.device.DeviceInfo;

import java.io.File;

/**
 * 上传头像: 文件内容作为POST的body
 */
public class AvatarUploader extends ApiRequestTask {

    public AvatarUploader(Handler handler, File file, String contentType) {
        this.handler = handler;
        this.uploadFile = file;
        this.uploadContentType = contentType;
        commandCode = "0613";
        timeoutSeconds = 6;
        interfaceId = 6432;
        initUrls();
        requestType = REQUEST_TYPE_POST_FILE;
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
        // Unlike the ad and balance requests, ap here is DeviceInfo's account and password joined
        // by a comma. It is encoded afresh each time prepareRequest runs.
        pathBuilder.append("si=").append(timeoutSeconds).append("&")
                .append("cd=").append(commandCode).append("&")
                .append("ap=").append(Encoder.encode(DeviceInfo.getAccount() + "," + DeviceInfo.getPassword())).append("&")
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
