/*
 * Shows a three-option radio group for channel editing and opens a different activity for each
 * option chosen. init checks the local option before binderListener attaches the change listener,
 * so no activity opens on startup. Each change shows a numbered toast and starts its screen with a
 * "tag" extra naming the option; choosing the already-checked option does nothing.
 */
package com.briralor.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.briralor.live.R;
import com.briralor.live.utils.UiUtility;

public class TabChannelEditActivity extends Activity {

	RadioGroup mRadioGroup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame_edit);
		init();
		binderListener();
	}

	private void init() {
		mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		// This runs before the listener is attached in binderListener, so the initial check does
		// not open TabLocalEditActivity.
		mRadioGroup.check(R.id.local_channel_btn);
	}
	
	void binderListener(){
		findViewById(R.id.edit_left_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The group's current checked id matches checkedId here; any unlisted id falls to
				// default and does nothing.
				switch (group.getCheckedRadioButtonId()) {
				case R.id.local_channel_btn:
					UiUtility.showToast(TabChannelEditActivity.this, "1");
					Intent _localIntent = new Intent(TabChannelEditActivity.this,TabLocalEditActivity.class);
					_localIntent.putExtra("tag", "local");
					startActivity(_localIntent);
					break;
				case R.id.all_channel_btn:
					UiUtility.showToast(TabChannelEditActivity.this, "2");
					Intent _classIntent = new Intent(TabChannelEditActivity.this,VerticalTabActivity.class);
					_classIntent.putExtra("tag", "class");
					startActivity(_classIntent);
					break;
				case R.id.search_channel_btn:
					UiUtility.showToast(TabChannelEditActivity.this, "3");
					Intent _searchIntent = new Intent(TabChannelEditActivity.this,AddClassOrSearchChannelActivity.class);
					_searchIntent.putExtra("tag", "search");
					startActivity(_searchIntent);
					break;
				default:
					break;
				}
			}
		});
	}
}
