/*
 * Keeps one socket session to a remote scripting host on port 49494, sending it script requests
 * and turning its replies into bus events for the app. connect() opens the socket on a new thread,
 * then loops on it: about 200 ms after connecting it asks for the active document ID, subscribes
 * to document events and requests an image. Each incoming frame is checked, decrypted and parsed
 * by readDecryptedMessage, then routed by processMessage, which may send further requests back
 * through sendJavaScript. The connection fields, mKeepRunning and the timing fields are shared
 * between that loop thread and callers, and disconnect() clears them all.
 */
package com.prirotec.designhelper.manager;

import android.content.Context;
import android.util.Log;

import com.prirotec.designhelper.base.BaseApplication;
import com.prirotec.designhelper.ui.activity.ShowActivity;
import com.prirotec.designhelper.ui.view.ShowImageView;
import com.prirotec.designhelper.utils.StringUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Vector;

import javax.crypto.BadPaddingException;

import me.jessyan.autosize.utils.AutoSizeUtils;
import me.jessyan.autosize.utils.ScreenUtils;

/*****************************************
 * @des  ：连接socket管理器
 *****************************************/
public class ServiceConnectManager {

    /**
     * Message type codes carried in the third header int of each decrypted frame; JPEG_TYPE and
     * PIXMAP_TYPE are instead the image format codes put into image requests.
     */
    private static final int DATA_TYPE = 5;
    private static final int ERRORSTRING_TYPE = 1;   // 错误字符串
    private static final int ILLEGAL_TYPE = 0;
    private static final int IMAGE_TYPE = 3;// 接收到的图片数据
    private static final int JAVASCRIPT_TYPE = 2;
    public static final int JPEG_TYPE = 1; // 更改为JPEG类型
    public static final int PIXMAP_TYPE = 2;  // 更改为位图类型
    private static final int PROFILE_TYPE = 4;

    public static final int ERROR_STATUS_NO_HOST = 1; // 未连接
    public static final int ERROR_STATUS_PASSWORD = 2; // 密码错误
    public static final int ERROR_STATUS_TIME_OUT = 3; // 连接超时

    /**
     * Fixed port; connect() always uses it together with the stored IP.
     */
    private final int mPort = 49494; // 默认端口号
    /**
     * Used both as the socket connect timeout and as the limit for collecting one frame body.
     */
    private int mTimeOut = 60000; // 超时时间 ms
    /**
     * COMM_LENGTH is the size of the comStatus int, which the length prefix counts;
     * PROTOCOL_LENGTH is the three 4-byte header ints (version, transaction ID, type).
     */
    private final int COMM_LENGTH = 4; // comStatus 通信状态
    private final int LENGTH_LENGTH = 4;// 字节长度
    private final int PROTOCOL_LENGTH = 12; // 协议长度
    private final int NO_COMM_ERROR = 0; //无交流错误
    private final int PROTOCOL_VERSION = 1;//协议版本

    /**
     * Next transaction ID to hand out; sendJavaScript post-increments it, so it is always one past
     * the last ID sent.
     */
    private int mTransactionID = 0;   // 事务id
    private Vector<Integer> mTransactionsToDump = new Vector<Integer>(); // 事务ID向量

    private String mIp;
    private Socket mSocket;
    private String mPassword;
    /**
     * Starts as "-1" and is replaced by setDocID once the host reports the active document.
     */
    private String mActiveDocumentID = "-1"; // 当前文档的id
    private static ServiceConnectManager mServiceConnectManager;
    private EncryptDecrypt mEncryptDecrypt;
    private DataInputStream mInputStream;
    private DataOutputStream mOutputStream;
    /**
     * Read-loop flag; cleared by disconnect(), which also stops the previous connect() thread's
     * loop.
     */
    private boolean mKeepRunning;
    private Disposable mReadObserver;
    private static Context mContext;
    /**
     * mConnectTime is non-zero until the post-connect requests go out; mSendMessageTime marks when
     * requests were sent and is cleared when a reply arrives, driving the 30 s reconnect check.
     */
    public long mConnectTime;  // 连接时间
    public long mSendMessageTime;//发送消息时间
    public long mStartConnectTime; //开始连接时间
    private ShowImageView mShowImageView;

