/*
 * Opens a SQLite database file stored under the app's files directory, at version 2, and defines
 * one table holding a name, a url, three spare text columns and an integer count. A new file gets
 * the table from onCreate. A file at an older version has the table dropped and rebuilt, so its
 * rows are lost.
 */
package com.sj.catalogviewer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sj.catalogviewer.lib.FileUtils;

public class DatabaseHelper extends SQLiteOpenHelper
{
	private static int DATABASE_VERSION = 2;

	private String DownFileNameUpdate = "downFileNameUpdate"; // Table

	public DatabaseHelper(Context context, String databasename)
	{
		super(context, context.getFilesDir().getPath() + "/databases/"
				+ databasename, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		FileUtils.myLog("e",
				"=========DatabaseHelper onCreate 有更動結構時  ==========");
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("CREATE TABLE [");
		sBuffer.append(DownFileNameUpdate);
		sBuffer.append("] (");
		sBuffer.append("[auto_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		sBuffer.append("[name] TEXT,");
		sBuffer.append("[url] TEXT,");
		sBuffer.append("[ex1] TEXT,");
		sBuffer.append("[ex2] TEXT,");
		sBuffer.append("[ex3] TEXT,");
		sBuffer.append("[count] INT)");
		db.execSQL(sBuffer.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Dropping first lets onCreate run its plain CREATE TABLE without clashing with the old
		// table.
		db.execSQL("DROP TABLE IF EXISTS " + DownFileNameUpdate);
		this.onCreate(db);
	}

}
