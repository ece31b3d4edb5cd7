/*
 * Keeps remote-control device records in a local SQLite table named live_device and migrates that
 * table across schema versions. onCreate builds the current layout. onUpgrade starts at the old
 * version and falls through every later case, so each step after the entry point also runs.
 * createParms and findModel translate between RemoteControl and the columns, and the insert
 * methods can stamp a 32-character device_id taken from a random UUID before writing.
 * getTableNameAndPK reports device_id, not the autoincrement id, as the key, and string conditions
 * go into the SQL unchanged.
 */
package com.briralor.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.briralor.live.entities.RemoteControl;
import com.briralor.live.utils.Utility;

import java.util.List;
import java.util.UUID;

public class SQLiteDALRemoteControl extends SQLiteDALBase {

    public SQLiteDALRemoteControl(Context pContext) {
        super(pContext);
    }

    /**
     * Used by the ALTER statements in onUpgrade, the ContentValues update and getRemoteControl;
     * onCreate and the case 4 rebuild write live_device literally.
     */
    private String TABLENAME = "live_device";

    /**
     * 创建表
     *
     */
    @Override
    public void onCreate(SQLiteDatabase pDataBase) {
        // Square brackets quote the identifiers. The layout also declares every column that
        // onUpgrade adds, so a fresh table matches one upgraded through the case 4 rebuild, except
        // that be_rc_type defaults to 1 here and to 2 after the rebuild.
        StringBuilder createTableScript = new StringBuilder();
        createTableScript.append("\t CREATE  TABLE live_device( ");
        createTableScript.append("    [id]  INTEGER  PRIMARY KEY AUTOINCREMENT ");
        createTableScript.append("   ,[device_id] [varchar(32)] NOT NULL DEFAULT '' ");
        createTableScript.append("\t ,[show_name] varchar(125) NOT NULL");
        createTableScript.append("\t ,[cn_name] varchar(100) NOT NULL");
        createTableScript.append("\t ,[en_name] VARCHAR(100)  ");
        createTableScript.append("   ,[device_name] VARCHAR(20) ");
        createTableScript.append("\t ,[device_model] VARCHAR(20) ");
        createTableScript.append("\t ,[device_type]  VARCHAR(45) ");
        createTableScript.append("\t ,[control_model] VARCHAR(20)");
        createTableScript.append("\t ,[device_desc] VARCHAR(50) ");
        createTableScript.append("\t ,[uid] integer NULL DEFAULT 0  ");
        createTableScript.append("\t ,[remote_id] INTEGER  DEFAULT 0 ");
        createTableScript.append("\t ,[be_rc_type] INTEGER  DEFAULT 1 ");
        createTableScript.append("\t ,[server_deviceid] varchar(32) DEFAULT '' ");
        createTableScript.append("\t ,[source] varchar(1) DEFAULT 'Y' ");
        createTableScript.append("\t ,[conn_type] text DEFAULT '' ");
        createTableScript.append("\t ,[device_addr] text DEFAULT '' ");
        createTableScript.append("\t ,[interval_time] INTEGER  DEFAULT 0 ");
        createTableScript.append("\t ,[provider_id] text DEFAULT '' ");
        createTableScript.append("\t )");

        pDataBase.execSQL(createTableScript.toString());
    }

