/*
 * Hosts a tab screen whose tabs come from the TOPTAB intent extra: "channel" builds channel
 * editing tabs, "gps" builds region choosing tabs. The showNext extra sets selectType, which shows
 * a next button leading to SelectFnameActivity and makes back simply finish. Otherwise back saves
 * the current provider on the device's remote control record and broadcasts a channel init. It
 * then finishes at once for action "update", or calls updateChannel, which may run a
 * ChannelEditThread behind a loading dialog. mHandler closes the dialog and finishes when that
 * work reports back.
 */
package com.briralor.live.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.controls.CommonTabSpec;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.fragment.TabFragment;
import com.briralor.live.services.business.BusinessRemoteControl;
import com.briralor.live.utils.ChannelEditThread;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

public class AddChannelTabActivity extends RotationActivityGroup {

	private CommonTabSpec mCommonTabSpec;
	
	private TabHost mTabHost;
	
	private TabWidget mTabs;
	
	private final int TABFONTSIZE = 14;
	
	private Dialog mDialog ;
	
	ImageView mBack;
	
	private TextView area_location;
	
	private LinearLayout next_ll;
	
	/**
	 * True when the caller passed showNext; it decides the next button's visibility, what back
	 * does and which branch message 2 takes.
	 */
	private boolean selectType;
	
	/**
	 * Replaced in createtabSpec by the action extra and becomes null when that extra is absent,
	 * which the "update".equals check in onBack tolerates.
	 */
	private String action = " ";
	
