package com.zenbetec.express.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that map PrivMsgDetail objects to rows behind AppProvider.PRIVMSG_DETAIL_LIST_URI
 * through the ContentResolver.
 */
public class PrivmsgDetailTable {

    /**
     * Writes every PrivMsgDetail field, including the key id, but not USER_ID or TARGET_ID.
     * Callers must add those.
     */
    private static ContentValues getContentValues(PrivMsgDetail priv) {
        ContentValues values = new ContentValues();
        values.put(PrivmsgDetailColumns.KEY_ID, priv.getKeyId());
        values.put(PrivmsgDetailColumns.ACTION_TYPE, priv.getActionType());
        values.put(PrivmsgDetailColumns.TIME, priv.getTime());
        values.put(PrivmsgDetailColumns.CONTENT, priv.getContent());
        values.put(PrivmsgDetailColumns.FROM_USER_ID, priv.fromUserId);
        values.put(PrivmsgDetailColumns.URL, priv.getUrl());
        values.put(PrivmsgDetailColumns.SIZE, priv.getSize());
        values.put(PrivmsgDetailColumns.AUDIO_DUR, priv.getAudioDur());
        values.put(PrivmsgDetailColumns.AUDIO_ID, priv.getAudioId());
        values.put(PrivmsgDetailColumns.PHOTO_ID, priv.getPhotoId());
        values.put(PrivmsgDetailColumns.SEND_ID, priv.getSendId());
        values.put(PrivmsgDetailColumns.SEND_STATUS, priv.getSendStatus());
        values.put(PrivmsgDetailColumns.SREQID, priv.getSreqId());
        return values;
    }

    /**
     * The cursor's projection must include every column read here. getColumnIndex returns -1 for a
     * missing column, and the typed getters then fail.
     */
    private static PrivMsgDetail cursor2Detail(Cursor cursor) {
        PrivMsgDetail priv = new PrivMsgDetail();
        priv.setKeyId(cursor.getInt(cursor.getColumnIndex(PrivmsgDetailColumns.KEY_ID)));
        priv.setActionType(cursor.getInt(cursor.getColumnIndex(PrivmsgDetailColumns.ACTION_TYPE)));
        priv.setTime(cursor.getString(cursor.getColumnIndex(PrivmsgDetailColumns.TIME)));
        priv.setContent(cursor.getString(cursor.getColumnIndex(PrivmsgDetailColumns.CONTENT)));
        priv.fromUserId = cursor.getString(cursor.getColumnIndex(PrivmsgDetailColumns.FROM_USER_ID));
        priv.setUrl(cursor.getString(cursor.getColumnIndex(PrivmsgDetailColumns.URL)));
        priv.setSize(cursor.getLong(cursor.getColumnIndex(PrivmsgDetailColumns.SIZE)));
        priv.setAudioDur(cursor.getDouble(cursor.getColumnIndex(PrivmsgDetailColumns.AUDIO_DUR)));
        priv.setAudioId(cursor.getInt(cursor.getColumnIndex(PrivmsgDetailColumns.AUDIO_ID)));
        priv.setPhotoId(cursor.getInt(cursor.getColumnIndex(PrivmsgDetailColumns.PHOTO_ID)));
        priv.setSendId(cursor.getString(cursor.getColumnIndex(PrivmsgDetailColumns.SEND_ID)));
        priv.setSendStatus(cursor.getInt(cursor.getColumnIndex(PrivmsgDetailColumns.SEND_STATUS)));
        priv.setSreqId(cursor.getString(cursor.getColumnIndex(PrivmsgDetailColumns.SREQID)));

        return priv;
    }

