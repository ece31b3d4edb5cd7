/*
 * Fetches, on its own thread, the remote control for the stored city and the given provider. If
 * the server returns one with data, it replaces the local copy for the stored device id; failures
 * are only logged and leave local data as it was.
 */
package com.briralor.live.utils;

import android.content.Context;

import com.briralor.live.entities.RemoteControl;
import com.briralor.live.http.RemoteControlService;
import com.briralor.live.http.impl.RemoteControlServiceImpl;
import com.briralor.live.services.bluetooth.RemoteControlUtil;

import java.util.List;

/**
 *	根据服务器返回的{@link RCProvider}对象到服务器下载遥控器 
 */
public class DownLoadDataThread extends Thread{
	
	private final String TAG="DownLoadDataThread";
	
	/**	{@link RCProvider} 提供方名称  */
	private String mProvider;
	
	/**	设备上下文 */
	private Context mContext;
	
	/**
	 * 构造方法 初始化 数据
	 * @param providerName	遥控器提供方
	 * @param context	上下文
	 */
	public DownLoadDataThread(String providerName , Context context) {
		mProvider = providerName;
		mContext = context;
	}
	
	@Override
	public void run() {
		// Concatenating with an empty string turns the city id into text, so the emptiness check
		// below tests that text form.
		String areaId = DataUtils.getCityID(mContext)+"";
		String remoteControlId = DataUtils.getdeviceId(mContext);
		RemoteControlService remoteControlService = new RemoteControlServiceImpl(
				mContext);
		if (!Utility.isEmpty(areaId)
				&& !Utility.isEmpty(mProvider)) {
			List<RemoteControl> listRemoteControl =null;
			// A failed request is only logged, and the list keeps its null value.
			try {
				listRemoteControl = remoteControlService
						.getRemoteControlByAreaIdProvider(areaId, mProvider);
			} catch (Exception e) {
				 com.briralor.live.utils.Log.e(TAG, e.getMessage());
			}
			if (!Utility.isEmpty(listRemoteControl)) {
				// Only the first returned control is used; further entries are ignored.
				RemoteControl remoteControl = listRemoteControl.get(0);
				if (!Utility.isEmpty(remoteControl)
						&& !Utility.isEmpty(remoteControl.getRcDatas())) {
					RemoteControlUtil.updateLocalRCByServerRC(
							remoteControlId, remoteControl, mContext);
				}
			}
		}
	}
}
