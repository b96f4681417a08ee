/*
 * Reads and writes chat-list rows through the ContentResolver at AppProvider.CHAT_URI, converting
 * between Chat objects and rows keyed by ChatColumns names. Each public method builds a selection
 * with ? placeholders and an argument array, then passes them to one of the private helpers that
 * query, insert, update or delete. Query results go through cursor2Chat, and every reader closes a
 * non-null cursor when it has finished. Every selection except setReadedFlag by target and
 * deleteChatById also filters on the user ID column, so users that share a target ID keep separate
 * rows. fetchAllMessageByDescTime also folds the rows of types 0, 2 and 15 into one entry per
 * type.
 */
package com.zenbetec.express.database;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zenbetec.express.bean.Chat;

import java.util.ArrayList;

/**
 * All members are static, and no instance state is kept between calls.
 */
public class ChatTable {

	/**
	 * 将一个Chat对象中的各项属性转化为数据库列名与属性值得键值对,用于数据库增加
	 * 
	 * @param chat
	 * @return ContentValues
	 */
	private static ContentValues getContentValues(Chat chat) {
		// Writes every column except KEY_ID and USER_ID; insertChat adds USER_ID itself. Each
		// getter's value goes in as it is, so on update a null field overwrites the stored column
		// with null instead of keeping the old value.
		ContentValues values = new ContentValues();
		values.put(ChatColumns.TYPE, chat.getType());
		values.put(ChatColumns.TARGET_ID, chat.getTargetId());
		values.put(ChatColumns.LOGO_URL, chat.getHeadUrl());
		values.put(ChatColumns.CHAT_NAME, chat.getChatName());
		values.put(ChatColumns.CREATE_TIME, chat.getCreateTime());
		values.put(ChatColumns.LAST_USER_ID, chat.getLastUserId());
		values.put(ChatColumns.LAST_USERNAME, chat.getLastUserName());
		values.put(ChatColumns.LAST_TIME, chat.getLastTime());
		values.put(ChatColumns.LAST_TEXT, chat.getLastText());
		values.put(ChatColumns.POSITION, chat.getPosition());
		values.put(ChatColumns.COMPANY, chat.getCompany());
		values.put(ChatColumns.STATUS, chat.getStatus());
		values.put(ChatColumns.USER_COUNT, chat.getUserCount());
		values.put(ChatColumns.UNREAD_COUNT, chat.getUnreadCount());
		return values;
	}

