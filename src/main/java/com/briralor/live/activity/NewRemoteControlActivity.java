/*
 * Lets the user pick a device type and brand, then step through that brand's candidate remote
 * codes, sending a test signal for each until the device responds, and save the chosen code as a
 * new remote or as an edit of an existing one. Loading brands, loading candidate codes and saving
 * all run on DataThread, and each result comes back as a message to mHandler, which updates the
 * views on the main thread. The fields typeId, brandResult, mRemoteControls and mPosition hold the
 * current selection and are shared by the UI code and the background threads. Brand lists are
 * cached per device type and emptied when the screen closes.
 */
package com.briralor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.controls.DeviceTypePopWindow;
import com.briralor.live.controls.FnamePopWindow;
import com.briralor.live.controls.service.AbstractDeviceData;
import com.briralor.live.controls.service.UEIDeviceData;
import com.briralor.live.controls.service.CalvirioDeviceData;
import com.briralor.live.entities.Brandname;
import com.briralor.live.entities.BrandnameRemoteControl;
import com.briralor.live.entities.Operators;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.entities.Results;
import com.briralor.live.services.android.BluetoothContronTest;
import com.briralor.live.services.bluetooth.ServeForRemoteControl;
import com.briralor.live.services.business.BusinessRemoteControl;
import com.briralor.live.utils.ChannelHomeDataThread;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.DialogUtil;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.PhoneUtil;
import com.briralor.live.utils.ProgressDialogUtils;
import com.briralor.live.utils.ProviderDialog;
import com.briralor.live.utils.RemoteControlThread;
import com.briralor.live.utils.SuncamBDLocationListener;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class NewRemoteControlActivity extends Activity {
	private String TAG = NewRemoteControlActivity.class.getName();
	private LinearLayout update_ll, add_ll;
	/**
	 * Created only in edit mode by getIntentData; used to load the stored remote and, when the
	 * choice is unchanged on save, to update it.
	 */
	private BusinessRemoteControl mBusinessRemoteControl;// 遥控器数据操作类
	private TextView promptEnd, // 提示已到最后一个设备
			deviceTitle, promptMatchSucess;// 标题,匹配顺序提示
	private Button okBtn,lead, // 确定按钮
			lastStepBtn, // 上一步
			lastDevice, // 上个设备
			nextDevice;// 下个设备
	private EditText rcshowName;// 显示的遥控器名称
	private TextView rcdType,// 设备类型
			deviceBrand,// 设备品牌
			chooseDeviceName;// 已选择的设备名
	private ProgressDialogUtils mDialog;// 设置显示框
	private DataThread mDataThread;// 数据下载处理类
	private AutoMatchDataThread mAutoMatchDataThread;
	/**
	 * Measured width of the brand field, refreshed before each draw; used as the width of both
	 * pop-up lists.
	 */
	private int width;
	/**
	 * Measured height of the container layout, used as the height of the brand pop-up.
	 */
	private int height;
	private LinearLayout layout;
	private List<RemoteControl> mRemoteControls;// 遥控器列表值
	private FnamePopWindow mFnamePopWindow;// 对应设备类型的品牌
	/**
	 * The candidate at mPosition; its server id is copied to serverDeciceId, which the save passes
	 * to the data source.
	 */
	private RemoteControl currFromServerRC;// 当前被匹配的远控器
	/**
	 * Label text built as position/size plus the candidate name.
	 */
	private String fnameAndType;// 设备类型和设备名称
	private String mRemoteControlName;
	private String serverDeciceId;

	/**
	 * What-codes for mHandler, also used as DataThread job types; the handler also handles codes
	 * 101 to 104 and 10000, which are not declared here.
	 */
	private final int DOWNLOAD_ALL_FNAME = 1;// 下载品牌
	private final int DOWNLOAD_RC_OF_FNAME = 3;// 下载遥控器界面
	private final int FNAME_EMPTY = 4;// 下载页面更新为空
	private final int RC_OF_PROVIDER_EMPTY = 5;// 运营商默认品牌对应的界面
	private final int RC_OF_FNAME_EMPTY = 6;// 非运营商非默认品牌对应的界面
	private final int NETNOTWORK = 7;// 没有网络
	private final int END_PROMPT_VISIBLE = 8;// 提示到达最后一个设备
	private final int STARRT_PROMPT_VISIBLE = 9;// 提示到达第一个设备
	private final int PROMPT_GONE = 10;// 提示消失
	private final int SHOW_NAME = 11;// 设备类型和设备名称
	private final int DOWNLOAD_DETAILS_RC = 12;// 保存数据到本地引用单位

	/**
	 * Sent when saving throws; the handler closes the dialog and finishes without sending the
	 * refresh broadcast.
	 */
	private final int RC_EMPTY = 13;// 保存失败

	/**
	 * Checked when the provider default brand has no codes; a non-empty value shows the empty
	 * toast without starting the location step.
	 */
	private String provider = null;// 运营商
	private ProviderDialog mpProviderDialog;// 运营商对话框
	
	private List<String> arrayDeviceType;

	private DeviceTypePopWindow mDeviceTypePopWindow;
	
	/**
	 * Milliseconds the sending thread pauses after each test signal, which paces the long-press
	 * auto match.
	 */
	private int matchTimeInterval = 500;
	/**
	 * Set true when the finger lifts, which ends the auto-match loops before their next step.
	 */
	private boolean matchStoped = false;

	private BluetoothContronTest mBluetoothContronTest;
	private int typeId;
	
	/**
	 * Brand lists cached per mapped device type, filled by setList and emptied by clearList.
	 */
	private List<Results> stbFnames, tvFnames, dvdFnames, profFnames, airFnames, fanFnames, boxFnames;
	/**
	 * The brand whose codes DataThread loads; its name also decides which empty-result message is
	 * sent.
	 */
	private Results brandResult = null;
	/**
	 * The stored remote being edited; only set in edit mode, and only the edit-mode paths read it.
	 */
	private RemoteControl mLocalRemoteControl;
	
	/**
	 * Index of the current candidate; -1 means none chosen yet, so the first processNext lands on
	 * 0.
	 */
	int mPosition = -1;
	private AbstractDeviceData deviceData;
	/**
	 * True for single taps, which play an alert on each send; the long-press path sets it false so
	 * the loop sends silently.
	 */
	boolean isShortClick = false;
	private String lastDeviceId;
	private final String defaultdevice = "运营商默认设备";
	/**
	 * 1 creates a new remote; any other value edits the one named by the intent's rcId.
	 */
	int opreateType = 1;
	/**
	 * Holds "brandIndex-position" for the saved remote in edit mode, e.g. brand 3 and position 5
	 * give "3-5". sureInfo has the same form for the current choice, and when both match on OK
	 * only the name and type are updated locally.
	 */
	private StringBuffer defaultInfo = new StringBuffer("brand-pos");
	
	private StringBuffer sureInfo = new StringBuffer("brand-pos");
	
	/**
	 * Makes getRemoteControlListPosition restore the saved position only on the first code load.
	 */
	private boolean isfirst = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_remotecontrol_device);
		SuncamActivityManager.getScreenManager().pushActivity(this);
		// The rest of the screen uses whichever source is chosen here through AbstractDeviceData.
		if(Utility.isUEIDevice(this)){
			deviceData = new UEIDeviceData(getApplicationContext());
		}else {
			deviceData = new CalvirioDeviceData(getApplicationContext());
		}
		// Order matters: getIntentData sets opreateType, which initComponent reads to pick the
		// layout, and initComponent creates mDialog, which initData uses.
		getIntentData();
		initComponent();
		initData();
		setListener();
		ViewTreeObserver vto =deviceBrand.getViewTreeObserver();
		// The listener stays registered and returns true, so drawing goes on and width follows the
		// brand field's latest measured size.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
			@Override
			public boolean onPreDraw() {
				width = deviceBrand.getMeasuredWidth();
				return true;
			}
		});
		ViewTreeObserver vto2 =layout.getViewTreeObserver();
		vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
			@Override
			public boolean onPreDraw() {
				height = layout.getMeasuredHeight();
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 获取需要修改的遥控器数据
	 */
	private void getIntentData() {
		Intent mIntent = getIntent();
		opreateType = mIntent.getIntExtra("opreateType", 1);
		lastDeviceId = mIntent.getStringExtra("rcId");
		// In edit mode the stored remote's type string is parsed as typeId and its name later
		// fills the name field; a non-numeric type throws NumberFormatException here.
		if (!Utility.isEmpty(lastDeviceId)) {
			Log.e(TAG, "deviceId:" + lastDeviceId);
			mBusinessRemoteControl = new BusinessRemoteControl(this);
			mLocalRemoteControl = mBusinessRemoteControl
					.getRemoteControl(lastDeviceId);
			typeId = Integer.parseInt(mLocalRemoteControl.getRcSBType());
			mRemoteControlName = mLocalRemoteControl.getRcName();
		}
	}

	/**
	 * 发送指令匹配
	 */
	private void sendCommandForMatchTest(Context mContext,
			List<RemoteControl> listRemoteControls, int position) {
		if (isShortClick) {
			PhoneUtil.playAlert(this);
		}
		// Takes the code at position when a list exists, points the source's code index at it and
		// sends the test signal; any failure is only logged, and a null or empty list still sends
		// with a null remote.
		try {
			RemoteControl remoteControl = null;
			if (!Utility.isEmpty(listRemoteControls)) {
				remoteControl = listRemoteControls.get(position);
			}
			deviceData.changeCodeIndex(position);
			deviceData.sendTestIRData(typeId, remoteControl, 0);
		} catch (Exception e) {
			Log.i(TAG, "" + e.getMessage());
		} finally {
			// The pause runs even after a failure, so every step of the auto match lasts at least
			// matchTimeInterval.
			try {
				Thread.sleep(matchTimeInterval);
			} catch (InterruptedException e) {
				Log.i(TAG, "" + e.getMessage());
			}
		}
	}

	/**
	 * Both step directions send through here.
	 */
	private void MatchOfClick(Context mContext,
			List<RemoteControl> remoteControls, int position) {
		sendCommandForMatchTest(mContext, remoteControls, position);
	}

	/**
	 * 上一个匹配
	 */
	public void processUp() {
		if (Utility.isEmpty(mRemoteControls)) {// 判断数据是否存在
			UiUtility.showToast(this, R.string.app_data_empty);
		} else {
			// Steps back with wrap-around: from 0 or the unset -1 it jumps to the last entry, e.g.
			// size 5 gives 4.
			if (mPosition <= 0) {
				mPosition = mRemoteControls.size() - 1;
			} else {
				mPosition = mPosition - 1;
			}
			MatchOfClick(getApplicationContext(), mRemoteControls, mPosition);
			// Only index 0 shows the first-entry prompt; any other index hides the prompt.
			if (mPosition == 0) {
				mHandler.sendEmptyMessage(STARRT_PROMPT_VISIBLE);
			} else {
				mHandler.sendEmptyMessage(PROMPT_GONE);
			}
			// 改变下一个设备当前设备的值
			saveCurrentRCFromServer(mPosition, mRemoteControls);
		}
	}

	/**
	 * 提示消息
	 */
	private void showText(int type) {
		// For UEI sources the hint is blanked; otherwise it names the visible sign of success for
		// the given type, and types without a case keep the previous text.
		if(Utility.isUEIDevice(this)){
			promptMatchSucess.setText("");
		}else{
			// 修改提示信息
			switch (type) {
			case 1://机顶盒
				Utility.setColorAndTextForTextView(this, promptMatchSucess, R.string.prompt_match_sucess, "当电视机上出现音量调节符号时");
				break;
			case 2://电视
				Utility.setColorAndTextForTextView(this, promptMatchSucess, R.string.prompt_match_sucess, "当电视机上出现音量调节符号时");
				break;
			case 3://DVD
				Utility.setColorAndTextForTextView(this, promptMatchSucess, R.string.prompt_match_sucess, "当DVD开仓时");
				break;
			case 5://投影仪
				Utility.setColorAndTextForTextView(this, promptMatchSucess, R.string.prompt_match_sucess, "当投影仪开启时");
				break;
			case 6://电风扇
				Utility.setColorAndTextForTextView(this, promptMatchSucess, R.string.prompt_match_sucess, "当电风扇开启时");
				break;
			case 7://空调
				Utility.setColorAndTextForTextView(this, promptMatchSucess, R.string.prompt_match_sucess, "当空调开启时");
				break;
			}
		}
	}

	/**
	 * 下一个匹配
	 */
	public void processNext() {
		if (Utility.isEmpty(mRemoteControls)) {
			Log.i(TAG, "mRemoteControls is null ");
			UiUtility.showToast(this, R.string.app_data_empty);
		} else {
			Log.e(TAG, "processNext:mRemoteControls" + mRemoteControls);
			int mSize = mRemoteControls.size();
			// Wraps from the last entry to 0, and from -1 moves to 0. With size 5, position 3
			// becomes 4 and shows the end prompt.
			if (mPosition >= mSize - 1) {
				mPosition = 0;
			} else {
				mPosition = mPosition + 1;
			}
			MatchOfClick(getApplicationContext(), mRemoteControls, mPosition);
			if (mPosition == (mSize - 1)) {
				mHandler.sendEmptyMessage(END_PROMPT_VISIBLE);
			} else {
				mHandler.sendEmptyMessage(PROMPT_GONE);
			}
			// 改变下一个设置当前设置的值
			saveCurrentRCFromServer(mPosition, mRemoteControls);
		}
	}

	/**
	 * 保存当前的数据
	 * 
	 * @param position
	 */
	private void saveCurrentRCFromServer(int position,
			List<RemoteControl> remoteControls) {
		// 缓存当前的设备
		currFromServerRC = remoteControls.get(position);
		Log.e(TAG, "" + currFromServerRC);
		mBluetoothContronTest.setRemoteControl(currFromServerRC);
		String name = "";
		// Both the candidate and its name are checked before the name is used.
		if (!Utility.isEmpty(currFromServerRC)
				& !Utility.isEmpty(currFromServerRC.getRcName())) {
			name = currFromServerRC.getRcName().replace("\n", " ");
		}
		int size = remoteControls.size();
		// Line breaks in the name become spaces; index 2 of 5 named "A\nB" gives "3/5  A B".
		fnameAndType = (position + 1) + "/" + size + "  " + name;
		serverDeciceId = currFromServerRC.getServerId();
		// The label is set through mHandler so the view changes on the main thread even when the
		// auto-match thread calls this.
		mHandler.sendEmptyMessage(SHOW_NAME);// 显示设备类型

	}

	/**
	 * 利用Handler更新UI
	 */
	private Handler mHandler = new Handler() {
		// Created with the activity on the main thread, so every case below runs there;
		// mDialog.sendMessage(-1) closes the progress dialog.
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:// 打开
				mDialog.setMessage(getResources().getString(R.string.loading));
				break;
			case 102:// 关闭
				mDialog.sendMessage(-1);
				break;
			case 103:// 打开运营商对话框
				mDialog.sendMessage(-1);
				List<Operators> mOperators = (List<Operators>) msg.obj;
				mpProviderDialog = new ProviderDialog(NewRemoteControlActivity.this,
						mOperators, this);
				mpProviderDialog.show();
				// Codes load while the provider dialog is open; the dialog is given this handler,
				// so its later messages return here.
				mDataThread = new DataThread(DOWNLOAD_RC_OF_FNAME);
				mDataThread.start();
				break;
			case 104:// 关闭运营商对话框
				mDialog.sendMessage(-1);
				if (!Utility.isEmpty(mpProviderDialog)&& !Utility.isEmpty(mpProviderDialog.getDialog())) {
					mpProviderDialog.getDialog().dismiss();
				}
				break;
			case DOWNLOAD_ALL_FNAME:
				Brandname brandname = (Brandname) msg.obj;
				dealwithBrandname(brandname);
				mBluetoothContronTest.setRemoteControl(null);
				break;
			case DOWNLOAD_RC_OF_FNAME:
				// 对应品牌的遥控器信息
				mBluetoothContronTest.setRemoteControl(null);
				// The old list is cleared before the new one replaces it.
				if (!Utility.isEmpty(mRemoteControls)) {
					mRemoteControls.clear();
				}
				mRemoteControls = (List<RemoteControl>) msg.obj;
				// In edit mode the first load sets mPosition to just before the saved code, so
				// processNext lands on it and sends its test signal at once.
				if(opreateType == 2){
					mPosition = getRemoteControlListPosition();
				}
				processNext();
				// 取消对话框
				mDialog.sendMessage(-1);
				break;
			case FNAME_EMPTY:// 没有品牌
				// 更新品牌列表为空
				deviceBrand.setText("");
				// 下载指定型号的信息为空
				if (!Utility.isEmpty(mRemoteControls)) {
					mRemoteControls.clear();
				}
				mDialog.sendMessage(-1);
				break;
			case RC_OF_PROVIDER_EMPTY:// 运营商类型下载
				// 清空之前的遥控器列表
				if (!Utility.isEmpty(mRemoteControls)) {
					mRemoteControls.clear();
				}
				// With no provider and no saved area yet, the user's city is located first. The
				// location callback then starts a further data load.
				if (!Utility.isEmpty(provider) || validateCityIdExist()) {
					UiUtility.showToast(NewRemoteControlActivity.this, "暂无数据");
					mDialog.sendMessage(-1);
				}
				break;
			case RC_OF_FNAME_EMPTY:// 通用
				// 清空之前的遥控器列表
				if (!Utility.isEmpty(mRemoteControls)) {
					mRemoteControls.clear();
				}
				UiUtility.showToast(NewRemoteControlActivity.this, "暂无数据");
				mDialog.sendMessage(-1);
				break;
			case NETNOTWORK:// 断网
				mDialog.sendMessage(-1);
				 UiUtility.showToast(NewRemoteControlActivity.this, "没有网络,获取不到数据");
				break;
			case END_PROMPT_VISIBLE:// 到最后数据
				promptEnd.setText(R.string.the_last_one);
				if(!ServeForRemoteControl.isStudyByDevice(getApplicationContext())){
					promptEnd.setText("这已经是最后一个设备");
				}
				promptEnd.setVisibility(View.VISIBLE);
				// At the last entry the two button images are swapped; the first-entry prompt and
				// a brand change put them back.
				lastDevice.setBackgroundResource(R.drawable.next_device);
				nextDevice.setBackgroundResource(R.drawable.previous_device);
				break;
			case STARRT_PROMPT_VISIBLE:// 到最开始数据
				promptEnd.setText(R.string.the_first_one);
				promptEnd.setVisibility(View.VISIBLE);
				lastDevice.setBackgroundResource(R.drawable.previous_device);
				nextDevice.setBackgroundResource(R.drawable.next_device);
				break;
			case PROMPT_GONE:
				promptEnd.setVisibility(View.INVISIBLE);
				break;
			case SHOW_NAME:
				chooseDeviceName.setText(fnameAndType);
				chooseDeviceName.setVisibility(View.VISIBLE);
				break;
			case DOWNLOAD_DETAILS_RC:
				// 发送消息更新UI
				Intent mIntent = new Intent("com.suncam.remoteControls");
				mIntent.putExtra("isAction",true);
				sendBroadcast(mIntent);
				if(ServeForRemoteControl.isStudyByDevice(getApplicationContext())){
					UiUtility.showCustWhiteToast(NewRemoteControlActivity.this, "长按按键4秒以上可以手动学习");
				}
				clearList();
				mDialog.sendMessage(-1);
				finish();
				break;
			case RC_EMPTY:
				mDialog.sendMessage(-1);
				finish();
			default:
				break;
			// Starts a further load after location has been saved, giving the thread mHandler.
			case 10000:// 定位后加载
				new RemoteControlThread(NewRemoteControlActivity.this,
						mHandler).start();
				break;
			}
		};
	};

	private void dealwithBrandname(Brandname brandname) {
		// With no brands the screen shows a toast, clears the shown brand and candidates and
		// closes the dialog.
		if (Utility.isEmpty(brandname) || Utility.isEmpty(brandname.getResults())) {
			UiUtility.showToast(NewRemoteControlActivity.this, "暂无数据");
			deviceBrand.setText("");
			if (!Utility.isEmpty(mRemoteControls)) {
				mRemoteControls.clear();
			}
			mDialog.sendMessage(-1);
		} else {
			List<Results> fnames = new ArrayList<Results>();
			// The list is then cached for typeId, so switching back to this type reuses it without
			// a download.
			fnames = brandname.getResults();
			// 保存到typeId对应类型的品牌列表
			setList(typeId, fnames);
			// 设置品牌列表
			if (Utility.isEmpty(mFnamePopWindow)) {
				mFnamePopWindow = new FnamePopWindow(NewRemoteControlActivity.this, fnames);
			}else{
				mFnamePopWindow.setFnames(fnames);
			}
			//新添加或者更改设备
			if(opreateType == 1){
				// New remotes start on the first brand; edits start on the brand found by
				// getFnamesListPosition, which also records that index in both info buffers.
				brandResult = fnames.get(0);
				deviceBrand.setText(fnames.get(0).getShowName());;
			}else{
				brandResult = fnames.get(getFnamesListPosition());
				deviceBrand.setText(fnames.get(getFnamesListPosition()).getShowName());;
			}
			// 下载界面的数据
			Log.e(TAG, "typeId：" + typeId);
			// mPosition is reset to -1 right after, so the first processNext lands on index 0; on
			// an edit's first load getRemoteControlListPosition sets it instead.
			mDataThread = new DataThread(DOWNLOAD_RC_OF_FNAME);
			mDataThread.start();
			// 设置默认的匹配位置
			mPosition = -1;
			chooseDeviceName.setText("请点击“下一个设备”进行匹配");
		}
	}

	// 后台下载和保存数据
	class DataThread extends Thread {
		// 接收下载类型
		private int downloadtype;

		/**
		 * Each instance runs one job chosen by downloadtype, reads the shared selection fields
		 * when it runs and reports only through mHandler messages.
		 */
		public DataThread(int downloadtype) {
			super();
			this.downloadtype = downloadtype;
		}

		public void run() {
			super.run();
			// Only the Calvirio data source is refused when there is no network. The UEI source is
			// tried without that check.
			if (deviceData instanceof CalvirioDeviceData
					&& !Utility.isNetworkAvailable(NewRemoteControlActivity.this)) {
				mHandler.sendEmptyMessage(NETNOTWORK);
				return;
			}
			// Brand lookup: the result, even null, goes to dealwithBrandname; an exception becomes
			// FNAME_EMPTY.
			if (downloadtype == DOWNLOAD_ALL_FNAME) { // 判断加载对应品牌的数据
				try {
					Brandname brandname = deviceData.getDeviceBrands(typeId);
					Log.e("brandname", "" + brandname);
					Message msg = mHandler.obtainMessage();
					msg.what = DOWNLOAD_ALL_FNAME;
					msg.obj = brandname;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					Log.e(TAG, "error:" + e.getMessage());
					mHandler.sendEmptyMessage(FNAME_EMPTY);
					return;
				}
			} else if (downloadtype == DOWNLOAD_RC_OF_FNAME) { // 判断品牌下的设备码的数据
				// Code lookup for typeId and brandResult. A null result, an empty list and an
				// exception all become an empty message, chosen by whether the brand is the
				// provider default device.
				BrandnameRemoteControl brandnameRemoteControl;
				try {
					brandnameRemoteControl = deviceData.getDeviceResults(
							typeId, brandResult);
					Log.e(TAG, "brandnameRemoteControl:"
							+ brandnameRemoteControl);
					if (!Utility.isEmpty(brandnameRemoteControl)) {
						List<RemoteControl> mRemoteControls = brandnameRemoteControl
								.getResults();
						if (!Utility.isEmpty(mRemoteControls)) {
							Message msg = mHandler.obtainMessage();
							msg.what = DOWNLOAD_RC_OF_FNAME;
							msg.obj = mRemoteControls;
							mHandler.sendMessage(msg);
						} else {
							Log.e(TAG, "name:" + brandResult.getName());
							if (brandResult.getName().equals(
									"" + defaultdevice)) {// 运营商
								mHandler.sendEmptyMessage(RC_OF_PROVIDER_EMPTY);
							} else {// 通用
								mHandler.sendEmptyMessage(RC_OF_FNAME_EMPTY);
							}
						}
					} else {
						if (brandResult.getName().equals("" + defaultdevice)) {// 运营商
							mHandler.sendEmptyMessage(RC_OF_PROVIDER_EMPTY);
						} else {// 通用
							mHandler.sendEmptyMessage(RC_OF_FNAME_EMPTY);
						}
					}
				} catch (Exception e) {
					Log.e("wave", "error:" + e.getMessage());
					if (brandResult.getName().equals("" + defaultdevice)) {// 运营商
						mHandler.sendEmptyMessage(RC_OF_PROVIDER_EMPTY);
					} else {// 通用
						mHandler.sendEmptyMessage(RC_OF_FNAME_EMPTY);
					}
				}
			} else if (downloadtype == DOWNLOAD_DETAILS_RC) {
				try {
					// New remotes are always saved through the source with mPosition. An edit
					// whose brand and position match the saved ones only updates the local name
					// and type; otherwise the chosen code is saved through the source.
					if (opreateType == 1) {
						deviceData.insertOrUpdateDevice(typeId + "",
								mPosition, deviceBrand.getText().toString(),
								lastDeviceId, serverDeciceId, mHandler);
					} else {
						if (sureInfo.toString().equals(defaultInfo.toString())) {
							mLocalRemoteControl.setRcName(rcshowName.getText().toString() + "");
							mLocalRemoteControl.setRcSBType(typeId + "");
							mBusinessRemoteControl.updateRemoteControlByID(mLocalRemoteControl);
						} else {
							// The saved remote takes its name from DEVICE_NAME, so the edited name is
							// stored there first.
							DataUtils.setKeyValue(getApplicationContext(), DataUtils.DEVICE_NAME,
									rcshowName.getText().toString());
							deviceData.insertOrUpdateDevice(typeId + "",
									mPosition, deviceBrand.getText().toString(),
									lastDeviceId, serverDeciceId, mHandler);
						}
					}
					// Success closes the screen; any exception sends RC_EMPTY instead.
					mHandler.sendMessage(mHandler.obtainMessage(DOWNLOAD_DETAILS_RC));
				} catch (Exception e) {
					Log.e("wave", "error:" + e.getMessage());
					mHandler.sendEmptyMessage(RC_EMPTY);
				}
			}
		}
	}
	/**
	 * Type ids are first mapped with Utility.getCalvirioTypeByUEIID, so ids mapping to one value
	 * share a cache; values without a case give null, which callers treat as not cached.
	 */
	private List<Results> getList(int type){
		List<Results> results = null;
		switch (Utility.getCalvirioTypeByUEIID(type)) {
		case 1://机顶盒
			results = stbFnames;
			break;
		case 2://电视
			results = tvFnames;
			break;
		case 3://DVD
			results = dvdFnames;
			break;
		case 5://投影仪
			results = profFnames;
			break;
		case 6://电风扇
			results = fanFnames;
			break;
		case 7://空调
			results = airFnames;
			break;
		case 10://网络机顶盒
			results = boxFnames;
			break;
		}
		return results;
	}
	/**
	 * Uses the same mapping as getList; values without a case are not stored.
	 */
	private void setList(int type, List<Results> results){
		switch (Utility.getCalvirioTypeByUEIID(type)) {
		case 1://机顶盒
			stbFnames = results;
			break;
		case 2://电视
			tvFnames = results;
			break;
		case 3://DVD
			dvdFnames = results;
			break;
		case 5://投影仪
			profFnames = results;
			break;
		case 6://电风扇
			fanFnames = results;
			break;
		case 7://空调
			airFnames = results;
			break;
		case 10://网络机顶盒
			boxFnames = results;
			break;
		}
	}
	
	
	/**
	 * 加载数据
	 */
	private void initData() {
		
		//设置设备
		if(opreateType == 1){
			// Each entry has the form "id;name", and the first entry becomes the default type,
			// e.g. "2;x" sets typeId 2.
			arrayDeviceType =deviceData.getDeviceTypes();
			String []tempDeviceType = arrayDeviceType.get(0).split(";");
			rcdType.setText(tempDeviceType[1]);
			typeId= Integer.parseInt(tempDeviceType[0]);
		}else{
			// In edit mode the saved name fills the field with the cursor at its end.
			rcshowName.setText(mRemoteControlName);
			rcshowName.setSelection(mRemoteControlName.length());
		}
		
		showText(Utility.getCalvirioTypeByUEIID(typeId));
		
		mBluetoothContronTest = new BluetoothContronTest(NewRemoteControlActivity.this,Utility.getCalvirioTypeByUEIID(typeId));
		mBluetoothContronTest.setDeviceData(deviceData);
		
		// Brands are downloaded only when none are cached for this type; otherwise the pop-up is
		// just given the cached list.
		if (Utility.isEmpty(getList(typeId))) {
			mDialog.sendMessage(1);
			// 下载所有品牌
			mDataThread = new DataThread(DOWNLOAD_ALL_FNAME);
			mDataThread.start();
		} else {
			if (Utility.isEmpty(mFnamePopWindow)) {
				mFnamePopWindow = new FnamePopWindow(
						NewRemoteControlActivity.this, getList(typeId));
			}else{
				mFnamePopWindow.setFnames(getList(typeId));
			}
		}
	}
	/**
	 * Returns the first cached brand whose name contains the saved remote's rcNameCH, or 0 if none
	 * does. It also writes that index into both info buffers, e.g. index 3 turns "brand-pos" into
	 * "3-pos".
	 */
	private int getFnamesListPosition() {
		int position = 0;
		Log.e(TAG, "name:" + mLocalRemoteControl.getRcNameCH());
		String s = mLocalRemoteControl.getRcNameCH();
		if (!Utility.isEmpty(getList(typeId))) {
			int size = getList(typeId).size();
			for (int i = 0; i < size; i++) {
				if (getList(typeId).get(i).getName()
						.contains(s)) {
					position=i;
					break;
				}
			}
		}
		replaceBrandIndex(defaultInfo, position + "");
		replaceBrandIndex(sureInfo, position + "");
		return position;
	}
	
	/**
	 * On the first call returns the saved rcType minus 1, so processNext then moves to rcType.
	 * Both buffers record rcType plus 1, which matches what OK writes (mPosition plus 1) if the
	 * user does not step: rcType 4 gives mPosition 3, then 4, and both positions read "5". Later
	 * calls return -1.
	 */
	private int getRemoteControlListPosition() {
		int position = -1;
		if(isfirst){
			position = mLocalRemoteControl.getRcType() - 1;
			replacePosition(defaultInfo, (position + 2) + "");
			replacePosition(sureInfo, (position + 2) + "");
		}
		isfirst  = false;
		return position;
	}

	private void initComponent() {
		promptEnd = (TextView) findViewById(R.id.prompt_end);
		lead = (Button) findViewById(R.id.lead);
		promptEnd.setVisibility(View.INVISIBLE);

		deviceTitle = (TextView) findViewById(R.id.device_title);

		rcshowName = (EditText) findViewById(R.id.rcd_show_name);

		chooseDeviceName = (TextView) findViewById(R.id.choose_device_name);

		promptMatchSucess = (TextView) findViewById(R.id.prompt_match_sucess);
		rcdType = (TextView) findViewById(R.id.rcd_type);
		layout = (LinearLayout) findViewById(R.id.layout);
		rcdType.setClickable(true);
		rcdType.setFocusable(true);

		deviceBrand = (TextView) findViewById(R.id.device_brand);
		deviceBrand.setClickable(true);
		deviceBrand.setFocusable(true);

		lastStepBtn = (Button) findViewById(R.id.last_step);
		okBtn = (Button) findViewById(R.id.ok);
		lastDevice = (Button) findViewById(R.id.last_device);
		nextDevice = (Button) findViewById(R.id.next_device);
		update_ll = (LinearLayout) findViewById(R.id.update_ll);
		add_ll = (LinearLayout) findViewById(R.id.add_ll);
		// 创建ProgressDialog对象
		mDialog = new ProgressDialogUtils(this);
		mDialog.setMessage("数据加载中...");
		// opreateType 1 shows the create bar and title; any other value shows the edit ones.
		if (opreateType == 1) {// 创建
			update_ll.setVisibility(View.GONE);
			add_ll.setVisibility(View.VISIBLE);
			deviceTitle.setText(R.string.create_new_remote_control_device);
		} else {// 修改
			update_ll.setVisibility(View.VISIBLE);
			add_ll.setVisibility(View.GONE);
			deviceTitle.setText(R.string.edit_remote_control_device);
		}
		// The guide button is hidden for UEI sources.
		if(Utility.isUEIDevice(this)){
			lead.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Fills the {p}, {v} and {t} placeholders of RequestUrl.LEAD_DEVICE with the package segment,
	 * version name and mapped type; if the package lookup fails, {p} and {v} become empty.
	 */
	private String getUrl(int type){
		int typeId = Utility.getCalvirioTypeByUEIID(type);
		PackageManager manager = getPackageManager();
		String version = "";
		String pkg = "";
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			version = info.versionName;
			// For example, "com.briralor.live" becomes "briralor.live" and then "briralor".
			pkg =info.packageName.replace("com.", "");
			int point = pkg.indexOf(".");
			pkg = pkg.substring(0, point) ;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return RequestUrl.LEAD_DEVICE.replace("{p}", pkg).replace("{v}", version)
				.replace("{t}", "" + typeId); 
	}
	/**
	 * 设置监听
	 */
	private void setListener() {
		// Each view gets its own listener instance; the listeners keep no state of their own.
		lastStepBtn.setOnClickListener(new ButtonOnClickListener());
		okBtn.setOnClickListener(new ButtonOnClickListener());
		lastDevice.setOnClickListener(new ButtonOnClickListener());
		nextDevice.setOnClickListener(new ButtonOnClickListener());
		deviceBrand.setOnClickListener(new ButtonOnClickListener());
		rcdType.setOnClickListener(new ButtonOnClickListener());
		// Touch listeners mark press and release for the auto-match loop, which the long-click
		// listeners start.
		lastDevice.setOnTouchListener(new ClickOnTouchListener());
		nextDevice.setOnTouchListener(new ClickOnTouchListener());
		lastDevice.setOnLongClickListener(new ButtonOnLongClickListener());
		nextDevice.setOnLongClickListener(new ButtonOnLongClickListener());
		lead.setOnClickListener(new ButtonOnClickListener());
	}

	class ButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Read before the switch so the brand case can check for an empty brand.
			String nameBrand = deviceBrand.getText().toString();
			switch (v.getId()) {
			case R.id.next_device:
				isShortClick = true;
				processNext();
				break;
			case R.id.last_device:
				isShortClick = true;
				processUp();
				break;
			case R.id.rcd_type:
				mDeviceTypePopWindow = new DeviceTypePopWindow(
						NewRemoteControlActivity.this, arrayDeviceType);
				// The pop-up takes the brand field's measured width.
				mDeviceTypePopWindow.setWidth(width);
				mDeviceTypePopWindow.show(v);
				// Item clicks are bound after each show because a new type pop-up is made on every
				// tap.
				getDeviceTypeclickData();
				break;
			case R.id.last_step:
				onBackPressed();
				break;
			case R.id.ok:
				mDialog.setMessage("数据保存中...");
				mDialog.sendMessage(1);
				// 预览界面数据
				replacePosition(sureInfo, (mPosition + 1) + "");
				// sureInfo has just recorded mPosition plus 1, which DataThread compares with
				// defaultInfo.
				mDataThread = new DataThread(DOWNLOAD_DETAILS_RC);
				mDataThread.start();
				break;
			case R.id.lead:
				Intent kIntent = new Intent(NewRemoteControlActivity.this, LeadUseMatchActicity.class);
				kIntent.putExtra("url", getUrl(typeId));
				startActivity(kIntent);
				break;
			case R.id.device_brand:
				// 选择品牌
				if (Utility.isEmpty(nameBrand)) {
					// An empty brand field means this type has no brands loaded, so no pop-up is
					// shown.
					UiUtility.showToast(NewRemoteControlActivity.this, "此设备类型暂无数据");
				} else {
					if (!Utility.isEmpty(mFnamePopWindow)) {
						mFnamePopWindow.setWidth(width);
						mFnamePopWindow.setHeight(height);
						// 与品牌一样宽
						mFnamePopWindow.show(v);
					}
					getFnameclickData();
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * A long press on a step button starts AutoMatchDataThread in that direction; returning true
	 * consumes the long click, so the click handler does not also step.
	 */
	class ButtonOnLongClickListener implements View.OnLongClickListener {
		@Override
		public boolean onLongClick(View v) {
			switch (v.getId()) {
			case R.id.next_device:
				matchStoped = false;
				isShortClick = false;
				mAutoMatchDataThread = new AutoMatchDataThread(true,
						mRemoteControls);
				mAutoMatchDataThread.start();
				break;
			case R.id.last_device:
				matchStoped = false;
				isShortClick = false;
				mAutoMatchDataThread = new AutoMatchDataThread(false,
						mRemoteControls);
				mAutoMatchDataThread.start();
				break;
			}
			return true;
		}
	}

	/**
	 * 连续发送指令匹配
	 */
	class AutoMatchDataThread extends Thread {
		boolean isNext = false;
		List<RemoteControl> remoteControls;

		public AutoMatchDataThread(boolean isNext,
				List<RemoteControl> remoteControls) {
			this.isNext = isNext;
			this.remoteControls = remoteControls;
		}

		@Override
		public void run() {
			super.run();
			// Looper.prepare gives this background thread a looper, which the toast below needs on
			// Android.
			Looper.prepare();
			if (Utility.isEmpty(mRemoteControls)) {
				Log.i(TAG, "mRemoteControls is run null");
				UiUtility.showToast(NewRemoteControlActivity.this, R.string.app_data_empty);
			} else {
				// Steps forward until the last entry or a release: from -1 with 5 codes it makes 5
				// calls ending on index 4, and from 2 it makes 2. The backward loop calls
				// processUp mPosition plus 1 times, e.g. four times from 3.
				if (isNext) {
					for (int i = mPosition; i < (mRemoteControls.size() - 1)
							&& matchStoped == false; i++) {
						processNext();
					}
				} else {// 上一个按钮
					for (int i = mPosition; i > -1 && matchStoped == false; i--) {
						processUp();
					}
				}
				matchStoped = true;
			}
		}
	}

	class ClickOnTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// A press clears matchStoped and a release sets it, which the auto-match loops check
			// before each step; returning false leaves click and long-click handling to the view.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				matchStoped = false;
			} else if (MotionEvent.ACTION_UP == event.getAction()) {
				matchStoped = true;
				mHandler.removeCallbacks(mAutoMatchDataThread);
			}
			return false;
		}
	}

	/**
	 * Selecting a brand resets the candidate position and prompts, builds brandResult from the
	 * row's name and shown name with the list index as id, records that index in sureInfo and
	 * reloads the codes.
	 */
	private void getFnameclickData() {
		mFnamePopWindow.getFnamesLv().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						TextView tvName = (TextView) view
								.findViewById(R.id.tv_name);
						TextView tvShowName = (TextView) view
								.findViewById(R.id.tv_showname);
						String showName = tvShowName.getText().toString();
						deviceBrand.setText(showName);
						// 重置选择位置
						mPosition = -1;
						chooseDeviceName.setText("请点击“下一个设备”进行匹配");
						promptEnd.setVisibility(View.INVISIBLE);
						brandResult = new Results();

						brandResult.setId(position);
						replaceBrandIndex(sureInfo,position + "" );
						brandResult.setName(tvName.getText().toString());
						brandResult.setShowName(showName);
						nextDevice.setBackgroundResource(R.drawable.next_device);
						lastDevice.setBackgroundResource(R.drawable.previous_device);
						mBluetoothContronTest.setRemoteControl(null);
						if (!Utility.isEmpty(mFnamePopWindow)) {
							mFnamePopWindow.dismiss();
						}
						mDialog.setMessage("数据加载中...");
						mDialog.sendMessage(1);
						mDataThread = new DataThread(DOWNLOAD_RC_OF_FNAME);
						mDataThread.start();
					}
				});
	}

	/**
	 * Selecting a type reads its id from the row, resets position, server id and prompts, then
	 * either downloads the brands when none are cached, with brandResult named after the type, or
	 * picks the first cached brand and loads its codes.
	 */
	private void getDeviceTypeclickData() {
		mDeviceTypePopWindow.getRcdTypeLv().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						TextView tvtypeName = (TextView) view
								.findViewById(R.id.tv_rcdmodel);
						// 获取设备id
						TextView tvtypeId = (TextView) view
								.findViewById(R.id.tv_rcdmodel_id);
						String typename = tvtypeName.getText().toString();
						rcdType.setText(typename);
						//设备类型
						typeId = Integer.parseInt(tvtypeId.getText().toString());
						//切换类型
						mBluetoothContronTest.setTypeDevice(Utility.getCalvirioTypeByUEIID(typeId));
						
						//初始化数据
						serverDeciceId = null;
						mPosition = -1;
						chooseDeviceName.setText("请点击“下一个设备”进行匹配");
						promptEnd.setVisibility(View.INVISIBLE);
						
						showText(typeId);
						
						if (mDeviceTypePopWindow != null) {
							mDeviceTypePopWindow.dismiss();
						}
						
						List<Results> results = getList(typeId);
						mDialog.setMessage("数据加载中...");
						mDialog.sendMessage(1);
						
						if (Utility.isEmpty(results)) {
							brandResult = new Results();
							brandResult.setId(position); 
							brandResult.setName(typename);
							brandResult.setShowName(typename);
							
							mDataThread = new DataThread(DOWNLOAD_ALL_FNAME);
							mDataThread.start();
						} else {
							// 重置选择位置
							deviceBrand.setText(results.get(0).getShowName());
							brandResult = results.get(0);
							if (Utility.isEmpty(mFnamePopWindow)) {
								mFnamePopWindow = new FnamePopWindow(
										NewRemoteControlActivity.this,
										results);
							} else {
								mFnamePopWindow.setFnames(results);
							}
							mDataThread = new DataThread(DOWNLOAD_RC_OF_FNAME);
							mDataThread.start();
							mPosition = -1;
						}
					}
				});
	}

	@Override
	public void onBackPressed() {
		// Back always opens EditDeviceActivity and closes this screen, clearing the brand caches
		// first.
		Intent intent = new Intent(this, EditDeviceActivity.class);
		clearList();
		startActivity(intent);
		finish();
	}


	/**
	 * Empties the cached brand lists in place; null or empty lists are skipped.
	 */
	private void clearList(){
		if (!Utility.isEmpty(stbFnames)) {
			stbFnames.clear();
		}
		if (!Utility.isEmpty(tvFnames)) {
			tvFnames.clear();
		}
		if (!Utility.isEmpty(dvdFnames)) {
			dvdFnames.clear();
		}
		if (!Utility.isEmpty(profFnames)) {
			profFnames.clear();
		}
		if (!Utility.isEmpty(airFnames)) {
			airFnames.clear();
		}
		if (!Utility.isEmpty(fanFnames)) {
			fanFnames.clear();
		}
		if (!Utility.isEmpty(boxFnames)) {
			boxFnames.clear();
		}
	}
	@Override
	protected void onDestroy() {
		clearList();
		super.onDestroy();
	}
	
	/**
	 * Returns true only when an area id is already saved. Otherwise it returns false: without
	 * network it shows a toast; with network it starts locating, and on success saves the area and
	 * starts ChannelHomeDataThread with mHandler, while on failure it shows a toast and closes the
	 * dialog.
	 */
	public boolean validateCityIdExist() {
		boolean isConfig = true;
		if (!DataUtils.isExistAreaId(this)) {
			DialogUtil dialogUtil = new DialogUtil(this);
			if (!dialogUtil.isNetworkAvailable()) {
				UiUtility.showToast(this, R.string.newwork_is_ok);
				isConfig = false;
			} else {
				mDialog.setMessage("正在定位...");
				mDialog.sendMessage(1);
				new SuncamBDLocationListener(this,
						new SuncamBDLocationListener.GPSExecutCity() {
							@Override
							public void reBack(BDLocation location) {
								if (location != null) {
									Utility.saveAreaInfoByLocation(location,
											NewRemoteControlActivity.this);
									mDialog.setMessage("定位成功");
									new ChannelHomeDataThread(
											NewRemoteControlActivity.this,
											mHandler, 1).start();
								} else {
									UiUtility.showToast(
											NewRemoteControlActivity.this, "定位失败");
									mDialog.sendMessage(-1);
								}
							}
						});
				isConfig = false;

			}
		}
		return isConfig;
	}

	/**
	 * 修改品牌序号
	 * 
	 * @param brandIndex
	 */
	public void replaceBrandIndex(StringBuffer resStr,String brandIndex) {
		// Replaces the text before the first dash, e.g. "brand-pos" with "3" gives "3-pos"; the
		// buffer must contain a dash.
		int index = resStr.indexOf("-");
		resStr.replace(0, index, brandIndex);
	}

	/**
	 * 修改匹配位置
	 * 
	 * @param pos
	 */
	public void replacePosition(StringBuffer resStr,String pos) {
		// Replaces everything after the first dash, e.g. "3-pos" with "5" gives "3-5".
		int index = resStr.indexOf("-");
		resStr.replace(index + 1, resStr.length(), pos);
	}
}
