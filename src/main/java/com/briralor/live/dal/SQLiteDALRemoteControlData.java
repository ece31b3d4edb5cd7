/*
 * Persists remote-control key data (key, value, type, device and key name) in the
 * live_control_data table on top of SQLiteDALBase. createParms writes values to the c_value_new
 * text column, passing some through e() first, and findModel undoes that with d() when rows are
 * read back; the c_value BLOB only receives an empty string. onUpgrade brings older schemas
 * forward by renaming keys, copying BLOB values into c_value_new and adding c_key_name. Query,
 * update and delete conditions are raw SQL fragments.
 */
package com.briralor.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.briralor.live.entities.RemoteControlData;
import com.briralor.live.utils.Utility;

import java.util.List;

public class SQLiteDALRemoteControlData extends SQLiteDALBase {
private String TABLE_NAME = "live_control_data";
    /**
     * Digit table for e(): a comma at position i becomes num.charAt(i % 10), which is why d()
     * reads every digit in stored text as a comma.
     */
    private String num = "8903456712";
    /**
     * Letter table shared by e() and d(); it has no digits and no 'Z', so the three cases d()
     * distinguishes cannot overlap.
     */
    private String str = "ABCDEFJKLMNO" +
            "PQRSTUYGHIVWX" ;

    public SQLiteDALRemoteControlData(Context pContext) {
        super(pContext);
    }

    /**
     * c_value is NOT NULL, hence the empty string createParms puts there; type defaults to '1' and
     * device_id to '0' when an insert omits them.
     */
    @Override
    public void onCreate(SQLiteDatabase pDataBase) {
        String s = "\t CREATE  TABLE " + TABLE_NAME + "( ";
        pDataBase.execSQL(s
                + "\t [id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"
                + "\t ,[c_key] varchar(45) NOT NULL"
                + "\t ,[c_value] BLOB NOT NULL"
                + "\t ,[c_value_new] TEXT "

                + "\t ,[type]  varchar(10)  DEFAULT '1' " +
                "\t ,[device_id] varchar(32) NOT NULL DEFAULT '0' "
                + "\t ,[c_key_name] varchar(45) "
                + "\t);");
        initDefaultData(pDataBase);

    }

    private void initDefaultData(SQLiteDatabase pDataBase) {

    }

    /**
     * Cases fall through: from version 1 or 2 a database gets the key renames, value copy, type
     * fix and the c_key_name column, from 3 the type fix and the column, from 4 or 5 only the
     * column; any other old version returns unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 1:
            case 2:
                Log.e("wave", "SQLiteDALRemoteControlData onUpgrade()");
                // The renames, new column and value copy commit together; if a step throws, the
                // exception is only logged, all of them roll back, and control still falls into
                // case 3.
                pDataBase.beginTransaction();
                try {
                    String s = "update " + TABLE_NAME + " set c_key='vol+' where c_key='\ufeffval+' or c_key='\ufeff\ufeffval_add' ";
                    pDataBase.execSQL(s);
                    String ss = "update " + TABLE_NAME + " set c_key='vol-' where c_key='\ufeff\ufeffval_sub' ";
                    pDataBase.execSQL(ss);
                    s = "update " + TABLE_NAME + " set c_key='ch+' where c_key='\ufeff\ufeff\ufeffchannel_add' ";
                    pDataBase.execSQL(s);
                    ss = "update " + TABLE_NAME + " set c_key='ch-' where c_key='\ufeff\ufeff\ufeffchannel_sub' ";
                    pDataBase.execSQL(ss);
                    s = "alter table " + TABLE_NAME + " add column  c_value_new TEXT ";
                    pDataBase.execSQL(s);
                    updateDataValue(pDataBase);
                    s = "update " + TABLE_NAME + " set c_key='back' where c_key='\ufeff\ufeff\ufeffcancel' ";
                    pDataBase.execSQL(s);
                    Log.e("wave", "SQLiteDALRemoteControlData success()");
                    pDataBase.setTransactionSuccessful();

                } catch (Exception e) {
                    Log.e("SQLiteDALRemoteControlData", "" +
                            e.getMessage());
                } finally {
                    pDataBase.endTransaction();
                }
            case 3:
                String s = "update " + TABLE_NAME + " set type='1' where type='\ufeffL' ";
                pDataBase.execSQL(s);
            case 4:
            case 5:
                break;
            default:
                return;
        }
        String  s = "alter  TABLE " + TABLE_NAME + " ADD COLUMN c_key_name VARCHAR(32) DEFAULT '' ";
        pDataBase.execSQL(s);
    }

    /**
     * Runs inside onUpgrade's transaction, converting each row's c_value BLOB with
     * Utility.byte2Str into c_value_new of the same id; the single ContentValues is reused, each
     * put replacing the previous row's value.
     */
    private void updateDataValue(SQLiteDatabase pDataBase) {
        Cursor pCursor = pDataBase.query(TABLE_NAME, new String[]{"id", "c_value"}, null, null, null, null, null);
        if (pCursor != null) {
            int id = 0;
            String pCondition = null;
            ContentValues _ContentValues = new ContentValues();
            while (pCursor.moveToNext()) {
                id = pCursor.getInt(pCursor.getColumnIndex("id"));
                byte[] value = pCursor.getBlob(pCursor.getColumnIndex("c_value"));
                pCondition = " id = " + id;
                _ContentValues.put("c_value_new", Utility.byte2Str(value));
                pDataBase.update(getTableNameAndPK()[0], _ContentValues, pCondition, null);
            }
        }
    }

