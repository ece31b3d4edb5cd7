/*
 * Help screen whose three image views each trigger one action. The first passes
 * RequestUrl.HELP_URL to Utility.openQQClient, the second starts a DownloadChannelData thread, and
 * the third opens EditChannelActivity. The download thread reports back through mHandler with
 * integer codes. Code 2 sends 1 to the ProgressDialogUtils helper, while 4, 5 and 6 show a
 * success, failure or empty-data toast and then send -1 to it.
 */
package com.briralor.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.briralor.live.activity.EditChannelActivity;
import com.briralor.live.services.DownloadChannelData;
import com.briralor.live.utils.ProgressDialogUtils;
import com.briralor.live.utils.Utility;

public class HelpActivity extends Activity implements View.OnClickListener {

	private ImageView help1, help2, help3;
	/**
	 * Created in onCreate; case 2 of the handler rebuilds it only if it is null.
	 */
	private ProgressDialogUtils mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		initView();
		mDialog = new ProgressDialogUtils(this, "正在更新。。。");
	}

	private void initView() {
		help1 = (ImageView) findViewById(R.id.help1);
		help2 = (ImageView) findViewById(R.id.help2);
		help3 = (ImageView) findViewById(R.id.help3);
		help1.setOnClickListener(this);
		help2.setOnClickListener(this);
		help3.setOnClickListener(this);
	}

	/**
	 * Public and taking a View, the form a layout onClick attribute needs; it only closes the
	 * screen.
	 */
	public void back(View v) {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.help1:
			Utility.openQQClient(HelpActivity.this, RequestUrl.HELP_URL);
			break;
		case R.id.help2:
			// Each tap builds and starts a new download thread that posts its progress codes to
			// mHandler.
			DownloadChannelData channelData = new DownloadChannelData(
					HelpActivity.this, mHandler);
			channelData.start();
			break;
		case R.id.help3:
			Intent intent3 = new Intent(HelpActivity.this,
					EditChannelActivity.class);
			startActivity(intent3);
			break;
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so messages are handled there,
	 * where toasts and dialog calls are allowed; codes other than 2, 4, 5 and 6 are ignored.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if (mDialog == null) {
					mDialog = new ProgressDialogUtils(HelpActivity.this,
							"正在更新...");
				}
				mDialog.sendMessage(1);
				break;
			case 4: // 更新成功
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(R.string.update_success),
						Toast.LENGTH_SHORT).show();
				mDialog.sendMessage(-1);
				break;
			case 5: // 更新失败
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(R.string.update_failed),
						Toast.LENGTH_SHORT).show();
				mDialog.sendMessage(-1);
				break;
			case 6: // empty
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.download_data_is_empty),
						Toast.LENGTH_SHORT).show();
				mDialog.sendMessage(-1);
				break;
			}
		}
	};

}
