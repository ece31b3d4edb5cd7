/*
 * Offers actions on a channel: a popup for loving or hiding it, and a confirmation dialog for
 * removing a loved channel. Both write through a ChannelInfoBusinessManage implementation and then
 * send a broadcast so listening screens can reload. The constructor reads the display density
 * once, and openLiveDialog builds the popup on its first call and reuses it afterwards.
 */
package com.briralor.live.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.briralor.live.R;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.DataUtils;

public class ChannelUtils {

	private Activity context;

	private PopupWindow window;

	private View viewChannelAction;

	private View loveAction;

	private View hideAction;

	/**
	 * Display density; openLiveDialog rounds it to 1 or 2 when it first builds the popup.
	 */
	private float screnndp = 0;

	private ChannelInfoBusinessManage infoBusiness;

	public ChannelUtils(Activity context) {
		this.context = context;
		infoBusiness = new ChannelInfoBusinessManageImpl(context);

		DisplayMetrics metric = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		screnndp = metric.density;
	}

	public void openLiveDialog(final ChannelInfo channelInfo) {
		if (window == null) {
			viewChannelAction = View.inflate(context,R.layout.channel_action, null);
			// Density 2 or higher counts as 2 and anything lower as 1, so the popup starts 840 or
			// 420 px wide before capping.
			if (screnndp >= 2) {
				screnndp = 2;
			} else {
				screnndp = 1;
			}
			int width = (int) (420 * screnndp);
			int sreenW = context.getResources().getDisplayMetrics().widthPixels;
			// Example: at density 3.0 the width is 840; on a 720 px screen that is too wide, so it
			// becomes 648, and the height is 648 * 230 / 420 = 354, keeping the 420:230 ratio.
			if (width > sreenW) {
				width = sreenW * 9 / 10;
			}
			int height = width * 230 / 420;
			window = new PopupWindow(viewChannelAction, width, height);
			window.setFocusable(true);
			window.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.bg_popup_window));
			window.setOutsideTouchable(true);

			loveAction = viewChannelAction.findViewById(R.id.love_channel);

			hideAction = viewChannelAction.findViewById(R.id.hide_channel);
		}

		// Listeners are set on every call, not only when the popup is built, so they act on the
		// channel passed this time.
		loveAction.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				infoBusiness.changeLove(channelInfo, true);
				Intent intent = new Intent();
				intent.setAction("com.briralor.live.channel.update_love");
				context.sendBroadcast(intent);
				window.dismiss();
			}
		});

		hideAction.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StasManager.addActionLog(StasContants.MODULE_M_CHANNEL,
						"m_channel_hide", channelInfo.getName());
				// A region id of zero or less shows a toast instead of hiding the channel; the
				// popup closes in both cases.
				int mAreaId = DataUtils.findArea(context).getId();
				if (mAreaId <= 0) { 
					Toast.makeText(context,
							context.getResources().getString(R.string.no_selection_region),
							Toast.LENGTH_SHORT).show();
				} else {
					infoBusiness.hideChannel(channelInfo);
					Intent contentIntent = new Intent(
							"com.briralor.live.channel.init");
					context.sendBroadcast(contentIntent);
				}
				window.dismiss();
			}
		});
		// Anchored to the activity's currently focused view and centred on screen.
		window.showAtLocation(context.getCurrentFocus(), Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 是否删除收藏的频道
	 * @param channelInfo
	 */
	public void openDeleteLiveDialog(final ChannelInfo channelInfo) {
		new AlertDialog.Builder(context)
		.setMessage(R.string.is_delete_loved)
		.setPositiveButton(R.string.app_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Yes logs the removal, clears the love flag and sends the same update broadcast
				// as the popup's love button.
				StasManager.addActionLog(
						StasContants.MODULE_M_PROGRAM,
						"m_program_love", "移除 "
								+ channelInfo.getName());
				infoBusiness.changeLove(channelInfo, false);
				Intent intent = new Intent();
				intent.setAction("com.briralor.live.channel.update_love");
				context.sendBroadcast(intent);
			}
		})
		.setNegativeButton(R.string.app_no, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
		}).create().show();
	}
}