    /**
     * Reads only the first row and always closes the cursor. Returns null when the cursor is null
     * or empty.
     */
    private static PrivMsgDetail getDetailFromCursor(Cursor cursor) {
        PrivMsgDetail privMsg = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                privMsg = cursor2Detail(cursor);
            }
            cursor.close();
        }
        return privMsg;
    }

    /**
     * fetch the message content from the cursor
     *
     * @param cursor the cursor to read and close
     * @return the message list
     */
    private static ArrayList<PrivMsgDetail> selectMsgListFromCursor(Cursor cursor) {
        ArrayList<PrivMsgDetail> messageList = null;
        // Only six fields are read here; url, size, audio, photo, status and sreq id keep their
        // defaults. A null cursor gives an empty list, never null.
        if (null != cursor) {
            messageList = new ArrayList<PrivMsgDetail>(cursor.getCount());
            // On an empty cursor isAfterLast is already true, so the loop body never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                PrivMsgDetail msgItem = new PrivMsgDetail();
                msgItem.setKeyId(cursor.getInt(cursor.getColumnIndex(PrivmsgDetailColumns.KEY_ID)));
                msgItem.setTime(cursor.getString(cursor.getColumnIndex(PrivmsgDetailColumns.TIME)));
                msgItem.setActionType(cursor.getInt(cursor.getColumnIndex(PrivmsgDetailColumns.ACTION_TYPE)));
                msgItem.setSendId(cursor.getString(cursor.getColumnIndex(PrivmsgDetailColumns.SEND_ID)));
                msgItem.setContent(cursor.getString(cursor.getColumnIndex(PrivmsgDetailColumns.CONTENT)));
                msgItem.fromUserId = cursor.getString(cursor.getColumnIndex(PrivmsgDetailColumns.FROM_USER_ID));

                messageList.add(msgItem);
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            messageList = new ArrayList<PrivMsgDetail>();
        }
        return messageList;
    }

    /**
     * query from provider
     *
     * @param context       the context
     * @param projection    the columns needed
     * @param selection     the constraint expression
     * @param selectionArgs the constraint values
     * @param sortOrder     the sorting order
     * @return cursor whose data are from the provider
     */
    private static Cursor getQueryCursor(Context context, String[] projection,
                                         String selection, String[] selectionArgs, String sortOrder) {
        return context.getContentResolver().query(
                AppProvider.PRIVMSG_DETAIL_LIST_URI, projection, selection,
                selectionArgs, sortOrder);
    }

    /**
     * insert a message to database
     *
     * @param context the context
     * @param values  values to be inserted
     * @return the row ID of the inserted row
     */
    private static long insertMessage(Context context, ContentValues values) {
        Uri uri = context.getContentResolver().insert(AppProvider.PRIVMSG_DETAIL_LIST_URI, values);
        // The row ID is taken from the last path segment of the URI the provider returns.
        return ContentUris.parseId(uri);
    }

    /**
     * update messages
     *
     * @param context       the context
     * @param values        the values of columns to be updated
     * @param selection     the constraint expression
     * @param selectionArgs the constraint values
     * @return the number of rows updated
     */
    private static int updateMessage(Context context, ContentValues values,
                                     String selection, String[] selectionArgs) {
        return context.getContentResolver().update(
                AppProvider.PRIVMSG_DETAIL_LIST_URI, values, selection, selectionArgs);
    }

    /**
     * delete message
     *
     * @param context       the context
     * @param selection     the constraint expression
     * @param selectionArgs the constraint values
     * @return the number of rows deleted
     */
    private static int deleteMessage(Context context, String selection,
                                     String[] selectionArgs) {
        return context.getContentResolver().delete(
                AppProvider.PRIVMSG_DETAIL_LIST_URI, selection, selectionArgs);
    }

    /**
     * fetch all the messages between a user and a target
     *
     * @param context   the context
     * @param sortOrder the sorting order
     * @return the message list
     */
    private static ArrayList<PrivMsgDetail> fetchAllMsgList(Context context, String userID, String targetID,
                                                            String sortOrder) {

        // String.valueOf on a null id binds the text "null", so a null id matches only rows
        // storing that literal text.
        String selection = PrivmsgDetailColumns.USER_ID + "=? and "
                + PrivmsgDetailColumns.TARGET_ID + "=?";

        return selectMsgListFromArgs(context, null, selection,
                new String[]{String.valueOf(userID), String.valueOf(targetID)}, sortOrder);

    }

    /**
     * query from database
     *
     * @param context       the context
     * @param projection    the columns needed
     * @param selection     the constraint expression
     * @param selectionArgs the constraint values
     * @param sortOrder     the sorting order
     * @return the message list
     */
    private static ArrayList<PrivMsgDetail> selectMsgListFromArgs(
            Context context, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        Cursor cursor = getQueryCursor(context, projection, selection,
                selectionArgs, sortOrder);
        ArrayList<PrivMsgDetail> msgArrayList = selectMsgListFromCursor(cursor);
        return msgArrayList;
    }

    /**
     * use bulk insert to insert many messages to database
     *
     * @param context the context
     * @param values  the values to be inserted
     * @return the count of rows inserted
     */
    private static int insertDetailMsgBulk(Context context, ContentValues[] values) {
        return context.getContentResolver().bulkInsert(AppProvider.PRIVMSG_DETAIL_LIST_URI, values);
    }

    /**
     * Returns the first matching row in the provider's default order, or null if nothing matches.
     * actionType is put into the SQL as a quoted literal rather than a bound argument.
     */
    public static PrivMsgDetail queryAdminDetail(Context context, String userID, String targetID, int actionType) {
        String selection = PrivmsgDetailColumns.USER_ID + "=? and "
                + PrivmsgDetailColumns.TARGET_ID + "=? and "
                + PrivmsgDetailColumns.ACTION_TYPE + "='" + actionType + "'";
        Cursor cursor = getQueryCursor(context, null, selection,
                new String[]{String.valueOf(userID), String.valueOf(targetID)}, null);
        return getDetailFromCursor(cursor);
    }

    /**
     * insert one message with userID and targetID
     *
     * @param context the context
     * @param priv    the message that to be inserted
     * @return the row ID of the inserted row
     */
    public static long insertDetailMessage(Context context, String userID, String targetID, PrivMsgDetail priv) {
        ContentValues values = getContentValues(priv);
        values.put(PrivmsgDetailColumns.USER_ID, userID);
        values.put(PrivmsgDetailColumns.TARGET_ID, targetID);
        return insertMessage(context, values);
    }

    /**
     * insert many messages
     *
     * @param context the context
     * @param privs   the message list that to be inserted
     * @return the count of rows inserted
     */
    public static int insertDetailMsgBulk(Context context, String userID, String targetID, List<PrivMsgDetail> privs) {
        // An empty list gives a zero-length array for bulkInsert. Each row gets the same userID
        // and targetID.
        int size = privs.size();
        ContentValues[] values = new ContentValues[size];
        for (int i = 0; i < size; i++) {
            values[i] = getContentValues(privs.get(i));
            values[i].put(PrivmsgDetailColumns.USER_ID, userID);
            values[i].put(PrivmsgDetailColumns.TARGET_ID, targetID);
        }
        return insertDetailMsgBulk(context, values);
    }

    /**
     * delete a message by its key id
     *
     * @param context   the context
     * @param messageID the key id of the message
     * @return the number of rows deleted
     */
    public static int deleteMessageById(Context context, int messageID) {
        // The key is compared to a quoted literal, and no selection arguments are passed.
        String selection = PrivmsgDetailColumns.KEY_ID + "='"
                + messageID + "'";
        return deleteMessage(context, selection, null);
    }

    /**
     * 通过 userID 和targetID删除数据
     */
    public static int deleteMessages(Context context, String userID, String targetID) {
        String selection = PrivmsgDetailColumns.USER_ID + "=? and "
                + PrivmsgDetailColumns.TARGET_ID + "=?";
        return deleteMessage(context, selection,
                new String[]{String.valueOf(userID), String.valueOf(targetID)});
    }

    /**
     * update sendid of message
     */
    public static void updateMessageSendId(Context mContext, PrivMsgDetail priv) {
        ContentValues values = new ContentValues();
        values.put(PrivmsgDetailColumns.SEND_ID, priv.getSendId());

        // Only the send id column changes, and only on the row whose key equals priv's key id. A
        // fresh object has key 0.
        String selection = PrivmsgDetailColumns.KEY_ID + "='"
                + priv.getKeyId() + "'";
        updateMessage(mContext, values, selection, null);
    }

    /**
     * update status of message
     */
    public static void updateMessageStatus(Context mContext, PrivMsgDetail priv) {
        ContentValues values = new ContentValues();
        values.put(PrivmsgDetailColumns.SEND_STATUS, priv.getSendStatus());

        String selection = PrivmsgDetailColumns.KEY_ID + "='"
                + priv.getKeyId() + "'";
        updateMessage(mContext, values, selection, null);
    }

    /**
     * update status of the messages with the given send id
     */
    public static void updateMessageStatus(Context mContext, String sendId, int msgStatus) {
        // Every row with this send id is updated, not just one.
        ContentValues values = new ContentValues();
        values.put(PrivmsgDetailColumns.SEND_STATUS, msgStatus);
        String selection = PrivmsgDetailColumns.SEND_ID + "=?";
        updateMessage(mContext, values, selection, new String[]{String.valueOf(sendId)});
    }

    /**
     * A null sort order leaves row order to the provider.
     */
    public static ArrayList<PrivMsgDetail> fetchAllDetailMsgFromDb(Context context, String userID, String targetID) {
        return fetchAllMsgList(context, userID, targetID, null);
    }

    /**
     * Reads the key column of the first row when sorted by key in descending order. For example,
     * keys 3, 7 and 5 give 7. An empty table or a null cursor gives 0.
     */
    public static int getMaxMsgId(Context mContext) {
        int maxId = 0;
        String sortOrder = PrivmsgDetailColumns.KEY_ID + " desc";
        Cursor cursor = getQueryCursor(mContext, null, null, null,
                sortOrder);
        if (cursor != null) {
            if ((cursor.getCount()) > 0 && cursor.moveToFirst()) {
                maxId = cursor.getInt(cursor.getColumnIndex(PrivmsgDetailColumns.KEY_ID));
            }
            cursor.close();
        }
        return maxId;
    }

    /**
     * 用sreq字段来判断消息的唯一性
     */
    public static boolean isNewMsg(Context context, String sreqId) {
        // Returns true when no row has this sreq id. It also returns true when the query throws or
        // yields a null cursor.
        boolean isNew = true;
        String selection = PrivmsgDetailColumns.SREQID + "=?";
        Cursor cursor = null;
        try {
            cursor = getQueryCursor(context, null, selection, new String[]{String.valueOf(sreqId)}, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isNew = false;
            }
            cursor.close();
        }
        return isNew;
    }
}
