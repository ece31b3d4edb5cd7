/*
 * Keeps device-to-channel pairs in the live_channel_control SQLite table on top of SQLiteDALBase,
 * whose getDataBase, delete and getList the methods here use. createParms turns a
 * RemoteControlChannel into column values for inserts and updates, and the findModel override
 * rebuilds one from the current cursor row. Every query, update and delete takes a raw SQL
 * condition string, with no bind arguments, so callers build the filter text themselves.
 */
package com.briralor.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.briralor.live.entities.RemoteControlChannel;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

import java.util.List;



public class SQLiteDALRemoteControlChannel extends SQLiteDALBase {
    /**
     * Same table name as in getTableNameAndPK and the CREATE statement; only the ContentValues
     * update overload reads this field, so a rename must change all three.
     */
    public final String TABLE＿CONTROL = "live_channel_control";

    public SQLiteDALRemoteControlChannel(Context pContext) {
        super(pContext);
    }

    /**
     * The id column is AUTOINCREMENT, so SQLite does not reuse ids after deletes; initDefaultData
     * runs once the table exists and adds no rows.
     */
    @Override
    public void onCreate(SQLiteDatabase pDataBase) {
        StringBuilder createTableScript = new StringBuilder();

        createTableScript.append("\t CREATE  TABLE live_channel_control( ");
        createTableScript.append("\t [id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL");
        createTableScript.append("\t ,[device_id] varchar(32) NOT NULL");
        createTableScript.append("\t ,[channel_id] INTEGER NOT NULL");
        createTableScript.append("\t )");

        pDataBase.execSQL(createTableScript.toString());

        initDefaultData(pDataBase);

    }

    /**
     * Only logs the two versions; the table is left unchanged on any upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion, int newVersion) {
        Log.e("db", " SQLiteDALChannelDate->onUpgrade remotecontrolChannel old:" + oldVersion
                + " new:" + newVersion);
    }


    @Override
    protected String[] getTableNameAndPK() {
        return new String[]{"live_channel_control", "id"};
    }

    /**
     * Columns are looked up by name, so SELECT * works in any column order; null comes back when
     * Utility.isEmpty reports the cursor empty.
     */
    @Override
    protected Object findModel(Cursor pCursor) {
        RemoteControlChannel _RemoteControlChannel = null;

        if (!Utility.isEmpty(pCursor)) {
            _RemoteControlChannel = new RemoteControlChannel();
            _RemoteControlChannel.setId(pCursor.getInt(pCursor.getColumnIndex("id")));
            _RemoteControlChannel.setDeviceID(pCursor.getString(pCursor.getColumnIndex("device_id")));
            _RemoteControlChannel.setChannelId(pCursor.getInt(pCursor.getColumnIndex("channel_id")));
        }

        return _RemoteControlChannel;
    }

    private void initDefaultData(SQLiteDatabase pDatabase) {
    }

    public ContentValues createParms(RemoteControlChannel pInfo) {
        ContentValues _contentValues = new ContentValues();

        _contentValues.put("device_id", pInfo.getDeviceID());
        _contentValues.put("channel_id", pInfo.getChannelId());
        return _contentValues;
    }

    /**
     * The tag argument is not read; the same instance is returned with its id set, which is -1
     * when SQLiteDatabase.insert fails.
     */
    public RemoteControlChannel insertRemoteControlChannel(RemoteControlChannel pRemoteControl, String tag) {
        RemoteControlChannel _RC = pRemoteControl;

        ContentValues _ContentValues = createParms(pRemoteControl);
        long _NewID = getDataBase().insert(getTableNameAndPK()[0], null, _ContentValues);
        _RC.setId((int) _NewID);
        return _RC;
    }

    /**
     * True only for a positive row id, though a failed insert's -1 is still written into the
     * model.
     */
    public boolean insertRemoteControlChannel(RemoteControlChannel pRemoteControl) {

        ContentValues _ContentValues = createParms(pRemoteControl);
        long _NewID = getDataBase().insert(getTableNameAndPK()[0], null, _ContentValues);
        pRemoteControl.setId((int) _NewID);
        return _NewID > 0;
    }

    public boolean deleteRemoteControlChannel(String pCondition) {
        return delete(getTableNameAndPK()[0], pCondition);
    }

    public boolean updateRemoteControlChannel(String pCondition, RemoteControlChannel pRemoteControl) {
        ContentValues _ContentValues = createParms(pRemoteControl);
        return getDataBase().update(getTableNameAndPK()[0], _ContentValues, pCondition, null) > 0;
    }

    public boolean updateRemoteControlChannel(String pCondition, ContentValues pContentValues) {
        return getDataBase().update(TABLE＿CONTROL, pContentValues, pCondition, null) > 0;
    }

    /**
     * WHERE 1=1 lets pCondition be appended verbatim, so it needs its own connective, e.g. " AND
     * device_id='x'".
     */
    public List<RemoteControlChannel> getListRemoteControlChannel(String pCondition) {
        String _SqlText = "SELECT * FROM live_channel_control WHERE 1=1 ";
        if (!Utility.isEmpty(pCondition)) {
            _SqlText += pCondition;
        }
        return getList(_SqlText);
    }
}
