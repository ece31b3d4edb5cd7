/*
 * Shows every editable channel in a plain ListView, where each row has toggles to hide or
 * favourite that channel. ThreadData loads the channels on a worker thread and posts them to
 * mHandler, which builds the adapter on the main thread. The adapter is kept across view
 * recreation. A wheel dialog change sets isWhell, and that makes the next onActivityCreated load
 * the list again instead of reusing it. Each toggle calls the channel manager, notifies home, and
 * puts the button back when the call returns a negative value.
 */
package com.briralor.live.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.briralor.live.R;
import com.briralor.live.controls.DialogWheel;
import com.briralor.live.entities.Area;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.services.business.BusinessAreaChannel;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.weiget.FragmentTabHostView;

import java.util.List;

/** 
 * @Description:编辑地区模块
 */
public class TabEditLocalAllFragment extends Fragment implements DialogWheel.OnWhellDataChangeListener{
	private static final String TAG = "TabEditLocalAllFragment";	
	private static final String KEY_CONTENT = "EditFragment:Content";
	
	EditArrayAdapter adapter;
	
	private ChannelInfoBusinessManage mChannelInfoBusinessManage;
	BusinessAreaChannel mBusinessAreaChannel;
	private int mAreaId;//地区id
	private ListView mListView;
	
