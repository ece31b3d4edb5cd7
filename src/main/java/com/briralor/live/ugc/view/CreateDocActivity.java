package com.briralor.live.ugc.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.activity.LoginActivity;
import com.briralor.live.activity.RotationActivity;
import com.briralor.live.cache.ContextData;
import com.briralor.live.services.UploadService;
import com.briralor.live.ugc.entities.DocResource;
import com.briralor.live.ugc.entities.Document;
import com.briralor.live.ugc.services.UGCBusinnessServices;
import com.briralor.live.ugc.utils.MediaUtils;
import com.briralor.live.utils.DateTools;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.SDCManager;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 新建稿件：标题、内容和一张从图库选择的图片。保存时图片复制到 UGC 目录，稿件存入本地稿件库等待上传，
 * 并启动上传服务。未登录时先打开登录界面(来源为 UGC)，登录成功返回后再保存。
 */
public class CreateDocActivity extends RotationActivity implements View.OnClickListener {

	/**
	 * Creates a piece of content on the phone. Tapping pick opens the picture chooser, and
	 * copyPicture copies the chosen picture into the UGC folder and records its name and size.
	 * Tapping save checks the title and then the login: a logged-out user goes to LoginActivity
	 * first, and a RESULT_OK from there calls saveDoc. saveDoc inserts the Document, then a
	 * DocResource that uses its new id, and starts UploadService.
	 */
	private static final String TAG = "CreateDocActivity";
	/** 从图库选择图片 */
	private static final int REQUEST_PICTURE = 1;
	/** 登录 */
	private static final int REQUEST_LOGIN = 2;

	private EditText mTitle;
	private EditText mContent;
	private ImageView mPicture;

	/** 选中的图片在 UGC 目录下的文件名，未选择时为 null */
	private String pictureName;
	/** 选中图片的大小(字节) */
	private long pictureSize;

	private UGCBusinnessServices businnessServices;
	private SDCManager sdcManager;
	private MediaUtils mediaUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ugc_create_doc);

		businnessServices = new UGCBusinnessServices(this);
		sdcManager = new SDCManager();
		mediaUtils = new MediaUtils(this);

		((TextView) findViewById(R.id.top_center)).setText(R.string.ugc_create_title);
		findViewById(R.id.top_left).setOnClickListener(this);
		mTitle = (EditText) findViewById(R.id.ugc_create_doc_title);
		mContent = (EditText) findViewById(R.id.ugc_create_doc_content);
		mPicture = (ImageView) findViewById(R.id.ugc_create_doc_picture);
		Button pick = (Button) findViewById(R.id.ugc_create_doc_pick);
		Button save = (Button) findViewById(R.id.ugc_create_doc_save);
		pick.setOnClickListener(this);
		save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			onBackPressed();
			break;
		case R.id.ugc_create_doc_pick:
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_PICTURE);
			break;
		case R.id.ugc_create_doc_save:
			// The title is checked before the login, so a user is never sent to log in with a form
			// that cannot be saved.
			if (Utility.isEmpty(mTitle.getText().toString().trim())) {
				UiUtility.showToast(this, R.string.ugc_create_title_empty);
			} else if (!UiUtility.isLogin(this)) {
				// 登录成功后 LoginActivity 按来源返回 RESULT_OK
				ContextData.instanceContextData(this).addBusinessData(Contants.LOGIN_PAGE_FROM,
						Contants.LOGIN_PAGE_FROM_UGC);
				// Only a RESULT_OK from this request leads to saveDoc; a cancelled login saves
				// nothing.
				startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
			} else {
				saveDoc();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK is ignored for both requests, so a cancelled pick keeps
		// the current picture.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_PICTURE:
			if (data != null && data.getData() != null) {
				copyPicture(data.getData());
			}
			break;
		case REQUEST_LOGIN:
			// The title was already checked before the login started, so saving goes ahead without
			// checking it again.
			saveDoc();
			break;
		}
	}

	/**
	 * 把选中的图片复制到 UGC 目录并显示
	 */
	private void copyPicture(Uri uri) {
		// Each pick makes a new file; an earlier copy stays in the folder, and pictureName then
		// names only the newest one.
		String name = DateTools.createTime() + ".jpg";
		File file = new File(sdcManager.getImageFolder(SDCManager.EnumImageType.UGC) + name);
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			// Both fields are set only after the whole stream is written, so file.length() is the
			// full size.
			pictureName = name;
			pictureSize = file.length();
			// Null options make getBitmap sample the picture down to thumbnail size.
			mPicture.setImageBitmap(mediaUtils.getBitmap(name, null));
		} catch (IOException e) {
			Log.e(TAG, "copy picture error:" + e.getMessage());
			UiUtility.showToast(this, R.string.ugc_create_picture_error);
		}
	}

	/**
	 * 保存稿件：有图片时为图片稿件(图片同时是缩略图和资源)，没有图片时为草稿；状态为未上传
	 */
	private void saveDoc() {
		Document doc = new Document();
		doc.setTitle(mTitle.getText().toString().trim());
		doc.setContent(mContent.getText().toString());
		doc.setCatId("");
		// "0" is not STATUS_UPLOAD_FINISHED, so getUnUploadDocs returns this document to the
		// upload.
		doc.setStatus("0");
		doc.setTimeLen(0);
		doc.setCacheZip("");
		// With no picture the document is a draft, and its size stays at the long default of 0.
		if (Utility.isEmpty(pictureName)) {
			doc.setType(Document.TYPE_DRAFT);
			doc.setThumb("");
		} else {
			doc.setType(Document.TYPE_PICTURE);
			doc.setThumb(pictureName);
			doc.setSize(pictureSize);
		}
		// If the insert fails, the screen stays open and no resource is written and no upload
		// starts.
		if (!businnessServices.getDbServices().insertDoc(doc)) {
			UiUtility.showToast(this, R.string.ugc_create_save_failed);
			return;
		}
		if (!Utility.isEmpty(pictureName)) {
			DocResource res = new DocResource();
			// doc.getId() is the key that insertDoc wrote back, which links the resource to this
			// document.
			res.setDocId(doc.getId());
			res.setPath(pictureName);
			res.setThumbImg(pictureName);
			businnessServices.getDbServices().insertDocResource(res);
		}
		Log.i(TAG, "saved doc id:" + doc.getId());
		// Started only after the rows exist, so the service can find the new document.
		startService(new Intent(this, UploadService.class));
		UiUtility.showToast(this, R.string.ugc_create_saved);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}
}