    /**
     * Runs getImage once when started; as with any Thread it can only be started a single time.
     */
    public Thread mThreadGetImage = new Thread() {
        @Override
        public void run() {
            super.run();
            getImage();
        }
    };

    private ServiceConnectManager(Context context) {
        mContext = context;
    }

    public void setShowImageView(ShowImageView view) {
        mShowImageView = view;
    }

    /**
     * Double-checked lazy singleton; only the context from the first call is stored, later
     * contexts are ignored.
     */
    public static ServiceConnectManager getInstance(Context context) {
        if (mServiceConnectManager == null) {
            synchronized (ServiceConnectManager.class) {
                if (mServiceConnectManager == null) {
                    mServiceConnectManager = new ServiceConnectManager(context);
                }
            }
        }
        return mServiceConnectManager;
    }

    /**
     * 重新连接
     */
    public void reconnect() {
        // Reuses the IP and password of the last connect() call.
        connect(mIp, mPassword);
    }

    /**
     * 连接Socket
     *
     * @param ip       ip地址
     * @param password 连接密码
     */
    public void connect(String ip, String password) {

        // Closing the old session first sets mKeepRunning to false, so any earlier loop thread
        // leaves its loop before this one starts.
        disconnect(); // 断开连接
        mIp = ip;
        mPassword = password;
        new Thread() {
            public void run() {
                super.run();
                Log.e("mytest", "连接 mIp= " + mIp + " , prot = " + mPort + " , pas = ******");
                try {
                    // The password keys the frame cipher; every frame body in both directions goes
                    // through this object.
                    mEncryptDecrypt = new EncryptDecrypt(mPassword);//加密方式

                    InetSocketAddress sa = new InetSocketAddress(mIp, mPort);//ip端口号
                    mSocket = new Socket();
                    mSocket.connect(sa, mTimeOut);//连接
                    mOutputStream = new DataOutputStream(mSocket.getOutputStream());//输出流
                    mInputStream = new DataInputStream(mSocket.getInputStream());//输入流
                    mKeepRunning = true;
                    mConnectTime = System.currentTimeMillis();
                    mStartConnectTime = System.currentTimeMillis();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure message containing "host" is reported as no host; refused,
                    // timed-out and other failures are all reported as a timeout. mKeepRunning
                    // stays false, so the loop below is skipped.
                    if (e.getLocalizedMessage().contains("host")) {
                        LiveEventBus.get("SOCKET_CONNECT_ERROR").post(ERROR_STATUS_NO_HOST);
                    } else { // 连接被拒绝、超时等
                        LiveEventBus.get("SOCKET_CONNECT_ERROR").post(ERROR_STATUS_TIME_OUT);
                    }
                    Log.e("mytest", "连接错误, err = " + e.getLocalizedMessage());
                }

                while (mKeepRunning) {

                    // Fires once per connection, 200 ms after connecting: zeroing mConnectTime
                    // stops it repeating, and setting mSendMessageTime starts the reply watchdog.
                    if (mConnectTime != 0 && (System.currentTimeMillis() - mConnectTime) > 200) {

                        mConnectTime = 0;
                        mSendMessageTime = System.currentTimeMillis();
                        getActiveDocID();
                        setupEvents();
                        getImage();
                    }

                    // If no image or string reply has cleared mSendMessageTime within 30 s, the
                    // session is rebuilt; connect() starts a fresh thread, so this one breaks out.
                    if (mConnectTime == 0 && mSendMessageTime != 0) {
                        if (System.currentTimeMillis() - mSendMessageTime > 30000) {//30s socket没有后续消息 重连
                            mConnectTime = System.currentTimeMillis();
                            mSendMessageTime = 0;
                            disconnect();
                            connect(mIp, mPassword);
                            break;
                        }
                    }

                    try {
                        // Polls until at least 20 bytes are buffered, so the two header ints and
                        // part of the body are there before reading.
                        if (mInputStream == null || mInputStream.available() < 20) {

                            continue;
                        }
                        // Each frame is an int length (counting comStatus and body), an int
                        // comStatus, then the encrypted body.
                        int messageLength = mInputStream.readInt();
                        int comStatus = mInputStream.readInt();

                        // A length of 63 with comStatus 1 is taken as a rejected password: the
                        // error is posted and the session closed.
                        if (messageLength == 63 && comStatus == 1) {
                            LiveEventBus.get("SOCKET_CONNECT_ERROR").post(ERROR_STATUS_PASSWORD);
                            mKeepRunning = false;
                            disconnect();
                        }
                        Log.e("mytest", "messageLength = " + messageLength + " ， comStatus = " + comStatus);

                        // The upper bound is 2^24 bytes (16 MiB).
                        if (messageLength >= 16777216 || messageLength < 0) {
                            // 长度越界 消息体不读 后面的头就会错位 故重连
                            mKeepRunning = false;
                            disconnect();
                            connect(mIp, mPassword);
                            continue;
                        }
                        if (messageLength < 20 || comStatus < 0) {

                            Log.i("mytest", "runFromThread Bad length or com status!");
                            mKeepRunning = false;
                            disconnect();
                            connect(mIp, mPassword);
                            continue;
                        }

                        // The length prefix counts comStatus, which was already read; e.g. a
                        // prefix of 1028 leaves a 1024-byte body.
                        messageLength -= COMM_LENGTH;
                        byte[] inBuffer = new byte[messageLength];

                        int inputIndexer = 0;
                        int inBufferSpaceLeft = messageLength;
                        boolean bDone = false;
                        long readStart = System.currentTimeMillis();
                        long readNow = System.currentTimeMillis();
                        // 我们循环直到收到所有数据或直到超时
                        while (bDone == false && (readNow - readStart < mTimeOut)) {
                            // Reads only what is already buffered, capped at the space left, so
                            // bytes of the next frame stay in the stream.
                            int inLength = mInputStream.available();

                            if (inLength > inBufferSpaceLeft) {//可读长度大于剩余缓存 只读剩余部分
                                inLength = inBufferSpaceLeft;
                            }
                            if (inLength > 0) {
                                mInputStream.read(inBuffer, inputIndexer, inLength);
                                inputIndexer += inLength;
                                inBufferSpaceLeft -= inLength;

                                if (inputIndexer >= messageLength) {
                                    bDone = true;
                                }
                            }
                            readNow = System.currentTimeMillis();
                        }

                        // A body not complete within mTimeOut is abandoned and the loop goes back
                        // to reading a header.
                        if (readNow - readStart >= mTimeOut) {
                            Log.i("mytest", "runFromThread  Time out! ");
                            continue;
                        }

                        try {
                            // Only frames with comStatus 0 are decrypted; any other status drops
                            // the body after it has been consumed, keeping the stream aligned.
                            if (comStatus != NO_COMM_ERROR) {

                                Log.i("mytest", "runFromThread  com status = " + comStatus + " , message dropped");
                            } else {

                                byte[] messageBytes = mEncryptDecrypt.decrypt(inBuffer);
                                readDecryptedMessage(messageBytes);
                            }
                        } catch (BadPaddingException e) {

                            Log.i("mytest", "runFromThread  decrypt failed , message dropped");
                        }
                    } catch (Exception e) {
                        Log.i("mytest", "runFromThread  Exception =  " + e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * 获取当前socket连接的ip
     *
     * @return socket连接的ip
     */
    public String getConnectIp() {

        // Returns the IP only while a socket exists, reports connected, the loop flag is set and
        // the IP is non-empty; otherwise an empty string.
        if (mSocket != null && mSocket.isConnected() && mKeepRunning && !StringUtils.isEmpty(mIp)) {
            return mIp;
        } else {
            return "";
        }
    }

    /**
     * 断开连接
     */
    public void disconnect() {

        // Each close failure below is only logged, and the field is still set to null so later
        // calls see no open connection.
        mKeepRunning = false;

        if (mReadObserver != null) {
            mReadObserver.dispose();
            mReadObserver = null;
        }

        mEncryptDecrypt = null;

        if (mInputStream != null) {
            try {
                mInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mInputStream = null;
        }

        if (mOutputStream != null) {
            try {
                mOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mOutputStream = null;
        }

        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mSocket = null;
        }

    }

    /**
     * readDecryptedMessage
     */
    private void readDecryptedMessage(byte[] bytesIn) { // 已解密消息
        try {
            int startIndex = 0;
            // Big-endian int from four bytes; the lower three are masked to undo sign extension,
            // e.g. 00 00 00 01 gives 1. A version other than 1 drops the frame.
            int protocolVersion = (bytesIn[startIndex++] << 24)
                    + ((bytesIn[startIndex++] & 0xff) << 16)
                    + ((bytesIn[startIndex++] & 0xff) << 8)
                    + (bytesIn[startIndex++] & 0xff);
            if (protocolVersion != PROTOCOL_VERSION) { // 一： 协议版本
                return;
            }

            int transactionID = (bytesIn[startIndex++] << 24)//四： 事务ID
                    + ((bytesIn[startIndex++] & 0xff) << 16)
                    + ((bytesIn[startIndex++] & 0xff) << 8)
                    + (bytesIn[startIndex++] & 0xff);

            // A reply carrying mTransactionID, the ID sendJavaScript will assign next, is dropped.
            if (transactionID == mTransactionID) {// We currently only support one transaction ID at a time

                return;
            }

            // Each ID listed here drops one matching reply and is then removed, so it is consumed
            // only once.
            if (mTransactionsToDump.size() > 0) {  // Check to see if we should be dumping the message
                for (int i = 0; i < mTransactionsToDump.size(); ++i) {
                    if (mTransactionsToDump.elementAt(i) == transactionID) {
                        mTransactionsToDump.removeElementAt(i);//如果存在该消息 给移除
                        return;
                    }
                }
            }
            int messageType = (bytesIn[startIndex++] << 24)//四：消息类型
                    + ((bytesIn[startIndex++] & 0xff) << 16)
                    + ((bytesIn[startIndex++] & 0xff) << 8)
                    + (bytesIn[startIndex++] & 0xff);

            // Image frames keep the full decrypted bytes and the offset just past the 12-byte
            // header, for MessageModel to read.
            if (messageType == IMAGE_TYPE) {//图片类型

                // Any image or string reply clears the 30 s watchdog started after connecting.
                mSendMessageTime = 0;

                Log.i("mytest", "runFromThread  readDecryptedMessage ,IMAGE_TYPE = " + new String(bytesIn) + " , messageIndexer = " + startIndex + " , id = " + transactionID);
                //图片类型 转成MessageModel
                MessageModel model = new MessageModel(bytesIn, startIndex, transactionID, mIp);
                processMessage(model);

            } else if (messageType == JAVASCRIPT_TYPE || messageType == ERRORSTRING_TYPE) {//错误信息与JavaScript结果 均为字符串
                // The payload is everything after the 12 header bytes, copied from startIndex,
                // which is 12 here.
                byte[] messageBytes = new byte[bytesIn.length - PROTOCOL_LENGTH];
                int index = 0;
                while (index < messageBytes.length) {//转换
                    messageBytes[index++] = bytesIn[startIndex++];
                }

                String newDataString = new String(messageBytes, "UTF-8");
                // Replies are "command\rextra", as built by the scripts below; e.g.
                // "documentID\r57" splits into "documentID" and "57". Anything else, including an
                // empty extra that split drops, is ignored.
                String[] splitter = newDataString.split("\r");// carriage return 回车
                if (splitter.length != 2) {
                    return; //Didn't find the 'extra' string
                }
                Log.i("mytest", "runFromThread  readDecryptedMessage ,splitter[0] =  " + splitter[0] + " , splitter[1] = " + splitter[1] + " , id = " + transactionID);

                mSendMessageTime = 0;

                MessageModel model = new MessageModel(splitter[0], splitter[1], transactionID, mIp);
                processMessage(model);

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("mytest", "runFromThread  readDecryptedMessage ,err = " + e.getLocalizedMessage());
        }
    }

    private void processMessage(MessageModel value) { // 处理消息

        if (value == null) return;
        Log.e("mytest", "value.mMessageIndexer = " + value.mMessageIndexer + ", = value.mCommandStr = " + value.mCommandStr);

        if (value.mMessageBytes != null) {
            Log.e("mytest", "value.length = " + value.mMessageBytes.length);
        }

        // Messages with mMessageIndexer -1 are routed by command string; all others are posted as
        // SOCKET_MESSAGE_EVENT.
        if (value.mMessageIndexer == -1) {

            if (value.mCommandStr.compareTo(DOCUMENT_CHANGED_STR) == 0) {// 更改文档
                // A document change only triggers a new image and event when the auto-refresh
                // setting is on, which it is by default.
                if (BaseApplication.getSpUtil().getBoolean("PARAM_SETTING_AUTO_REFRESH_KEY", true)) {

                    getImage();
                    LiveEventBus.get("SOCKET_DOCUMENT_CHANGED_EVENT").post(value);
                }
            } else if (value.mCommandStr.compareTo(CLOSED_DOCUMENT_STR) == 0) {
                // Closing, view and name changes all re-query the active document ID; its reply
                // comes back as DOCUMENT_ID_STR and reaches setDocID.
                getActiveDocID();
            } else if (value.mCommandStr.compareTo(NEW_DOCUMENT_VIEW_CREATED_STR) == 0) {
                getActiveDocID();
            } else if (value.mCommandStr.compareTo(CURRENT_DOCUMENT_CHANGED_STR) == 0) {
                getActiveDocID();
            } else if (value.mCommandStr.compareTo(ACTIVE_VIEW_CHANGED_STR) == 0) {
                getActiveDocID();
            } else if (value.mCommandStr.compareTo(DOCUMENT_NAMES_CHANGED_STR) == 0) {
                getActiveDocID();//更新id
            } else if (value.mCommandStr.compareTo(DOCUMENT_ID_STR) == 0) {
                setDocID(value.mExtraStr);
            } else if (value.mCommandStr.compareTo(ACTIVE_DOCUMENT_STR) == 0) {
                getActiveDocID();
            } else if (value.mCommandStr.compareTo(SUBSCRIBE_SUCCESS_STR) == 0) {
                LiveEventBus.get("SOCKET_SUBSCRIBE_EVENT").post(value);
            }
        } else {
            LiveEventBus.get("SOCKET_MESSAGE_EVENT").post(value);

            // The IP is saved as the last good connection only after a non-command message
            // arrives.
            BaseApplication.getSpUtil().putString("LAST_CONNECT_IP_KEY", mIp);
        }
    }

    public void sendJavaScript(Consumer<Integer> observer, String inJavaScript) {// 发送数据 给服务器

        // The ID is taken before any failure, so a failed send still uses up a number.
        final int transactionID = mTransactionID++;

        try {
            byte[] inNewDataBytes = inJavaScript.getBytes("UTF-8");

            // Header plus payload plus the trailing newline; e.g. a 10-byte script gives 12 + 10 +
            // 1 = 23 plaintext bytes.
            int messageLength = PROTOCOL_LENGTH + inNewDataBytes.length + 1;

            byte[] newMessage = new byte[messageLength];

            int bufferIndexer = 0;
            // Version and type are written big-endian as 0,0,0,value, matching the way
            // readDecryptedMessage parses incoming headers.
            newMessage[bufferIndexer++] = 0; //protocol version
            newMessage[bufferIndexer++] = 0;
            newMessage[bufferIndexer++] = 0;
            newMessage[bufferIndexer++] = (byte) PROTOCOL_VERSION;

            newMessage[bufferIndexer++] = (byte) (transactionID >>> 24); //transaction id
            newMessage[bufferIndexer++] = (byte) (transactionID >>> 16);
            newMessage[bufferIndexer++] = (byte) (transactionID >>> 8);
            newMessage[bufferIndexer++] = (byte) transactionID;

            newMessage[bufferIndexer++] = 0;// 设置消息类型
            newMessage[bufferIndexer++] = 0;
            newMessage[bufferIndexer++] = 0;
            newMessage[bufferIndexer++] = (byte) JAVASCRIPT_TYPE;

            // Copy the message into the byte array
            int inNewDataBytesCopyIndexer = 0;
            while (inNewDataBytesCopyIndexer < inNewDataBytes.length) {
                newMessage[bufferIndexer++] = inNewDataBytes[inNewDataBytesCopyIndexer++];// 添加整个消息
            }

            newMessage[bufferIndexer++] = (byte) '\n'; // 添加换行符

            byte[] encryptedBytes = mEncryptDecrypt.encrypt(newMessage);

            // E.g. 32 encrypted bytes give a prefix of 36; the prefix counts comStatus and the
            // body but not itself.
            int messageSize = encryptedBytes.length + COMM_LENGTH;//加密消息长度加上通信状态的4位

            mOutputStream.writeInt(messageSize); // This is the binary length - not including itself!
            mOutputStream.writeInt(NO_COMM_ERROR); // 无通信错误

            mOutputStream.write(encryptedBytes, 0, encryptedBytes.length); // 最后写入加密消息

            Log.i("mytest", "sendJavaScript=== , inJavaScript = " + inJavaScript);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including having no open stream or cipher yet, triggers a full
            // reconnect with the stored IP and password.
            connect(mIp, mPassword);
            Log.e("mytest", "sendJavaScript , err = " + e.getLocalizedMessage());
        }

    }

    public void getImage() { // 请求图片
        // High-quality (bitmap) images are asked for only when the setting is on and
        // ShowActivity.mIsShow is true; otherwise JPEG.
        boolean isQuality = BaseApplication.getSpUtil().getBoolean("PARAM_SETTING_QUALITY_KEY", false);

        if (isQuality && ShowActivity.mIsShow) {//图片质量
            isQuality = true;
        } else {
            isQuality = false;
        }

        try {
            // Requests an image at the raw screen size; if reading that throws, falls back to
            // 375×667 dp converted to pixels.
            getPhotoshopImage(mActiveDocumentID, isQuality, ScreenUtils.getRawScreenSize(mContext)[0], ScreenUtils.getRawScreenSize(mContext)[1]);
        } catch (Exception e) {
            e.printStackTrace();
            getPhotoshopImage(mActiveDocumentID, isQuality, AutoSizeUtils.dp2px(mContext, 375), AutoSizeUtils.dp2px(mContext, 667));
        }
    }

    public void getImageForThread() {

        // Runs getImage on a new thread, so the socket write happens off the caller's thread.
        new Thread() {
            public void run() {
                super.run();
                getImage();
            }
        }.start();
    }

    private void setDocID(String newID) {
        // E.g. an active ID of "-1" and a new ID of "57" counts as a change and requests a new
        // image; a repeated "57" or a "0" does not.
        boolean objectChanged = (newID.equals(mActiveDocumentID) == false);
        mActiveDocumentID = newID;

        if (objectChanged && newID.compareTo("0") != 0) {
            getImage();
        }
    }

    private void getActiveDocID() { // 活动文档id
        String javaScript = "";
        // The script answers "documentID\r<id>", with "0" when no documents are open.
        javaScript += "var docID = '0';if (app.documents.length)";
        javaScript += "{";
        javaScript += "  docID = activeDocument.id;";
        javaScript += "}";
        javaScript += "'" + DOCUMENT_ID_STR + "' + String.fromCharCode(13) + docID;";
        sendJavaScript(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {

            }
        }, javaScript);
    }

    private void subscribeToEvent(String eventID) { //  订阅事件

        String javaScript = "";
        // After subscribing, the script evaluates to "subscribeSuccess\rYES", which processMessage
        // posts as SOCKET_SUBSCRIBE_EVENT.
        javaScript += "var idNS = stringIDToTypeID( 'networkEventSubscribe' );";
        javaScript += "var desc1 = new ActionDescriptor();";
        javaScript += "desc1.putClass( stringIDToTypeID( 'eventIDAttr' ), stringIDToTypeID( '" + eventID + "' ) );";
        javaScript += "executeAction( idNS, desc1, DialogModes.NO );";
        javaScript += "'" + SUBSCRIBE_SUCCESS_STR + "' + String.fromCharCode(13) + 'YES';";

        sendJavaScript(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {

            }
        }, javaScript);
    }

    private void getPhotoshopImage(String inDocumentID, boolean isQuality, int inWidth, int inHeight) {

        // Sizes of 1 or less and an empty document ID send nothing.
        if (inWidth <= 1 || inHeight <= 1) {
            return;
        }

        if (inDocumentID.length() == 0) {
            //Probably don't have any documents open, so don't do anything.
            return;
        }
        String javaScript = "";
        javaScript += "if (documents.length) {";
        javaScript += "var idNS = stringIDToTypeID( 'sendDocumentThumbnailToNetworkClient' );";
        javaScript += "var desc1 = new ActionDescriptor();";
        // The document ID and sizes go into the script text unquoted, as integer literals.
        javaScript += "desc1.putInteger( stringIDToTypeID( 'documentID' )," + inDocumentID + ");";
        javaScript += "desc1.putInteger( stringIDToTypeID( 'width' )," + (inWidth) + ");";
        javaScript += "desc1.putInteger( stringIDToTypeID( 'height' )," + (inHeight) + ");";

        String inType;
        // Format code 2 (PIXMAP_TYPE) for quality, else 1 (JPEG_TYPE).
        if (isQuality) {
            inType = String.valueOf(PIXMAP_TYPE);
        } else {
            inType = String.valueOf(JPEG_TYPE);
        }

        javaScript += "desc1.putInteger( stringIDToTypeID( 'format' )," + inType + ");";
        javaScript += "executeAction( idNS, desc1, DialogModes.NO );";
        // The reply to this script is a plain string with no "\r", so readDecryptedMessage ignores
        // it; the image itself comes back as an IMAGE_TYPE frame.
        javaScript += "'Image Request Sent';";
        javaScript += "}";

        sendJavaScript(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {

            }
        }, javaScript);
    }

    /**
     * Sends five separate subscription requests, each with its own transaction ID; the event names
     * match the command strings processMessage checks.
     */
    private void setupEvents() { // 设置事件
        subscribeToEvent(CLOSED_DOCUMENT_STR);
        subscribeToEvent(NEW_DOCUMENT_VIEW_CREATED_STR);
        subscribeToEvent(CURRENT_DOCUMENT_CHANGED_STR);
        subscribeToEvent(ACTIVE_VIEW_CHANGED_STR);// 更改活动
        subscribeToEvent(DOCUMENT_CHANGED_STR); //documentChanged
    }

    /**
     * These strings are both the host event IDs subscribed to and the command part of
     * "\r"-separated replies.
     */
    private static final String CLOSED_DOCUMENT_STR = "closedDocument";// 关闭文档
    private static final String NEW_DOCUMENT_VIEW_CREATED_STR = "newDocumentViewCreated";// 新文档视图创建
    private static final String CURRENT_DOCUMENT_CHANGED_STR = "currentDocumentChanged";//当前文件更改
    private static final String ACTIVE_VIEW_CHANGED_STR = "activeViewChanged";// 活动视图更改
    private static final String DOCUMENT_CHANGED_STR = "documentChanged";// 文档更改
    private static final String DOCUMENT_NAMES_CHANGED_STR = "documentNamesChanged";// 文档名称更改
    private static final String DOCUMENT_ID_STR = "documentID";// 文档id
    private static final String ACTIVE_DOCUMENT_STR = "activeDocument";//活动文档
    private static final String JPEG_TYPE_STR = "1";
    private static final String PIXMAP_TYPE_STR = "2";
    private static final String SUBSCRIBE_SUCCESS_STR = "subscribeSuccess";// 订阅成功

}