    @Override
    protected String[] getTableNameAndPK() {
        return new String[]{TABLE_NAME, "id"};
    }

    /**
     * Decodes the value when it is non-empty, has no comma and does not start with "bind;", is
     * either at least 4 chars long or begins with a char >= 65 ('A'), and is in the form e() gives.
     * Type "4" is always returned as stored.
     */
    @Override
    protected Object findModel(Cursor pCursor) {
        RemoteControlData _remoteControlData = new RemoteControlData();
        _remoteControlData.setRcdId(pCursor.getInt(pCursor.getColumnIndex("id")));
        String type = pCursor.getString(pCursor.getColumnIndex("type"));
        _remoteControlData.setRcdType(type);
        boolean isOld = true;
        String value = pCursor.getString(pCursor.getColumnIndex("c_value_new"));

        if (!Utility.isEmpty(value)) {
            if (!value.contains(",") && !value.startsWith("bind;")) {
                if (value.length() < 4) {
                    if (value.charAt(0) >= 65) {
                        isOld = false;
                    }
                } else {
                    isOld = false;
                }
            }
        }
        if (type.equals("4")) {
            isOld = true;
        }

        // only what createParms encoded: a comma-free value stored as it is does not survive d() then e()
        if (!isOld && value.equals(e(d(value, str), str, num))) {
            value = d(value,str);
        }
        _remoteControlData.setRcdValue(value);

        _remoteControlData.setRcdKey(pCursor.getString(pCursor.getColumnIndex("c_key")));
        _remoteControlData.setRcDeviceId(pCursor.getString(pCursor.getColumnIndex("device_id")));
        _remoteControlData.setRcdKeyName(pCursor.getString(pCursor.getColumnIndex("c_key_name")));
        return _remoteControlData;
    }

    /**
     * A value containing a comma is encoded with e() unless it starts with "bind;" or the type is
     * "4"; anything else is stored as given, e.g. "12,5" is encoded while "bind;12,5" and "125"
     * are not. A null or empty value becomes "".
     */
    public ContentValues createParms(RemoteControlData pInfo) {
        ContentValues _contentValues = new ContentValues();
        _contentValues.put("c_key", pInfo.getRcdKey());
        _contentValues.put("c_value", "");
        String value = pInfo.getRcdValue();
        Log.e("wave", "value:" + value);
        if (Utility.isEmpty(value)) {
            value = "";
            _contentValues.put("c_value_new", value);
        } else {
            boolean isOld = true;
            if (value.startsWith("bind;")) {
                isOld = false;
            } else if (!value.contains(",")) {
                isOld = false;
            }
            if (pInfo.getRcdType().equals("4")) {
                isOld = false;
            }
            _contentValues.put("c_value_new", isOld ? e(value,str,num) : value);
        }
        _contentValues.put("type", pInfo.getRcdType());
        _contentValues.put("device_id", pInfo.getRcDeviceId());
        _contentValues.put("c_key_name", pInfo.getRcdKeyName());
        return _contentValues;
    }