    /**
     * 按旧版本号逐级升级表结构，各 case 依次向下执行
     */
    @Override
    public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion, int newVersion) {

        // Cases run on into each other until the break. For example, oldVersion 7 adds conn_type
        // and device_addr, then interval_time, then provider_id, and stops at the break after case
        // 10. oldVersion 11 does nothing, a value that matches no case (such as 12) skips every
        // step, and newVersion is never consulted.
        switch (oldVersion) {
            case 1:
            case 2:
            case 3: {
                // Tables from versions 1 to 3 gain server_deviceid here, before the case 4 copy
                // reads that column.
                String sql = "alter  TABLE " + TABLENAME + " ADD COLUMN server_deviceid VARCHAR(32) DEFAULT '' ";
                pDataBase.execSQL(sql);
            }
            case 4: {
                // Rebuilds the table: creates live_device_tmp with the thirteen columns known at
                // this step, copies rows, drops the original and renames the copy. The later cases
                // then add source, conn_type, device_addr, interval_time and provider_id back.
                String sql = "CREATE TABLE [live_device_tmp] ( [id]  INTEGER  PRIMARY KEY AUTOINCREMENT, [device_id] [varchar(32)] NOT NULL DEFAULT '', [show_name] [varchar(125)] NOT NULL, [cn_name] [varchar(100)] NOT NULL, [en_name] [VARCHAR(100)], [device_name] [VARCHAR(20)], [device_model] [VARCHAR(20)], [device_type] [VARCHAR(45)], [control_model] [VARCHAR(20)], [device_desc] [VARCHAR(50)], [uid] integer DEFAULT 0,  [remote_id] INTEGER DEFAULT 0,[be_rc_type] INTEGER DEFAULT 2,[server_deviceid] VARCHAR(32) DEFAULT '' ) ";
                pDataBase.execSQL(sql);
                // id is not in the column list, so copied rows receive fresh autoincrement ids.
                // The old table must already have server_deviceid, which the step for versions 1
                // to 3 supplies when the upgrade starts there.
                sql = "insert into live_device_tmp(device_id,show_name,cn_name,en_name,device_name,device_model,device_type,control_model,device_desc,uid,remote_id,be_rc_type,server_deviceid) select device_id,show_name,cn_name,en_name,device_name,device_model,device_type,control_model,device_desc,uid,remote_id,be_rc_type,server_deviceid from live_device";
                pDataBase.execSQL(sql);
                sql = "drop table live_device";
                pDataBase.execSQL(sql);
                sql = "alter table live_device_tmp rename to live_device";
                pDataBase.execSQL(sql);

            }
            case 5:
            case 6: {
                // ADD COLUMN with a default gives existing rows 'Y' in source.
                String sql = "alter  TABLE " + TABLENAME + " ADD COLUMN source VARCHAR(1) DEFAULT 'Y' ";
                pDataBase.execSQL(sql);

            }
            case 7: {
                // Both columns start as '' for existing rows.
                String sql = "alter  TABLE " + TABLENAME + " ADD COLUMN conn_type text DEFAULT '' ";
                pDataBase.execSQL(sql);
                sql = "alter  TABLE " + TABLENAME + " ADD COLUMN device_addr text DEFAULT '' ";
                pDataBase.execSQL(sql);
            }
            case 8:
            case 9: {
                // Existing rows get interval_time 0.
                String sql = "alter  TABLE " + TABLENAME + " ADD COLUMN interval_time INTEGER DEFAULT 0 ";
                pDataBase.execSQL(sql);
            }
            case 10: {
                // Last migration step; existing rows get provider_id ''.
                String sql = "alter  TABLE " + TABLENAME + " ADD COLUMN provider_id text DEFAULT '' ";
                pDataBase.execSQL(sql);
            }


            // Ends the migration after provider_id; oldVersion 11 has its own case that needs no
            // step.
            break;
            case 11:
                break;
        }
    }

    @Override
    protected String[] getTableNameAndPK() {
        // device_id, not the autoincrement id, is reported as the key column.
        return new String[]{TABLENAME, "device_id"};
    }

    @Override
    protected Object findModel(Cursor pCursor) {
        RemoteControl _RemoteControl = null;
        // Returns null when Utility.isEmpty reports the cursor empty. control_model goes to
        // setRcSBModel and device_model to setRcModel, mirroring createParms, so a write and read
        // round trip keeps each value in place.
        if (!Utility.isEmpty(pCursor)) {
            _RemoteControl = new RemoteControl();
            _RemoteControl.setId(pCursor.getInt(pCursor.getColumnIndex("id")));
            _RemoteControl.setRcId(pCursor.getString(pCursor.getColumnIndex("device_id")));
            _RemoteControl.setServerId(pCursor.getString(pCursor.getColumnIndex("server_deviceid")));
            _RemoteControl.setRcName(pCursor.getString(pCursor.getColumnIndex("show_name")));
            _RemoteControl.setRcNameCH(pCursor.getString(pCursor.getColumnIndex("cn_name")));
            _RemoteControl.setRcNameEN(pCursor.getString(pCursor.getColumnIndex("en_name")));
            _RemoteControl.setRcSBName(pCursor.getString(pCursor.getColumnIndex("device_name")));
            _RemoteControl.setRcSBModel(pCursor.getString(pCursor.getColumnIndex("control_model")));
            _RemoteControl.setRcSBType(pCursor.getString(pCursor.getColumnIndex("device_type")));
            _RemoteControl.setRcModel(pCursor.getString(pCursor.getColumnIndex("device_model")));
            _RemoteControl.setRcDescription(pCursor.getString(pCursor.getColumnIndex("device_desc")));
            _RemoteControl.setRcUserID(pCursor.getInt(pCursor.getColumnIndex("uid")));
            _RemoteControl.setRcRemoteId(pCursor.getInt(pCursor.getColumnIndex("remote_id")));
            _RemoteControl.setRcType(pCursor.getInt(pCursor.getColumnIndex("be_rc_type")));
            _RemoteControl.setSource(pCursor.getString(pCursor.getColumnIndex("source")));
            _RemoteControl.setConnType(pCursor.getString(pCursor.getColumnIndex("conn_type")));
            _RemoteControl.setDeviceAddr(pCursor.getString(pCursor.getColumnIndex("device_addr")));
            _RemoteControl.setIntervalTime(pCursor.getInt(pCursor.getColumnIndex("interval_time")));
            _RemoteControl.setProvider(pCursor.getString(pCursor.getColumnIndex("provider_id")));
        }
        return _RemoteControl;
    }


    /*****************************************************************************************
     * 设置表格字段
     *****************************************************************************************/
    public ContentValues createParms(RemoteControl pInfo) {
        // Written to remote_id when the entity's value is judged empty.
        int defaultRemoteId = 0;
        ContentValues _contentValues = new ContentValues();
        // device_id comes from the entity, so the insert overloads set rcId first when a new id is
        // wanted.
        _contentValues.put("device_id", pInfo.getRcId());
        _contentValues.put("server_deviceid", pInfo.getServerId());
        _contentValues.put("show_name", pInfo.getRcName());
        _contentValues.put("cn_name", pInfo.getRcNameCH());
        _contentValues.put("en_name", pInfo.getRcNameEN());
        _contentValues.put("device_name", pInfo.getRcSBName());
        _contentValues.put("device_model", pInfo.getRcModel());
        _contentValues.put("device_type", pInfo.getRcSBType());
        _contentValues.put("control_model", pInfo.getRcSBModel());
        _contentValues.put("device_desc", pInfo.getRcDescription());
        // When Utility.isEmpty judges uid, remote_id or be_rc_type empty, 0, 0 and 1 are stored
        // instead; the 1 matches onCreate's default for be_rc_type.
        _contentValues.put("uid", Utility.isEmpty(pInfo.getRcUserID()) ? 0 : pInfo.getRcUserID());
        _contentValues.put("remote_id", Utility.isEmpty(pInfo.getRcRemoteId()) ? defaultRemoteId : pInfo.getRcRemoteId());
        _contentValues.put("be_rc_type", Utility.isEmpty(pInfo.getRcType()) ? 1 : pInfo.getRcType());
        _contentValues.put("source", pInfo.getSource());
        _contentValues.put("conn_type", pInfo.getConnType());
        _contentValues.put("device_addr", pInfo.getDeviceAddr());
        _contentValues.put("interval_time", pInfo.getIntervalTime());
        _contentValues.put("provider_id", pInfo.getProvider());
        return _contentValues;
    }

    /*****************************************************************************************
     * 添加一条记录
     *
     * @param pRemoteControl 添加参数
     * @param isAutoUUid     是否生成新的 device_id
     *****************************************************************************************/
    public RemoteControl insertRemoteControl(RemoteControl pRemoteControl, String tag, boolean isAutoUUid) {
        //创建一个 随机的device_id

        if (isAutoUUid) {
            // A UUID string has 36 characters, and removing its four dashes leaves 32 hex
            // characters, which fits device_id's varchar(32). With isAutoUUid false the caller's
            // rcId is kept.
            pRemoteControl.setRcId(UUID.randomUUID().toString().replaceAll("-", ""));
        }
        ContentValues _ContentValues = this.createParms(pRemoteControl);
        long _NewID = getDataBase().insert(getTableNameAndPK()[0], null, _ContentValues);

        // Returns the same object, carrying any new rcId, on success, or null when insert returned
        // -1; the rcId stays changed even when the insert fails.
        return _NewID <= 0 ? null : pRemoteControl;

    }

    /*****************************************************************************************
     * insertRemoteControl 添加记录
     *
     * @param pRemoteControl 参数
     *****************************************************************************************/
    public boolean insertRemoteControl(RemoteControl pRemoteControl) {

        // Always replaces the caller's rcId; to store a chosen device id, use the three-argument
        // overload with isAutoUUid false.
        pRemoteControl.setRcId(UUID.randomUUID().toString().replaceAll("-", ""));
        ContentValues _ContentValues = this.createParms(pRemoteControl);
        long _NewID = getDataBase().insert(getTableNameAndPK()[0], null, _ContentValues);
        return _NewID > 0;
    }

    /*****************************************************************************************
     * deleteRemoteControl 删除记录
     *
     * @param pCondition 删除条件 where
     *****************************************************************************************/
    public boolean deleteRemoteControl(String pCondition) {
        // pCondition goes to the base class's delete as a raw where clause.
        return delete(getTableNameAndPK()[0], pCondition);
    }

    /*****************************************************************************************
     * updateRemoteControl 修改记录
     *
     * @param pCondition     修改条件
     * @param pRemoteControl 修改参数
     *****************************************************************************************/
    public boolean updateRemoteControl(String pCondition, RemoteControl pRemoteControl) {
        // Rewrites every column createParms fills, device_id included, from the entity's rcId. id
        // is left alone, and the result is true when at least one row changed.
        ContentValues _ContentValues = this.createParms(pRemoteControl);
        return getDataBase().update(getTableNameAndPK()[0], _ContentValues, pCondition, null) > 0;
    }

    /**
     * updateRemoteControl 修改记录
     *
     * @param pCondition     修改条件
     * @param pContentValues 修改参数
     */
    public boolean updateRemoteControl(String pCondition, ContentValues pContentValues) {
        // Only the columns present in pContentValues change, which makes this overload the one for
        // partial updates.
        return getDataBase().update(TABLENAME, pContentValues, pCondition, null) > 0;
    }

    /*****************************************************************************************
     * getRemoteControl 获取记录
     *
     * @param pCondition where 条件
     *****************************************************************************************/
    public List<RemoteControl> getRemoteControl(String pCondition) {
        // " where 1=1 " is appended only for a non-empty condition, which must still start with
        // AND, e.g. " AND uid=3" gives "SELECT * FROM live_device where 1=1  AND uid=3"; an empty
        // condition selects every row.
        String _SqlText = "SELECT * FROM " + TABLENAME;
        if (!Utility.isEmpty(pCondition)) {
            _SqlText += " where 1=1 " + pCondition;
        }
        return (List<RemoteControl>) getList(_SqlText);
    }
}
