/*
 * Stand-in for the WeChat Work SDK's IWWAPI (the SDK is not served).
 */
package com.tencent.wework.api;

import com.tencent.wework.api.model.WWMediaMessage;

public interface IWWAPI {

    boolean registerApp(String schema);

    void unregisterApp();

    /**
     * @return false when WeChat Work is not installed
     */
    boolean sendMessage(WWMediaMessage message);
}
