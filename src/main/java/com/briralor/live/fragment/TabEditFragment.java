/*
 * Shows the channels of the current tab in a drag-sortable list, where the user can reorder
 * channels and toggle their hide and favourite flags. The tab tag comes from the tab host on
 * attach or from saved state. It is turned into a number that both loads the channels and picks
 * the area channel sort rows that a drop rewrites. ThreadData fetches the list off the UI thread
 * and posts it to mHandler, which builds the adapter on the main thread. Each row's toggles call
 * the channel manager and put the button back if the call returns a negative value.
 */
package com.briralor.live.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.util.DisplayMetrics;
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
import com.briralor.live.weiget.FragmentTabHostView;

import java.util.List;

/** 
 * @Description:编辑模块
 */
public class TabEditFragment extends ListFragment implements DialogWheel.OnWhellDataChangeListener{
	private static final String TAG = "TabEditFragment";	
	private static final String KEY_CONTENT = "EditFragment:Content";
	EditArrayAdapter adapter;
	
	private DragSortListView mDslv;

	private DragSortController mController;

	private ChannelInfoBusinessManage mChannelInfoBusinessManage;
	BusinessAreaChannel mBusinessAreaChannel;
	private int mAreaId;//地区id
	String infoTag;//栏目名
	
	/**
	 * Copied into the controller by buildController, which runs in onCreateView, so changes only
	 * take effect for views created afterwards.
	 */
	public int dragStartMode = 0;
    public boolean removeEnabled = false;
    public int removeMode = 1;
    public boolean sortEnabled = true;
    public boolean dragEnabled = true;
    
    public static TabEditFragment newInstance(int headers, int footers) {
        return new TabEditFragment();
    }
    

    public DragSortController getController() {
        return mController;
    }

