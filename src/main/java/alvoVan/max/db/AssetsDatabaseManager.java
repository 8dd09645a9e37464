/*
 * Opens a read-only SQLite database that ships as an asset of the same name, copying it into the
 * app's databases folder only when no file is there yet. Once copied, the file is kept, so a newer
 * asset is not picked up on later runs. query runs raw SQL against it, or returns null when the
 * open never happened.
 */
package alvoVan.max.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import alvoVan.max.project.im.MaxApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A database shipped in the app's assets (an old version's data), copied to the databases folder
 * on first use. Without such an asset there is nothing to read and query gives null.
 */
public class AssetsDatabaseManager {

	private SQLiteDatabase database;

	public AssetsDatabaseManager(String dbName) {
		Context context = MaxApplication.getInstance();
		File file = context.getDatabasePath(dbName);
		try {
			if (!file.exists()) {
				InputStream in = context.getAssets().open(dbName);
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				// Copies in 8 KB chunks; the loop ends when read returns -1 at the end of the
				// stream.
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; )
					out.write(buffer, 0, n);
				out.close();
				in.close();
			}
			// Opened read-only, so the copy is only ever read through query.
			database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		} catch (IOException e) {
			// no such asset: no old database
		}
	}

	public Cursor query(String sql, String[] args) {
		return database == null ? null : database.rawQuery(sql, args);
	}
}