	/**
	 * 如果查询的cursor存在返回一个Chat item,则返回该Chat，同时关闭cursor
	 * 
	 * @param cursor
	 * @return Chat
	 */
	private static Chat getChatFromCursor(Cursor cursor) {
		// Only the first row is turned into a Chat, and any further matches are ignored. The
		// result is null both when the cursor is null and when it has no rows.
		Chat chat = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				chat = cursor2Chat(cursor);
			}
			// The cursor is closed whether or not a row was read, so callers must not use it
			// afterwards.
			cursor.close();
		}

		return chat;
	}

	/**
	 * 根据消息列表的Cursor实例化Chat列表
	 * 
	 * @param cursor
	 * @return ArrayList<Chat>
	 */
	private static ArrayList<Chat> selectChatListFromCursor(Cursor cursor) {
		ArrayList<Chat> chats;
		if (cursor != null) {
			// The list is sized to the row count up front, so adding the rows does not make it
			// grow.
			chats = new ArrayList<Chat>(cursor.getCount());
			// On an empty cursor moveToFirst returns false and isAfterLast is already true, so the
			// loop body never runs and an empty list comes back.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Chat chat = cursor2Chat(cursor);
				chats.add(chat);
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			// A null cursor also gives an empty list, never null, so callers can iterate without a
			// null check.
			chats = new ArrayList<Chat>();
		}

		return chats;
	}

	/**
	 * Columns are looked up by name, so the cursor must include every column read here. Callers
	 * pass a null projection, which selects all columns. A missing column gives getColumnIndex -1,
	 * and reading at that index fails.
	 */
	private static Chat cursor2Chat(Cursor cursor) {
		Chat chat = new Chat();
		chat.setChatId(cursor.getInt(cursor
				.getColumnIndex(ChatColumns.KEY_ID)));
		chat.setTargetId(cursor.getString(cursor
				.getColumnIndex(ChatColumns.TARGET_ID)));
		chat.setChatName(cursor.getString(cursor
				.getColumnIndex(ChatColumns.CHAT_NAME)));
		chat.setHeadUrl(cursor.getString(cursor
				.getColumnIndex(ChatColumns.LOGO_URL)));
		chat.setCreateTime(cursor.getString(cursor
				.getColumnIndex(ChatColumns.CREATE_TIME)));
		chat.setLastText(cursor.getString(cursor
				.getColumnIndex(ChatColumns.LAST_TEXT)));
		chat.setLastTime(cursor.getString(cursor
				.getColumnIndex(ChatColumns.LAST_TIME)));
		chat.setLastUserId(cursor.getString(cursor
				.getColumnIndex(ChatColumns.LAST_USER_ID)));
		chat.setLastUserName(cursor.getString(cursor
				.getColumnIndex(ChatColumns.LAST_USERNAME)));
		chat.setPosition(cursor.getString(cursor
				.getColumnIndex(ChatColumns.POSITION)));
		chat.setCompany(cursor.getString(cursor
				.getColumnIndex(ChatColumns.COMPANY)));
		// STATUS, UNREAD_COUNT and TYPE are read as ints, and the remaining columns as strings.
		chat.setStatus(cursor.getInt(cursor
				.getColumnIndex(ChatColumns.STATUS)));
		chat.setUnreadCount(cursor.getInt(cursor
				.getColumnIndex(ChatColumns.UNREAD_COUNT)));
		chat.setType(cursor.getInt(cursor.getColumnIndex(ChatColumns.TYPE)));
		return chat;
	}

	/**
	 * ContentResolver.query can return null, and every caller in this class checks for that before
	 * using the cursor.
	 */
	private static Cursor getQueryCursor(Context context,
			String[] projections, String selection, String[] selectionArgs,
			String sortOrder) {
		ContentResolver cr = context.getContentResolver();
		return cr.query(AppProvider.CHAT_URI, projections, selection,
				selectionArgs, sortOrder);
	}

	/**
	 * The new row's id comes from parsing the last path segment of the Uri that insert returns.
	 */
	private static long insertMessage(Context context, ContentValues values) {
		ContentResolver cr = context.getContentResolver();
		Uri result = cr.insert(AppProvider.CHAT_URI, values);
		return ContentUris.parseId(result);
	}

	/**
	 * Returns the number of rows changed, which callers such as updateCardInfo pass on.
	 */
	private static int updateMessage(Context context, ContentValues values,
			String selection, String[] selectionArgs) {
		ContentResolver cr = context.getContentResolver();
		return cr.update(AppProvider.CHAT_URI, values, selection,
				selectionArgs);
	}

	/**
	 * Returns the number of rows removed.
	 */
	private static int deleteMessage(Context context, String selection,
			String[] selectionArgs) {
		ContentResolver cr = context.getContentResolver();
		return cr.delete(AppProvider.CHAT_URI, selection, selectionArgs);
	}

	/**
	 * 获取消息列表中的消息
	 * 
	 * @param context
	 * @param projections
	 * @param selection
	 * @param selectionArgs
	 * @param sortOrder
	 * @return ArrayList<Chat>
	 */
	private static ArrayList<Chat> selectMsgListFromArgs(Context context,
			String[] projections, String selection, String[] selectionArgs,
			String sortOrder) {
		// This is a query followed by list conversion; the cursor is closed inside
		// selectChatListFromCursor.
		Cursor cursor = getQueryCursor(context, projections, selection,
				selectionArgs, sortOrder);
		return selectChatListFromCursor(cursor);
	}

	/**
	 * 根据userID和targetID从数据库检索出一条Chat信息
	 * 
	 * @param context
	 * @param userID
	 * @param targetID
	 * @return Chat
	 */
	public static Chat queryChat2(Context context, String userID,
			String targetID) {
		// Unlike queryChat, this does not filter by type, so when one target has rows of several
		// types the first row the provider returns is used.
		String selection = ChatColumns.USER_ID + "=? and "
				+ ChatColumns.TARGET_ID + "=?";
		// String.valueOf on a null String gives the text "null", so a null userID matches rows
		// whose user id is that text, not rows where the column is SQL NULL.
		String[] selectionArgs = new String[] { String.valueOf(userID),
				String.valueOf(targetID) };
		Cursor cursor = getQueryCursor(context, null, selection, selectionArgs, null);
		return getChatFromCursor(cursor);
	}

	/**
	 * 根据userID、targetID和type从数据库检索出一条Chat信息
	 * 
	 * @param context
	 * @param userID
	 * @param targetID
	 * @param type
	 * @return Chat
	 */
	public static Chat queryChat(Context context, String userID,
			String targetID, int type) {
		String selection = ChatColumns.USER_ID + "=? and "
				+ ChatColumns.TARGET_ID + "=? and "
				+ ChatColumns.TYPE + "=?";
		String[] selectionArgs = new String[] { String.valueOf(userID),
				String.valueOf(targetID), String.valueOf(type) };
		Cursor cursor = getQueryCursor(context, null, selection, selectionArgs, null);
		return getChatFromCursor(cursor);
	}

	/**
	 * 根据UserID 和 chatID 更新一条Chat信息
	 * 
	 * @param context
	 * @param userID
	 * @param chat
	 */
	public static void updateChat(Context context, String userID, Chat chat) {
		// Matching on KEY_ID as well means chat must come from a loaded row with its chatId set; a
		// Chat built in memory with no id matches nothing.
		String selection = ChatColumns.USER_ID + "=? and "
				+ ChatColumns.TARGET_ID + "=? and "
				+ ChatColumns.KEY_ID + "=?";
		String[] selectionArgs = new String[] { String.valueOf(userID),
				String.valueOf(chat.getTargetId()),
				String.valueOf(chat.getChatId()) };
		// Every column from getContentValues is overwritten, not only the ones that changed.
		ContentValues values = getContentValues(chat);
		updateMessage(context, values, selection, selectionArgs);
	}

	/**
	 * 向数据库中插入一条Chat信息
	 * 
	 * @param context
	 * @param userID
	 * @param chat
	 */
	public static void insertChat(Context context, String userID, Chat chat) {
		// This method does not look for an existing row first. Calling it twice for the same
		// target stores two rows, and queryChat afterwards returns only the first of them.
		ContentValues values = getContentValues(chat);
		values.put(ChatColumns.USER_ID, userID);
		insertMessage(context, values);
	}

	/**
	 * 根据UserId targetId 更新Chat信息的 云卡名字 和 头像
	 * 
	 * @param context
	 * @param userID
	 * @param targetId
	 * @param name
	 * @param url
	 * @return
	 */
	public static int updateCardInfo(Context context, String userID,
			String targetId, String name, String url) {
		// The selection has no type term, so every row for this user and target is renamed,
		// whatever its type.
		String selection = ChatColumns.USER_ID + "=? and "
				+ ChatColumns.TARGET_ID + "=?";
		String[] selectionArgs = new String[] { String.valueOf(userID),
				String.valueOf(targetId) };
		ContentValues values = new ContentValues();
		values.put(ChatColumns.CHAT_NAME, name);
		values.put(ChatColumns.LOGO_URL, url);
		return updateMessage(context, values, selection, selectionArgs);
	}

	/**
	 * 根据UserId targetId 更新Chat信息的头像
	 * 
	 * @param context
	 * @param userID
	 * @param targetId
	 * @param url
	 * @return
	 */
	public static int updateCardHeadUrl(Context context, String userID,
			String targetId, String url) {
		String selection = ChatColumns.USER_ID + "=? and "
				+ ChatColumns.TARGET_ID + "=?";
		String[] selectionArgs = new String[] { String.valueOf(userID),
				String.valueOf(targetId) };
		ContentValues values = new ContentValues();
		values.put(ChatColumns.LOGO_URL, url);
		return updateMessage(context, values, selection, selectionArgs);
	}

	/**
	 * 根据targetId 设定Chat信息的未读消息数目
	 * 
	 * @param context
	 * @param targetId
	 * @return
	 */
	public static int setReadedFlag(Context context, String targetId) {
		// Clears unread counts for the target across all users and all types.
		String selection = ChatColumns.TARGET_ID + "=?";
		String[] selectionArgs = new String[] { String.valueOf(targetId) };
		ContentValues values = new ContentValues();
		values.put(ChatColumns.UNREAD_COUNT, 0);
		return updateMessage(context, values, selection, selectionArgs);
	}

	/**
	 * 根据UserId 和Type 设定Chat信息的未读消息数目
	 * 
	 * @param context
	 * @param userID
	 * @param type
	 * @return
	 */
	public static int setReadedFlag(Context context, String userID, int type) {
		// This overload clears every row of one type for one user, whatever the target.
		String selection = ChatColumns.USER_ID + "=? and "
				+ ChatColumns.TYPE + "=?";
		String[] selectionArgs = new String[] { String.valueOf(userID),
				String.valueOf(type) };
		ContentValues values = new ContentValues();
		values.put(ChatColumns.UNREAD_COUNT, 0);
		return updateMessage(context, values, selection, selectionArgs);
	}

	/**
	 * 根据UserId 计算所有聊天消息的 未读消息数目
	 * 
	 * @param context
	 * @param userID
	 * @return
	 */
	public static int getUnreadCount(Context context, String userID) {
		// The projection is the aggregate expression sum(unreadCount), so the single result is
		// read at column 0. result stays 0 when the cursor is null or has no row.
		int result = 0;
		String selection = ChatColumns.USER_ID + "=?";
		String[] selectionArgs = new String[] { String.valueOf(userID) };
		Cursor cursor = getQueryCursor(context,
				new String[] { "sum(" + ChatColumns.UNREAD_COUNT + ")" },
				selection, selectionArgs, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// 如果有结果在第一条，且列号为0
				result = cursor.getInt(0);
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * 根据ID 删除一条Chat信息
	 * 
	 * @param context
	 * @param chatId
	 */
	public static int deleteChatById(Context context, int chatId) {
		// The int is written straight into the selection, so chatId 7 gives "keyid=7" and no
		// argument array is needed.
		String selection = ChatColumns.KEY_ID + "=" + chatId;
		return deleteMessage(context, selection, null);
	}

	/**
	 * 根据UserId targetId type 删除一条Chat信息
	 * 
	 * @param context
	 * @param userID
	 * @param targetID
	 * @param type
	 * @return
	 */
	public static int deleteChatByTypeTarget(Context context, String userID,
			String targetID, int type) {
		// This selection matches on user, target and type, so at most the rows of one type for
		// that target are deleted.
		String selection = ChatColumns.USER_ID + "=? and "
				+ ChatColumns.TARGET_ID + "=? and "
				+ ChatColumns.TYPE + "=?";
		String[] selectionArgs = new String[] { String.valueOf(userID),
				String.valueOf(targetID), String.valueOf(type) };
		return deleteMessage(context, selection, selectionArgs);
	}

	/**
	 * 根据userId type 删除一条Chat信息
	 * 
	 * @param context
	 * @param userID
	 * @param type
	 * @return
	 */
	public static int deleteChatByType(Context context, String userID, int type) {
		// Builds the same selection as deleteChatByTypeCardID, so both delete the same rows.
		String selection = ChatColumns.USER_ID + "=? and "
				+ ChatColumns.TYPE + "=?";
		String[] selectionArgs = new String[] { String.valueOf(userID),
				String.valueOf(type) };
		return deleteMessage(context, selection, selectionArgs);
	}

	/**根据UserID 和 LastTime排序获取ArrayList<Chat>
	 * @param context
	 * @param userID
	 * @return ArrayList<Chat>
	 */
	public static ArrayList<Chat> fetchAllMessageByDescTime(Context context,
			String userID) {
		String selection = ChatColumns.USER_ID + "=?";
		String[] selectionArgs = new String[] { String.valueOf(userID) };
		// Newest first by LAST_TIME. The folding below keeps the first row of each merged type,
		// which is therefore the most recent one.
		String sortOrder = ChatColumns.LAST_TIME + " desc";
		ArrayList<Chat> rawChats = selectMsgListFromArgs(context, null,
				selection, selectionArgs, sortOrder);
		
		ArrayList<Chat> result = new ArrayList<Chat>();
		
		// 为了合并 0,2,15
		int convertXiaomiIndex = -1;
		int newConvertXiaomiIndex = -1;
		int friendConvertIndex =-1;
		int convertXiamiCount = 0;
		int newConvertXiaomiCount = 0;
		int friendConvertCount =0;
		// i is incremented exactly when a row is added, so it always equals result.size() and is
		// the index the next added row takes.
		int i = 0;
		// Example with rows in order A(type 0, unread 2), B(type 5, unread 1), C(type 0, unread
		// 3), D(type 15, unread 4): result is A, B, D; C is skipped. A's count then becomes 5 and
		// D's stays 4.
		for (Chat chat : rawChats) {
			//0
			if (chat.getType() == 0) {
				convertXiamiCount += chat.getUnreadCount();
				if (-1 == convertXiaomiIndex) {
					convertXiaomiIndex = i;
					result.add(chat);
					i++;
				}
			}
			//2
			else if (2 == chat.getType()) {
				newConvertXiaomiCount += chat.getUnreadCount();
				if (-1 == newConvertXiaomiIndex) {
					newConvertXiaomiIndex = i;
					result.add(chat);
					i++;
				}
			}
			//15
			else if (15 == chat.getType())
			{
				friendConvertCount += chat.getUnreadCount();
				if (-1 == friendConvertIndex) {
					friendConvertIndex = i;
					result.add(chat);
					i++;
				}
			}
			else {
				result.add(chat);
				i++;
			}
		}
		// These setters change only the returned Chat objects; the stored unread counts are left
		// as they are.
		if (-1 != convertXiaomiIndex) {
			result.get(convertXiaomiIndex).setUnreadCount(convertXiamiCount);
		}
		if (-1 != newConvertXiaomiIndex) {
			result.get(newConvertXiaomiIndex).setUnreadCount(
					newConvertXiaomiCount);
		}
		if (-1 != friendConvertIndex) {
			result.get(friendConvertIndex).setUnreadCount(
					friendConvertCount );
		}
		return result;
	}
	
	/**根据传进来的参数 获取对应的未读的消息
	 * @param context
	 * @param userId
	 * @param type
	 * @return ArrayList<String>
	 */
	public static ArrayList<String> getUnreadChatForFriends(Context context, String userId, int type) 
	{
		// Only targets of the given type with an unread count above zero are returned, as their
		// TARGET_ID strings.
		ArrayList<String> arr_result = new ArrayList<String>();
		String where = ChatColumns.USER_ID + "=? and " + ChatColumns.UNREAD_COUNT
				+ " > 0 and " + ChatColumns.TYPE + "=?";
		String[] selectionArgs = new String[] { String.valueOf(userId),
				String.valueOf(type) };
		Cursor cursor = getQueryCursor(context,
				new String[] { ChatColumns.TARGET_ID }, where, selectionArgs, null);
		if (cursor != null) {
			// An empty cursor skips the loop as in selectChatListFromCursor, so the list is empty
			// rather than null.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				arr_result.add(cursor.getString(0));
				cursor.moveToNext();
			}
			cursor.close();
		}
		return arr_result;
	}

	/**根据userId type获取对应的ArrayList<Chat>
	 * @param context
	 * @param userID
	 * @param type
	 * @return  ArrayList<Chat>
	 */
	public static ArrayList<Chat> fetchChatByType(Context context,
			String userID, int type) {
		// Returns all rows of one type for the user, newest first by LAST_TIME.
		String selection = ChatColumns.USER_ID + "=? and "
				+ ChatColumns.TYPE + "=?";
		String[] selectionArgs = new String[] { String.valueOf(userID),
				String.valueOf(type) };
		String sortOrder = ChatColumns.LAST_TIME + " desc";
		return selectMsgListFromArgs(context, null, selection, selectionArgs, sortOrder);
	}

	/**
	 * 根据UserId targetId 更新Chat信息的状态
	 * 
	 * @param context
	 * @param userID
	 * @param targetID
	 * @param status
	 * @return int
	 */
	public static int updateFriendStatus(Context context, String userID,
			String targetID, int status) {
		// Only STATUS is written; the selection has no type term, so every row for this target is
		// updated.
		String selection = ChatColumns.USER_ID + "=? and "
				+ ChatColumns.TARGET_ID + "=?";
		String[] selectionArgs = new String[] { String.valueOf(userID),
				String.valueOf(targetID) };
		ContentValues values = new ContentValues();
		values.put(ChatColumns.STATUS, status);
		return updateMessage(context, values, selection, selectionArgs);
	}

	/**根据userId targetId获取对应的ArrayList<Chat>
	 * @param context
	 * @param userID
	 * @param targetId
	 * @return ArrayList<Chat>
	 */
	public static ArrayList<Chat> fetchChatByTarget(Context context,
			String userID, String targetId) {
		// Returns the rows of every type for this target, newest first by LAST_TIME.
		String selection = ChatColumns.USER_ID + "=? and "
				+ ChatColumns.TARGET_ID + "=?";
		String[] selectionArgs = new String[] { String.valueOf(userID),
				String.valueOf(targetId) };
		String sortOrder = ChatColumns.LAST_TIME + " desc";
		return selectMsgListFromArgs(context, null, selection, selectionArgs, sortOrder);
	}

	/**根据UserId targetId 删除一条或者全部Chat信息
	 * @param context
	 * @param userID
	 * @param targetId
	 * @return int  删除的信息数
	 */
	public static int deleteChatByTarget(Context context, String userID,
			String targetId) {
		// Deletes the rows of every type for this target; the return value is how many were
		// removed.
		String selection = ChatColumns.USER_ID + "=? and "
				+ ChatColumns.TARGET_ID + "=?";
		String[] selectionArgs = new String[] { String.valueOf(userID),
				String.valueOf(targetId) };
		return deleteMessage(context, selection, selectionArgs);
	}

	/**根据UserId type 删除一条或者全部Chat信息
	 * @param context
	 * @param userID
	 * @param type
	 * @return int  删除的信息数
	 */
	public static int deleteChatByTypeCardID(Context context, String userID,
			int type) {
		// Same selection and effect as deleteChatByType.
		String selection = ChatColumns.USER_ID + "=? and "
				+ ChatColumns.TYPE + "=?";
		String[] selectionArgs = new String[] { String.valueOf(userID),
				String.valueOf(type) };
		return deleteMessage(context, selection, selectionArgs);
	}

}
