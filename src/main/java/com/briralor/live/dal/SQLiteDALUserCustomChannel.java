/*
 * Stores per-area channel marks in one SQLite table, where each row ties an area id and a channel
 * id to an integer type. Type 2 rows form a recent-channel list, refreshed by changeUpdateRecent
 * and trimmed by deleteNotSave. Every other type is handled by three toggles that each find the
 * channel's non-recent row with findHideOrLove and rewrite only its type column. The toggles treat
 * the type as a sum of flags: changeUpdateLove adds or removes 1, updateHideChannel 3 and
 * updateDeleteChannel 5, giving the codes 0, 1, 3, 4, 5, 6, 8 and 9. Each toggle returns the new
 * type, or -1 when nothing changed.
 */
package com.briralor.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.briralor.live.entities.Area;
import com.briralor.live.entities.CustomChannel;
import com.briralor.live.entities.UserInfo;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Utility;

import java.util.HashMap;
import java.util.List;

public class SQLiteDALUserCustomChannel extends SQLiteDALBase
{
    /**
     * Table name used in the create script and the raw queries; getTableNameAndPK returns it too,
     * for inserts, deletes and the first update overload.
     */
    public final String TABLE_CUSTOM = "live_user_custom";

    private final int USER_CUSTON_ZERO = 0;   //显示的爱心
    private final int USER_CUSTON_ONE = 1;    //显示的红心
    private final int USER_CUSTON_THREE = 3;  //显示的隐藏的栏目(无爱心)
    private final int USER_CUSTON_FOUR = 4;  //显示的隐藏的栏目(红心)
    private final int USER_CUSTON_FIVE = 5;  //显示的刚删除的爱心
    private final int USER_CUSTON_SIX = 6;   //显示的刚删除的红心
    private final int USER_CUSTON_EIGHT = 8;  //显示的删除过的爱心(无爱心)
    private final int USER_CUSTON_NINE = 9;   //显示的删除过的红心
    
    
    /**
     * Context kept for DataUtils lookups of the current area and the signed-in user's UID.
     */
    private Context mContext;

    public SQLiteDALUserCustomChannel(Context pContext)
    {
        super(pContext);
        mContext = pContext;

    }

