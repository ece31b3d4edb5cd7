/*
 * Lets the user reorder and flag the channels of the current area. onCreate reads the "tag" extra
 * and the stored area, then configures the DragSortListView with a controller built from the
 * public mode fields. It starts ThreadData, which loads the channel list off the main thread and
 * posts it to mHandler, which installs the adapter. A drop moves the row in the adapter, then
 * rewrites sort values through BusinessAreaChannel. Each row's two toggles write love and hide
 * changes through ChannelInfoBusinessManage and are reverted when the call returns a negative
 * value. The number button opens a DialogWheel editor.
 */
package com.briralor.live.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.briralor.live.R;
import com.briralor.live.controls.DialogWheel;
import com.briralor.live.entities.Area;
import com.briralor.live.entities.AreaChannel;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.services.business.BusinessAreaChannel;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.DragSortController;
import com.briralor.live.weiget.DragSortListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道定义
 */
public class LocalEditActivity  extends RotationActivity{
	private static final String KEY_CONTENT = "EditFragment:Content";
	private static final String TAG = "TabEditFragment";
	/**
	 * Stays 0 when DataUtils.findArea returns no area.
	 */
	private int mAreaId;
	private ChannelInfoBusinessManage mChannelInfoBusinessManage ;

    EditArrayAdapter adapter;
    /**
     * Raw "tag" extra; each use parses it with Utility.CInt, which falls back to 0.
     */
    String infoTag;
    private ArrayList<String> list;

	private String[] array;
    
	private DragSortListView mDslv;
	private DragSortController mController;
	
