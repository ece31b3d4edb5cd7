/*
 * Contract for a table's own create and version-upgrade steps.
 */
package com.briralor.live.dal;

import android.database.sqlite.SQLiteDatabase;



public interface SQLiteDataTable {
     void onCreate(SQLiteDatabase pDataBase);

     void onUpgrade(SQLiteDatabase pDataBase, int oldVersion, int newVersion);
}
