/*
 * Shows the stored channel list in a drag-sort list and renumbers each channel's control value
 * when a row is dragged or a number is picked in a wheel dialog. ThreadData loads the list with
 * findEditChannleAll off the main thread and posts it to mHandler, which wraps it in an
 * EditArrayAdapter and attaches it to the list. A drop goes to moveData, which uses getBreak and
 * getBreakPos to find gaps in the numbering and shifts ranges through BusinessAreaChannel for
 * mAreaId. A wheel pick arrives in onDataChange, which checks it and calls processOffset. A
 * "com.suncam.mChannelUpdate" broadcast reloads the list while the receiver is registered, from
 * onActivityCreated until onDestroy.
 */
package com.briralor.live.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.briralor.live.R;
import com.briralor.live.controls.DialogWheel;
import com.briralor.live.entities.Area;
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

public class TabEditLocalAllSortFragment extends ListFragment implements
		DialogWheel.OnWhellDataChangeListener {
	private final static String TAG = "TabEditLocalAllFragment";
	private Activity mActivity;

	private DragSortListView mDslv;
	private DragSortController mController;

	/**
	 * These public flags are copied into the controller by buildController, so they must be set
	 * before onCreateView runs. removeEnabled starts false.
	 */
	public int dragStartMode = 0;
	public boolean removeEnabled = false;
	public int removeMode = 1;
	public boolean sortEnabled = true;
	public boolean dragEnabled = true;
	/**
	 * Created with the fragment so that onActivityCreated and onDestroy register and unregister
	 * the same instance.
	 */
	private ChannelUpdateBroadcastReceiver mChannelUpdateBroadcastReceiver = new ChannelUpdateBroadcastReceiver();

	private ChannelInfoBusinessManage mChannelInfoBusinessManage;

	/**
	 * Forwards the old and new row positions of a finished drag to moveData, which reorders and
	 * renumbers.
	 */
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			Log.e(TAG, "Line 250 drag from:" + from + ";to:" + to);
			moveData(from, to);
		}

	};

	/**
	 * Removes the row from the adapter only; nothing here writes the removal to storage.
	 */
	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
			adapter.remove(adapter.getItem(which));
		}
	};

	DragSortListView.DragListener mDragListener = new DragSortListView.DragListener() {

		@Override
		public void drag(int from, int to) {
			Log.e(TAG, "137 drag from:" + from + ";to:" + to);
		}

	};

	EditArrayAdapter adapter;

	/**
	 * Both arguments are ignored; the result is a fresh fragment with default flags.
	 */
	public static TabEditLocalAllSortFragment newInstance(int headers,
			int footers) {
		return new TabEditLocalAllSortFragment();
	}

	public DragSortController getController() {
		return mController;
	}

	/**
	 * Binds the drag handle and click-remove view ids in each row layout and copies the public
	 * flags into the controller.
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
		this.mActivity = activity;
		// The tab host lookup result is not kept. mAreaId is set only when DataUtils finds an
		// area; otherwise it stays 0 and that value is passed to every renumbering call.
		FragmentTabHostView view = (FragmentTabHostView)activity.findViewById(android.R.id.tabhost);
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(activity);
		mBusinessAreaChannel = new BusinessAreaChannel(getActivity());
		Area mArea = DataUtils.findArea(activity);
		if (mArea!=null) {
			mAreaId = mArea.getId();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(KEY_CONTENT)) {

			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e(TAG, "onCreateView-->");
		// The layout root is the DragSortListView itself. The controller is both float-view
		// manager and touch listener, so drags start from the drag_handle view.
		mDslv = (DragSortListView) inflater.inflate(
				R.layout.dslv_fragment_main, container, false);
		mController = buildController(mDslv);
		mDslv.setFloatViewManager(mController);
		mDslv.setOnTouchListener(mController);
		mDslv.setDragEnabled(dragEnabled);
		return mDslv;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The receiver is registered again each time the activity is created, and unregistered
		// only in onDestroy.
		mActivity.registerReceiver(mChannelUpdateBroadcastReceiver,new IntentFilter("com.suncam.mChannelUpdate"));
		mDslv = (DragSortListView) getListView();
		mDslv.setDropListener(onDrop);
		mDslv.setRemoveListener(onRemove);
		// After a wheel edit (isWhell) the stored numbers have changed, so the list is reloaded
		// rather than the cached adapter being reattached; the flag is then cleared. With no
		// adapter yet, the first load is started.
		if (adapter != null) {
			if (isWhell) {
				new ThreadData().start();
				isWhell = false;
			} else {
				mDslv.setAdapter(adapter);
			}

		} else {
			new ThreadData().start();
		}
	}

	private final static String KEY_CONTENT = "EditFragment:Content";

	@Override
	public void onDestroy() {
		super.onDestroy();
		mActivity.unregisterReceiver(mChannelUpdateBroadcastReceiver);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * The Handler is bound to the looper of the thread that builds the fragment, so handleMessage
	 * runs there and may touch views. When the fragment is detached the result is dropped. When
	 * there is no view yet, the adapter is only stored and onActivityCreated attaches it later.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			List<ChannelInfo> cInfos = (List<ChannelInfo>) msg.obj;
			Log.e(TAG, "" + cInfos);
			Activity activity = getActivity();
			if (activity == null) {
				return;
			}
			adapter = new EditArrayAdapter(activity, cInfos);
			if (getView() != null) {
				mDslv.setAdapter(adapter);
			}
		};

	};

	private class HolderView {
		 TextView mTextView;
		 Button mButton;
	}

	/**
	 * ArrayAdapter keeps the list it is given, so remove and insert on the adapter also change
	 * mChannelInfo. subList views therefore reflect the order after a drag.
	 */
	class EditArrayAdapter extends ArrayAdapter<ChannelInfo> {
		LayoutInflater inflater;
		List<ChannelInfo> mChannelInfo;

		public EditArrayAdapter(Context context, List<ChannelInfo> objects) {
			super(context, R.layout.adapter_edit_sort_item, objects);

			inflater = LayoutInflater.from(context);
			mChannelInfo = objects;
		}

		public List<ChannelInfo> getChannelInfo() {
			return mChannelInfo;
		}

		/**
		 * The end is clamped to the size, but the start is not. For example, with 5 rows,
		 * subList(3, 10) gives rows 3 to 4. The result is null when the list is empty, and
		 * otherwise it is a view backed by the adapter's list.
		 */
		public List<ChannelInfo> subList(int start, int end) {
			List<ChannelInfo> list = null;
			if(!Utility.isEmpty(mChannelInfo)){
				int size = mChannelInfo.size();
				if(end>=size){
					end = size;
				}
				list = mChannelInfo.subList(start, end);
			}
			return list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ChannelInfo cInfo = getItem(position);
			// A new row is inflated on every call. The number button gets text only when control
			// is above 0.
			HolderView mHolderView = new HolderView();
			View view = inflater.inflate(R.layout.adapter_edit_sort_item, null);
			mHolderView.mTextView = (TextView) view
					.findViewById(R.id.program_delegate_title_edit_item);
			mHolderView.mButton = (Button) view
					.findViewById(R.id.program_delegate_num_edit_item);
			mHolderView.mTextView.setText(cInfo.getName());
			int _control = cInfo.getControl();
			if(_control>0){
				mHolderView.mButton.setText(""+_control);
			}
			click(mHolderView.mButton, cInfo.getId(), position);// 点击遥控号
			return view;
		}
	}

	/**
	 * Runs the storage query off the main thread and hands the list to mHandler in msg.obj.
	 */
	private class ThreadData extends Thread {

		public void run() {
			Message msg = mHandler.obtainMessage();
			msg.obj = mChannelInfoBusinessManage.findEditChannleAll();
			mHandler.sendMessage(msg);
			Log.e("进入线程", "进入线程");
		}
	}

	/**
	 * Each tap reloads the channel by id, so the dialog starts from the stored number rather than
	 * the row's copy. The tap records that number in controlSort and registers this fragment to
	 * receive the chosen value through onDataChange.
	 */
	void click(final Button btn, final int id, final int position) {
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final ChannelInfo mInfo = mChannelInfoBusinessManage.getByIdChannelInfo(id);
				if (mInfo != null) {
					controlSort = mInfo.getControl();
					DataUtils.editToHome(1102,getActivity());
					DialogWheel mDialogWheel = new DialogWheel(getActivity(), btn,
							mInfo, position, 0, "");
					mDialogWheel.show();
					mDialogWheel.setOnWhellDataChangeListener(TabEditLocalAllSortFragment.this);
				}
			}
		});
	}

	/**
	 * isWhell is set by onDataChange so that the next onActivityCreated reloads the list.
	 * controlSort is only read for logging.
	 */
	boolean isWhell = false;
	int controlSort = -1;

	/**
	 * offset is the new number minus the current one. Zero is rejected and the old value is
	 * restored. A raise is applied from this row down. A lowering must stay above the previous
	 * row's number: with the previous row at 4 and this row at 7, choosing 4 is refused and the
	 * toast asks for at least 5, while choosing 5 gives an offset of -2. Row 0 has no previous row
	 * to check against.
	 */
	@Override
	public void onDataChange(int control, int position) {
		EditArrayAdapter adapter = this.adapter;
		try{
			if(adapter!=null){
				ChannelInfo cInfo = adapter.getItem(position);
				int sControl = cInfo.getControl();
				int offset = control - sControl;
				Log.e(TAG, " controlSort： "+controlSort+" 原值:"+sControl+" 新值: "+control+ " 偏移:"+offset+" pos:"+position);
				if(control == 0){
					cInfo.setControl(sControl);
					this.adapter.notifyDataSetChanged();
					isWhell = true;
					Toast.makeText(getActivity(), "不能小于1", Toast.LENGTH_SHORT).show();
				}else{
					if(control == sControl ){
						Log.e(TAG, " it is same, do not need to process it.");
					}else{
						if(offset>0){
							Log.e(TAG, "处理从小变大");
							processOffset(position, offset);
						}else{
							Log.e(TAG, "处理从大变小");
							if(position>0){
								ChannelInfo c_pre = adapter.getItem(position-1);
								int _Control = c_pre.getControl();
								if(_Control>=control){

									//如果变动后的值小于比他早的值为不允许
									cInfo.setControl(sControl);
									this.adapter.notifyDataSetChanged();
									Toast.makeText(getActivity(), "此改动不能小于"+(_Control+1), Toast.LENGTH_SHORT).show();
								}else{
									processOffset(position, offset);
								}
							}else{
								processOffset(position, offset);
							}
						}
					}
					isWhell = true;
				}
			}
		}catch(Exception e){

		}
	}

	private BusinessAreaChannel mBusinessAreaChannel;
	private int mAreaId;
	/**
	 * Passes the offset and the rows from `from` to the end to updateControlSubOne, then redraws.
	 * A negative `from` does nothing.
	 */
	public void processOffset(int from, int offset){
		if(from>=0){
			Log.e(TAG, "from:"+from+" 偏移量:"+offset);
			try{
				List<ChannelInfo> toInfo1 = adapter.subList(from,adapter.getCount());
				mBusinessAreaChannel.updateControlSubOne(offset, mAreaId, toInfo1);
				adapter.notifyDataSetChanged();
				//回到home中
				DataUtils.editToHome(1102,getActivity());
			}catch(Exception e){
				Log.e(TAG, e.getMessage());
			}
		}
	}

	/**
	 * Returns the index of the first row whose control equals the given value. It returns -1 when
	 * there is no match or the list is empty or null.
	 */
	public int getPosition(int control,List<ChannelInfo> cInfos){
		int position = -1;
		if(!Utility.isEmpty(cInfos)){
			int size = cInfos.size();
			for(int i=0;i<size;i++){
				ChannelInfo channelInfo = cInfos.get(i);
				int con = channelInfo.getControl();
				if(con==control){ //找到这个值的位置
					position = i;
					break;
				}
			}
		}
		return position;
	}

	/**
	 * Scans the rows from min(from, to) to max(from, to) inclusive. It returns the 1-based count
	 * of rows up to and including the first row whose number jumps by more than one over the row
	 * before it, or 0 when there is no jump. For controls 3, 4, 7, 8 it returns 3. A row with
	 * control 0 resets the baseline.
	 */
	public int getBreak(int from,int to){
		int lastControl = 0;
		int flag = 0;
		if(from>to){
			flag = to;
		}else{
			flag = from;
		}
		int endIndex = 0;
		if(from>to){
			endIndex = from;
		}else{
			endIndex = to;
		}
		endIndex+=1;
		List<ChannelInfo> cInfo = adapter.subList(flag,endIndex);
		int _next =0;
		int lastPos = 0;
		int breakPos = 0;
		for(ChannelInfo channelInfo:cInfo){
			_next = channelInfo.getControl();
			lastPos++;
			if(lastControl == 0){
				lastControl = _next;
			}else{
				if(_next-lastControl>1){
					Log.e(TAG,"有断层 src:"+channelInfo.getName()+" 遥控号:"+_next);
					breakPos = lastPos;
					break;
				}else{
					lastControl = _next;
				}
			}
			Log.e(TAG,"src:"+channelInfo.getName()+" 遥控号:"+_next);
		}
		if(breakPos==0){
			Log.e(TAG,"无断层");
		}
		return breakPos;
	}

	/**
	 * Starts at index `from` with Control as the previous number. It returns the absolute index of
	 * the first row that jumps by more than one, or the row count when the scan reaches the end.
	 * For example, with Control 5 and rows 6, 7, 10 from index 3, it returns 5. It returns 0 when
	 * `from` is past the end.
	 */
	public int getBreakPos(int Control, int from){
		int lastPos = 0;
		int next = 0;
		int lastControl = Control;
		int i = from;
		int iCount = adapter.getCount();
		for(;i<iCount;i++){
			ChannelInfo cInfo = adapter.getItem(i);
			next = cInfo.getControl();
			if(lastControl == 0){
				lastControl = next;
			}else{
				if(next-lastControl>1){
					Log.e(TAG,"新断层:"+cInfo.getName()+" 遥控号："+cInfo.getControl()+" pre:"+lastControl);
					lastPos = i;
					break;
				}else{
					lastControl = next;
				}
			}
			Log.e(TAG,"getBreakPos:"+cInfo.getName()+" 遥控号:"+next);
		}
		if(lastPos==0&&i==iCount){ //拖到了最后一位，没有到断层
			lastPos = iCount;
			Log.e(TAG,"到最后:"+lastPos);
		}
		return lastPos;
	}

	/**
	 * 拖拽完成后更新数据
	 */
	public void moveData(int from, int to) {
		if (from < 0 || to < 0) {
			return;
		}
		Log.e(TAG, "| 84 from:" + from + ";to:" + to);
		if (from != to) {
			// Computed before the row moves, so the gap is measured in the old order.
			int iBGap = getBreak(from,to);
			
			// control is the moved row's old number, and _fromControl is the number at the target,
			// which the moved row takes over.
			ChannelInfo item = adapter.getItem(from);
			int control = item.getControl();
			ChannelInfo _fromInfo = adapter.getItem(to);
			int _fromControl = _fromInfo.getControl();
			adapter.remove(item);
			adapter.insert(item, to);
			try {
				Log.d(TAG, "oldIndex:" + from + "--newIndex:" + to);
				item.setControl(_fromControl);
				// A downward move with no gap passes rows from..to and the moved row's old number
				// to updateControlAddOne. For example, with rows 1, 2, 3, 4 dragged from 0 to 2,
				// the rows B, C, A start from 1.
				if (to > from) {// 从上往下
					if (iBGap > 0) {
						// With a gap, the rows that slid up before the gap get -1 when the gap
						// lies past the second row. Then the contiguous block starting at the
						// target is found with getBreakPos and passed along with _fromControl + 1.
						if(iBGap>2){
							List<ChannelInfo> fromInfo = adapter.subList(from,from+iBGap-2);
							mBusinessAreaChannel.updateControlSubOne(-1, mAreaId, fromInfo);
						}
						
						int toGap = getBreakPos(_fromControl,to+1);
						if(toGap>0){
							List<ChannelInfo>fromInfo = adapter.subList(to,toGap);
							mBusinessAreaChannel.updateControlAddOne(_fromControl+1,mAreaId,fromInfo);
						}					
					}else{
						List<ChannelInfo> toInfo = adapter.subList(from,to+1);
						mBusinessAreaChannel.updateControlAddOne(control, mAreaId, toInfo);
					}
				} else if (to < from) { // 从下往上
					// Moving up with a gap passes -1 for the contiguous block after the old
					// position, then passes _fromControl for iBGap rows from the target. Without a
					// gap, rows to..from start from _fromControl.
					if (iBGap > 0) {
						int toGap = getBreakPos(control,from+1);
						if (toGap > 0) {
							List<ChannelInfo> fromInfo = adapter.subList(from+1, toGap);
							//应该是块重新-1
							mBusinessAreaChannel.updateControlSubOne(-1, mAreaId, fromInfo);
						} 
						List<ChannelInfo> fromInfo = adapter.subList(to,to+iBGap);
						mBusinessAreaChannel.updateControlAddOne(_fromControl,mAreaId,fromInfo);
					} else {
						List<ChannelInfo> fromInfo = adapter.subList(to,from+1);
						mBusinessAreaChannel.updateControlAddOne(_fromControl,mAreaId,fromInfo);
					}
				}
				//回到home中
				DataUtils.editToHome(1102,getActivity());
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
		}

	}

	/**
	 * Any matching broadcast starts a full reload, and the result replaces the adapter through
	 * mHandler.
	 */
	class ChannelUpdateBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e(TAG, "接收到广播 yes");
			new ThreadData().start();
		}
		
	}
}
