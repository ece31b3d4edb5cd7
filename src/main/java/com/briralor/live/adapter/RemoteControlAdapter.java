/*
 * Lists the code groups (models) of a remote control. Each row shows its 1-based number and the
 * group's name with '@' removed and line breaks turned into spaces, so the list position is the
 * group's index. setFnames swaps in a new list and redraws it.
 */
package com.briralor.live.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.entities.RemoteControl;

import java.util.List;

/**
 * 遥控码组（型号）列表Adapter：每行显示序号和型号名称，点击的位置就是组的位置。
 */
public class RemoteControlAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<RemoteControl> remoteControls;

	class HodlerView {
		TextView index;
		TextView name;
	}

	public RemoteControlAdapter(Activity activity, List<RemoteControl> remoteControls) {
		this.inflater = LayoutInflater.from(activity);
		this.remoteControls = remoteControls;
	}

	/**
	 * 更新数据
	 */
	public void setFnames(List<RemoteControl> remoteControls) {
		this.remoteControls = remoteControls;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of failing.
		return remoteControls == null ? 0 : remoteControls.size();
	}

	@Override
	public Object getItem(int position) {
		return remoteControls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView hodler;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.new_rcdmodel_list_item, null);
			hodler = new HodlerView();
			hodler.index = (TextView) convertView.findViewById(R.id.tv_rcdmodel_id);
			hodler.name = (TextView) convertView.findViewById(R.id.tv_rcdmodel);
			convertView.setTag(hodler);
		} else {
			hodler = (HodlerView) convertView.getTag();
		}
		RemoteControl remoteControl = remoteControls.get(position);
		// The number shown starts at 1, while click positions start at 0.
		hodler.index.setText("" + (position + 1));
		// 与匹配界面一样，去掉 "@" 并把换行换成空格
		String name = remoteControl.getRcName() == null ? "" : remoteControl.getRcName().replace("@", "").replace("\n", " ");
		hodler.name.setText(name);
		return convertView;
	}
}
