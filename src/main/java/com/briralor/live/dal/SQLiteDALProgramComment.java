/*
 * Stores and reads program comments in a local SQLite table named program_comment, one row per
 * comment with an autoincrement id and the comment's own id kept separately in c_id. createParms
 * turns a ProgramComment into column values for inserts and whole-object updates, while findModel
 * and getListByWhere map rows back, so a new column has to be added to onCreate, createParms and
 * both readers together. getProgramComment builds raw SQL and hands it to the base class's
 * getList, whereas getListByWhere runs its own query and maps each row itself. Conditions passed
 * in as strings are pasted into the SQL unchanged.
 */
package com.briralor.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.briralor.live.entities.ProgramComment;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论
 */
public class SQLiteDALProgramComment extends SQLiteDALBase {


    /*****************************************************************************************
     * 构造方法
     *****************************************************************************************/
    public SQLiteDALProgramComment(Context pContext) {
        super(pContext);

    }

    /**
     * Used by the ContentValues update and getListByWhere; onCreate and getProgramComment spell
     * the table name out literally, so a rename has to touch all of them.
     */
    private final String TABLENAME = "program_comment";

    /**
     * Builds the table on first creation; program_id falls back to 0 when an insert omits it, and
     * content, uname, icon and cdate may be null.
     */
    @Override
    public void onCreate(SQLiteDatabase pDataBase) {
        StringBuilder createTableScript = new StringBuilder();
        createTableScript
                .append("CREATE  TABLE program_comment (")
                .append("id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,")
                .append("c_id INTEGER NOT NULL ,")
                .append("content VARCHAR(150), ")
                .append("uname VARCHAR(15), ")
                .append("icon VARCHAR(50), ")
                .append("cdate VARCHAR(20),")
                .append("program_id INTEGER  DEFAULT 0 ")
                .append(") ");
        pDataBase.execSQL(createTableScript.toString());
    }

    /**
     * Empty, so no schema change runs on a version bump and the table keeps exactly the columns
     * onCreate gave it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion, int newVersion) {


    }


    /**
     * Element 0 is the table name used by insert, delete and the entity update; element 1 names
     * the autoincrement column id as the key.
     */
    @Override
    protected String[] getTableNameAndPK() {
        return new String[]{TABLENAME, "id"};
    }

    /**
     * The entity's id is written to c_id, not to the table's id column, which SQLite assigns
     * itself; findModel and getListByWhere read the same c_id back into setId.
     */
    public ContentValues createParms(ProgramComment programComment) {
        ContentValues values = new ContentValues();
        values.put("c_id", programComment.getId());
        values.put("content", programComment.getCommentContent());
        values.put("uname", programComment.getPersonNickName());
        values.put("icon", programComment.getPersonFaceURL());
        values.put("cdate", programComment.getCommentTime());
        values.put("program_id", programComment.getProgramID());
        return values;
    }

    /**
     * Maps the cursor's current row to a ProgramComment, or returns null when Utility.isEmpty
     * reports the cursor empty; the table's own id column is never read, only c_id.
     */
    @Override
    protected Object findModel(Cursor pCursor) {
        ProgramComment _ProgramComment = null;
        if (!Utility.isEmpty(pCursor)) {
            _ProgramComment = new ProgramComment();
            _ProgramComment.setId(pCursor.getInt(pCursor.getColumnIndex("c_id")));
            _ProgramComment.setCommentContent(pCursor.getString(pCursor.getColumnIndex("content")));
            _ProgramComment.setCommentTime(pCursor.getString(pCursor.getColumnIndex("cdate")));
            _ProgramComment.setPersonFaceURL(pCursor.getString(pCursor.getColumnIndex("icon")));
            _ProgramComment.setPersonNickName(pCursor.getString(pCursor.getColumnIndex("uname")));
            _ProgramComment.setProgramID(pCursor.getInt(pCursor.getColumnIndex("program_id")));
        }
        return _ProgramComment;
    }


