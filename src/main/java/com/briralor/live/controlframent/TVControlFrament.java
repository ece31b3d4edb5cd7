/*
 * Shows a TV remote-control panel inside the inherited container: a tap on a button is turned into
 * a key code and sent as a command, and a long press hands that key to the inherited long-press
 * handling. onActivityCreated inflates the layout and looks up the views. It then builds the
 * extra-key grid adapter and applies stored key names, and only after that attaches the listeners,
 * because binding needs the views that were looked up. All listeners write the inherited key,
 * resText and tempBtn fields before passing them on, so each press overwrites what the previous
 * one left. The remote-control record is kept across fragment recreation through the
 * saved-instance bundle. The save methods store the chosen device, set-top box or operator before
 * leaving the screen.
 */
package com.briralor.live.controlframent;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.controls.RelieveDevicePopWindow;
import com.briralor.live.ctrlinterface.CtrlActivityInterface;
import com.briralor.live.entities.Operators;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.entities.RemoteControlData;
import com.briralor.live.enums.TVRemoteControlDataKey;
import com.briralor.live.services.business.BusinessRemoteControl;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.JsonUtil;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.CustomButton;
import com.briralor.live.weiget.NoScrollGridView;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 说明：遥控器tv的类
 */
public class TVControlFrament extends ControlFragment{

	private static final String TAG = TVControlFrament.class.getSimpleName();

	/**
	 * Bundle key under which onSaveInstanceState stores the current RemoteControl and onCreate
	 * looks it up again.
	 */
	private static final String KEY_CONTENT = "TVControlFrament:Content";

	/**
	 * Digit buttons; when the remote data carries key names, setKeyName may replace their labels,
	 * and a long press passes their current text on as resText.
	 */
	private CustomButton oneBtn;
	private CustomButton twoBtn;
	private CustomButton threeBtn;
	private CustomButton fourBtn;
	private CustomButton fiveBtn;
	private CustomButton sixBtn;
	private CustomButton sevenBtn;
	private CustomButton eightBtn;
	private CustomButton nineBtn;
	private CustomButton zeroBtn;
	/**
	 * Volume buttons are plain Buttons; together with the left and right buttons they also get the
	 * shared touch listener for press-and-hold.
	 */
	private Button volumeAddBtn;
	private Button volumeReduceBtn;
	private CustomButton channelAddBtn;
	private CustomButton channelReduceBtn;
	private CustomButton upBtn;
	private Button leftBtn;
	private CustomButton downBtn;
	private Button rightBtn;
	private CustomButton okBtn;
	private CustomButton exitBtn;
	private CustomButton menuBtn;
	private CustomButton backtrackBtn;
	private CustomButton signalBtn;
	private CustomButton infoBtn;
	private CustomButton tvMuteBtn;

	/**
	 * Grid of extra keys; which key a cell sends is taken from mExpandAdapter by position, not
	 * from the cell's view id.
	 */
	private NoScrollGridView expandGridView;

	private ExpandAdapter mExpandAdapter;  // 扩展键的adapter

	/**
	 * Hands the record to the parent, which keeps it in mRemoteControl.
	 */
	public TVControlFrament(RemoteControl mRemoteControl){
		super(mRemoteControl);
	}
	
