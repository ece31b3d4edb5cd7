/*
 * Screen fragment that remote-controls a sweeper through six fixed buttons and an expandable grid
 * of extra keys, all inflated into the inherited mLinearLayout. onActivityCreated runs initView,
 * initClass and binderEvent in that order, because each step uses the fields filled by the one
 * before. Taps map a view id or grid position to a SweeperRemoteControlDataKey string and pass it
 * to sendNormalCommand. Long presses tag the view with a drawable, set resText and hand off to
 * LongClik. The listeners share the inherited key, resText and tempBtn fields rather than passing
 * values along.
 */
package com.briralor.live.controlframent;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.entities.RemoteControlData;
import com.briralor.live.enums.SweeperRemoteControlDataKey;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.CustomButton;
import com.briralor.live.weiget.NoScrollGridView;

public class SweeperControlFrament extends ControlFragment {
	private static final String TAG = SweeperControlFrament.class.getSimpleName();
	/**
	 * Bundle key that onSaveInstanceState writes mRemoteControl under and onCreate reads it back
	 * from.
	 */
	private static final String KEY_CONTENT = "SweeperControlFrament:Content";
	
	
	private CustomButton upBtn;
	private CustomButton leftBtn;
	private CustomButton downBtn;
	private CustomButton rightBtn;
	private CustomButton pauseBtn;
	private CustomButton  chargeBtn;
	
	
	//展开的GridView
	private NoScrollGridView expandGridView;
    private ExpandAdapter  mExpandAdapter;
    
    
	/**
	 * Hands the control to the base class; the no-argument constructor is what Android uses when
	 * it re-creates the fragment, after which onCreate restores mRemoteControl from saved state.
	 */
	public SweeperControlFrament(RemoteControl mRemoteControl) {
		super(mRemoteControl);
	}
	public SweeperControlFrament() {
		super();
	}



	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e(TAG, "onAttach");
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate");
		// Restores only when the bundle holds the entry, then re-derives deviceId from the
		// restored control; otherwise the constructor's value stays.
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
			mRemoteControl = (RemoteControl) savedInstanceState.getSerializable(KEY_CONTENT);
			deviceId = mRemoteControl.getRcId();
		}
	}

	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_CONTENT, mRemoteControl);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		    LayoutInflater mLayoutInflater = mActivity.getLayoutInflater();
			// With a non-null root, inflate attaches the layout to mLinearLayout and returns that
			// container, so initView's lookups search the whole container.
			View view = mLayoutInflater.inflate(R.layout.sweeper_bluetooth_control_view, mLinearLayout);
			initView(view);
			initClass();
			binderEvent();
	}
	
	


	/**
	 * greenBtn comes from the base class and is hidden because this layout has no use for it.
	 */
	protected void initView(View view) {
		//隐藏掉greenBtn
		greenBtn.setVisibility(View.GONE);
		
		upBtn = (CustomButton) view.findViewById(R.id.up_btn);
		leftBtn = (CustomButton) view.findViewById(R.id.left_btn);
		downBtn = (CustomButton) view.findViewById(R.id.down_btn);
		rightBtn = (CustomButton) view.findViewById(R.id.right_btn);
		pauseBtn = (CustomButton) view.findViewById(R.id.pause_btn);
		chargeBtn = (CustomButton) view.findViewById(R.id.charge_btn);

		//扩展类初始化
		expandGridView = (NoScrollGridView)  view.findViewById(R.id.stb_gv);
	}

	/**
	 * The grid listeners look keys up by position in mExpandAdapter.getExpandKeys(), so grid
	 * positions must follow the adapter's key order.
	 */
	protected void initClass() {
		//扩展
		mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
		expandGridView.setAdapter(mExpandAdapter);
	}
	
	
	/**
	 * All six buttons share one click listener and one long-click listener, which tell buttons
	 * apart by view id.
	 */
	private void binderEvent(){
		pauseBtn.setOnClickListener(mOnClickListener);
		upBtn.setOnClickListener(mOnClickListener);
		leftBtn.setOnClickListener(mOnClickListener);
		downBtn.setOnClickListener(mOnClickListener);
		rightBtn.setOnClickListener(mOnClickListener);
		chargeBtn.setOnClickListener(mOnClickListener);
		
		//注册长按事件
		upBtn.setOnLongClickListener(onLongClickListener);
		leftBtn.setOnLongClickListener(onLongClickListener);
		downBtn.setOnLongClickListener(onLongClickListener);
		rightBtn.setOnLongClickListener(onLongClickListener);
		pauseBtn.setOnLongClickListener(onLongClickListener);
		chargeBtn.setOnLongClickListener(onLongClickListener);
		
		//展开的GridView的点击事件
		expandGridView.setOnItemClickListener(mExpandClickListener);
		
		//长按事件
		expandGridView.setOnItemLongClickListener(mExpandLongClickListener);
	}
	
	
	
	private OnLongClickListener onLongClickListener = new OnLongClickListener() {
		

		@Override
		public boolean onLongClick(View v) {
			Log.i("wave", "onLongClick:v.getId():"+v.getId());
			switch (v.getId()) {
			case R.id.up_btn:
				key = SweeperRemoteControlDataKey.UP.getKey();
				// Direction buttons are tagged with the "stand" drawable and the "flag" text,
				// while pause and charge take their visible label and become tempBtn.
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";
				break;	
			case R.id.left_btn:
				key =  SweeperRemoteControlDataKey.LEFT.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";
				break;	
			case R.id.down_btn:
				key =  SweeperRemoteControlDataKey.DOWN.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";
				break;	
			case R.id.right_btn:
				key =  SweeperRemoteControlDataKey.RIGHT.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";
				break;	
			case R.id.pause_btn:
				key =  SweeperRemoteControlDataKey.POWER.getKey();
				v.setTag(drawabeSet.get("pause"));
				resText = pauseBtn.getText().toString();
				tempBtn = pauseBtn;
				break;	
			case R.id.charge_btn:
				key =  SweeperRemoteControlDataKey.CHARGE.getKey();
				v.setTag(drawabeSet.get("medium_square"));
				resText = chargeBtn.getText().toString();
				tempBtn = chargeBtn;
				break;	
			default:
				break;
			}	
			
			// LongClik and onLongClickEvent run only when a non-empty key was chosen; pause and
			// charge also record their button in tempBtn beforehand.
			if(!Utility.isEmpty(key)){
				onLongClickEvent(key);
				LongClik(v, key, resText);
			}
			return true;
		}
	};
	
	
	
	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.up_btn://上
					key = SweeperRemoteControlDataKey.UP.getKey();
					break;	
				case R.id.left_btn://左
					key = SweeperRemoteControlDataKey.LEFT.getKey();
					break;	
				case R.id.down_btn://下
					key = SweeperRemoteControlDataKey.DOWN.getKey();
					break;	
				case R.id.right_btn://右
					key = SweeperRemoteControlDataKey.RIGHT.getKey();
					break;	
				case R.id.pause_btn://暂停/开始 按键
					key = SweeperRemoteControlDataKey.POWER.getKey();//没有POWER的数据时改用PAUSE
					if(Utility.isEmpty(mControlUtil.getControlData().getData().get(key))){
						key = SweeperRemoteControlDataKey.PAUSE.getKey();
					}
					break;			
				case R.id.charge_btn://回充
					key = SweeperRemoteControlDataKey.CHARGE.getKey();
					break;	
				default:
					break;
			}	
			
			
			// Buttons fire onClickEvent before the command is sent; grid taps below skip
			// onClickEvent and call sendNormalCommand directly.
			if(!Utility.isEmpty(key)){
				onClickEvent(key);
				sendNormalCommand(key);
			}
			
		}
	};
	
	
	//扩展GridView的点击事件
	private OnItemClickListener mExpandClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// position indexes the adapter's expand-key list, so the tapped cell maps to the same
			// key the adapter displayed there.
			key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
			com.briralor.live.utils.Log.e(TAG, "key:" + key);
			sendNormalCommand(key);
		}
	};
	
	//长按事件
	private OnItemLongClickListener mExpandLongClickListener = new OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
			// The key_btn TextView inside the pressed cell is tagged with the small_square
			// drawable and becomes tempBtn; unlike the buttons, onLongClickEvent is not called
			// here.
			key =  mExpandAdapter.getExpandKeys().get(position).getRcdKey();
			TextView keyTv = (TextView) view.findViewById(R.id.key_btn);
			keyTv.setTag(drawabeSet.get("small_square"));
			resText = keyTv.getText().toString();
			tempBtn = keyTv;
			LongClik(keyTv, key, resText);
			return true;
		}
	};

	
	
	

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void saveDeviceId() {
		// Stores deviceId through DataUtils, then asks the base class to connect using
		// mRemoteControl.
		DataUtils.stroedeviceId(deviceId,mActivity);
		super.connDevice(mRemoteControl);
	}

	@Override
	public void stoptAnim(int status) {
		// Passes the status straight to animStudy, which owns the animation.
		animStudy.stoptAnim(status);
	}
}
