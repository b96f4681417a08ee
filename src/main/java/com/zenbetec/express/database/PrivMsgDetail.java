/*
 * Holds one private message as mutable fields that PrivmsgDetailTable copies to and from provider
 * columns. Strings default to empty and numbers to zero, so a partly filled object still writes
 * non-null values.
 */
package com.zenbetec.express.database;

public final class PrivMsgDetail {
    /**
     * Status codes stored in the status column. ERR and ING both have bit 0 set, so status &
     * STATUS_SEND_ERR_MASK is 1 for both (0x03 & 0x01 = 1) and 0 for OK.
     */
    public static final int STATUS_SEND_OK = 0x00;
    public static final int STATUS_SEND_ERR = 0x01;
    public static final int STATUS_SEND_ING = 0x03;
    public static final int STATUS_SEND_ERR_MASK = 0x01;

    private String content = "";
    private String time = "";
    private int sendStatus = STATUS_SEND_OK;
    /**
     * Starts at 1 unless the four-argument constructor or setActionType changes it.
     */
    private int actionType = 1;
    private String sendId = "";
    private String sreqId = "";
    /**
     * Row key. PrivmsgDetailTable writes it on insert and matches on it when updating status or
     * send id, so it must hold the stored row's key first.
     */
    private int keyId;

    /**
     * Public and accessed directly, not through an accessor, when mapping to and from rows.
     */
    public String fromUserId = "";
    private int audioId = 0;
    private double audioDur = 0;
    private int photoId = 0;
    private long size = 0L;
    private String url = "";

    /**
     * Used when reading a cursor; each field is then filled through its setter.
     */
    public PrivMsgDetail(){

    }

    /**
     * Sets only these four fields; the rest keep their defaults.
     */
    public PrivMsgDetail(String fromUserId,String content,String time ,int actionType){
        this.fromUserId = fromUserId;
        this.content = content;
        this.time = time;
        this.actionType = actionType;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String timeString) {
        time = timeString;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int type) {
        this.actionType = type;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getSreqId() {
        return sreqId;
    }

    public void setSreqId(String sreqId) {
        this.sreqId = sreqId;
    }

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public double getAudioDur() {
        return audioDur;
    }

    public void setAudioDur(double audioDur) {
        this.audioDur = audioDur;
    }

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
