/*
 * Fetches remote-control lists, single remote controls and brand lists from the server by HTTP
 * GET, and uploads edits to a remote control by HTTP POST. Each query fills the placeholders of a
 * RequestUrl template and calls the shared HttpUtil. A response whose code is not 200 becomes a
 * ChannelProgramException carrying the response. The data string is parsed through JsonUtil with a
 * Gson TypeToken, and a JsonSyntaxException is rethrown as ChannelProgramException with the
 * localized JSON error text. The constructor's Context supplies the city, provider and device
 * type, the resource strings, and the broadcast sent after a successful upload.
 */
package com.briralor.live.http.impl;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.entities.Brandname;
import com.briralor.live.entities.BrandnameRemoteControl;
import com.briralor.live.entities.HttpBaseData;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.RemoteControlService;
import com.briralor.live.services.business.BusinessRemoteControlData;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.HttpUtil;
import com.briralor.live.utils.JsonUtil;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RemoteControlServiceImpl implements RemoteControlService {
	private final String TAG = "RemoteControlServiceImpl";
	/**
	 * Built once from the constructor's Context and reused by every request this instance makes.
	 */
	private HttpUtil httpUtil;
	private Context mContext;

	public RemoteControlServiceImpl(Context pContext) {
		mContext = pContext;
		httpUtil = new HttpUtil(pContext);
	}

	@Override
	public List<RemoteControl> getListRemoteControl(String cookId) throws ChannelProgramException {
		List<RemoteControl> mRemoteControls = new ArrayList<RemoteControl>();
		// Area, provider and device type are read from the Context through DataUtils and Utility
		// rather than taken from parameters; the city id is concatenated to text whatever type
		// DataUtils returns.
		String city1 = "" + DataUtils.getCityID(mContext);
		String pid = DataUtils.getProviderID(mContext);
		String devType = Utility.getDeviceType(mContext);
		// Fixes rc_type at 1, default at 0 and filter at empty; String.replace swaps every
		// occurrence of a placeholder and leaves the URL untouched where the template lacks one.
		HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.AREA_REMOTE_CONTROL_LIST
				.replace("{area_id}", city1+"")
				.replace("{prov_id}", pid)
				.replace("{rc_type}", "1")
				.replace("{default}", 0 + "")
				.replace("{dev_type}", devType).replace("{filter}", ""));
		// Any non-200 code stops before parsing, and the whole HttpBaseData is handed to the
		// exception.
		if (mHttpBaseData.getCode() != 200) {
			throw new ChannelProgramException(TAG, "remotecontrol",
					mHttpBaseData);
		}
		try {
			// The anonymous TypeToken subclass keeps the generic List<RemoteControl> type at
			// runtime, which Gson needs to build RemoteControl elements.
			Type type = new TypeToken<List<RemoteControl>>() {
			}.getType();
			// The empty list made above is replaced by the parsed result; only JsonSyntaxException
			// is converted here, so other exceptions from JsonUtil pass through unchanged.
			mRemoteControls = (List<RemoteControl>) JsonUtil.parseObjecta(mHttpBaseData.getData(),
					type);
		} catch (JsonSyntaxException e) {
			throw new ChannelProgramException(mContext.getResources()
					.getString(R.string.error_json_resolving), e);
		}
		return mRemoteControls;
	}

	@Override
	public List<RemoteControl> getRemoteControlByAreaIdProvider(String areaid,
			String provider) throws ChannelProgramException {
		List<RemoteControl> mRemoteControls = new ArrayList<RemoteControl>();
		String devType = Utility.getDeviceType(mContext);
		// Same list endpoint as getListRemoteControl, but area and provider come from the caller
		// and default is 1 instead of 0; areaid + "" turns a null area into the text null.
		HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.AREA_REMOTE_CONTROL_LIST
				.replace("{default}", "1").replace("{area_id}", areaid + "")
				.replace("{prov_id}", provider).replace("{dev_type}", devType)
				.replace("{rc_type}", "1").replace("{filter}", ""));
		if (mHttpBaseData.getCode() != 200) {
			throw new ChannelProgramException(TAG, "remotecontrol",
					mHttpBaseData);
		}
		try {
			Type type = new TypeToken<List<RemoteControl>>() {
			}.getType();
			mRemoteControls = (List<RemoteControl>) JsonUtil.parseObjecta(mHttpBaseData.getData(),
					type);
		} catch (JsonSyntaxException e) {
			throw new ChannelProgramException(mContext.getResources()
					.getString(R.string.error_json_resolving), e);
		}
		return mRemoteControls;
	}
	 
	@Override
	public boolean updateRemoteControl(String cookId,
			RemoteControl remoteControl, String rcCommand)
			throws ChannelProgramException {
		// Form fields are kept in insertion order and sent as the POST body.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		String uploadRid;
 
		// isCalvirioLogin decides which id is uploaded. The server id is used when isEmpty reports
		// it as not empty; otherwise the local rc id is used.
		if (UiUtility.isCalvirioLogin(mContext)) {
			Log.e(TAG, "eeeeee");
			Log.e(TAG, "serverid:"+remoteControl.getServerId());
			Log.e(TAG, "rcid"+remoteControl.getRcId());
			if (!Utility.isEmpty(remoteControl.getServerId())) {
				uploadRid = remoteControl.getServerId();
			}else{
				uploadRid = remoteControl.getRcId();
			}
			Log.e(TAG, "uploadRid:"+uploadRid);
			
			// Optional fields go through Utility.isEmpty and fall back to an empty string, while
			// rname, ch_name and be_rc_type are concatenated with "" so a null getter result is
			// sent as the text null.
			nameValuePairs.add(new BasicNameValuePair("rname",
					remoteControl.getRcName() + ""));
			nameValuePairs.add(new BasicNameValuePair("sb_name",
					(!Utility.isEmpty(remoteControl.getRcSBName())) ? remoteControl.getRcSBName() : ""));
			nameValuePairs.add(new BasicNameValuePair("ch_name",
					remoteControl.getRcNameCH() + ""));
			nameValuePairs.add(new BasicNameValuePair("en_name",
					(!Utility.isEmpty(remoteControl.getRcNameEN()) ? remoteControl.getRcNameEN():"")));
			nameValuePairs.add(new BasicNameValuePair("rmodel",
					(!Utility.isEmpty(remoteControl.getRcModel()) ? remoteControl.getRcModel() : "")));
			nameValuePairs.add(new BasicNameValuePair("be_rmodel",
					(!Utility.isEmpty(remoteControl.getRcSBModel()) ? remoteControl.getRcSBModel() : "")));
			nameValuePairs.add(new BasicNameValuePair("rdesc",
					(!Utility.isEmpty(remoteControl.getRcDescription()) ? remoteControl.getRcDescription() : "")));
			nameValuePairs.add(new BasicNameValuePair("be_rc_type",
					remoteControl.getRcSBType() + ""));
		} else {
			Log.e(TAG, "ffff");
			
			// The field set below matches the logged-in branch; only the choice of rid differs.
			uploadRid = remoteControl.getRcId();
			
			nameValuePairs.add(new BasicNameValuePair("rname",
					remoteControl.getRcName() + ""));
			nameValuePairs.add(new BasicNameValuePair("sb_name",
					(!Utility.isEmpty(remoteControl.getRcSBName())) ? remoteControl.getRcSBName() : ""));
			nameValuePairs.add(new BasicNameValuePair("ch_name",
					remoteControl.getRcNameCH() + ""));
			nameValuePairs.add(new BasicNameValuePair("en_name",
					(!Utility.isEmpty(remoteControl.getRcNameEN()) ? remoteControl.getRcNameEN():"")));
			nameValuePairs.add(new BasicNameValuePair("rmodel",
					(!Utility.isEmpty(remoteControl.getRcModel()) ? remoteControl.getRcModel() : "")));
			nameValuePairs.add(new BasicNameValuePair("be_rmodel",
					(!Utility.isEmpty(remoteControl.getRcSBModel()) ? remoteControl.getRcSBModel() : "")));
			nameValuePairs.add(new BasicNameValuePair("rdesc",
					(!Utility.isEmpty(remoteControl.getRcDescription()) ? remoteControl.getRcDescription() : "")));
			nameValuePairs.add(new BasicNameValuePair("be_rc_type",
					remoteControl.getRcSBType() + ""));
		}
		// rid, rc_command and dev_type are appended after either branch, so every upload carries
		// them.
		nameValuePairs.add(new BasicNameValuePair("rid",uploadRid+""));
		nameValuePairs.add(new BasicNameValuePair("rc_command",
				rcCommand + ""));
		nameValuePairs.add(new BasicNameValuePair("dev_type",
				Utility.getDeviceType(mContext) + ""));
		// cookId goes into the URL path, not into the form body.
		HttpBaseData mHttpBaseData = httpUtil.postMethod(
				RequestUrl.USER_UPDATE_REMOTE_CONTROL.replace("{cookid}",
						cookId), nameValuePairs);
		Log.e(TAG, "url:"+RequestUrl.USER_UPDATE_REMOTE_CONTROL.replace("{cookid}",
				cookId)+"   nameValuePairs"+nameValuePairs);
		Log.i(TAG, "sync remote control,syncId:" + remoteControl.getRcId()
				+ " rcName:" + remoteControl.getRcName() + "remote deviceId:"
				+ remoteControl.getRcId());

		if (mHttpBaseData.getCode() != 200) {
			throw new ChannelProgramException(TAG,
					"sync remote control , syncid :" + remoteControl.getRcId(),
					mHttpBaseData);
		}
		// isCalvirioLogin is checked again here. The local record is updated and the broadcast sent
		// only after the server returned 200, so a failed upload leaves local data unchanged.
		if (UiUtility.isCalvirioLogin(mContext)) {
			BusinessRemoteControlData mBusinessRemoteControlData = new BusinessRemoteControlData(
					mContext);
			// The local record is updated by rc id, even when the server id was the value uploaded
			// as rid.
			mBusinessRemoteControlData.updateRCDataByDeviceIdUpload(remoteControl
					.getRcId());
			// Receivers registered for this action string get isAction set to true.
			Intent mIntent = new Intent("com.suncam.remoteControls");
			mIntent.putExtra("isAction", true);
			mContext.sendBroadcast(mIntent);	
		}
		// Returns true on every path that does not throw; failure is reported only through
		// ChannelProgramException.
		return true;
	}

	@Override
	public List<RemoteControl> getListRemoteControlByAreaId(String areaIds)
			throws ChannelProgramException {
		List<RemoteControl> mRemoteControls = new ArrayList<RemoteControl>();
		// Only the area placeholder is filled, with areaIds inserted verbatim and no provider or
		// device type.
		HttpBaseData mHttpBaseData = httpUtil
				.getMethod(RequestUrl.REMOTE_CONTROL_LIST_BY_AREA.replace(
						"{area_id}", areaIds));
		if (mHttpBaseData.getCode() != 200) {
			throw new ChannelProgramException(TAG, "remotecontrol",
					mHttpBaseData);
		}
		try {
			Type type = new TypeToken<List<RemoteControl>>() {
			}.getType();
			mRemoteControls = (List<RemoteControl>) JsonUtil.parseObjecta(mHttpBaseData.getData(),
					type);
		} catch (JsonSyntaxException e) {
			throw new ChannelProgramException(mContext.getResources()
					.getString(R.string.error_json_resolving), e);
		}
		return mRemoteControls;		
	}

	@Override
	public RemoteControl getListRemoteControlById(String remoteControlId)
			throws ChannelProgramException {
		RemoteControl mRemoteControl = new RemoteControl();		
		String devType = Utility.getDeviceType(mContext);
		// Fills rc_id and dev_type; the response is parsed as one RemoteControl object, so the
		// TypeToken names the class rather than a list.
		String url=RequestUrl.REMOTE_CONTROL_BY_ID.replace("{rc_id}",remoteControlId).replace("{dev_type}", devType);
		Log.e("url",url);
		HttpBaseData mHttpBaseData = httpUtil
				.getMethod(url);
		if (mHttpBaseData.getCode() != 200) {
			throw new ChannelProgramException(TAG, "remotecontrol",
					mHttpBaseData);
		}
		try {
			Type type = new TypeToken<RemoteControl>() {
			}.getType();
			mRemoteControl = (RemoteControl) JsonUtil.parseObjecta(mHttpBaseData.getData(),
					type);
		} catch (JsonSyntaxException e) {
			throw new ChannelProgramException(mContext.getResources()
					.getString(R.string.error_json_resolving), e);
		}
		return mRemoteControl;	


	}

	@Override
	public List<RemoteControl> getListRemoteControlByAreaIdProviderTypeDefault(
			String areaId, String provider, String type, String defa,
			String filter) throws ChannelProgramException {
		List<RemoteControl> mRemoteControls = new ArrayList<RemoteControl>();
		// When Contants.MENULIMIT is positive, the provider argument is ignored and the
		// sub_customize_provider resource string is sent as prov_id; at zero or below the caller's
		// provider is used.
		String pid = Contants.MENULIMIT>0 ?mContext.getResources().getString(R.string.sub_customize_provider):provider;
		 
		String devType = Utility.getDeviceType(mContext);
		// Every placeholder except dev_type comes from the parameters, so the caller picks
		// rc_type, default and filter; a null argument makes String.replace throw
		// NullPointerException.
		String url=RequestUrl.AREA_REMOTE_CONTROL_LIST.replace("{area_id}", areaId)
				.replace("{prov_id}", pid)
				.replace("{rc_type}", type)
				.replace("{default}", defa)
				.replace("{dev_type}", devType)
				.replace("{filter}", filter);
		Log.e("url",url);
		HttpBaseData mHttpBaseData = httpUtil
				.getMethod(url);
		if (mHttpBaseData.getCode() != 200) {
			throw new ChannelProgramException(TAG, "remotecontrol",
					mHttpBaseData);
		}
		try {
			Type types = new TypeToken<List<RemoteControl>>() {
			}.getType();
			mRemoteControls = (List<RemoteControl>) JsonUtil.parseObjecta(mHttpBaseData.getData(),
					types);
		} catch (JsonSyntaxException e) {
			throw new ChannelProgramException(mContext.getResources()
					.getString(R.string.error_json_resolving), e);
		}
		return mRemoteControls;	
	}

	@Override
	public BrandnameRemoteControl getListRemoteControlByAreaIdFnameType(
			String areaId, String fname, String type, String filter)
			throws ChannelProgramException {
		BrandnameRemoteControl mBrandnameRemoteControl = new BrandnameRemoteControl();
		String devType = Utility.getDeviceType(mContext);
		// Looks remote controls up by brand name fname instead of provider, and parses the
		// response as one BrandnameRemoteControl rather than a list.
		String url=RequestUrl.AREA_FANME_REMOTE_CONTROL_LIST.replace("{area_id}", areaId)
				.replace("{fname}", fname)
				.replace("{rc_type}", type)
				.replace("{dev_type}", devType)
				.replace("{filter}", filter);
		Log.e("url",""+url);
		HttpBaseData mHttpBaseData = httpUtil
				.getMethod(url);
		if (mHttpBaseData.getCode() != 200) {
			throw new ChannelProgramException(TAG, "remotecontrol",
					mHttpBaseData);
		}
		try {
			Type types = new TypeToken<BrandnameRemoteControl>() {
			}.getType();
			mBrandnameRemoteControl = (BrandnameRemoteControl) JsonUtil.parseObjecta(mHttpBaseData.getData(),
					types);
		} catch (JsonSyntaxException e) {
			throw new ChannelProgramException(mContext.getResources()
					.getString(R.string.error_json_resolving), e);
		}
		return mBrandnameRemoteControl;	
	}

	@Override
	public Brandname getBrandnameList(String typeStr)
			throws ChannelProgramException {
		Brandname mBrandname = new Brandname();
		String devType = Utility.getDeviceType(mContext);
	    
		Log.i("url", "" + RequestUrl.FNAME_LIST
				.replace("{rc_type}",typeStr)
				.replace("{dev_type}", devType));
		// Brand names are requested per rc_type and device type, and the data is parsed into a
		// single Brandname object.
		HttpBaseData mHttpBaseData = httpUtil
				.getMethod(RequestUrl.FNAME_LIST
						.replace("{rc_type}",typeStr)
						.replace("{dev_type}", devType));
		if (mHttpBaseData.getCode() != 200) {
			throw new ChannelProgramException(TAG, "remotecontrol",
					mHttpBaseData);
		}
		try {
			Type type = new TypeToken<Brandname>() {
			}.getType();
			mBrandname = (Brandname) JsonUtil.parseObjecta(mHttpBaseData.getData(),
					type);
		} catch (JsonSyntaxException e) {
			throw new ChannelProgramException(mContext.getResources()
					.getString(R.string.error_json_resolving), e);
		}
		return mBrandname;	

	} 

}