    public static TabEditLocalAllFragment newInstance(int headers, int footers) {
    	return new TabEditLocalAllFragment();
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		 FragmentTabHostView mTabHost = (FragmentTabHostView) activity.findViewById(android.R.id.tabhost);
		 mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(activity);
	 	 mBusinessAreaChannel = new BusinessAreaChannel(getActivity());
	 	 // If no default area is found, mAreaId keeps its earlier value (0 on a new instance).
	 	 Area mArea = DataUtils.findArea(activity);//默认地区
	 	 if (mArea!=null) {
	 		mAreaId = mArea.getId();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ( savedInstanceState!=null && savedInstanceState.containsKey(KEY_CONTENT) ) {
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("@@@", "onCreateView-->");
		View view = inflater.inflate(R.layout.add_class_channel, container, false);
		mListView = (ListView) view.findViewById(R.id.category_listview);
		// The list is shown at once, with no loading indicator, while ThreadData is still running.
		view.findViewById(R.id.loading_layout).setVisibility(View.GONE);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		 
	        // An existing adapter is reused unless a wheel change happened; in that case the list
	        // is reloaded and the flag cleared.
	        if (  adapter!=null ) {
				if (isWhell) {
					new ThreadData().start();
					isWhell = false;
				}else
	        		mListView.setAdapter(adapter);
			}else {
				new ThreadData().start();
			}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);	
	}
	
	void click( Button btn,final int id,final int position ){
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ChannelInfo mInfo = mChannelInfoBusinessManage.getByIdChannelInfo(id);
				if (mInfo !=null) {
					DataUtils.editToHome(1102, getActivity());//通知Home更新编辑数据
					DialogWheel mDialogWheel = new DialogWheel(getActivity(),btn, mInfo , position, 0,"");					
					mDialogWheel.show();
					mDialogWheel.setOnWhellDataChangeListener( TabEditLocalAllFragment.this );
				}
			}
		});	
	}
	
	/**
	 * Set by onDataChange and cleared when onActivityCreated starts a reload.
	 */
	boolean isWhell = false;//是否改变
	@Override
	public void onDataChange(int control, int position) {
		if (adapter == null) {
			return;
		}
		try {
			ChannelInfo cInfo = adapter.getItem(position);
			cInfo.setControl(control);
			// Only set when the item was found and updated; a bad position falls into the empty
			// catch and leaves the flag unchanged.
			isWhell = true;
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * Gives each button the same listener logic bound to one channel.
	 */
	void onCheckedChanged( ChannelInfo channelInfo,CompoundButton ...btns ){
		for (CompoundButton compoundButton : btns) {
			onCheckedChanged( compoundButton, channelInfo );
		}
	}

	/**
	 * 监听ToggleButton变化
	 * @param mCompoundButton
	 */
	void onCheckedChanged( CompoundButton mCompoundButton,final ChannelInfo channelInfo ){
		mCompoundButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				int checkedId = buttonView.getId();
				int isNetWork = 0;//小于0时操作失败，按钮状态还原
				switch (checkedId) {
				case R.id.control_option_item://隐藏
					Log.e("@@@", "hide-----");
					// Home is notified before the manager call, so it is told of an edit even when
					// the call fails.
					DataUtils.editToHome(1102, getActivity());//通知Home更新编辑数据
					isNetWork = mChannelInfoBusinessManage.hideChannel(channelInfo);
					// A non-negative result becomes the channel's stored flag, read by getView to
					// check the toggles.
					if (isNetWork>-1) {
						channelInfo.setChannelUserDelete(isNetWork);
					}else {
						// The listener is removed before the button is set back so setChecked does
						// not fire it again, then this same listener is put back.
						buttonView.setOnCheckedChangeListener(null);
						buttonView.setChecked((isChecked ? false : true));
						buttonView.setOnCheckedChangeListener(this);
					}
					break;
				case R.id.control_edit_item://收藏
					Log.e("@@@", "love-----");
					DataUtils.editToHome(1102, getActivity());//通知Home更新编辑数据
					// Unlike hideChannel, changeLove is given the new checked state.
					isNetWork = mChannelInfoBusinessManage.changeLove(channelInfo,isChecked);
					if (isNetWork>-1) {
						channelInfo.setChannelUserDelete(isNetWork);
					}else {
						buttonView.setOnCheckedChangeListener(null);
						buttonView.setChecked((isChecked ? false : true));
						buttonView.setOnCheckedChangeListener(this);
					}
					
					break;

				default:
					break;
				}
			}

		});
	}
	

	
	private class HolderView{
		TextView mTextView;//频道名
		ToggleButton mToggleButtonHide;//隐藏按钮
		ToggleButton mToggleButtonLove;//收藏按钮
	}
	
	/**
	 * 适配器
	 */
	class EditArrayAdapter extends ArrayAdapter<ChannelInfo> {
		LayoutInflater inflater ;
		public EditArrayAdapter(Context context, List<ChannelInfo> objects) {
			super(context, R.layout.adapter_edit_item, objects);
			inflater = LayoutInflater.from( context );
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChannelInfo cInfo = getItem(position);
			
			// A new row is inflated on every call and convertView is not reused, so both toggles
			// start unchecked.
			HolderView mHolderView = new HolderView();
			convertView = inflater.inflate(R.layout.adapter_edit_item, null);
			mHolderView.mTextView = (TextView) convertView.findViewById(R.id.program_delegate_title_edit_item);
			mHolderView.mToggleButtonLove = (ToggleButton) convertView.findViewById(R.id.control_edit_item);
			mHolderView.mToggleButtonHide = (ToggleButton) convertView.findViewById(R.id.control_option_item);
			
			mHolderView.mTextView.setText(cInfo.getName());
			
			
			int control = cInfo.getControl();//控制，筛选，收藏，显示，排序
			int type = cInfo.getChannelUserDelete();//1为收藏，3为隐藏，4为收藏且隐藏
			
			// Values other than 1, 3 and 4 leave both toggles unchecked.
			switch (type) {
			case 1:
				mHolderView.mToggleButtonLove.setChecked(true);
				break;
			case 3:
				mHolderView.mToggleButtonHide.setChecked(true);
				break;
			case 4:
				mHolderView.mToggleButtonHide.setChecked(true);
				mHolderView.mToggleButtonLove.setChecked(true);
				break;
			default:
				break;
			}
			
			// Listeners are attached only after the initial setChecked calls, so drawing a row
			// does not trigger hide or favourite calls.
			TabEditLocalAllFragment.this.onCheckedChanged(cInfo, mHolderView.mToggleButtonHide,mHolderView.mToggleButtonLove);//监听按钮

			return (convertView);
		}
	}
	
	//---获取全部编辑频道数据
    private class ThreadData extends Thread{
    	@Override
    	public void run() {
    		Message msg = mHandler.obtainMessage();
    		// Takes no area or tab value, unlike the tab-specific edit list.
    		msg.obj = mChannelInfoBusinessManage.findEditChannleAll();
    		mHandler.sendMessage(msg);
    	}
    }
	
	private Handler mHandler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			List<ChannelInfo> cInfos = (List<ChannelInfo>) msg.obj;
			// A result that arrives after the fragment lost its activity or view is dropped, and
			// adapter stays null so the next onActivityCreated loads again.
			if (getActivity() == null || getView() == null) {
				return;
			}

			adapter = new EditArrayAdapter(getActivity(), cInfos);		
	        mListView.setAdapter(adapter);
		
		}	
	};
	
	

}
