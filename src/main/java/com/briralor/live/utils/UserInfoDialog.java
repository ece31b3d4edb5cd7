/*
 * Shows a list of strings in a dialog; when one is tapped, it hands that string to the caller's
 * UserBack and closes itself. onCreate inflates the layout, then initLayout binds the list to an
 * ArrayAdapter and bindWidgetListener attaches the click handler. The listener relies on the
 * ListView that initLayout looks up, so the two must run in that order.
 */
package com.briralor.live.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.briralor.live.R;

import java.util.List;

public class UserInfoDialog extends Dialog {

	private final static String TAG = "UserInfoDialog";

	private ListView mListView;
	private List<String> mOperators;
	private Context mContext;

	public interface UserBack {
		void userBack(String info);
	}

	private UserBack mUserBack;

	public UserInfoDialog(Context context, List<String> mOperators,
			UserBack mUserBack) {
		super(context, R.style.dialog);
		mContext = context;
		this.mOperators = mOperators;
		this.mUserBack = mUserBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view must be set before initLayout, since findViewById cannot find the list
		// until the layout is inflated.
		setContentView(R.layout.user_info_listview);
		super.onCreate(savedInstanceState);

		initLayout();
		bindWidgetListener();

	}

	public void initLayout() {
		mListView = (ListView) findViewById(R.id.user_listview);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_expandable_list_item_1, mOperators);
		mListView.setAdapter(adapter);
	}

	private void bindWidgetListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is read back through the adapter, so it is the string at that index in
				// mOperators.
				String info = (String) parent.getItemAtPosition(position);
				mUserBack.userBack(info);

				UserInfoDialog.this.dismiss();
			}
		});
	}
}
