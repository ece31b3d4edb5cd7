/*
 * Displays the user agreement as HTML. A cached copy from the private file protocol.txt is shown
 * immediately if one exists, otherwise a loading view appears. A background thread always fetches
 * the text through UserService, rewrites the cache and builds a SHOWCONTENT message for mHandler,
 * which hides the loader and renders the text. Freshly fetched text is posted only when there was
 * no cache, so a cached copy stays on screen until the next visit. If the fetch fails, the cache
 * or the app_data_empty string is posted instead.
 */
package com.briralor.live.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.http.UserService;
import com.briralor.live.http.impl.UserServiceImpl;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class UseProtocolActivity extends RotationActivity {

	public final String tag = "UseProtocolActivity";
	private TextView showContent;
	private String protocol;
	private static final String FILENAME = "protocol.txt";
	private LinearLayout loading_layout;
	public static final int SHOWCONTENT = 1;
	private Message message;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.use_protocol);
		initWeiget();
		
		protocol = readFromProtocol();
		// readFromProtocol returns "" on any error, so a missing cache file is treated the same as
		// an empty one.
		if (!Utility.isEmpty(protocol)) {
			Utility.goneView(loading_layout);
			showContent.setText(Html.fromHtml(protocol));
		} else {
			Utility.showView(loading_layout);
		}
	  // The fetch runs off the UI thread; the views are touched only through mHandler.
	  new Thread(){
		
		@Override
		public void run() {
			message = new Message();
			try {
				
				UserService userServiceImpl = new UserServiceImpl(UseProtocolActivity.this);
				String userProtocl = userServiceImpl.getUseProtrol();
				// The cache is overwritten on every successful fetch, even while an older copy is
				// displayed.
				writeToProtocol(userProtocl);
				
			    message.what = SHOWCONTENT;
			    message.obj = userProtocl;
			    // protocol was set in onCreate before this thread started; a non-empty cache
			    // suppresses the update.
			    if(Utility.isEmpty(protocol)){
			    	mHandler.sendMessage(message);
			    }
				
			} catch (Exception e) {
				// Reached when building the service or fetching fails; writeToProtocol catches its
				// own errors.
				message.what = SHOWCONTENT;
				if (!Utility.isEmpty(protocol)) {
					message.obj = protocol;
				} else {
					message.obj = getString(R.string.app_data_empty);
				}
				mHandler.sendMessage(message);
			}
			
		  }
	    }.start();
	}

	public void clickLeft(View view) {
		onBackPressed();
	}

	private void initWeiget() {
		showContent = (TextView) findViewById(R.id.show_content);
		loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
		Button completeText = (Button) findViewById(R.id.top_right);
		completeText.setVisibility(View.GONE);
		ImageView mIndicatorLightIV = (ImageView) findViewById(R.id.iv_indicatorLight);
		mIndicatorLightIV.setVisibility(View.GONE);
		TextView tv_title = (TextView) findViewById(R.id.top_center);
		tv_title.setText("遥看注册协议");

	}

	private String readFromProtocol() {
		
		String result = "";
		try {
			FileInputStream inStream = this.openFileInput(FILENAME);
			// Reads in 1024-byte chunks. For example, a 2500-byte file yields reads of 1024, 1024
			// and 452 bytes, then -1.
			byte buffer[] = new byte[1024];
			int hasRead = 0;
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			while ((hasRead = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, hasRead);
			}
			Log.e("inStream",""+inStream);
			byte[] data = outStream.toByteArray();
			outStream.close();
			inStream.close();

			// Decodes with the platform default charset, the same one content.getBytes() uses when
			// writing, so the round trip matches.
			return new String(data);
		} catch (Exception e) {
			Log.e(tag, "e:" + e);
			Log.e(tag, getResources().getString(R.string.error_reading_file));
		}
		// Still "" here whenever opening or reading failed, including when no cache file exists
		// yet.
		return result;
	}

	private void writeToProtocol(String content) {
		try {
			// 打开文件输出流,如果没有该文件,系统会创建一个新的文件,
			// 如果指定文件存在的话,其内容会被删除,
			// MODE_PRIVATE代表操作模式为私有模式
			FileOutputStream fos = this.openFileOutput(FILENAME,
					Context.MODE_PRIVATE);
			// Copies the encoded text to the file through a 1024-byte buffer.
			byte buffer[] = new byte[1024];
			int len = 0;
			ByteArrayInputStream putStream = new ByteArrayInputStream(
					content.getBytes());
			while ((len = putStream.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			putStream.close();
			fos.close();
		} catch (Exception e) {
			Log.e(tag, "e:" + e);
			Log.e("exception",
					getResources().getString(R.string.error_writing_file));
		}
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

	/**
	 * Created with the no-argument constructor during construction, so it is bound to the main
	 * thread's looper and may update views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only SHOWCONTENT is handled; any other message is ignored.
			switch (msg.what) {
			case SHOWCONTENT:
				String content = (String) msg.obj;
				Utility.goneView(loading_layout);
				// obj is the fetched text, the cached text or the app_data_empty string, depending
				// on the thread's path.
				showContent.setText(Html.fromHtml(content));
				break;
			}
		}
	};
	
}
