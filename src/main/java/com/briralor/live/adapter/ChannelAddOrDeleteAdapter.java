/*
 * Shows each recommended column with a toggle that reflects whether it is displayed (display ==
 * 1). Tapping the row or the toggle flips that flag on the list item. The change is then written
 * to SQLite through SQLiteDALColumnRecommend, keyed by the item's id. A broadcast then tells the
 * home screen to rebuild its menu.
 */
package com.briralor.live.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.briralor.live.R;
import com.briralor.live.dal.SQLiteDALColumnRecommend;
import com.briralor.live.entities.RecommendPlayProgramInfo;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

import java.util.List;

public class ChannelAddOrDeleteAdapter extends ArrayAdapter<RecommendPlayProgramInfo> {

	private LayoutInflater mInflater;
	private Activity mActivity;
	/**
	 * The same list is handed to the superclass, so get(position) here reads the adapter's own
	 * items.
	 */
	private List<RecommendPlayProgramInfo> listRPInfo;
	private SQLiteDALColumnRecommend columnRecommend;

	public ChannelAddOrDeleteAdapter(Activity context, List<RecommendPlayProgramInfo> infos) {

		super(context, R.layout.adapter_add_or_channel_item, infos);
		this.listRPInfo = infos;
		Log.e("ChannelAddOrDeleteAdapter", "size:  " + infos.size() + "  listRPInfo:" + listRPInfo);
		init(context);
	}

	private void init(Activity context) {
		mActivity = context;
		mInflater = LayoutInflater.from(mActivity);
		columnRecommend = new SQLiteDALColumnRecommend(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is created on every call but is replaced by the cached one when a recycled
		// view is reused.
		HodlerView hodler = new HodlerView();
		RecommendPlayProgramInfo mRPInfo = listRPInfo.get(position);
		Log.e("ChannelAddOrDeleteAdapter", "mRPInfo:" + mRPInfo);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_add_or_channel_item, null);
			hodler.channelName = (TextView) convertView.findViewById(R.id.channel_name);
			hodler.tBtn = (ToggleButton) convertView.findViewById(R.id.add_or_delete);
			convertView.setTag(hodler);
		} else {
			hodler = (HodlerView) convertView.getTag();
		}

		hodler.channelName.setText(mRPInfo.getLanmuName());
		// Both checked states are set explicitly because a recycled toggle keeps its previous
		// state.
		if (!Utility.isEmpty(mRPInfo)) {
			if (mRPInfo.getDisplay() == 1) {
				hodler.tBtn.setChecked(true);
			} else {
				hodler.tBtn.setChecked(false);
			}
		}
		// The row and the toggle get separate listeners bound to the same position and toggle.
		// Either tap flips the same item.
		convertView.setOnClickListener(new ClickListener(position, hodler.tBtn));
		hodler.tBtn.setOnClickListener(new ClickListener(position, hodler.tBtn));
		return convertView;
	}

	class ClickListener implements View.OnClickListener {

		int position;
		ToggleButton tBtn;

		public ClickListener(int position, ToggleButton tBtn) {
			this.position = position;
			this.tBtn = tBtn;
		}

		@Override
		public void onClick(View v) {
			// The cases fall through, so clicks from views with id channel_name or rl behave
			// exactly like the toggle; other ids do nothing.
			switch (v.getId()) {
			case R.id.channel_name:
			case R.id.rl:
				
			case R.id.add_or_delete:
				RecommendPlayProgramInfo mRPInfo = listRPInfo.get(position);
				Log.e("ChannelAddOrDeleteAdapter", "mRPInfo:" + mRPInfo);
			
				if (!Utility.isEmpty(mRPInfo)) {
					// Only 1 maps to 0; any other value becomes 1. The toggle is set from the new
					// value, overriding its own automatic toggle.
					if (mRPInfo.getDisplay() == 1) {
						mRPInfo.setDisplay(0);
						tBtn.setChecked(false);
					} else {
						mRPInfo.setDisplay(1);
						tBtn.setChecked(true);
					}
					// The where clause is built from the id; for example, id 7 gives "id=7".
					String sql_text = "id=" + mRPInfo.getId();
					columnRecommend.updateColumnRecommend(sql_text, mRPInfo);
					//通知首页更新菜单 
					Intent  intent =new Intent("com.briralor.live.controlframent.updatechannel");
					mActivity.sendBroadcast(intent);
					
				}
				break;

			}
		}
	}

	class HodlerView {
		TextView channelName;
		ToggleButton tBtn;
	}
}
