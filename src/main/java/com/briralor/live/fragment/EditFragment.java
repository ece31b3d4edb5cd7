/*
 * Lets the user edit the channel list of one tag inside the current area. Each time the fragment
 * starts, a background thread loads the channels. The handler then turns them into tiles in a
 * draggable grid and closes the activity's dialog. Each tile has a hide toggle, a love toggle and
 * a number picker, and every change is written back through the business classes after
 * DataUtils.editToHome(1102, ...) is called. Dragging a tile rewrites the stored sort order of the
 * area's channels.
 */
package com.briralor.live.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.briralor.live.R;
import com.briralor.live.activity.EditActivity;
import com.briralor.live.controls.DialogWheel;
import com.briralor.live.controls.gridview.DraggableGridView;
import com.briralor.live.controls.gridview.OnRearrangeListener;
import com.briralor.live.entities.Area;
import com.briralor.live.entities.AreaChannel;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.entities.TagInfo;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.services.business.BusinessAreaChannel;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.RequestImageBitmap;
import com.briralor.live.utils.impl.SdcWithReadWrite;

import java.util.List;

public final class EditFragment extends Fragment {

	private static final String KEY_CONTENT = "EditFragment:Content";
	private static final String TAG = "EditFragment";

	private EditActivity mActivity;// 主窗口
	private TagInfo mInfo;
	private RequestImageBitmap mRequestImageBitmap;// 图片下载控制
	private DraggableGridView mDraggableGridView;// 表格视图
	private LayoutInflater mLayoutInflater;
	private ChannelInfoBusinessManage mChannelInfoBusinessManage;
	private int mAreaId;// 区域Id
	private int screenWidth;

	/**
	 * Bound to the looper of the thread that constructs the fragment; it receives the list loaded
	 * by ThreadData, so the views are built there and not on the worker thread.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			List<ChannelInfo> cInfos = (List<ChannelInfo>) msg.obj;
			createView(cInfos);
			mActivity.mDialog.dismiss();
		};
	};

	/**
	 * A null tInfo leaves mInfo null, and onCreate fills it only from saved state, so the tag must
	 * come from here or from that state before onStart loads data.
	 */
	public static EditFragment newInstance(TagInfo tInfo) {
		EditFragment fragment = new EditFragment();
		if (tInfo != null)
			fragment.mInfo = tInfo;
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means this fragment can only be attached to an EditActivity. initWidget runs
		// here because createView needs screenWidth and the image loader.
		mActivity = (EditActivity) activity;
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(activity);
		initWidget();
		Area mArea = DataUtils.findArea(mActivity);// 查询当前指定区域对象
		// With no stored area, mAreaId stays 0, and that value is passed to the sort and control
		// updates.
		if (mArea != null) {
			mAreaId = mArea.getId();
		}
	}

