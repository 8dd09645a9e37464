/*
 * Stores chat messages in a message table inside hb.db and creates the table on demand. Every
 * public method opens its own connection through open, runs its statements and closes it, so no
 * connection is shared between calls. Rows are ordered by their autoincrement _id, which stands
 * for arrival order in all queries. The name column lets a conversation keep a contact name:
 * rename rewrites it, and save copies it forward.
 */
package alvoVan.max.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import alvoVan.max.db.SqlDatabase;
import alvoVan.max.db.model.StoredMessage;
import alvoVan.max.project.im.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息表: the chat messages kept in the app's database, one row per message.
 */
public class MessageDao {

	/**
	 * CREATE TABLE IF NOT EXISTS runs on every open; the first call creates the table, and later
	 * calls leave it as it is.
	 */
	private static SQLiteDatabase open(Context context) {
		SQLiteDatabase db = new SqlDatabase().getWritableDatabase();
		db.execSQL("CREATE TABLE IF NOT EXISTS message (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT, content TEXT, type TEXT, direction TEXT, time INTEGER)");
		return db;
	}

	/** 会话的名字沿用该号码上一条消息的名字(见rename), 没有时用号码 */
	public static long save(Context context, String number, String content, String type, String direction) {
		// The lookup opens and closes its own connection before the insert opens another. A number
		// with no rows gets itself as its name; after rename(number, n), every later save keeps n.
		List<StoredMessage> last = query(context, "number = ?", new String[]{number}, "_id DESC LIMIT 1");
		ContentValues values = new ContentValues();
		values.put("number", number);
		values.put("name", last.isEmpty() ? number : last.get(0).getName());
		values.put("content", content);
		values.put("type", type);
		values.put("direction", direction);
		values.put("time", System.currentTimeMillis());
		SQLiteDatabase db = open(context);
		// insert returns the new row id, or -1 when the insert fails.
		long id = db.insert("message", null, values);
		db.close();
		return id;
	}

	/** 每个号码最新的一条消息, 最新的会话在前 */
	public static List<ChatMessage> getConversations(Context context) {
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		// The subquery keeps the highest _id per number, which is the newest message of each
		// conversation, and _id DESC puts the most recently active number first. Three rows for A
		// and two for B give two entries.
		for (StoredMessage m : query(context, "_id IN (SELECT MAX(_id) FROM message GROUP BY number)", null, "_id DESC")) {
			list.add(new ChatMessage(m.getName(), m.getNumber(), null, m.getContent(), m.getTime()));
		}
		return list;
	}

	/** 全部消息, 最新的在前 */
	public static List<StoredMessage> getMessages(Context context) {
		return query(context, null, null, "_id DESC");
	}

	/** 一个会话的消息, 按时间先后 */
	public static List<StoredMessage> getMessages(Context context, String number) {
		return query(context, "number = ?", new String[]{number}, "_id");
	}

	private static List<StoredMessage> query(Context context, String selection, String[] args, String order) {
		List<StoredMessage> list = new ArrayList<StoredMessage>();
		SQLiteDatabase db = open(context);
		Cursor c = db.query("message", new String[]{"_id", "number", "name", "content", "type", "direction", "time"}, selection, args, null, null, order);
		while (c.moveToNext()) {
			// Column positions follow the projection array, whose order matches the StoredMessage
			// constructor; changing one means changing the other.
			list.add(new StoredMessage(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getLong(6)));
		}
		c.close();
		db.close();
		return list;
	}

	/** 删除一个会话; number为null时删除全部 */
	public static void delete(Context context, String number) {
		SQLiteDatabase db = open(context);
		// A null where clause makes delete remove every row.
		db.delete("message", number == null ? null : "number = ?", number == null ? null : new String[]{number});
		db.close();
	}

	public static void deleteMessage(Context context, long id) {
		SQLiteDatabase db = open(context);
		db.delete("message", "_id = ?", new String[]{String.valueOf(id)});
		db.close();
	}

	/** 联系人改名后更新会话的名字 */
	public static void rename(Context context, String number, String name) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		SQLiteDatabase db = open(context);
		// Every row of the number is updated, so old and new messages show the same name.
		db.update("message", values, "number = ?", new String[]{number});
		db.close();
	}
}