    /**
     * The controller reads the drag handle and click-remove views by these ids inside each row,
     * and it serves as both float view manager and touch listener of the list.
     */
    public DragSortController buildController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(R.id.drag_handle);
        controller.setClickRemoveId(R.id.click_remove);
        controller.setRemoveEnabled(removeEnabled);
        controller.setSortEnabled(sortEnabled);
        controller.setDragInitMode(dragStartMode);
        controller.setRemoveMode(removeMode);
        return controller;
    }
    
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		 FragmentTabHostView mTabHost = (FragmentTabHostView) activity.findViewById(android.R.id.tabhost);
		 // onAttach runs before onCreate, so a tag restored from the saved state there replaces
		 // this value when the fragment is recreated. The tab host is not there yet then.
		 if (mTabHost != null) {
			 Log.e("@@@", "onAttach-->"+mTabHost.getCurrentTabTag());
			 infoTag = mTabHost.getCurrentTabTag();//当前tag
		 }
		 mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(activity);
	 	 mBusinessAreaChannel = new BusinessAreaChannel(getActivity());
	 	 initWidget(activity);
	 	 // If no default area is found, mAreaId keeps its earlier value (0 on a new instance), and
	 	 // that value is passed to every sort update.
	 	 Area mArea = DataUtils.findArea(activity);//默认地区
	 	 if (mArea!=null) {
	 		mAreaId = mArea.getId();
		}
	}
	
	private void initWidget(Activity mActivity) {
		int imageSize = (int) mActivity.getResources().getDimension(R.dimen.channel_icon_size);
		DisplayMetrics dm = new DisplayMetrics();  
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm); 
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ( savedInstanceState!=null && savedInstanceState.containsKey(KEY_CONTENT) ) {
			 infoTag = (String) savedInstanceState.getSerializable(KEY_CONTENT);
		}
		Log.e("@@@", "onCreate-->");
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("@@@", "onCreateView-->");
		
		mDslv = (DragSortListView) inflater.inflate(R.layout.dslv_fragment_main, container, false);
        mController = buildController(mDslv);
        mDslv.setFloatViewManager(mController);
        mDslv.setOnTouchListener(mController);
        mDslv.setDragEnabled(dragEnabled);
        return mDslv;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		 // getListView returns the list inside the view given by onCreateView, so this is the same
		 // DragSortListView; listeners are attached here because the view now exists.
		 mDslv = (DragSortListView) getListView();
	        mDslv.setDropListener(onDrop);
	        mDslv.setRemoveListener(onRemove);
	        
	        // The adapter lives on the fragment instance, so a recreated view reuses the loaded
	        // list instead of starting ThreadData again.
	        if (  adapter!=null ) {
	 			mDslv.setAdapter( adapter );
			}else {
				new ThreadData().start();
			}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);	
		outState.putSerializable(KEY_CONTENT, infoTag);
	}

	DragSortListView.DragListener mDragListener = new DragSortListView.DragListener() {

		@Override
		public void drag(int from, int to) {
			Log.e("@@@", "drag from:"+from+";to:"+to);
		}
		
	};

	/**
	 * 监听排序完成后监听操作,拖动排序频道栏目按钮
	 */
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {	
			Log.e("@@@", "from:"+from+";to:"+to);
			// A drop on the same position changes nothing and skips both the database and the home
			// notification.
			if (from != to) {	
			    // Removing before inserting at "to" leaves the item at index "to" in the final
			    // list: from 1 to 3 in [A,B,C,D,E] gives [A,C,D,E], then [A,C,D,B,E].
			    ChannelInfo item = adapter.getItem(from);//获取当前位置item信息
			    adapter.remove(item);//删除
			    adapter.insert(item, to);//添加
			    try {
			    	int id = item.getId();//当前频道id
			    	// Same conversion of infoTag that ThreadData uses to load this list, so the
			    	// sort rows match the shown channels.
			    	int tag = Utility.CInt(infoTag,0);//tabhost当前tag
			    	List<AreaChannel> mAreaChannels = mBusinessAreaChannel.getAreaChannelByIdAndSort(mAreaId,tag);//所有频道排序id
			    	// The row at the target index supplies the sort value the dragged channel
			    	// takes over; an index outside the list throws, which the catch below logs,
			    	// and then the adapter has moved but no sort value was written.
			    	AreaChannel mAreaChannel = mAreaChannels.get(to);
			    	Log.d("###", "oldIndex:"+from+"--newIndex:"+to);
			    	// Moving down shifts the rows between the two positions with
			    	// updateSortSubtractOne; moving up uses the five-argument updateSortAddOne; in
			    	// both cases the dragged channel then gets the target row's channel_sort.
			    	if (to>from) {
			    		mBusinessAreaChannel.updateSortSubtractOne(mAreaId, tag, from, to, mAreaChannels);//更新向上大于当前Id--
			    		mBusinessAreaChannel.updateSortAddOne(mAreaId, id, mAreaChannel.getChannel_sort());//更新当前选中频道的排序id
					}else if (to<from) {
						mBusinessAreaChannel.updateSortAddOne(mAreaId, tag, from, to, mAreaChannels);//更新向下大于当前id++
						mBusinessAreaChannel.updateSortAddOne(mAreaId, id, mAreaChannel.getChannel_sort());//更新当前选中频道的排序id
					}
	        		// Only reached when every update above succeeded.
	        		DataUtils.editToHome(1102, getActivity());//通知Home更新编辑数据
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
				}
			}
		}
	};

	/**
	 * 将此项从列表中删除
	 */
	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
			// Changes only the in-memory list; no channel manager or sort call is made.
			adapter.remove(adapter.getItem(which));
		}
	};
	
	void click( Button btn,final int id,final int position ){
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ChannelInfo mInfo = mChannelInfoBusinessManage.getByIdChannelInfo(id);
				if (mInfo !=null) {
					DataUtils.editToHome(1102, getActivity());//通知Home更新编辑数据
					DialogWheel mDialogWheel = new DialogWheel(getActivity(),btn, mInfo , position, 0,"");					
					mDialogWheel.show();
					mDialogWheel.setOnWhellDataChangeListener( TabEditFragment.this );
				}
			}
		});	
	}
	
	
	@Override
	public void onDataChange(int control, int position) {
		// Called by DialogWheel with the chosen control and the row position; a position outside
		// the list is swallowed by the empty catch.
		if (adapter == null) {
			return;
		}
		try {
			ChannelInfo cInfo = adapter.getItem(position);
			cInfo.setControl(control);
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
					// A non-negative result becomes the channel's stored flag, which getView turns
					// into toggle states next time the row is drawn.
					if (isNetWork>-1) {
						channelInfo.setChannelUserDelete(isNetWork);
					}else {
						// The listener is removed before the button is set back so setChecked does
						// not fire it and call the manager again, then this same listener is put
						// back.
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
			// start unchecked and only the cases below check them.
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
			TabEditFragment.this.onCheckedChanged(cInfo, mHolderView.mToggleButtonHide,mHolderView.mToggleButtonLove);//监听按钮

			return (convertView);
		}
	}
	
	//---获取当前栏目的编辑频道数据
    private class ThreadData extends Thread{
    	@Override
    	public void run() {
    		// Runs on the worker thread; the message comes from mHandler so it is delivered on the
    		// thread that created the fragment.
    		Message msg = mHandler.obtainMessage();
    		int type = Utility.CInt(infoTag,0);
    		msg.obj = mChannelInfoBusinessManage.getEditChannleByAreaIdAndType(type);
    		mHandler.sendMessage(msg);
    	}
    }
	
	private Handler mHandler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			List<ChannelInfo> cInfos = (List<ChannelInfo>) msg.obj;
			// If the fragment is detached or its view is gone, the result is dropped and adapter
			// stays null, so the next onActivityCreated loads again.
			if (getActivity() == null || getView() == null) {
				return;
			}
		

			adapter = new EditArrayAdapter(getActivity(), cInfos);		
	        mDslv.setAdapter(adapter);
		
		}	
	};
	
	

}
