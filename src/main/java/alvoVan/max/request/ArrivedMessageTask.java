/*
 * Reports a push message's state back to the server. The user id and password are encoded once in
 * the constructor, and the reply goes to the shared result parser.
 */
package alvoVan.max.request;

import android.os.Handler;

import alvoVan.max.db.device.DeviceInfo;
import alvoVan.max.db.codec.Encoder;

/**
 * 消息回执: tells the server a push message's state ("arrived").
 */
public class ArrivedMessageTask extends ApiRequestTask {

    private String state;
    private long messageId;

    public ArrivedMessageTask(Handler handler, String state, long messageId) {
        this.handler = handler;
        this.state = state;
        this.messageId = messageId;
        interfaceId = 5712;
        timeoutSeconds = 1;
        commandCode = "0403";
        // Encoded at construction, so a password change made after this point does not reach the
        // task.
        encodedAccount = Encoder.encode(DeviceInfo.getUserId() + "," + DeviceInfo.getPassword());
        initUrls();
    }

    @Override
    protected void prepareRequest() {
        // Example: state "arrived" and id 42 give "cd=0403&si=1&ap=<encoded>&st=arrived&id=42".
        requestPath = "cd=" + commandCode + "&si=" + timeoutSeconds + "&ap=" + encodedAccount
                + "&st=" + state + "&id=" + messageId;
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