    /**
     * Builds and runs the create script: id autoincrements, area_id, type and channel_id default
     * to 0, and username may be null.
     */
    @Override
    public void onCreate(SQLiteDatabase pDataBase)
    {
        StringBuilder createTableScript = new StringBuilder();
        createTableScript.append("\t CREATE  TABLE " + TABLE_CUSTOM + "(");

        createTableScript.append("id INTEGER primary key autoincrement ");
        createTableScript.append(",area_id INTEGER NOT NULL DEFAULT 0 ");
        createTableScript.append(",type INTEGER NOT NULL DEFAULT 0 ");
        createTableScript.append(",username VARCHAR(45) NULL DEFAULT NULL");
        createTableScript.append(",channel_id INTEGER NOT NULL DEFAULT 0) ");

        pDataBase.execSQL(createTableScript.toString());

        initDefaultData(pDataBase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion, int newVersion)
    {

    }

    /**
     * Index 0 is the table name and index 1 the primary key column; the insert, delete and update
     * helpers here read index 0.
     */
    @Override
    protected String[] getTableNameAndPK()
    {
        return new String[]
        { TABLE_CUSTOM, "id" };
    }

    /**
     * Maps the cursor's current row to a CustomChannel by column name, or returns null when
     * Utility.isEmpty reports the cursor empty.
     */
    @Override
    protected Object findModel(Cursor pCursor)
    {
        CustomChannel _AreaChannel = null;
        if (!Utility.isEmpty(pCursor))
        {
            _AreaChannel = new CustomChannel();
            _AreaChannel.setId(pCursor.getInt(pCursor.getColumnIndex("id")));
            _AreaChannel.setAreaId(pCursor.getInt(pCursor.getColumnIndex("area_id")));
            _AreaChannel.setChannelId(pCursor.getInt(pCursor.getColumnIndex("channel_id")));
            _AreaChannel.setType(pCursor.getInt(pCursor.getColumnIndex("type")));
            _AreaChannel.setUserName(pCursor.getString(pCursor.getColumnIndex("username")));
        }
        return _AreaChannel;
    }

    private void initDefaultData(SQLiteDatabase pDatabase)
    {

    }

    /**
     * Same values as commonContent plus id, so an update through updateCustomChannel(String,
     * CustomChannel) also writes the row's id column.
     */
    private ContentValues createParms(CustomChannel pInfo)
    {
        ContentValues _contentValues = commonContent(pInfo);
        _contentValues.put("id", pInfo.getId());
        return _contentValues;
    }

    /**
     * Leaves out id so that an insert gets its id from the autoincrement column.
     */
    private ContentValues commonContent(CustomChannel pInfo)
    {
        ContentValues _contentValues = new ContentValues();

        _contentValues.put("area_id", pInfo.getAreaId());
        _contentValues.put("channel_id", pInfo.getChannelId());
        _contentValues.put("type", pInfo.getType());
        _contentValues.put("username", pInfo.getUserName());
        return _contentValues;
    }

    /**
     * Values for an update that changes only the type column; every flag toggle below writes
     * through it.
     */
    private ContentValues updateType(int type)
    {
        ContentValues _contentValues = new ContentValues();
        _contentValues.put("type", type);
        return _contentValues;
    }

    /**
     * Returns the same object passed in on success and null when insert reports no row; the new
     * row id is not copied into the object.
     */
    public CustomChannel insertCustomChannel(CustomChannel pCustomChannel, String tag)
    {
        ContentValues _ContentValues = commonContent(pCustomChannel);
        if (getDataBase().insert(getTableNameAndPK()[0], null, _ContentValues) <= 0)
        {
            return null;
        }
        return pCustomChannel;
    }

    /**
     * True when SQLiteDatabase.insert returns a positive row id; it returns -1 on error.
     */
    public boolean insertCustomChannel(CustomChannel pCustomChannel)
    {
        ContentValues _ContentValues = commonContent(pCustomChannel);
        return (getDataBase().insert(getTableNameAndPK()[0], null, _ContentValues) > 0);
    }

    /**
     * The condition goes to the base delete unchanged; callers here pass it in the leading " and
     * ..." form used with getCustomChannel.
     */
    public boolean deleteAreaChannel(String pCondition)
    {
        return delete(getTableNameAndPK()[0], pCondition);
    }

    /**
     * The condition is a plain WHERE clause without a leading and, such as id=7, because it goes
     * straight to SQLiteDatabase.update; true when at least one row changed.
     */
    public boolean updateCustomChannel(String pCondition, CustomChannel pCustomChannel)
    {
        ContentValues _ContentValues = createParms(pCustomChannel);
        return (getDataBase().update(getTableNameAndPK()[0], _ContentValues, pCondition, null) > 0);
    }
    
    /**
     * Writes only the supplied columns; the toggles pass updateType values with a condition like
     * id=7.
     */
    public boolean updateCustomChannel(String pCondition, ContentValues pContentValues)
    {
        return (getDataBase().update(this.TABLE_CUSTOM, pContentValues, pCondition, null) > 0);
    }
    
    /**
     * Conditions are appended after WHERE 1=1, so each must start with a space and the word and,
     * for example " and type=2 order by id asc"; an empty condition returns every row.
     */
    public List<CustomChannel> getCustomChannel(String pCondition)
    {
        String _SqlText = "SELECT * FROM " + this.TABLE_CUSTOM + " WHERE 1=1 ";
        if (!Utility.isEmpty(pCondition))
        {
            _SqlText += pCondition;
        }
        return this.getList(_SqlText);
    }

    public void deleteNotSave(int saveSize)
    {
    	// Recent rows (type 2) are sorted by id ascending and the first size - saveSize are
    	// deleted, so the oldest recent entries go first. For example, 12 recent rows with
    	// saveSize 10 delete the first 2. A saveSize at or above the recent row count deletes nothing.
    	String sql = " and type=2 order by id asc";
    	List<CustomChannel> mCustomChannel = getCustomChannel(sql);
    	
    	int size = mCustomChannel.size();
    	int count = size-saveSize;
    	if(count>0)
    	{
    		for(int i=0;i<count;i++)
        	{
    			CustomChannel _CustomChannel = mCustomChannel.get(i);
    			deleteAreaChannel(" and id="+_CustomChannel.getId());
        	}
    	}
    }

    
    
    /**
     * 判断是否有记录
     * @param channelId
     * @param areaId
     * @return  返回null则数据库不存在
     */
    public CustomChannel findCustomChannel(int channelId ,int areaId ,int type)
    {
    	HashMap<String, Object> hashMap = DataUtils.getSuncamOauth(this.mContext);
    	String s = (String)hashMap.get(UserInfo.UID);
    	// Filters on area, channel and type only; when several rows match, the first one the query
    	// returns is used.
    	String where = " and area_id="+areaId+" and channel_id="+channelId+" and type="+type;
    	List<CustomChannel> mCustomCInfos =  this.getCustomChannel(where);
    	if(!Utility.isEmpty(mCustomCInfos))
    	{
    		return mCustomCInfos.get(0);
    	}
    	return null;
    }
    
    /**
     * 返回非最近记录(type不为2)的节目
     */
    public CustomChannel findHideOrLove(int channelId ,int areaId)
    {
    	HashMap<String, Object> hashMap = DataUtils.getSuncamOauth(this.mContext);
    	String s = (String)hashMap.get(UserInfo.UID);
    	// type <> 2 skips recent-list rows; for example, with a type 2 row and a type 4 row for
    	// the same channel and area, this returns the type 4 row.
    	String where = " and area_id="+areaId+" and channel_id="+channelId+" and type <> 2";
    	List<CustomChannel> mCustomCInfos =  this.getCustomChannel(where);
    	if(!Utility.isEmpty(mCustomCInfos))
    	{
    		return mCustomCInfos.get(0);
    	}
    	return null;
    }
    
    /**
     * 改变 爱心点击事件，返回更新后的类型，-1为有问题
     * @param channelId
     * @param isAdd
     */
    public int changeUpdateLove(int channelId,boolean isAdd)
    {
    	 // Stays -1 when there is no row to clear, when the current type already has the heart
    	 // flag on add or lacks it on removal, or when the write fails.
    	 int result = -1;
    	 // Uses the current area from DataUtils, whereas the hide and delete toggles take areaId
    	 // as a parameter.
    	 Area mArea = DataUtils.findArea(mContext);
    	 int areaId = mArea.getId();
    	 HashMap<String, Object> hashMap = DataUtils.getSuncamOauth(this.mContext);
     	 String userName = (String)hashMap.get(UserInfo.UID);
    	 CustomChannel mCustomChannel = findHideOrLove(channelId,areaId);
    	 if(isAdd)//添加为爱心
    	 {
    		 if(mCustomChannel==null)//不存在此节目的时候
    		 {
    			 // No flag row yet, so a new row starts at type 1, the heart flag alone, and the
    			 // result is 1.
    			 CustomChannel cChannel = new CustomChannel(areaId, channelId, USER_CUSTON_ONE, userName);
    			 boolean inserted = this.insertCustomChannel(cChannel);
    			 
    			 if(inserted)
    			 {
    				 result = 1;
    			 }
    		 }
    		 else
    		 {
    			 // Adds 1 to the type: 5 to 6, 3 to 4, 8 to 9, 0 to 1. Types 1, 4, 6 and 9 match
    			 // no case and leave the result at -1.
    			 switch (mCustomChannel.getType())
	            {
	               
	                case USER_CUSTON_FIVE:
	                	ContentValues pContentValues = updateType(USER_CUSTON_SIX);
	                	boolean bo = this.updateCustomChannel("id="+mCustomChannel.getId(), pContentValues);
	                	if(bo)
	                	{
	                		result = 6;
	                	}
	                    break;
	                case USER_CUSTON_THREE:
	                	ContentValues values_1= updateType(USER_CUSTON_FOUR);
	                	boolean bo1 = this.updateCustomChannel("id="+mCustomChannel.getId(), values_1);
	                	if(bo1)
	                	{
	                		result = 4;
	                	}
	                	break;
	                case USER_CUSTON_EIGHT:
	                	ContentValues values_3 = updateType(USER_CUSTON_NINE);
	                	boolean bo3 = this.updateCustomChannel("id="+mCustomChannel.getId(), values_3);
	                	if(bo3)
	                	{
	                		result = 9;
	                	}
	                	break;
	               case USER_CUSTON_ZERO:
	            	    ContentValues values_4 = updateType(USER_CUSTON_ONE);
	                	boolean bo4 = this.updateCustomChannel("id="+mCustomChannel.getId(), values_4);
	                	if(bo4)
	                	{
	                		result = 1;
	                	}
	                	break;
	     
	            }
 
    		 }
    	 }
    	 else //取消为爱心
    	 {
    		 // With no flag row there is nothing to clear, so the result stays -1.
    		 if(mCustomChannel!=null)
    		 {
    			 // Subtracts 1: 1 to 0, 4 to 3, 6 to 5, 9 to 8; types without the heart flag match
    			 // no case.
    			 switch (mCustomChannel.getType())
	            {
	                case USER_CUSTON_ONE:
	                	ContentValues pContentValues = updateType(USER_CUSTON_ZERO);
	                	boolean bo = this.updateCustomChannel("id="+mCustomChannel.getId(), pContentValues);
	                	if(bo)
	                	{
	                		result = 0;
	                	}
	                    break;
	                case USER_CUSTON_FOUR:
	                	ContentValues values_2 = updateType(USER_CUSTON_THREE);
	                	boolean bo2 = this.updateCustomChannel("id="+mCustomChannel.getId(), values_2);
	                	if(bo2)
	                	{
	                		result = 3;
	                	}
	                	break;
	                case USER_CUSTON_SIX:
	                	ContentValues values_3 = updateType(USER_CUSTON_FIVE);
	                	boolean bo3 = this.updateCustomChannel("id="+mCustomChannel.getId(), values_3);
	                	if(bo3)
	                	{
	                		result = 5;
	                	}
	                	break;
	                case USER_CUSTON_NINE:
	                	ContentValues values_4 = updateType(USER_CUSTON_EIGHT);
	                	boolean bo4 = this.updateCustomChannel("id="+mCustomChannel.getId(), values_4);
	                	if(bo4)
	                	{
	                		result = 8;
	                	}
	                	break;
	            }
    		 		
    		 }
    	 }
         return result;
  
    }
    
    /**
     * 点击快速列表，更新最近记录
     */
    public void changeUpdateRecent(int channelId)
    {
    	 // The old recent row is removed and a new one inserted so the channel gets a fresh,
    	 // higher id and sorts as newest in the ascending id order deleteNotSave uses. Both steps
    	 // run between the base class transaction calls so they are committed together.
    	 beginTransaction();//开始事务
    	 HashMap<String, Object> hashMap = DataUtils.getSuncamOauth(this.mContext);
     	 // The user's UID is stored in the username column of the new row.
     	 String userName = (String)hashMap.get(UserInfo.UID);
    	 Area mArea = DataUtils.findArea(mContext);
    	 int areaId = mArea.getId();
    	 // Looks up type 2 only, leaving flag rows for the same channel untouched.
    	 CustomChannel mCustomChannel = findCustomChannel(channelId, areaId, 2);
    	 
    	 if(mCustomChannel!=null)
    	 {
    		 deleteAreaChannel(" and id="+mCustomChannel.getId()+" and type=2");
    	 }
    	 // Runs whether or not an old recent row was found above.
    	 CustomChannel cChannel = new CustomChannel(areaId, channelId, 2, userName);
    	 this.insertCustomChannel(cChannel);
    	 setTransactionSuccessful();//设置事务标识
    	 endTransaction();//结束事务，在这里判断是否时行提交事务
    }
    
    /**
     * 更新隐藏节目   (-1为有问题)
     * @param channelId
     * @param areaId
     * @return
     */
    public int updateHideChannel(int channelId,int areaId)
    {
    	// Returns the new type, or -1 when the update or insert fails or the stored type is none
    	// of the eight flag codes.
    	int result = -1;
    	HashMap<String, Object> hashMap = DataUtils.getSuncamOauth(this.mContext);
     	String userName = (String)hashMap.get(UserInfo.UID);
     	CustomChannel mCustomChannel = findHideOrLove(channelId, areaId);
     	if(!Utility.isEmpty(mCustomChannel))
     	{
     		// Toggles the hidden flag by adding or subtracting 3, so 0 and 3, 1 and 4, 5 and 8, 6
     		// and 9 swap. For example, a row of type 6 becomes 9 and the method returns 9.
     		switch (mCustomChannel.getType())
            {
                case USER_CUSTON_ZERO:
                	ContentValues pContentValues = updateType(USER_CUSTON_THREE);
                	boolean bo = this.updateCustomChannel("id="+mCustomChannel.getId(), pContentValues);
                	if(bo)
                	{
                		result = 3;
                	}
                    break;
                case USER_CUSTON_ONE:
                	ContentValues values_1 = updateType(USER_CUSTON_FOUR);
                	boolean bo1 = this.updateCustomChannel("id="+mCustomChannel.getId(), values_1);
                	if(bo1)
                	{
                		result = 4;
                	}
                	break;
                case USER_CUSTON_THREE:
                	ContentValues values_2 = updateType(USER_CUSTON_ZERO);
                	boolean bo2 = this.updateCustomChannel("id="+mCustomChannel.getId(), values_2);
                	if(bo2)
                	{
                		result = 0;
                	}
                	break;
                case USER_CUSTON_FOUR:
                	ContentValues values_3 = updateType(USER_CUSTON_ONE);
                	boolean bo3 = this.updateCustomChannel("id="+mCustomChannel.getId(), values_3);
                	if(bo3)
                	{
                		result = 1;
                	}
                	break;
                case USER_CUSTON_FIVE:
                	ContentValues values_4 = updateType(USER_CUSTON_EIGHT);
                	boolean bo4 = this.updateCustomChannel("id="+mCustomChannel.getId(), values_4);
                	if(bo4)
                	{
                		result = 8;
                	}
                	break;
                case USER_CUSTON_EIGHT:
                	ContentValues values_5 = updateType(USER_CUSTON_FIVE);
                	boolean bo5 = this.updateCustomChannel("id="+mCustomChannel.getId(), values_5);
                	if(bo5)
                	{
                		result = 5;
                	}
                	break;
                case USER_CUSTON_SIX:
                	ContentValues values_6 = updateType(USER_CUSTON_NINE);
                	boolean bo6 = this.updateCustomChannel("id="+mCustomChannel.getId(), values_6);
                	if(bo6)
                	{
                		result = 9;
                	}
                	break;
                case USER_CUSTON_NINE:
                	ContentValues values_7 = updateType(USER_CUSTON_SIX);
                	boolean bo7 = this.updateCustomChannel("id="+mCustomChannel.getId(), values_7);
                	if(bo7)
                	{
                		result = 6;
                	}
                	break;

            }
     		
     	}
     	else //不存在则添加到数据库中，并且设置类型为3,并且是隐藏的
     	{
	    		 CustomChannel cChannel = new CustomChannel(areaId, channelId, USER_CUSTON_THREE, userName);
		    	 boolean inserted = this.insertCustomChannel(cChannel);
		    	 if(inserted)
		    	 {
		    		  result = 3;
		    	 } 	 
     	}
     	return result;

    }
    
    /**
     * Same contract as updateHideChannel, applied to the deleted flag: the new type on success, -1
     * on a failed write or an unknown stored type.
     */
    public int updateDeleteChannel(int channelId,int areaId)
    {
    	int result = -1;
    	HashMap<String, Object> hashMap = DataUtils.getSuncamOauth(this.mContext);
     	String userName = (String)hashMap.get(UserInfo.UID);
     	CustomChannel mCustomChannel = findHideOrLove(channelId, areaId);
     	
     	if(!Utility.isEmpty(mCustomChannel))
     	{
     		// Toggles the deleted flag by adding or subtracting 5, so 0 and 5, 1 and 6, 3 and 8, 4
     		// and 9 swap. For example, type 4 becomes 9 and a second call turns it back to 4.
     		switch (mCustomChannel.getType())
            {
                case USER_CUSTON_ZERO:  //当为爱心的时候
                	 ContentValues pContentValues = updateType(USER_CUSTON_FIVE);
                	 boolean bo = this.updateCustomChannel("id="+mCustomChannel.getId(), pContentValues);
                	 if(bo)
                	 {
                		 result = 5;
                	 }
                    break;
                case USER_CUSTON_ONE:  //当为红心的时候
                	ContentValues values_1 = updateType(USER_CUSTON_SIX);
                	boolean bo1 = this.updateCustomChannel("id="+mCustomChannel.getId(), values_1);
                	if(bo1)
                	{
                		result = 6;
                	}
                	break;
                case USER_CUSTON_THREE:  //当为不显示且是爱心的
                	ContentValues values_2 = updateType(USER_CUSTON_EIGHT);
                	boolean bo2 = this.updateCustomChannel("id="+mCustomChannel.getId(), values_2);
                	if(bo2)
                	{
                		result = 8;
                	}
                	break;
                case USER_CUSTON_FOUR:    //当为不显示且是红心的
                	ContentValues values_3 = updateType(USER_CUSTON_NINE);
                	boolean bo3 = this.updateCustomChannel("id="+mCustomChannel.getId(), values_3);
                	if(bo3)
                	{
                		result = 9;
                	}
                	break;
                case USER_CUSTON_FIVE:
                	ContentValues values_4 = updateType(USER_CUSTON_ZERO);
                	boolean bo4 = this.updateCustomChannel("id="+mCustomChannel.getId(), values_4);
                	if(bo4)
                	{
                		result = 0;
                	}
                	break;
                case USER_CUSTON_SIX:
                	ContentValues values_5 = updateType(USER_CUSTON_ONE);
                	boolean bo5 = this.updateCustomChannel("id="+mCustomChannel.getId(), values_5);
                	if(bo5)
                	{
                		result = 1;
                	}
                	break;
                case USER_CUSTON_EIGHT:
                	ContentValues values_6 = updateType(USER_CUSTON_THREE);
                	boolean bo6 = this.updateCustomChannel("id="+mCustomChannel.getId(), values_6);
                	if(bo6)
                	{
                		result = 3;
                	}
                	break;
                case USER_CUSTON_NINE:
                	ContentValues values_7 = updateType(USER_CUSTON_FOUR);
                	boolean bo7 = this.updateCustomChannel("id="+mCustomChannel.getId(), values_7);
                	if(bo7)
                	{
                		result = 4;
                	}
                	break;
            }
     		
     	}
     	else //如果不存在的话向数据库中添加，并且设置为删除的，且是爱心的
     	{
     		 // A new row is stored as type 5, the deleted flag alone, so calling this again for
     		 // the same channel and area turns it back to 0.
     		 CustomChannel cChannel = new CustomChannel(areaId, channelId, USER_CUSTON_FIVE, userName);
	    	 boolean inserted = this.insertCustomChannel(cChannel);
	    	 if(inserted)
	    	 {
	    		  result = 5;
	    	 } 
     	}
    	return result;
    }
    
}