	/**
	 * 初始化些组件
	 */
	private void initWidget() {
		// The same dimension is used for width and height, so icons are requested as squares.
		final int iconSize = (int) mActivity.getResources().getDimension(R.dimen.channel_icon_size);
		mLayoutInflater = LayoutInflater.from(mActivity);
		// 屏幕的大小
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel,
				new RequestImageBitmap.ImageViweDefaultBitmap() {
					@Override
					public Bitmap getDefaultBitmap() {
						BitmapDrawable bitmapDraw = (BitmapDrawable) mActivity
								.getResources().getDrawable(R.drawable.logo);
						return bitmapDraw.getBitmap();
					}
				});
		mRequestImageBitmap.setWidthAndHeight(iconSize, iconSize);
	}

	/**
	 * Fragment创建后调用此方法
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT))
			mInfo = (TagInfo) savedInstanceState.getSerializable(KEY_CONTENT);
	}

	/**
	 * Activity对象创建一个视图组件实例化此界面布件
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		view = inflater.inflate(R.layout.edit, null, true);
		mDraggableGridView = (DraggableGridView) view.findViewById(R.id.vgv);

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_CONTENT, mInfo);
	}

	/**
	 * Runs the query for the tag's id off the UI thread and hands the result, which may be null,
	 * to mHandler as msg.obj.
	 */
	private class ThreadData extends Thread {
		public void run() {
			Message msg = mHandler.obtainMessage();
			msg.obj = mChannelInfoBusinessManage.getEditChannleByAreaIdAndType(mInfo.getId());
			mHandler.sendMessage(msg);
		}
	}
	/**
	 * 创建GridView子视图
	 * 
	 * @param mChannelInfos
	 */
	private void createView(List<ChannelInfo> mChannelInfos) {
		// A null or empty list adds no tiles, and the handler still dismisses the dialog
		// afterwards.
		if (mChannelInfos == null || mChannelInfos.isEmpty())
			return;
		for (final ChannelInfo channelInfo : mChannelInfos) {
			View view = mLayoutInflater.inflate(R.layout.channel_edit_item,
					null);
			view.setTag(channelInfo);
			LinearLayout optionLinearLayout = (LinearLayout) view.findViewById(R.id.option_linear);
			int PADDING_NUMBERB = 4;
			int padding  = (int)getResources().getDimension(R.dimen.edit_padding);
			// Splits the screen into four columns after the edit padding. For example, a 1080 px
			// wide screen with 40 px padding gives (1080 - 40) / 4 = 260 px for both the option
			// row and the edit row.
			int width = (screenWidth-padding) / PADDING_NUMBERB;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
			optionLinearLayout.setLayoutParams(params);
			LinearLayout editLinearLayout = (LinearLayout) view.findViewById(R.id.edit_linear);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
			editLinearLayout.setLayoutParams(params1);

			final TextView mTitle = (TextView) view.findViewById(R.id.program_delegate_title_edit_item);
			final ImageView mIcon = (ImageView) view.findViewById(R.id.program_delegate_edit_img_item);
			TextView TvId = (TextView)view.findViewById(R.id.program_id);
			final ToggleButton mHideChannel = (ToggleButton) view.findViewById(R.id.control_option_item);
			final Button mNumtv = (Button)view.findViewById(R.id.program_delegate_num_edit_item);
			RelativeLayout mControl_num = (RelativeLayout) view.findViewById(R.id.relative_info);
			// Only a positive control number is shown; 0 or less leaves the button text from the
			// layout.
			int _control = channelInfo.getControl();
			if(_control>0){
				mNumtv.setText(_control+"");
			}
			// The channel id is kept in this view's text so that onRearrange can read it back from
			// the dragged tile.
			TvId.setText(channelInfo.getId()+"");
			ToggleButton mSelect = (ToggleButton) view.findViewById(R.id.control_edit_item);
			int type = channelInfo.getChannelUserDelete();
			// The loaded channel carries 1 when hidden; love is its ",11," label.
			mSelect.setChecked(channelInfo.getTagId() != null && channelInfo.getTagId().contains(",11,"));
			// Values 1 and 3 turn the hide toggle on, 4 turns on both hide and love, and any other
			// value leaves the toggles as loaded. The listeners are attached only further down, so
			// these initial settings trigger no write.
			switch (type) {
			case 1:
				mHideChannel.setChecked(true);
				break;
			case 3:
				mHideChannel.setChecked(true);
				break;
			case 4:
				mHideChannel.setChecked(true);
				mSelect.setChecked(true);
				break;

			default:
				break;
			}
			mControl_num.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The channel is reloaded by id at click time; when it is not found, no dialog
					// opens.
					final ChannelInfo mInfo = mChannelInfoBusinessManage.getByIdChannelInfo(channelInfo.getId());
					if(mInfo!=null){
						DataUtils.editToHome(1102, mActivity);
						DialogWheel wheel = new DialogWheel(mActivity,mNumtv,mInfo);
						// the number chosen is stored for this channel
						wheel.setOnWhellDataChangeListener(new DialogWheel.OnWhellDataChangeListener() {
							public void onDataChange(int data, int position) {
								// Wraps the reloaded channel in a one-element list and passes the
								// wheel's data value with the current area id; position is not
								// used.
								new BusinessAreaChannel(mActivity).updateControlAddOne(data, mAreaId, java.util.Collections.singletonList(mInfo));
							}
						});
						wheel.show();
					}
				}
			});
			mDraggableGridView.addView(view);
			mTitle.setText(channelInfo.getName());
			mHideChannel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					DataUtils.editToHome(1102, mActivity);
					// hideChannel returns the new delete state, 0 or more on success. On a
					// negative result the toggle is turned back with the listener removed first,
					// so the revert does not call hideChannel again.
					int NOShow = mChannelInfoBusinessManage.hideChannel(channelInfo);
					if(NOShow >=0){
						channelInfo.setChannelUserDelete(NOShow);
					}else{
						buttonView.setOnCheckedChangeListener(null);
						buttonView.setChecked(!isChecked);
						buttonView.setOnCheckedChangeListener(this);
					}
				}
			});
			mSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					DataUtils.editToHome(1102, mActivity);
					// A non-negative result becomes the channel's delete state; a negative one
					// sets the toggle back to its previous value.
					int isLove = mChannelInfoBusinessManage.changeLove(channelInfo, isChecked);
					if(isLove >=0){
						channelInfo.setChannelUserDelete(isLove);
					}else{
						buttonView.setChecked(!isChecked);
					}
				}
			});
			
			mRequestImageBitmap.download(channelInfo.getIcon(), mIcon);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Tiles are cleared before every reload so that restarting the fragment does not add the
		// same channels twice; each start launches a new loading thread.
		if (mDraggableGridView != null) {
			mDraggableGridView.removeAllViews();
			System.gc();
		}
		new ThreadData().start();
	}

	@Override
	public void onResume() {
		// bindListener uses mDraggableGridView, so it relies on onCreateView having already run.
		bindListener();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mDraggableGridView != null) {
			mDraggableGridView.removeAllViews();
			System.gc();
		}
	}

	/**
	 * 绑定事件
	 */
	private void bindListener() {
		mDraggableGridView.setOnRearrangeListener(new OnRearrangeListener() {
			@Override
			public void onRearrange(int oldIndex, int newIndex) {
				DataUtils.editToHome(1102, mActivity);
				BusinessAreaChannel mBusinessAreaChannel = new BusinessAreaChannel(mActivity);
				try {
					// The moved channel's id is read from the hidden id text of the child at
					// oldIndex, with 0 when the text does not parse.
					TextView TvId = (TextView)mDraggableGridView.getChildAt(oldIndex).findViewById(R.id.program_id);
					int id = Utility.CInt(TvId.getText().toString(),0);
					List<AreaChannel> mAreaChannels = mBusinessAreaChannel.getAreaChannelByIdAndSort(mAreaId,mInfo.getId());
					AreaChannel mAreaChannel = mAreaChannels.get(newIndex);
					Log.d("###", "oldIndex:"+oldIndex+"--newIndex:"+newIndex);
					// For a move from 1 to 3, the range 1..3 of the sorted list goes to
					// updateSortSubtractOne, and then the moved channel gets the sort value of the
					// entry at index 3 of that list. A move forward uses updateSortAddOne for the
					// range instead, and equal indexes change nothing.
					if(newIndex>oldIndex){//往后移动
						mBusinessAreaChannel.updateSortSubtractOne(mAreaId, mInfo.getId(), oldIndex, newIndex,mAreaChannels);
						mBusinessAreaChannel.updateSortAddOne(mAreaId, id, mAreaChannel.getChannel_sort());
					}else if(newIndex<oldIndex){//往前移动
						mBusinessAreaChannel.updateSortAddOne(mAreaId, mInfo.getId(), oldIndex, newIndex,mAreaChannels);
						mBusinessAreaChannel.updateSortAddOne(mAreaId, id, mAreaChannel.getChannel_sort());
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
				}

			}
		});
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mDraggableGridView != null)
			mDraggableGridView.removeAllViews();
	}

	
}