	/**
	 * Created on the UI thread, so messages run there. updateChannel sends what 1 and also hands
	 * this handler to ChannelEditThread; what 1 closes the dialog and finishes, what 2 sets edit
	 * state 1102 and then continues as described below.
	 */
	private Handler mHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			
            switch (msg.what) {
                
            case 1:
            	mDialog.dismiss();
				finish();
                break ;
                
            case 2:
            	Log.i("wave", "HANDLER_MSG_WHAT_TWO");
            	DataUtils.editToHome(1102, AddChannelTabActivity.this);
            	// In the select flow this activity stays open beneath SelectFnameActivity and only
            	// the dialog is dismissed; otherwise the tab update and channel init are broadcast
            	// and the screen finishes.
            	if(selectType){
            		DataUtils.editToHome(1102, AddChannelTabActivity.this);
            		Intent intent = new Intent(AddChannelTabActivity.this,SelectFnameActivity.class);
                	startActivity(intent);
                	DataUtils.areaStart(false, AddChannelTabActivity.this);
                	mDialog.dismiss();
            	}else{
            		Intent intent = new Intent(TabFragment.UPDATE_TABTAG);
					sendBroadcast(intent);
					
					Intent update = new Intent("com.briralor.live.channel.init");
					sendBroadcast(update);
					
					DataUtils.areaStart(false, AddChannelTabActivity.this);
					mDialog.dismiss();
					finish();
            	}
            	break;
            	
            }
            
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.onError(this);
		setContentView(R.layout.common_quote_tab);
		// Must be found before initWidget runs, because createtabSpec changes its visibility.
		area_location = (TextView) findViewById(R.id.area_location);
		SuncamActivityManager.getScreenManager().pushActivity(this);
        initWidget();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
		// Asks for fine and coarse location on each resume; both callbacks are empty, so the
		// outcome does not change this screen.
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionsResultAction() {
			@Override
			public void onGranted() {

			}

			@Override
			public void onDenied(String permission) {

			}
		});
	}
	
	
	private void initWidget(){
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabs = (TabWidget) findViewById(android.R.id.tabs);
        mCommonTabSpec = new CommonTabSpec(this, mTabHost,
                getLocalActivityManager(), true);
        
        // mTabs has to be assigned first, since createtabSpec sets its background and, in gps
        // mode, its layout.
        createtabSpec(mCommonTabSpec);

        mTabHost.setOnTabChangedListener(mOnTabChangedListener);
        // Opens the first tab added: all channels in channel mode, select in gps mode.
        mTabHost.setCurrentTab(0);
        
        mBack = (ImageView)findViewById(R.id.back);
        next_ll = (LinearLayout) findViewById(R.id.next_ll);
        // Read after the tabs are built; false when the extra is missing.
        selectType = getIntent().getBooleanExtra("showNext", false);
        if(selectType){
        	next_ll.setVisibility(View.VISIBLE);
        }
        
        // mHandler and both buttons dismiss this dialog, so it must exist before any of them can
        // run.
        mDialog = UiUtility.createLoadingDialog(this,
				this.getString(R.string.data_loading));
		mDialog.setCanceledOnTouchOutside(false);
		
		mBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hides the soft keyboard of the focused view before leaving; with no focused view
				// there is nothing to hide.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);   
				View focused = getCurrentFocus();
				if (focused != null) {
					imm.hideSoftInputFromWindow(focused.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);   
				}
				onBack();
			}
		});
		Button nextBtn = (Button) findViewById(R.id.next_btn);
		nextBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Going on requires a stored provider; with none, a toast asks the user to choose
				// an operator and the screen stays.
				String provider =DataUtils.getProvider(AddChannelTabActivity.this.getApplicationContext());
				if(Utility.isEmpty(provider)){
					Toast.makeText(AddChannelTabActivity.this, "请选择一个运营商", Toast.LENGTH_LONG).show();
				}else{
					Intent intent = new Intent(AddChannelTabActivity.this,SelectFnameActivity.class);
					startActivity(intent);
					DataUtils.areaStart(false, AddChannelTabActivity.this);
					mDialog.dismiss();
				}
			}
		});
		
	}
	
	/**
	 * Edit states 1109 and 1108 start a ChannelEditThread behind the loading dialog, reporting to
	 * mHandler; any other state sends what 1, which dismisses the dialog and finishes.
	 */
	private void updateChannel() {
		int editHome  = DataUtils.getEditToHome(this);
		if(editHome == 1109 || editHome == 1108){
			mDialog.show();
			new ChannelEditThread(this, editHome,mHandler).start();
		}else{
			mHandler.sendEmptyMessage(1);
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is handled only on key release, so the press event goes to default handling and
		// onBack runs once per press.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			onBack();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
	
	
    /**
     * Any TOPTAB other than "channel" or "gps", or a missing intent, adds no tabs. Each tab added
     * gets a tag extra equal to its tab id.
     */
    protected void createtabSpec(CommonTabSpec mCommonTabSpec) {
    	Intent intent = this.getIntent();
    	if(intent != null){
    		String TOPTAB = intent.getStringExtra("TOPTAB");
    		action = intent.getStringExtra("action");
    		if("channel".equals(TOPTAB)){
    			area_location.setVisibility(View.GONE);
    			mTabs.setBackgroundResource(R.drawable.edit_navigation_bg);
        		Intent _classIntent = new Intent(this, VerticalTabEditAllActivity.class);
        		mCommonTabSpec.createTabHost(
                        getResources().getString(R.string.all_channels),
                        R.drawable.blog_left,
                        _classIntent.putExtra("tag", "all"), "all", TABFONTSIZE,
                        null);
        		Intent _searchIntent = new Intent(this, AddSearchChannelActivity.class);
        		mCommonTabSpec.createTabHost(
                        getResources().getString(R.string.find_channel),
                        R.drawable.blog_left,
                        _searchIntent.putExtra("tag", "search"), "search",
                        TABFONTSIZE, null);
        		Intent _customChannelIntent = new Intent(this, CustomChannelActivity.class);
        		mCommonTabSpec.createTabHost(
                        getResources().getString(R.string.custom_channel),
                        R.drawable.blog_left,
                        _customChannelIntent.putExtra("tag", "customChannel"), "customChannel",
                        TABFONTSIZE, null);
        	}else if("gps".equals(TOPTAB)){
        		area_location.setVisibility(View.VISIBLE);
        		Button button = (Button)findViewById(R.id.top_right);
        		button.setVisibility(View.VISIBLE);
        		mTabs.setBackgroundResource(R.drawable.area_navigation_bg);
        		// Fixes the tab bar at 185dp wide, centred in its parent, with a 20dp left margin.
        		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(Utility.dip2px(this, 185),
        				RelativeLayout.LayoutParams.WRAP_CONTENT);
        		mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        		mLayoutParams.setMargins(Utility.dip2px(this, 20), 0, 0, 0);
        		mTabs.setLayoutParams(mLayoutParams);
        		Intent _searchIntent = new Intent(this, ProvidereditActivity.class);
        		mCommonTabSpec.createTabHost(
                        getResources().getString(R.string.find_city),
                        R.drawable.blog_left,
                        _searchIntent.putExtra("tag", "select"), "select",
                        TABFONTSIZE, null);
        		// area_location ends up hidden in gps mode as well, overriding the visible setting
        		// above.
        		area_location.setVisibility(View.GONE);
        		mTabs.setVisibility(View.VISIBLE);
        		Intent _classIntent = new Intent(this, VerticalTabAreaActivity.class);
        		mCommonTabSpec.createTabHost(
                        getResources().getString(R.string.all_city),
                        R.drawable.blog_left,
                        _classIntent.putExtra("tag", "city"), "city", TABFONTSIZE,
                        null);
        	}
    	}
        
    }
    
    private TabHost.OnTabChangeListener mOnTabChangedListener = new TabHost.OnTabChangeListener() {

        @Override
        public void onTabChanged(String tabId) {
            Log.d("@@@", "tabId:" + tabId);
        }
    };
    
    /**
     * Writes providerId onto the remote control record for the current device id; when no record
     * is found nothing is written.
     */
    private void updateRemoteControl(String providerId){
    	String deviceId = DataUtils.getdeviceId(this);
    	BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(this);
        RemoteControl currRemoteCtrl = mBusinessRemoteControl.getRemoteControl(deviceId);
        if (!Utility.isEmpty(currRemoteCtrl)) {
        	currRemoteCtrl.setProvider(providerId);
        	mBusinessRemoteControl.updateRemoteControlByID(currRemoteCtrl);
        }
    }
    
    protected void onBack() {
    	if(selectType){
    		finish();
    	}else{
    		// Concatenation with "" turns the provider object into its string form for the record.
    		updateRemoteControl(DataUtils.getProviderObj(this)+"");
    		Intent update = new Intent("com.briralor.live.channel.init");
			sendBroadcast(update);
    		if("update".equals(action)){
    			finish();
    		}else{
    			updateChannel();
    		}
    	}
        
	}
    
    /**
     * Only top_right, shown in gps mode, opens the help web page; other view ids are ignored.
     */
    public void clickRight(View v) {
		switch (v.getId()) {
		case R.id.top_right:
			UiUtility.forwardWebViewAct(this, "帮助", RequestUrl.HELP_FOUR);
			break;
		}
}


}
