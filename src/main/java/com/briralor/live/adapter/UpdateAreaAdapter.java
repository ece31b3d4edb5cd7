/*
 * Lists areas as rows with a toggle and a provider label. Tapping a row fetches that area's
 * operators on a ProviderThread and receives the result in a HandlerData. A single operator is
 * saved at once; several open a ProviderDialog, which is given the handler. updateView then moves
 * the checked state to the tapped row, saves the area as the location, and refreshes the hosting
 * activity's header. The shared btn and mTextView fields track the one checked row so that later
 * events can clear it or restore it.
 */
package com.briralor.live.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.briralor.live.R;
import com.briralor.live.activity.AddClassOrSearchChannelActivity;
import com.briralor.live.activity.AreaSearchChannelActivity;
import com.briralor.live.entities.Area;
import com.briralor.live.entities.Operators;
import com.briralor.live.http.impl.AreaInfoServiceImpl;
import com.briralor.live.services.business.BusinessArea;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.DialogUtil;
import com.briralor.live.utils.DownLoadDataThread;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.ProviderDialog;
import com.briralor.live.utils.ProviderThread;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.List;

public class UpdateAreaAdapter extends ArrayAdapter<Area> {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * This points to the currently checked toggle; mTextView points to its provider label.
	 * getView, clearItemColor, updateView and the handler all read or replace this pair.
	 */
	public CompoundButton btn;
	private Dialog mDialog;
	public TextView mTextView;
	private boolean isFirst = false;

	public UpdateAreaAdapter(Context context) {
		super(context, R.layout.area_channel_listview_item);
		init(context);
	}

	public UpdateAreaAdapter(Context context, List<Area> channels) {
		super(context, R.layout.area_channel_listview_item, channels);
		init(context);
	}

	public UpdateAreaAdapter(Context context, List<Area> channels, boolean isFirst) {
		super(context, R.layout.area_channel_listview_item, channels);
		this.isFirst = isFirst;
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		dialogLoader();
	}

