package com.prirotec.designhelper.manager;

import java.io.Serializable;

/*****************************************
 * @des  ：socket 收到的一条消息
 * An image message keeps the decrypted body and the index of its format byte; a string message
 * (JavaScript result or error) keeps its command and extra text, with mMessageIndexer -1.
 *****************************************/
public class MessageModel implements Serializable {

    public byte[] mMessageBytes;
    public int mMessageIndexer = -1;
    public int mMessageID;
    public String mCommandStr;
    public String mExtraStr;
    public String ip;

    public MessageModel(byte[] messageBytes, int messageIndexer, int messageID, String ip) {
        mMessageBytes = messageBytes;
        mMessageIndexer = messageIndexer;
        mMessageID = messageID;
        this.ip = ip;
    }

    public MessageModel(String commandStr, String extraStr, int messageID, String ip) {
        mCommandStr = commandStr;
        mExtraStr = extraStr;
        mMessageID = messageID;
        this.ip = ip;
    }
}
