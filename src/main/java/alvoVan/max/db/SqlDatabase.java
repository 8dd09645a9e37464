/*
 * Opens hb.db at version 1 through SQLiteOpenHelper. onCreate runs only when the file does not
 * exist yet, and it builds the HBSystem table from SystemColumns.COLUMNS with a single seed row.
 * onUpgrade does nothing, so raising the version keeps the old schema. query passes straight to
 * getReadableDatabase, which opens the file or first creates it.
 */
package alvoVan.max.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import alvoVan.max.db.util.DomainKeys;
import alvoVan.max.project.im.MaxApplication;

/**
 * 应用数据库。首次使用时建 HBSystem 表，并写入一行：各域名都取默认域名。
 */
public class SqlDatabase extends SQLiteOpenHelper {

	public SqlDatabase() {
		super(MaxApplication.getInstance(), "hb.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column is text; with the thirteen names the statement reads create table HBSystem
		// (_id integer primary key, regMastDomain text, …, snsDomainPage text).
		StringBuilder sql = new StringBuilder("create table HBSystem (_id integer primary key");
		ContentValues values = new ContentValues();
		for (String column : SystemColumns.COLUMNS) {
			sql.append(", ").append(column).append(" text");
			values.put(column, DomainKeys.DEFAULT_DOMAIN);
		}
		db.execSQL(sql.append(")").toString());
		// put replaces the values set in the loop, so the two page columns end up as api and sns
		// while every domain column keeps DEFAULT_DOMAIN.
		values.put("domainPage", "api");
		values.put("snsDomainPage", "sns");
		db.insert("HBSystem", null, values);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}
}