	/**
	 * 点击列表项后清除上一次的选中选项
	 */
	public void clearItemColor() {
		if (btn != null) {
			btn.setChecked(false);
			if (mTextView != null) {
				mTextView.setText("");
			}
		}
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final Area _cInfo = getItem(position);
		// A new row is inflated on every call, so convertView and the holder are never reused.
		HodlerView _holder = new HodlerView();
		convertView = mInflater.inflate(R.layout.area_channel_listview_item, null);
		_holder.mTitle = (TextView) convertView.findViewById(R.id.add_item_title);
		_holder.mProviderTitle = (TextView) convertView.findViewById(R.id.provider_item_title);
		_holder.mToggleButton = (ToggleButton) convertView.findViewById(R.id.add_item_toggleButton);
		String name = _cInfo.getAreaName();
		if (!Utility.isEmpty(name)) {
			_holder.mTitle.setText(name);
			// A row is checked only when its name equals the stored located city. That row's
			// toggle and label become the tracked pair.
			String gps = (String) DataUtils.getLocationCity(mContext).get("city");
			if (name.equals(gps)) {
				_holder.mToggleButton.setChecked(true);
				btn = _holder.mToggleButton;
				String provider = DataUtils.getProvider(mContext);
				_holder.mProviderTitle.setText(provider);
				mTextView = _holder.mProviderTitle;
			} else {
				_holder.mToggleButton.setChecked(false);
				_holder.mProviderTitle.setText("");
			}
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				boolean isNewwork = new DialogUtil(mContext).isNetworkAvailable();
				if (isNewwork) {
					mDialog.show();
					// The handler is created inside onClick on the UI thread, so its messages are
					// handled there. This lets handleMessage touch views directly.
					Handler mHandler = new HandlerData(v, _cInfo, parent);
					new ProviderThread(mContext, mHandler, _cInfo.getId()).start();
					DataUtils.editToHome(1109, mContext);
				} else {
					UiUtility.showToast(mContext, "请您打开网络!");
				}

			}
		});
		return convertView;
	}

	/**
	 * 初始化Dialog
	 */
	private void dialogLoader() {
		// The context must be an Activity or this cast fails. When the activity has a parent, the
		// dialog is created on the parent.
		Activity mActivity = (Activity) mContext;
		if (!Utility.isEmpty((mActivity.getParent()))) {
			mActivity = mActivity.getParent();
		}
		mDialog = UiUtility.createLoadingDialog(mActivity, mActivity.getString(R.string.find_provider));
		mDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 判断GPS定位和选中城市的区域名和是否相符
	 * 
	 * @return
	 */
	private boolean isProviderName() {
		// True when the area matching the stored GPS city exists and the saved city id is that
		// area's id or -1.
		boolean flag = false;
		String city = DataUtils.getServiceGPS(mContext).get("gps");
		AreaInfoServiceImpl mAreaInfoServiceImpl = new AreaInfoServiceImpl(mContext);
		Area mArea = mAreaInfoServiceImpl.getAreaByAreaName(city);
		if (mArea != null) {
			int ciytId = DataUtils.getCityID(mContext);
			int areaid = mArea.getId();
			if (ciytId == areaid || ciytId == -1) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 更新单击后的Item
	 * 
	 * @param view
	 * @param name
	 */
	public void updateView(View view, String name, Area _cInfo, ViewGroup parent) {

		// The previously checked row is cleared first, so at most one toggle stays checked.
		if (btn != null) {
			btn.setChecked(false);
			mTextView.setText("");
		}
		ListView mListView = (ListView) parent;
		// Redraws the list's rows from the adapter, which re-evaluates each row's checked state.
		mListView.invalidateViews();
		LinearLayout mLinearLayout = (LinearLayout) view.findViewById(R.id.add_linear);
		TextView mText = (TextView) view.findViewById(R.id.provider_item_title);
		ToggleButton mToggleButton = (ToggleButton) view.findViewById(R.id.add_item_toggleButton);
		// The name is written and the location saved in both branches. Only an unchecked toggle is
		// checked and taken as the new tracked pair.
		if (!mToggleButton.isChecked()) {
			mToggleButton.setChecked(true);
			btn = mToggleButton;
			mText.setText(name);
			mTextView = mText;
			mLinearLayout.invalidate();
			view.invalidate();
			local(_cInfo);
		} else {
			mText.setText(name);
			local(_cInfo);
		}

		// Only these two activities own the header views looked up here.
		if (mContext instanceof AddClassOrSearchChannelActivity || mContext instanceof AreaSearchChannelActivity) {
			Activity mActivity = (Activity) mContext;
			TextView mProviderTitle = (TextView) mActivity.findViewById(R.id.provider_title);
			ImageView mImageView = (ImageView) mActivity.findViewById(R.id.city_img);
			if (isProviderName()) {
				mProviderTitle.setText(name);
			} else {
				mProviderTitle.setText("");
			}

			// The city image is shown only when the header provider title is non-empty.
			if (Utility.isEmpty(mProviderTitle.getText().toString())) {
				mImageView.setVisibility(View.GONE);
			} else {
				mImageView.setVisibility(View.VISIBLE);
				mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.toggle_add));
			}
		}
	}

	/**
	 * 保存选中区域的定位信息
	 * 
	 * @param _cInfo
	 */
	private void local(Area _cInfo) {
		DataUtils.areaStart(true, mContext);
		BusinessArea businessArea = new BusinessArea(mContext);
		// Looks up the parent area by its id as a string. If none is found, an empty parent name
		// is saved.
		Area parentArea = businessArea.getAreaByID(_cInfo.getAreaParent() + "");// 当前点击选项的父对象
		DataUtils.locationGPS(_cInfo.getAreaName(), !Utility.isEmpty(parentArea) ? (parentArea.getAreaName()) : "", _cInfo.getId(),
				_cInfo.getAreaParent(), mContext);
	}

	private class HodlerView {
		TextView mTitle, mProviderTitle;
		ToggleButton mToggleButton;
	}

	/**
	 * handler处理Item详情信息
	 */
	private class HandlerData extends Handler {
		private View mView;
		private Area mInfo;
		ViewGroup parent;

		public HandlerData(View view, Area cInfo, ViewGroup parent) {
			mView = view;
			mInfo = cInfo;
			this.parent = parent;
		}

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Code 10 carries the operator list in obj and the area id in arg1. The loading dialog
			// is dismissed even when the list is empty.
			case 10:
				List<Operators> mOperators = (List<Operators>) msg.obj;
				if (!Utility.isEmpty(mOperators)) {
					int size = mOperators.size();
					int areaId = msg.arg1;
					// 当运营商为多个选项时需要弹出Dialog选择对话框，否则选择第一个运营商
					if (size > 1) {
						Activity mAddClassChannelActivity = (Activity) mContext;
						new ProviderDialog(mAddClassChannelActivity.getParent() != null ? mAddClassChannelActivity.getParent() : mAddClassChannelActivity, mOperators, areaId, this).show();
					} else {
						Operators operators = mOperators.get(0);
						String name = operators.getName();
						DataUtils.provider(mContext, operators);
						updateView(mView, name, mInfo, parent);
					}
				}
				mDialog.dismiss();
				break;
			// Code 12 refreshes the tapped row using the provider name that has already been
			// saved.
			case 12:
				String name = DataUtils.getProvider(mContext);
				updateView(mView, name, mInfo,parent);
				mDialog.dismiss();
				break;
			// Code 11 rechecks the previously tracked toggle and restores its saved provider name
			// instead of moving the selection.
			case 11:
				mDialog.dismiss();
				if (btn != null) {
					String providerName = DataUtils.getProvider(mContext);
					btn.setChecked(true);
					if (mTextView != null) {
						mTextView.setText(providerName);
					}
					ListView mListView = (ListView) parent;
					mListView.invalidateViews();
				}
				break;
			// Code 106 starts a data download for the provider name in obj, but only when the
			// adapter was created with isFirst true.
			case 106:
				if(isFirst){
					String providerName = (String) msg.obj;
					Log.i("providerName", "providerName:"+providerName);
					new DownLoadDataThread(providerName,mContext.getApplicationContext()).start();
				}
				break;
			default:
				break;
			}
		}
	}
}
