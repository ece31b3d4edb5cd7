/*
 * A thin layer over the two DAOs: each method passes its call to one of them and returns the
 * result unchanged. Inserts write the new key back into the entity, so a Document must be inserted
 * before its resources are linked to it or looked up by it.
 */
package com.briralor.live.ugc.services;

import android.content.Context;

import com.briralor.live.ugc.dao.SQLiteDALDocResource;
import com.briralor.live.ugc.dao.SQLiteDALDocument;
import com.briralor.live.ugc.entities.DocResource;
import com.briralor.live.ugc.entities.Document;

import java.util.List;

/**
 * 本地稿件库：稿件和稿件资源的读写
 */
public class UGCDbServices {
	private SQLiteDALDocument dalDocument;
	private SQLiteDALDocResource dalDocResource;

	public UGCDbServices(Context ctx) {
		dalDocument = new SQLiteDALDocument(ctx);
		dalDocResource = new SQLiteDALDocResource(ctx);
	}

	/**
	 * 新建稿件，成功时稿件得到新主键
	 * 
	 * @param doc
	 * @return 插入成功时为 true
	 */
	public boolean insertDoc(Document doc) {
		return dalDocument.insertDocument(doc);
	}

	/**
	 * 新建稿件资源
	 * 
	 * @param res
	 * @return 插入成功时为 true
	 */
	public boolean insertDocResource(DocResource res) {
		return dalDocResource.insertDocResource(res);
	}

	/**
	 * 保存稿件的全部字段（按主键）
	 * 
	 * @param doc
	 * @return 修改了记录时为 true
	 */
	public boolean updateDoc(Document doc) {
		return dalDocument.updateDocument(doc);
	}

	/**
	 * 稿件的资源列表
	 * 
	 * @param doc
	 * @return
	 */
	public List<DocResource> getDocResourceByDoc(Document doc) {
		// Looks resources up by doc.getId(), so a document that was never inserted (id 0) has
		// none.
		return dalDocResource.getDocResourceByDocId(doc.getId());
	}

	/**
	 * 还没有上传完成的稿件
	 * 
	 * @return
	 */
	public List<Document> getUnUploadDocs() {
		// Returns every document whose status is not "1", including the "0" that saveDoc stores.
		return dalDocument.getDocumentsByStatusNot(Document.STATUS_UPLOAD_FINISHED);
	}
}