    /**
     * Values for an update that only blanks c_value_new.
     */
    public ContentValues createParmsUpdateUpload() {
        ContentValues _contentValues = new ContentValues();
        _contentValues.put("c_value_new", "");
        return _contentValues;
    }

    /**
     * The row id, or -1 when insert fails, is written into the model; true only for a positive id.
     */
    public boolean insertRemoteControlData(RemoteControlData pRemoteControlData) {
        ContentValues _ContentValues = createParms(pRemoteControlData);
        long _NewID = getDataBase().insert(getTableNameAndPK()[0], null, _ContentValues);
        pRemoteControlData.setRcdId((int) _NewID);
        return _NewID > 0;
    }

    public boolean deleteRemoteControlData(String pCondition) {
        return delete(getTableNameAndPK()[0], pCondition);
    }

    public boolean updateRemoteControlData(String pCondition, RemoteControlData pRemoteControlData) {
        ContentValues _ContentValues = createParms(pRemoteControlData);
        return getDataBase().update(getTableNameAndPK()[0], _ContentValues, pCondition, null) > 0;
    }

    public Boolean updateRemoteControlData(String pCondition, ContentValues pContentValues) {
        return getDataBase().update(TABLE_NAME, pContentValues, pCondition, null) > 0;
    }

    /**
     * pCondition follows " where ", so it is a bare predicate like "device_id='x'", not the " AND
     * ..." form the channel table uses; getList runs for the log line and again for the result.
     */
    public List<RemoteControlData> getRemoteControlData(String pCondition) {
        String _SqlText = "SELECT * FROM " + TABLE_NAME;
        if (!Utility.isEmpty(pCondition)) {
            _SqlText += " where " + pCondition;
        }
        Log.i("wave","_SqlText:"+_SqlText);
        Log.i("wave","list:"+getList(_SqlText));
        return getList(_SqlText);
    }

    /**
     * Works char by char: a comma becomes numArray.charAt(i % 10), '-' becomes 'Z', and any other
     * char indexes strArray at i % 16 + (c - 48), which for a digit stays within 0..24, the
     * table's 25 letters. For "12,5": '1' at 0 uses index 1, '2' at 1 uses 3, the comma at 2 uses
     * numArray.charAt(2), '5' at 3 uses 8.
     */
    public String e(String str, String strArray, String numArray) {
        char[] charArray = str.toCharArray();
        StringBuffer result = new StringBuffer();

        if (charArray != null) {
            for (int i = 0; i < charArray.length; i++) {
                char temp;
                int c = (int) charArray[i];
                if (c == 44) {
                    int mod = i % 10;
                    temp = numArray.charAt(mod);
                } else if (c == 45) {
                    temp = 'Z';
                } else {
                    temp = strArray.charAt(i % 16+ c - 48);
                }
                result.append(temp);
            }
        }
        return result.toString();
    }

    /**
     * Inverts e(): a digit gives back a comma, 'Z' a '-', and any other char the decimal text of
     * its strArray index minus i % 16. Because e() emits one char per input char, positions line
     * up: the letter at index 8 in position 3 decodes to "5".
     */
    public String d(String str, String strArray) {
        char[] charArray = str.toCharArray();
        StringBuffer result = new StringBuffer();

        if (charArray != null) {
            for (int i = 0; i < charArray.length; i++) {
                StringBuffer temp;
                char c = charArray[i];
                if (c >= 48 && c <= 57) {
                    temp = new StringBuffer(",");
                } else if (c == 'Z') {
                    temp = new StringBuffer("-");
                } else {
                    int mod = i % 16;
                    int index = strArray.indexOf(c);
                    temp = new StringBuffer(index - mod + "");
                }
                result.append(temp);
            }
        }
        return result.toString();
    }
}
