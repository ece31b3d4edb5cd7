/*
 * Business layer for program weibo topics over SQLiteDALProgramWeibo. It offers pass-through
 * insert and condition queries, lookup by topic id, and paging. synchronyDataToDB stores fetched
 * topics whose topic id is not already in the table, holding a static lock for the whole run.
 */
package com.briralor.live.services.business;

import android.content.Context;
import android.database.DatabaseUtils;

import com.briralor.live.dal.SQLiteDALProgramWeibo;
import com.briralor.live.entities.ProgramWeibo;
import com.briralor.live.utils.Utility;

import java.util.List;

public class BusinessProgramWeibo extends BusinessBase
{
	/**
	 * The zero-length array serves only as a static monitor, shared by every instance in the
	 * process.
	 */
	public static final byte[] _writeLock = new byte[0];

	private SQLiteDALProgramWeibo mSqLiteDALProgramWeibo;
	
	public BusinessProgramWeibo(Context pContext)
	{
		super(pContext);
		mSqLiteDALProgramWeibo = new SQLiteDALProgramWeibo(pContext);
	}
	
	public boolean insertProgramWeibo(ProgramWeibo pInfo)
	{
		return mSqLiteDALProgramWeibo.insertProgramWeibo(pInfo);
	}
	
	public List<ProgramWeibo> getProgramWeiboList(String pCondition){
		return mSqLiteDALProgramWeibo.getProgramWeibo(pCondition);
	}	
	
	public ProgramWeibo getProgramWeibo(int pWeiboId){
		// The int id is wrapped in quotes so it is compared as text against topic_id.
		String pCondition = " AND topic_id = '" + pWeiboId + "'";
		// On a hit the query runs twice: once to test for emptiness and once to take the first
		// element.
		return !Utility.isEmpty(getProgramWeiboList(pCondition))?getProgramWeiboList(pCondition).get(0):null;
	}
	
	/**
	 * 判断本地是否已存在该话题ID的ProgramWeibo
	 * */
	public boolean isExistProgramWeiboByWeiboId(String pWeiboId){
		String _condition="";		
		if (!Utility.isEmpty(pWeiboId)) {
			// sqlEscapeString wraps the id in single quotes and doubles any quote inside it, so
			// ab'c becomes 'ab''c'.
			_condition += " AND topic_id = " + DatabaseUtils.sqlEscapeString(pWeiboId);
		}		
		List<ProgramWeibo> _List = mSqLiteDALProgramWeibo.getProgramWeibo(_condition);
		return _List.size()>0?true:false;
	}
	

	/**
	 * 分页读取ProgramWeibo
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public List<ProgramWeibo> getProgramWeiboListByPage(int pageIndex,int pageSize){
		// Builds an "offset,count" limit from a 1-based page number. Page 2 with size 10 gives
		// "10,10".
		String limit = String.valueOf((pageIndex-1)*pageSize)+","+String.valueOf(pageSize);
		return mSqLiteDALProgramWeibo.getListByWhere(limit,null, null);
	}
	
	
	/***
	 * 将集合数据放入数据表中
	 * 
	 * @param newsList
	 *            每次从服务器请求下来的集合<ProgramWeibo>
	 */
	public void synchronyDataToDB(List<ProgramWeibo> newsList) {
		if (Utility.isEmpty(newsList)) {
			return;
		}
		// The existence check and the insert run under one lock, so concurrent syncs cannot both
		// insert the same topic.
		synchronized (_writeLock) {
			int len = newsList.size();
			for (int i = 0; i < len; i++) {

				String newsId = newsList.get(i).getTopicId();

				boolean isExist = isExistProgramWeiboByWeiboId(newsId);

				if (!isExist) {
					mSqLiteDALProgramWeibo.insertProgramWeibo(newsList.get(i));
				}
			}
		}
	}
	
}
