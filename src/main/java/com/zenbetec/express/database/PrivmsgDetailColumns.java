package com.zenbetec.express.database;

/**
 * Private messages detail columns
 */
public class PrivmsgDetailColumns {
    /**
     * The primary key of the messages
     */
    public static final String KEY_ID = "keyid";
    /**
     * PrivMsgDetail has no fields for these two columns. PrivmsgDetailTable adds them to every
     * insert and filter to scope rows to one user and target pair.
     */
    public static final String USER_ID = "userId";
    /**
     * These strings are the column keys sent to the provider. Renaming one changes which stored
     * column is read or written.
     */
    public static final String TARGET_ID = "targetid";
    /**
     * The content of the message
     */
    public static final String CONTENT = "content";
    /**
     * Time of the message
     */
    public static final String TIME = "time";
    /**
     * The status of the message
     */
    public static final String SEND_STATUS = "status";
    /**
     * type of the message
     */
    public static final String ACTION_TYPE = "actiontype";
    /**
     * the send id of the message
     */
    public static final String SEND_ID = "sendid";
    /**
     * the sreqid of the sent message
     */
    public static final String SREQID = "sreqid";
    /**
     * the remote User Id
     */
    public static final String FROM_USER_ID = "fromUserId";
    /**
     * the audio ID
     */
    public static final String AUDIO_ID = "audioid";
    /**
     * the audio Duration Time
     */
    public static final String AUDIO_DUR = "audiodur";
    /**
     * the photo ID
     */
    public static final String PHOTO_ID = "photoid";
    /**
     * the file size
     */
    public static final String SIZE = "size";
    /**
     * the url of the file
     */
    public static final String URL = "url";
    public static final String MSG_TYPE = "msg_type";
}