    /*****************************************************************************************
     * insertProgramComment 添加记录
     *****************************************************************************************/
    public boolean insertProgramComment(ProgramComment programComment) {
        ContentValues _ContentValues = this.createParms(programComment);
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, so the comparison with 0
        // turns it into a success flag.
        long _NewID = getDataBase().insert(getTableNameAndPK()[0], null, _ContentValues);
        return _NewID > 0;
    }


    /*****************************************************************************************
     * deleteProgramComment 删除记录
     *
     * @param pCondition 删除条件 where
     *****************************************************************************************/
    public boolean deleteProgramComment(String pCondition) {
        // pCondition goes to the base class's delete as the where clause, in raw SQL form.
        return delete(getTableNameAndPK()[0], pCondition);
    }

    /*****************************************************************************************
     * updateProgramComment 修改记录
     *
     * @param pCondition     修改条件
     * @param programComment 修改参数
     *****************************************************************************************/
    public boolean updateProgramComment(String pCondition, ProgramComment programComment) {
        // Every column createParms fills is overwritten, c_id included, so the entity must be
        // fully populated; the where clause has no bound arguments, and the result is true when at
        // least one row changed.
        ContentValues _ContentValues = this.createParms(programComment);
        return getDataBase().update(getTableNameAndPK()[0], _ContentValues, pCondition, null) > 0;
    }


    /*****************************************************************************************
     * updateProgramComment 修改记录
     *
     * @param pCondition       修改条件
     * @param pContentValues   修改参数
     *****************************************************************************************/
    public boolean updateProgramComment(String pCondition, ContentValues pContentValues) {
        // Only the columns present in pContentValues change, which makes this overload the one for
        // partial updates.
        return getDataBase().update(TABLENAME, pContentValues, pCondition, null) > 0;
    }

    /*****************************************************************************************
     * getProgramComment 获取记录
     *
     * @param pCondition where 条件
     *****************************************************************************************/
    public List<ProgramComment> getProgramComment(String pCondition) {
        // The "WHERE 1=1 " prefix lets the caller's condition start with AND, e.g. " AND
        // program_id=5" gives "SELECT * FROM program_comment WHERE 1=1  AND program_id=5"; an
        // empty condition returns every row.
        String _SqlText = "SELECT * FROM program_comment WHERE 1=1 ";
        if (!Utility.isEmpty(pCondition)) {
            _SqlText += pCondition;
        }
        return (List<ProgramComment>) getList(_SqlText);
    }


    /*****************************************************************************************
     * 按条件查询记录，按时间倒序
     *
     * @param where 查询条件
     *****************************************************************************************/

    public List<ProgramComment> getListByWhere(String limit, String where, String[] args) {
        List<ProgramComment> listProgramComment = new ArrayList<ProgramComment>();
        // Newest first. cdate is VARCHAR, so rows sort by string comparison, which matches time
        // order only when all dates share one fixed-width format; equal dates fall back to c_id
        // descending.
        String orderBy = " cdate desc , c_id desc  ";
        // limit is a SQLite LIMIT string such as "20" or "10,20", and null means no limit; args
        // fill the ? placeholders in where.
        Cursor cursor = getDataBase().query(TABLENAME, null, where
                , args, null, null, orderBy, limit);
        // A fresh cursor sits before its first row, so moveToNext visits each row once; when
        // nothing matches, an empty list is returned.
        while (cursor != null && cursor.moveToNext()) {
            ProgramComment _programComment = new ProgramComment();
            _programComment.setId(cursor.getInt(cursor.getColumnIndex("c_id")));
            _programComment.setCommentTime(cursor.getString(cursor.getColumnIndex("cdate")));
            _programComment.setCommentContent(cursor.getString(cursor.getColumnIndex("content")));
            _programComment.setPersonFaceURL(cursor.getString(cursor.getColumnIndex("icon")));
            _programComment.setPersonNickName(cursor.getString(cursor.getColumnIndex("uname")));
            _programComment.setProgramID(cursor.getInt(cursor.getColumnIndex("program_id")));
            listProgramComment.add(_programComment);
        }
        // The list already holds its own ProgramComment objects, so the cursor can be released
        // before returning.
        cursor.close();
        return listProgramComment;
    }


}
