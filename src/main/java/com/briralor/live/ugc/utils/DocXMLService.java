package com.briralor.live.ugc.utils;

import android.content.Context;
import android.util.Xml;

import com.briralor.live.ugc.entities.DocResource;
import com.briralor.live.ugc.entities.Document;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class DocXMLService {
	public static String TAG = "DocXMLService";

	private Context ctx;

	public DocXMLService(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * 保存XML文件
	 * 
	 * @param doc
	 * @param filePath
	 * @param docRes
	 * @throws Throwable
	 */
	public void saveDocXml(Document doc, String filePath,List<DocResource> docRes) throws Throwable {
		Log.i(TAG, "saveDocXml starting filePath:" + filePath);
		File file = new File(filePath);
		FileOutputStream out = new FileOutputStream(file);
		OutputStreamWriter writer = new OutputStreamWriter(out, "UTF-8");
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(writer);

		serializer.startDocument("UTF-8", null);// 开始编写xml文档
		serializer.startTag(null, "contents");// 开始编写<contents>
		writeAttribute("title", doc.getTitle(), serializer);
		writeAttribute("description", doc.getContent(), serializer);
		writeAttribute("lanmu_id", doc.getCatId(), serializer);
		writeAttribute("app_id", Utility.getAPPId(ctx),serializer);
		// A draft is written with the picture type code, and an empty type falls back to "1".
		writeAttribute("file_type",
				Document.TYPE_DRAFT.equals(doc.getType()) ? Document.TYPE_PICTURE
						: doc.getType(), "1", serializer);
		writeAttribute("thumb", doc.getThumb(), serializer);
		
		// 媒体文件或文件路径列表
		serializer.startTag(null, "files");
		if(docRes != null ){
			for(DocResource res : docRes){
				serializer.startTag(null, "file");
				writeAttribute("file_name", res.getPath(), serializer);
				// Play time is written as its decimal string through string concatenation.
				writeAttribute("file_length", res.getPlayTime()+"", serializer);
				serializer.endTag(null, "file");
			}
		}
		serializer.endTag(null, "files");
		
		serializer.endTag(null, "contents");// 结束编写
		serializer.endDocument();
		writer.flush();
		// Closing the writer also closes the underlying FileOutputStream.
		writer.close();
		Log.i(TAG, "saveDocXml ending filePath:" + filePath);
	}

	/**
	 * Writes value as the element text, or defaultValue when Utility.isEmpty reports value as
	 * empty.
	 */
	private static void writeAttribute(String tag, String value,
			String defaultValue, XmlSerializer serializer) throws IOException {
		Log.i(TAG, "writeAttribute : tag:" + tag + ", value:" + value
				+ ",defaultValue:" + defaultValue);
		serializer.startTag(null, tag);
		serializer.text(Utility.isEmpty(value) ? defaultValue : value);
		serializer.endTag(null, tag);
	}

	private static void writeAttribute(String tag, String value,
			XmlSerializer serializer) throws IOException {
		Log.i(TAG, "writeAttribute : tag:" + tag + ", value:" + value);
		serializer.startTag(null, tag);
		serializer.text(value);
		serializer.endTag(null, tag);
	}
}