	/**
	 * The platform calls this no-argument constructor when it recreates the fragment; in that case
	 * mRemoteControl is restored from the bundle in onCreate instead.
	 */
	public TVControlFrament(){
		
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
		// The record is restored only when the bundle holds it, and deviceId is taken again from
		// its rc id so that both fields agree.
		if(savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)){
			mRemoteControl = (RemoteControl) savedInstanceState.getSerializable(KEY_CONTENT);
			deviceId = mRemoteControl.getRcId();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Without this the record would be lost when the fragment is recreated, because the
		// no-argument constructor does not set it.
		outState.putSerializable(KEY_CONTENT , mRemoteControl);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LayoutInflater inflater = mActivity.getLayoutInflater();
		// With a non-null root, inflate adds the layout to mLinearLayout and returns that
		// container, so the lookups in initView search the whole container.
		View view = inflater.inflate(R.layout.tv_bluetooth_control_view, mLinearLayout);
		// Order matters: the views must exist before initClass sets the grid adapter and before
		// binderEvent attaches listeners to them, or those calls would dereference null fields.
		initView(view);
		setCustomizeView(view);
		initClass();
		binderEvent();
		((ScrollView)view.findViewById(R.id.scrollview)).smoothScrollTo(0, 20);
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e(TAG, "onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the event reported under this name each time the fragment pauses.
		Utility.onEventEnd(mActivity , "rc_learing_tvpanelout");
	}

	/**
	 * Builds the extra-key adapter from mControlUtil and attaches it to the grid; it must run
	 * after initView has looked up expandGridView, and the grid listeners later read keys from
	 * this adapter.
	 */
	protected void initClass() {
		mExpandAdapter = new ExpandAdapter(mActivity,mControlUtil);
		expandGridView.setAdapter(mExpandAdapter);
		setKeyName();
	}

	/**
	 * 根据遥控器数据中的按键名称设置按键名称
	 */
	private void  setKeyName(){
		// Names are applied only when the control data has key names; otherwise the labels from
		// the layout stay, and only the ten digits and the back button are renamed.
		if(!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
			initKeyName(oneBtn, TVRemoteControlDataKey.ONE.getKey(), mControlUtil);
			initKeyName(twoBtn, TVRemoteControlDataKey.TWO.getKey(), mControlUtil);
			initKeyName(threeBtn, TVRemoteControlDataKey.THREE.getKey(), mControlUtil);
			initKeyName(fourBtn, TVRemoteControlDataKey.FOUR.getKey(), mControlUtil);
			initKeyName(fiveBtn, TVRemoteControlDataKey.FIVE.getKey(), mControlUtil);
			initKeyName(sixBtn, TVRemoteControlDataKey.SIX.getKey(), mControlUtil);
			initKeyName(sevenBtn, TVRemoteControlDataKey.SEVEN.getKey(), mControlUtil);
			initKeyName(eightBtn, TVRemoteControlDataKey.EIGHT.getKey(), mControlUtil);
			initKeyName(nineBtn, TVRemoteControlDataKey.NINE.getKey(), mControlUtil);
			initKeyName(zeroBtn, TVRemoteControlDataKey.ZERO.getKey(), mControlUtil);
			initKeyName(backtrackBtn, TVRemoteControlDataKey.BACK.getKey(), mControlUtil);
		}
	}

	@Override
	public void saveDeviceId(){
		// Stores the current deviceId first, then asks the parent to connect using the current
		// record.
		DataUtils.stroedeviceId(deviceId , mActivity);
		super.connDevice(mRemoteControl);
	}

	/**
	 * 利用遥控器Id保存暂无厂商的机顶盒的Id
	 * @param parent
	 */
	public void saveUsedSTBDeviceID(View parent){
		// Does nothing when there is no record. When the record has an operator, its own deviceId
		// is stored; otherwise a set-top box is chosen from the stored list.
		if(!Utility.isEmpty(mRemoteControl)){
			if(!Utility.isEmpty(mRemoteControl.getProvider())){
				UiUtility.setUsedSTBDeviceID(mActivity , deviceId);
				gotoHome();
			}else{
				BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(mActivity);
				// Looks up the stored remote controls of set-top box type, to choose one to save.
				List<RemoteControl> remoteControls = mBusinessRemoteControl.getListRemoteControlBySTBType();
				// With no candidates, nothing is stored and the screen goes straight home.
				if(Utility.isEmpty(remoteControls) || remoteControls.size() == 0){
					gotoHome();
				}else if(remoteControls.size() == 1){
					UiUtility.setUsedSTBDeviceID(mActivity , remoteControls.get(0).getRcId());
					gotoHome();
				}else{
					// With several candidates, a popup lists them; the choice is stored only when
					// the user taps an item. For example, with three boxes, tapping position 1
					// stores the rc id of the second one.
					final RelieveDevicePopWindow mRDPopWindow = new RelieveDevicePopWindow(mActivity , remoteControls);
					mRDPopWindow.show(parent);
					mRDPopWindow.getDeviceLv().setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
							// 更换源
							RemoteControl mRemoteControl = mRDPopWindow.getRemoteControls().get(position);
							// The tapped entry's id replaces the stored one, and the popup is
							// dismissed before navigating.
							UiUtility.setUsedSTBDeviceID(mActivity , mRemoteControl.getRcId());
							mRDPopWindow.dismiss();
							gotoHome();
						}
					});
				}
			}
		}
	}

	/**
	 * 遥控器带有运营商信息时，保存运营商
	 */
	public void saveProviderID() {
		// Acts only when the record exists and its provider string is not empty.
		if(!Utility.isEmpty(mRemoteControl) && !Utility.isEmpty(mRemoteControl.getProvider())){
			// The provider string is JSON; the TypeToken supplies the Operators type for parsing
			// it.
			Type type = new TypeToken<Operators>() {}.getType();
			// The parsed Operators object is passed to DataUtils.provider together with the
			// activity.
			DataUtils.provider(mActivity , (Operators) JsonUtil.parseObjecta(mRemoteControl.getProvider(), type));
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView(View view) {
		// greenBtn comes from the parent; it is shown on this panel and both listeners map it to
		// the POWER key.
		greenBtn.setVisibility(View.VISIBLE);
		// Each cast must match the widget type declared in the layout, or the lookup throws
		// ClassCastException.
		oneBtn = (CustomButton) view.findViewById(R.id.one_btn);
		twoBtn = (CustomButton) view.findViewById(R.id.two_btn);
		threeBtn = (CustomButton) view.findViewById(R.id.three_btn);
		fourBtn = (CustomButton) view.findViewById(R.id.four_btn);
		fiveBtn = (CustomButton) view.findViewById(R.id.five_btn);
		sixBtn = (CustomButton) view.findViewById(R.id.six_btn);
		sevenBtn = (CustomButton) view.findViewById(R.id.seven_btn);
		eightBtn = (CustomButton) view.findViewById(R.id.eight_btn);
		nineBtn = (CustomButton) view.findViewById(R.id.nine_btn);
		zeroBtn = (CustomButton) view.findViewById(R.id.zero_btn);
		upBtn = (CustomButton) view.findViewById(R.id.up_btn);
		leftBtn = (Button) view.findViewById(R.id.left_btn);
		downBtn = (CustomButton) view.findViewById(R.id.down_btn);
		rightBtn = (Button) view.findViewById(R.id.right_btn);
		okBtn = (CustomButton) view.findViewById(R.id.ok_btn);
		menuBtn = (CustomButton) view.findViewById(R.id.menu_btn);
		exitBtn = (CustomButton) view.findViewById(R.id.exit_btn);
		infoBtn = (CustomButton) view.findViewById(R.id.info_btn);
		backtrackBtn = (CustomButton) view.findViewById(R.id.backtrack_btn);
		signalBtn = (CustomButton) view.findViewById(R.id.signal_btn);
		volumeAddBtn = (Button) view.findViewById(R.id.volume_add_btn);
		volumeReduceBtn = (Button) view.findViewById(R.id.volume_reduce_btn);
		channelAddBtn = (CustomButton) view.findViewById(R.id.channel_add_btn);
		channelReduceBtn = (CustomButton) view.findViewById(R.id.channel_reduce_btn);
		tvMuteBtn =  (CustomButton) view.findViewById(R.id.tv_mute_btn);

		expandGridView = (NoScrollGridView) view.findViewById(R.id.tv_gv);
	}

	
	/**
	 * 绑定事件
	 */
	private void binderEvent() {
		// Every fixed button shares one click listener, which tells the buttons apart by view id.
		greenBtn.setOnClickListener(mOnClickListener);
		oneBtn.setOnClickListener(mOnClickListener);
		twoBtn.setOnClickListener(mOnClickListener);
		threeBtn.setOnClickListener(mOnClickListener);
		fourBtn.setOnClickListener(mOnClickListener);
		fiveBtn.setOnClickListener(mOnClickListener);
		sixBtn.setOnClickListener(mOnClickListener);
		sevenBtn.setOnClickListener(mOnClickListener);
		eightBtn.setOnClickListener(mOnClickListener);
		nineBtn.setOnClickListener(mOnClickListener);
		zeroBtn.setOnClickListener(mOnClickListener);
		infoBtn.setOnClickListener(mOnClickListener);
		backtrackBtn.setOnClickListener(mOnClickListener);
		tvMuteBtn.setOnClickListener(mOnClickListener);
		volumeAddBtn.setOnClickListener(mOnClickListener);
		volumeReduceBtn.setOnClickListener(mOnClickListener);
		channelAddBtn.setOnClickListener(mOnClickListener);
		channelReduceBtn.setOnClickListener(mOnClickListener);
		signalBtn.setOnClickListener(mOnClickListener);
		okBtn.setOnClickListener(mOnClickListener);
		upBtn.setOnClickListener(mOnClickListener);
		leftBtn.setOnClickListener(mOnClickListener);
		downBtn.setOnClickListener(mOnClickListener);
		rightBtn.setOnClickListener(mOnClickListener);
		menuBtn.setOnClickListener(mOnClickListener);
		exitBtn.setOnClickListener(mOnClickListener);

		// Long presses also share one listener, which additionally picks a drawable tag and label
		// text for each button.
		greenBtn.setOnLongClickListener(onLongClickListener);
		oneBtn.setOnLongClickListener(onLongClickListener);
		twoBtn.setOnLongClickListener(onLongClickListener);
		threeBtn.setOnLongClickListener(onLongClickListener);
		fourBtn.setOnLongClickListener(onLongClickListener);
		fiveBtn.setOnLongClickListener(onLongClickListener);
		sixBtn.setOnLongClickListener(onLongClickListener);
		sevenBtn.setOnLongClickListener(onLongClickListener);
		eightBtn.setOnLongClickListener(onLongClickListener);
		nineBtn.setOnLongClickListener(onLongClickListener);
		zeroBtn.setOnLongClickListener(onLongClickListener);
		infoBtn.setOnLongClickListener(onLongClickListener);
		backtrackBtn.setOnLongClickListener(onLongClickListener);
		tvMuteBtn.setOnLongClickListener(onLongClickListener);
		signalBtn.setOnLongClickListener(onLongClickListener);

		upBtn.setOnLongClickListener(onLongClickListener);
		leftBtn.setOnLongClickListener(onLongClickListener);
		downBtn.setOnLongClickListener(onLongClickListener);
		rightBtn.setOnLongClickListener(onLongClickListener);
		okBtn.setOnLongClickListener(onLongClickListener);

		volumeAddBtn.setOnLongClickListener(onLongClickListener);
		volumeReduceBtn.setOnLongClickListener(onLongClickListener);
		channelAddBtn.setOnLongClickListener(onLongClickListener);
		channelReduceBtn.setOnLongClickListener(onLongClickListener);
		// Grid cells get their own listeners because their key depends on the adapter position.
		expandGridView.setOnItemClickListener(mExpandClickListener);
		expandGridView.setOnItemLongClickListener(mExpandLongClickListener);

		menuBtn.setOnLongClickListener(onLongClickListener);
		exitBtn.setOnLongClickListener(onLongClickListener);

		// 按住左右键
		leftBtn.setOnTouchListener(mOnTouchListener);
		rightBtn.setOnTouchListener(mOnTouchListener);
		// 按住音量加减
		volumeAddBtn.setOnTouchListener(mOnTouchListener);
		volumeReduceBtn.setOnTouchListener(mOnTouchListener);
	}


	public void gotoHome() {
		// When Contants.APP_VERSION is 40 the activity is cast to CtrlActivityInterface, so it
		// must implement that interface; for any other value the screen simply goes back.
		if(Contants.APP_VERSION == 40) {
			((CtrlActivityInterface) mActivity).forwardHomeOrDetailActivity();
		}else{
			mActivity.onBackPressed();
		}
	}

	/**
	 * 绑定长按监听
	 */
	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Each case sets key, tags the view with a drawable from drawabeSet picked by button
			// style, and sets resText. Text buttons use their current label and are also kept in
			// tempBtn; icon buttons use the marker "flag". Example: long-pressing five_btn
			// labelled "5" gives key FIVE, tag "tv_figure", resText "5" and tempBtn fiveBtn.
			switch (v.getId()) {
				case R.id.green_btn:
					key = TVRemoteControlDataKey.POWER.getKey();
					v.setTag(drawabeSet.get("green"));
					resText = "flag";
					break;
				case R.id.one_btn:
					key = TVRemoteControlDataKey.ONE.getKey();
					v.setTag(drawabeSet.get("tv_figure"));
					resText = oneBtn.getText().toString();
					tempBtn = oneBtn;
					break;
				case R.id.two_btn:
					key = TVRemoteControlDataKey.TWO.getKey();
					resText = twoBtn.getText().toString();
					v.setTag(drawabeSet.get("tv_figure"));
					tempBtn = twoBtn;
					break;
				case R.id.three_btn:
					key = TVRemoteControlDataKey.THREE.getKey();
					v.setTag(drawabeSet.get("tv_figure"));
					resText = threeBtn.getText().toString();
					tempBtn = threeBtn;
					break;
				case R.id.four_btn:
					key = TVRemoteControlDataKey.FOUR.getKey();
					v.setTag(drawabeSet.get("tv_figure"));
					resText = fourBtn.getText().toString();
					tempBtn = fourBtn;
					break;
				case R.id.five_btn:
					key = TVRemoteControlDataKey.FIVE.getKey();
					v.setTag(drawabeSet.get("tv_figure"));
					resText = fiveBtn.getText().toString();
					tempBtn = fiveBtn;
					break;
				case R.id.six_btn:
					key = TVRemoteControlDataKey.SIX.getKey();
					v.setTag(drawabeSet.get("tv_figure"));
					resText = sixBtn.getText().toString();
					tempBtn = sixBtn;
					break;
				case R.id.seven_btn:
					key = TVRemoteControlDataKey.SEVEN.getKey();
					v.setTag(drawabeSet.get("tv_figure"));
					resText = sevenBtn.getText().toString();
					tempBtn = sevenBtn;
					break;
				case R.id.eight_btn:
					key = TVRemoteControlDataKey.EIGHT.getKey();
					v.setTag(drawabeSet.get("tv_figure"));
					resText = eightBtn.getText().toString();
					tempBtn = eightBtn;
					break;
				case R.id.nine_btn:
					key = TVRemoteControlDataKey.NINE.getKey();
					v.setTag(drawabeSet.get("tv_figure"));
					resText = nineBtn.getText().toString();
					tempBtn = nineBtn;
					break;
				case R.id.menu_btn:
					key = TVRemoteControlDataKey.MENU.getKey();
					v.setTag(drawabeSet.get("tv_small_figure"));
					resText = "flag";
					break;
				case R.id.zero_btn:
					key = TVRemoteControlDataKey.ZERO.getKey();
					v.setTag(drawabeSet.get("tv_figure"));
					resText = zeroBtn.getText().toString();
					tempBtn = zeroBtn;
					break;
				case R.id.ok_btn:
					key = TVRemoteControlDataKey.OK.getKey();
					v.setTag(drawabeSet.get("ok"));
					resText = okBtn.getText().toString();
					tempBtn = okBtn;
					break;
				case R.id.up_btn:
					key = TVRemoteControlDataKey.UP.getKey();
					v.setTag(drawabeSet.get("stand"));
					resText = "flag";
					break;
				case R.id.left_btn:
					key = TVRemoteControlDataKey.LEFT.getKey();
					v.setTag(drawabeSet.get("stand"));
					resText = "flag";
					break;
				case R.id.down_btn:
					key = TVRemoteControlDataKey.DOWN.getKey();
					v.setTag(drawabeSet.get("stand"));
					resText = "flag";
					break;
				case R.id.right_btn:
					key = TVRemoteControlDataKey.RIGHT.getKey();
					v.setTag(drawabeSet.get("stand"));
					resText = "flag";
					break;
				case R.id.backtrack_btn:
					key = TVRemoteControlDataKey.BACK.getKey();
					v.setTag(drawabeSet.get("tv_backbtn"));
					resText = "flag";
					break;
				case R.id.exit_btn:
					key = TVRemoteControlDataKey.EXIT.getKey();
					v.setTag(drawabeSet.get("tv_small_figure"));
					resText = exitBtn.getText().toString();
					tempBtn = exitBtn;
					break;
				case R.id.volume_add_btn:
					key = TVRemoteControlDataKey.VOLUME_ADD.getKey();
					v.setTag(drawabeSet.get("ship_type_up"));
					resText = "flag";
					break;
				case R.id.volume_reduce_btn:
					key = TVRemoteControlDataKey.VOLUME_SUB.getKey();
					v.setTag(drawabeSet.get("ship_type_down"));
					resText = "flag";
					break;
				case R.id.channel_add_btn:
					key = TVRemoteControlDataKey.CHANNEL_ADD.getKey();
					v.setTag(drawabeSet.get("ship_type_up"));
					resText = "flag";
					break;
				case R.id.channel_reduce_btn:
					key = TVRemoteControlDataKey.CHANNEL_SUB.getKey();
					v.setTag(drawabeSet.get("ship_type_down"));
					resText = "flag";
					break;
				case R.id.info_btn:
					key = TVRemoteControlDataKey.INFO.getKey();
					v.setTag(drawabeSet.get("tv_small_figure"));
					resText = infoBtn.getText().toString();
					tempBtn = infoBtn;
					break;
				case R.id.signal_btn:
					key = TVRemoteControlDataKey.SIGNAL.getKey();
					v.setTag(drawabeSet.get("tv_figure"));
					resText = signalBtn.getText().toString();
					tempBtn = signalBtn;
					break;
				case R.id.tv_mute_btn:
					key = TVRemoteControlDataKey.MUTE.getKey();
					v.setTag(drawabeSet.get("mute"));
					resText = "flag";
					break;
				// An id not listed here leaves key, resText and tempBtn as the previous press set
				// them.
				default:
					break;
			}
			// onLongClickEvent runs before LongClik, and both are skipped when key is empty.
			if (!Utility.isEmpty(key)) {
				onLongClickEvent(key);
				LongClik(v, key, resText);
			}
			// Returning true consumes the long press, so the click listener does not also fire for
			// the same touch.
			return true;
		}
	};

	/**
	 * 绑定单击监听
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Uses the same id-to-key mapping as the long-press listener, but sets no drawable tag
			// or label text.
			switch (v.getId()) {
				case R.id.green_btn:
					key = TVRemoteControlDataKey.POWER.getKey();
					break;
				case R.id.one_btn:
					key = TVRemoteControlDataKey.ONE.getKey();
					break;
				case R.id.two_btn:
					key = TVRemoteControlDataKey.TWO.getKey();
					break;
				case R.id.three_btn:
					key = TVRemoteControlDataKey.THREE.getKey();
					break;
				case R.id.four_btn:
					key = TVRemoteControlDataKey.FOUR.getKey();
					break;
				case R.id.five_btn:
					key = TVRemoteControlDataKey.FIVE.getKey();
					break;
				case R.id.six_btn:
					key = TVRemoteControlDataKey.SIX.getKey();
					break;
				case R.id.seven_btn:
					key = TVRemoteControlDataKey.SEVEN.getKey();
					break;
				case R.id.eight_btn:
					key = TVRemoteControlDataKey.EIGHT.getKey();
					break;
				case R.id.nine_btn:
					key = TVRemoteControlDataKey.NINE.getKey();
					break;
				case R.id.menu_btn:
					key = TVRemoteControlDataKey.MENU.getKey();
					break;
				case R.id.zero_btn:
					key = TVRemoteControlDataKey.ZERO.getKey();
					break;
				case R.id.ok_btn:
					key = TVRemoteControlDataKey.OK.getKey();
					break;
				case R.id.up_btn:
					key = TVRemoteControlDataKey.UP.getKey();
					break;
				case R.id.left_btn:
					key = TVRemoteControlDataKey.LEFT.getKey();
					break;
				case R.id.down_btn:
					key = TVRemoteControlDataKey.DOWN.getKey();
					break;
				case R.id.right_btn:
					key = TVRemoteControlDataKey.RIGHT.getKey();
					break;
				case R.id.backtrack_btn:
					key = TVRemoteControlDataKey.BACK.getKey();
					break;
				case R.id.exit_btn:
					key = TVRemoteControlDataKey.EXIT.getKey();
					break;
				case R.id.volume_add_btn:
					key = TVRemoteControlDataKey.VOLUME_ADD.getKey();
					break;
				case R.id.volume_reduce_btn:
					key = TVRemoteControlDataKey.VOLUME_SUB.getKey();
					break;
				case R.id.channel_add_btn:
					key = TVRemoteControlDataKey.CHANNEL_ADD.getKey();
					break;
				case R.id.channel_reduce_btn:
					key = TVRemoteControlDataKey.CHANNEL_SUB.getKey();
					break;
				case R.id.info_btn:
					key = TVRemoteControlDataKey.INFO.getKey();
					break;
				case R.id.signal_btn:
					key = TVRemoteControlDataKey.SIGNAL.getKey();
					break;
				case R.id.tv_mute_btn:
					key = TVRemoteControlDataKey.MUTE.getKey();
					break;
				default:
					break;
			}
			// onClickEvent runs for the key before the command is sent, and neither runs when key
			// is empty.
			if (!Utility.isEmpty(key)) {
				onClickEvent(key);
				// 再发送普通命令
				sendNormalCommand(key);
			}
		}
	};

	/**
	 * 绑定扩展键单击事件
	 */
	private AdapterView.OnItemClickListener mExpandClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// The key comes from the adapter's expand-key list at the tapped position; unlike the
			// fixed buttons, no onClickEvent is called before sending.
			key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
			Log.e(TAG,"key:"+key);
			sendNormalCommand(key);
		}
	};

	/**
	 * 绑定扩展键长按事件
	 */
	private AdapterView.OnItemLongClickListener mExpandLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
			// The key is again taken by position, but here the label TextView inside the cell, not
			// the whole cell, is tagged and passed to LongClik; onLongClickEvent is not called for
			// grid keys.
			key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
			// The label is looked up inside the tapped cell, so each cell's own text becomes
			// resText.
			TextView keyTv = (TextView) view.findViewById(R.id.key_btn);
			keyTv.setTag(drawabeSet.get("small_square"));
			resText = keyTv.getText().toString();
			tempBtn = keyTv;
			LongClik(keyTv, key, resText);
			return true;
		}
	};

	/***
	 * 调节响度的时候通过此方法
	 * 
	 * @param keyCode
	 */
	@Override
	public void sendVolume(int keyCode) {
		// Handles the hardware volume keys by sending the matching TV volume command.
		switch (keyCode) {

			case KeyEvent.KEYCODE_VOLUME_UP:
				// Sends only when the remote data has a non-empty entry for VOLUME_ADD, so a
				// remote without that key stays silent; the command goes straight to mSendCommand.
				if (!Utility.isEmpty(mControlUtil.getControlData().getData().get(TVRemoteControlDataKey.VOLUME_ADD.getKey()))) {
					//发送普通命令
					mSendCommand.sendNormalCommand(TVRemoteControlDataKey.VOLUME_ADD.getKey());

				}
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				// Same check for VOLUME_SUB before sending.
				if (!Utility.isEmpty(mControlUtil.getControlData().getData().get(TVRemoteControlDataKey.VOLUME_SUB.getKey()))) {
					mSendCommand.sendNormalCommand(TVRemoteControlDataKey.VOLUME_SUB.getKey());
				}
				break;
			// Other key codes are ignored.
			default:
				break;
		}
	}

	@Override
	public void stoptAnim(int status) {
		// Passes the status unchanged to animStudy.
		animStudy.stoptAnim(status);
	}
}
