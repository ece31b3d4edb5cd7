/*
 * Business layer for program comments over SQLiteDALProgramComment. It offers pass-through insert
 * and condition queries, lookup by comment id in the c_id column, and paging. synchronyDataToDB
 * stores fetched comments whose id is not already in the table, holding a static lock for the
 * whole run.
 */
package com.briralor.live.services.business;

import android.content.Context;

import com.briralor.live.dal.SQLiteDALProgramComment;
import com.briralor.live.entities.ProgramComment;
import com.briralor.live.utils.Utility;

import java.util.List;

public class BusinessProgramComment extends BusinessBase
{
	/**
	 * The zero-length array serves only as a monitor. Being static, it is shared by every instance
	 * in the process.
	 */
	public static final byte[] _writeLock = new byte[0];

	private SQLiteDALProgramComment mSqLiteDALProgramComment;
	
	public BusinessProgramComment(Context pContext)
	{
		super(pContext);
		mSqLiteDALProgramComment = new SQLiteDALProgramComment(pContext);
	}
	
	public boolean insertProgramComment(ProgramComment pInfo)
	{
		return mSqLiteDALProgramComment.insertProgramComment(pInfo);
	}
	
	public List<ProgramComment> getProgramCommentList(String pCondition){
		return mSqLiteDALProgramComment.getProgramComment(pCondition);
	}	
	
	public ProgramComment getProgramComment(int pCommentId){
		String pCondition = " AND c_id = " + pCommentId;
		// On a hit the query runs twice: once to test for emptiness and once to take the first
		// element.
		return !Utility.isEmpty(getProgramCommentList(pCondition))?getProgramCommentList(pCondition).get(0):null;
	}
	
	/**
	 * 判断本地是否已存在该评论ID的ProgramComment
	 * */
	public boolean isExistProgramCommentByCommentId(Integer pCommentId){
		String _condition="";		
		// When Utility.isEmpty holds for the id, no c_id filter is added and the DAL receives an
		// empty condition.
		if (!Utility.isEmpty(pCommentId)) {
			_condition += " AND c_id = " + pCommentId;
		}		
		List<ProgramComment> _List = mSqLiteDALProgramComment.getProgramComment(_condition);
		return _List.size()>0?true:false;
	}
	

	/**
	 * 分页读取ProgramComment
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public List<ProgramComment> getProgramCommentListByPage(int pageIndex,int pageSize){
		// Builds an "offset,count" limit from a 1-based page number. Page 3 with size 20 gives
		// "40,20", and page 1 gives "0,20".
		String limit = String.valueOf((pageIndex-1)*pageSize)+","+String.valueOf(pageSize);
		return mSqLiteDALProgramComment.getListByWhere(limit,null, null);
	}
	
	
	/***
	 * 将集合数据放入数据表中
	 * 
	 * @param newsList
	 *            每次从服务器请求下来的集合<ProgramComment>
	 */
	public void synchronyDataToDB(List<ProgramComment> newsList) {
		if (Utility.isEmpty(newsList)) {
			return;
		}
		// Holding the lock across each existence check and its insert stops two sync calls from
		// both finding an id missing and inserting it twice.
		synchronized (_writeLock) {
			int len = newsList.size();
			for (int i = 0; i < len; i++) {

				// The entity id is compared against the c_id column.
				int newsId = newsList.get(i).getId();

				boolean isExist = isExistProgramCommentByCommentId(newsId);

				if (!isExist) {
					mSqLiteDALProgramComment.insertProgramComment(newsList.get(i));
				}
			}
		}
	}
	
}