	/**
	 * buildController reads these once in onCreate; changing them afterwards does not affect the
	 * controller already built.
	 */
	public int dragStartMode = 0;
	public boolean removeEnabled = false;
	public int removeMode = 1;
	public boolean sortEnabled = true;
	public boolean dragEnabled = true;
	
	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * mDslv.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			List<ChannelInfo> cInfos = (List<ChannelInfo>) msg.obj;
			adapter= new EditArrayAdapter(LocalEditActivity.this, cInfos);
			mDslv.setAdapter(adapter);
		}
	};
	
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
	@Override
	public void drop(int from, int to) {
		Log.e("@@@", "from:"+from+";to:"+to);
		// A drop back onto the same position changes nothing.
		if (from != to) {
			// The adapter is reordered first, so the list shows the new order even if the storage
			// update below throws.
			ChannelInfo item = adapter.getItem(from);
			adapter.remove(item);
			adapter.insert(item, to);
			
			BusinessAreaChannel mBusinessAreaChannel = new BusinessAreaChannel(LocalEditActivity.this);
			
			try {
				int id = item.getId();
				//改变关联表
				int tag = Utility.CInt(infoTag, 0);
				// Area-channel rows for this area and tag; the row at the target index supplies
				// the sort value the moved channel takes.
				List<AreaChannel> mAreaChannels = mBusinessAreaChannel.getAreaChannelByIdAndSort(mAreaId, tag);
				AreaChannel mAreaChannel = mAreaChannels.get(to);
				Log.d("###", "oldIndex:"+from+"--newIndex:"+to);
				// Example: a drop from 2 to 5 runs the range update with from=2 and to=5, then
				// passes the moved channel's id with the channel_sort of row 5, read before either
				// update.
				if (to>from) {
					mBusinessAreaChannel.updateSortSubtractOne(mAreaId, tag, from, to, mAreaChannels);
					mBusinessAreaChannel.updateSortAddOne(mAreaId, id, mAreaChannel.getChannel_sort());
				}else if (to<from) {
					mBusinessAreaChannel.updateSortAddOne(mAreaId, tag, from, to, mAreaChannels);
					mBusinessAreaChannel.updateSortAddOne(mAreaId, id, mAreaChannel.getChannel_sort());
				}
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
			
		}
		
	}
	};
	
	class EditArrayAdapter extends ArrayAdapter<ChannelInfo>{
		
		LayoutInflater inflater ;

		public EditArrayAdapter(Context context,List<ChannelInfo> objects) {
			super(context,R.layout.adapter_edit_item, objects);
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
				// Inflates a new row on each call and binds it to the ChannelInfo at this
				// position.
				ChannelInfo cInfo = getItem(position);
				HolderView mHolderView = new HolderView();
				
				View view = inflater.inflate(R.layout.adapter_edit_item, null);
				mHolderView.mTextView =  (TextView) view.findViewById(R.id.program_delegate_title_edit_item);
				mHolderView.mButton = (Button) view.findViewById(R.id.program_delegate_num_edit_item);
				mHolderView.mToggleButtonLove = (ToggleButton) view.findViewById(R.id.control_edit_item);
				mHolderView.mToggleButtonHide = (ToggleButton) view.findViewById(R.id.control_option_item);
				
				mHolderView.mTextView.setText(cInfo.getName());
				int _control = cInfo.getControl();
				
				// The number is shown only when positive; otherwise the button keeps its layout
				// text.
				if(_control>0){
					mHolderView.mButton.setText(_control+"");
				}
				//是否被删除
				int type = cInfo.getChannelUserDelete();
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
				}		
				
				// Listeners are attached after the initial setChecked calls, so restoring the
				// stored state does not call changeLove or hideChannel.
				onCheckedChanged(cInfo,mHolderView.mToggleButtonHide,mHolderView.mToggleButtonLove);
		
				click(mHolderView.mButton,cInfo.getId());
				
				return view;
		}
		
	}
	
	void click(Button btn , int id){
		
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The channel is re-read by id on each click, and the dialog opens only if it is
				// still found.
				ChannelInfo mInfo = mChannelInfoBusinessManage.getByIdChannelInfo(id);
				// 打开编辑
				if (mInfo != null) {
					
					DataUtils.editToHome(1102, LocalEditActivity.this);
					
					new DialogWheel(LocalEditActivity.this, btn , mInfo).show();
					
				}
			}
		});
	}
	
	void onCheckedChanged(final ChannelInfo channelInfo,CompoundButton...btns){
		for (CompoundButton compoundButton : btns) {
			onCheckedChanged(compoundButton, channelInfo);
		}
	}
	
	void onCheckedChanged(CompoundButton mCompoundButton,final ChannelInfo channelInfo){
		mCompoundButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				switch (buttonView.getId()) {
				case R.id.control_edit_item://爱心喜欢
					int isLove = -1 ;
					Log.e("@@@", "love-----");
					// A non-negative result is the new code and is stored on channelInfo, so a
					// redrawn row shows it.
					isLove = mChannelInfoBusinessManage.changeLove(channelInfo, isChecked);//喜欢
					if (isLove>=0) {
						channelInfo.setChannelUserDelete(isLove);
					}else{
						
						// Reverting calls setChecked, which fires this listener again with the
						// opposite value.
						buttonView.setChecked(isChecked?false:true);
					}
					break;
				case R.id.control_option_item://显示隐藏
					int NOShow = -1 ;
					Log.e("@@@", "hide-----");
					// hideChannel gets only channelInfo, so isChecked does not reach it.
					NOShow = mChannelInfoBusinessManage.hideChannel(channelInfo);
					if (NOShow>=0) {
						channelInfo.setChannelUserDelete(NOShow);
					}else{
						buttonView.setChecked(isChecked?false:true);
					}
					break;
				}
				
			}
		});
	}

	private class ThreadData extends Thread{
		
		@Override
		public void run() {
			// Runs on the worker thread; the message is delivered to handleMessage on the main
			// thread.
			Message msg = mHandler.obtainMessage();
			msg.obj = mChannelInfoBusinessManage.getEditChannleByAreaIdAndType(Utility.CInt(infoTag, 0));
			mHandler.sendMessage(msg);
		}
	}
	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
			// Removes the row from the adapter only; no storage call is made here.
			adapter.remove(adapter.getItem(which));
		}
	};

	 public DragSortController buildController(DragSortListView dslv) {
	        DragSortController controller = new DragSortController(dslv);
	        // These ids are looked up inside the row layouts for dragging and click-removal.
	        controller.setDragHandleId(R.id.drag_handle);
	        controller.setClickRemoveId(R.id.click_remove);
	        controller.setRemoveEnabled(removeEnabled);
	        controller.setSortEnabled(sortEnabled);
	        controller.setDragInitMode(dragStartMode);
	        controller.setRemoveMode(removeMode);
	        return controller;
	    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dslv_fragment_main);
		
		infoTag = getIntent().getStringExtra("tag");
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(this);
		Area mArea = DataUtils.findArea(this);
		if (mArea!=null) {
			mAreaId = mArea.getId();
		}
		
		mDslv = (DragSortListView) findViewById(android.R.id.list);
    	mController = buildController(mDslv);
        // The same controller draws the floating row and receives the list's touch events.
        mDslv.setFloatViewManager(mController);
        mDslv.setOnTouchListener(mController);
        mDslv.setDragEnabled(dragEnabled);
        mDslv.setDropListener(onDrop);
        mDslv.setRemoveListener(onRemove);
        
		// Started only after the list is configured, so the handler's setAdapter finds mDslv
		// ready.
		new ThreadData().start();

	}
	
	DragSortListView.DragListener mDragListener = new DragSortListView.DragListener() {
		
		@Override
		public void drag(int from, int to) {
			Log.e("@@@", "drag from:"+from+";to:"+to);
		}
	};

	private class HolderView{
		Button mButton ;
		TextView mTextView ;
		ToggleButton mToggleButtonHide;
		ToggleButton mToggleButtonLove;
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
