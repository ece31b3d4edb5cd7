/*
 * Keeps microblog-style posts tied to a program in a local SQLite table named program_weibo: topic
 * id, author id and name, avatar, text, time, source, type, three picture fields and program_id.
 * createParms converts a ProgramWeibo into column values for inserts and whole-object updates.
 * findModel and getListByWhere map rows back, and both read the table's autoincrement id into the
 * entity. insertProgramWeibo writes the newly assigned id back onto the object it was given.
 * getProgramWeibo passes raw SQL to the base class's getList, while getListByWhere runs a sorted,
 * limited query and maps rows itself; string conditions go into the SQL unchanged.
 */
package com.briralor.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.briralor.live.entities.ProgramWeibo;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class SQLiteDALProgramWeibo extends SQLiteDALBase {


    /*****************************************************************************************
     * 构造方法
     *****************************************************************************************/
    public SQLiteDALProgramWeibo(Context pContext) {
        super(pContext);

    }

    /**
     * Used by the ContentValues update and getListByWhere; onCreate and getProgramWeibo write the
     * name literally, so a rename has to cover every place.
     */
    private final String TABLENAME = "program_weibo";

    @Override
    public void onCreate(SQLiteDatabase pDataBase) {
        // topic_id and topic_uid are stored as text, not numbers, which affects sorting in
        // getListByWhere; topic_type and program_id fall back to 0, and every other column may be
        // null.
        StringBuilder createTableScript = new StringBuilder();
        createTableScript
                .append("CREATE  TABLE program_weibo (")
                .append("id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,")
                .append("topic_id  VARCHAR(50) ,")
                .append("topic_uid VARCHAR(50) , ")
                .append("topic_uname VARCHAR(20),")
                .append("topic_img VARCHAR(50), ")
                .append("topic_content VARCHAR(150), ")
                .append("topic_time VARCHAR(20),")
                .append("topic_from VARCHAR(20),")
                .append("topic_type INTEGER DEFAULT 0,")
                .append("original_pic VARCHAR(50),")
                .append("middle_pic VARCHAR(50),")
                .append("thumbnail_pic VARCHAR(50),")
                .append("program_id INTEGER  DEFAULT 0 ")
                .append(") ");
        pDataBase.execSQL(createTableScript.toString());
    }

    /**
     * Only logs the old and new version; no ALTER runs, so a database from an earlier version
     * keeps the columns it was created with. Any column added to onCreate needs a matching step
     * here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion, int newVersion) {
        Log.e("db", " SQLiteDALChannelDate->onUpgrade DalProgramWeibo old:" + oldVersion + " new:" + newVersion);

    }


    /**
     * Element 0 is the table name used by insert, delete and the entity update; element 1 marks id
     * as the key.
     */
    @Override
    protected String[] getTableNameAndPK() {
        return new String[]{TABLENAME, "id"};
    }

    /**
     * id is left out, so insert lets SQLite assign it and the whole-object update never touches
     * the key. Every other column is written, null values included.
     */
    public ContentValues createParms(ProgramWeibo programWeibo) {
        ContentValues values = new ContentValues();
        values.put("topic_id", programWeibo.getTopicId());
        values.put("topic_uid", programWeibo.getUserId());
        values.put("topic_uname", programWeibo.getUserName());
        values.put("topic_img", programWeibo.getTopicImg());
        values.put("topic_content", programWeibo.getTopicContent());
        values.put("topic_time", programWeibo.getTopicTime());
        values.put("topic_from", programWeibo.getTopicFrom());
        values.put("topic_type", programWeibo.getTopicType());
        values.put("original_pic", programWeibo.getOriginalPic());
        values.put("middle_pic", programWeibo.getMiddlePic());
        values.put("thumbnail_pic", programWeibo.getThumbnailPic());
        values.put("program_id", programWeibo.getProgramId());
        return values;
    }

    /**
     * Maps the current row, id included, to a ProgramWeibo, or returns null when Utility.isEmpty
     * reports the cursor empty. Columns are looked up by name, so column order in onCreate does
     * not matter.
     */
    @Override
    protected Object findModel(Cursor pCursor) {
        ProgramWeibo _ProgramWeibo = null;
        if (!Utility.isEmpty(pCursor)) {
            _ProgramWeibo = new ProgramWeibo();
            _ProgramWeibo.setId(pCursor.getInt(pCursor.getColumnIndex("id")));
            _ProgramWeibo.setTopicId(pCursor.getString(pCursor.getColumnIndex("topic_id")));
            _ProgramWeibo.setUserId(pCursor.getString(pCursor.getColumnIndex("topic_uid")));
            _ProgramWeibo.setProgramId(pCursor.getInt(pCursor.getColumnIndex("program_id")));
            _ProgramWeibo.setUserName(pCursor.getString(pCursor.getColumnIndex("topic_uname")));
            _ProgramWeibo.setTopicContent(pCursor.getString(pCursor.getColumnIndex("topic_content")));
            _ProgramWeibo.setTopicTime(pCursor.getString(pCursor.getColumnIndex("topic_time")));
            _ProgramWeibo.setTopicImg(pCursor.getString(pCursor.getColumnIndex("topic_img")));
            _ProgramWeibo.setTopicType(pCursor.getInt((pCursor.getColumnIndex("topic_type"))));
            _ProgramWeibo.setTopicFrom(pCursor.getString((pCursor.getColumnIndex("topic_from"))));
            _ProgramWeibo.setOriginalPic(pCursor.getString((pCursor.getColumnIndex("original_pic"))));
            _ProgramWeibo.setMiddlePic(pCursor.getString((pCursor.getColumnIndex("middle_pic"))));
            _ProgramWeibo.setThumbnailPic(pCursor.getString((pCursor.getColumnIndex("thumbnail_pic"))));

        }
        return _ProgramWeibo;
    }


    /*****************************************************************************************
     * insertProgramWeibo 添加记录
     *****************************************************************************************/
    public boolean insertProgramWeibo(ProgramWeibo programWeibo) {
        ContentValues _ContentValues = this.createParms(programWeibo);
        // insert returns the new row id, or -1 on failure.
        long _NewID = getDataBase().insert(getTableNameAndPK()[0], null, _ContentValues);
        // The id is cast to int and stored on the entity before the success check, so after a
        // failed insert the entity's id becomes -1.
        programWeibo.setId((int) _NewID);
        return _NewID > 0;
    }


    /*****************************************************************************************
     * deleteProgramWeibo 删除记录
     *
     * @param pCondition 删除条件 where
     *****************************************************************************************/
    public boolean deleteProgramWeibo(String pCondition) {
        // pCondition goes to the base class's delete as a raw where clause.
        return delete(getTableNameAndPK()[0], pCondition);
    }

    /*****************************************************************************************
     * updateProgramWeibo 修改记录
     *
     * @param pCondition    修改条件
     * @param programWeibo 修改参数
     *****************************************************************************************/
    public boolean updateProgramWeibo(String pCondition, ProgramWeibo programWeibo) {
        // Overwrites every column createParms fills, which excludes id. pCondition has no bound
        // arguments, and the result is true when at least one row changed.
        ContentValues _ContentValues = this.createParms(programWeibo);
        return getDataBase().update(getTableNameAndPK()[0], _ContentValues, pCondition, null) > 0;
    }


    /*****************************************************************************************
     * updateProgramWeibo 修改记录
     *
     * @param pCondition     修改条件
     * @param pContentValues 修改参数
     *****************************************************************************************/
    public boolean updateProgramWeibo(String pCondition, ContentValues pContentValues) {
        // Only the columns present in pContentValues change, which makes this overload the one for
        // partial updates.
        return getDataBase().update(TABLENAME, pContentValues, pCondition, null) > 0;
    }

    /*****************************************************************************************
     * getProgramWeibo 获取记录
     *
     * @param pCondition where 条件
     *****************************************************************************************/
    public List<ProgramWeibo> getProgramWeibo(String pCondition) {
        // "WHERE 1=1 " lets the caller's condition start with AND, e.g. " AND program_id=3" gives
        // "SELECT * FROM program_weibo WHERE 1=1  AND program_id=3"; an empty condition returns
        // every row.
        String _SqlText = "SELECT * FROM program_weibo WHERE 1=1 ";
        if (!Utility.isEmpty(pCondition)) {
            _SqlText += pCondition;
        }
        return (List<ProgramWeibo>) getList(_SqlText);
    }

    /*****************************************************************************************
     * 按条件查询记录，按时间倒序
     *
     * @param where 查询条件
     *****************************************************************************************/

    public List<ProgramWeibo> getListByWhere(String limit, String where, String[] args) {
        List<ProgramWeibo> listProgramWeibo = new ArrayList<ProgramWeibo>();
        // Both keys are text columns, so the order is by string comparison. In descending text
        // order topic_id "9" comes before "10", and topic_time follows time order only when every
        // time has one fixed-width format.
        String orderBy = " topic_time desc , topic_id desc  ";
        // limit is a SQLite LIMIT string such as "20" or "0,20", and null means no limit; args
        // fill the ? placeholders in where.
        Cursor pCursor = getDataBase().query(TABLENAME, null, where
                , args, null, null, orderBy, limit);
        // Repeats findModel's mapping row by row, so a column change has to be made in both
        // places; when nothing matches, the list stays empty.
        while (pCursor != null && pCursor.moveToNext()) {
            ProgramWeibo _ProgramWeibo = new ProgramWeibo();
            _ProgramWeibo.setId(pCursor.getInt(pCursor.getColumnIndex("id")));
            _ProgramWeibo.setTopicId(pCursor.getString(pCursor.getColumnIndex("topic_id")));
            _ProgramWeibo.setUserId(pCursor.getString(pCursor.getColumnIndex("topic_uid")));
            _ProgramWeibo.setProgramId(pCursor.getInt(pCursor.getColumnIndex("program_id")));
            _ProgramWeibo.setUserName(pCursor.getString(pCursor.getColumnIndex("topic_uname")));
            _ProgramWeibo.setTopicContent(pCursor.getString(pCursor.getColumnIndex("topic_content")));
            _ProgramWeibo.setTopicTime(pCursor.getString(pCursor.getColumnIndex("topic_time")));
            _ProgramWeibo.setTopicImg(pCursor.getString(pCursor.getColumnIndex("topic_img")));
            _ProgramWeibo.setTopicType(pCursor.getInt((pCursor.getColumnIndex("topic_type"))));
            _ProgramWeibo.setTopicFrom(pCursor.getString((pCursor.getColumnIndex("topic_from"))));
            _ProgramWeibo.setOriginalPic(pCursor.getString((pCursor.getColumnIndex("original_pic"))));
            _ProgramWeibo.setMiddlePic(pCursor.getString((pCursor.getColumnIndex("middle_pic"))));
            _ProgramWeibo.setThumbnailPic(pCursor.getString((pCursor.getColumnIndex("thumbnail_pic"))));
            listProgramWeibo.add(_ProgramWeibo);
        }
        // The list holds its own ProgramWeibo objects, so the cursor can be released before
        // returning.
        pCursor.close();
        return listProgramWeibo;
    }


}
