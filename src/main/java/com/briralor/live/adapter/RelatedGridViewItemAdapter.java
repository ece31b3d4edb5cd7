/*
 * Shows a program's related episodes (PgmInfo) as grid cells labelled by episode, and starts
 * playback when a cell is tapped. getView formats the label from type and style, then binds a new
 * click listener on every call. The listener uses the first video source. A non-empty url goes to
 * PlayThread; otherwise the pcurl is opened in MediaPlayWebActivity. With no source at all, a
 * toast is shown.
 */
package com.briralor.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.briralor.live.R;
import com.briralor.live.activity.MediaPlayWebActivity;
import com.briralor.live.entities.PgmInfo;
import com.briralor.live.entities.Videos;
import com.briralor.live.services.android.PlayThread;
import com.briralor.live.utils.Utility;

import java.util.List;

public class RelatedGridViewItemAdapter extends ArrayAdapter<PgmInfo> {

	private Context mContext;
	private LayoutInflater mInflater;
	String programName;
	/**
	 * Label mode: 0 wraps the episode as 第N集 (episode N). The two constructors without a type
	 * parameter leave it at -1.
	 */
	int type = -1;

	private int width;

	private int style;

	/**
	 * Written by the click listener on each tap and holds the url of the last tapped item.
	 */
	private String url;

	private int defaultWidth;

	public RelatedGridViewItemAdapter(Activity context, int style,
			List<PgmInfo> relatedVideos, int type, String programName) {
		super(context, R.layout.related_program_gridview_item, relatedVideos);
		init(context);
		this.style = style;
		this.type = type;
		this.programName = programName;

	}

	public RelatedGridViewItemAdapter(Context context, int style,
			String programName) {
		super(context, R.layout.related_program_gridview_item);
		init(context);
		this.style = style;
		this.programName = programName;

	}

	public RelatedGridViewItemAdapter(Context context, int style,
			List<PgmInfo> relatedVideos, String programName) {
		super(context, R.layout.related_program_gridview_item, relatedVideos);
		init(context);
		this.style = style;
		this.programName = programName;

	}

	/**
	 * The context must be an Activity, because getWidthAndHeight casts it. This holds even for the
	 * constructors declared with a plain Context.
	 */
	private void init(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		getWidthAndHeight(mContext);

	}

	public void getWidthAndHeight(Context context) {
		defaultWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView mHodlerView = null;

		final PgmInfo mPgmInfo = getItem(position);

		if (convertView == null) {
			mHodlerView = new HodlerView();

			convertView = mInflater.inflate(R.layout.related_program_gridview_item, null);

			initWidget(mHodlerView, convertView);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}

		String episode = mPgmInfo.getEpisode();

		if (type == 0) {

			// With type 0, episode "12" becomes 第12集. Any other type only gets a leading space,
			// for example " 12".
			episode = "第" + episode + "集";

		} else {
			episode = " " + episode;

		}
		List<Videos> mVideos = mPgmInfo.getVideosFrom();

		if (!Utility.isEmpty(mVideos)) {

			Videos mVideos2 = mVideos.get(0);
			if (mVideos2 != null && mVideos2 != null) {

				if (Utility.isEmpty(mVideos2.getUrl())
						&& Utility.isEmpty(mVideos2.getPcurl())) {

				}

			}
		}

		// Font size 18 is set only when style is 2016 and type is 0; otherwise the layout's text
		// size is left alone.
		if (2016 == style && type == 0) {
			mHodlerView.episode.setTextSize(18);
		}
		mHodlerView.episode.setText(episode);

		// Rebinding on every call means a recycled cell plays the item it now shows.
		binderListener(convertView, mPgmInfo);
		return convertView;
	}

	public void binderListener(View v, final PgmInfo mPgmInfo) {

		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Three paths end in the same 没有播放地址 (no play address) toast: a null or empty
				// source list, or a null first entry.
				if (!Utility.isEmpty(mPgmInfo.getVideosFrom())) {

					List<Videos> mVideos = mPgmInfo.getVideosFrom();

					int vid = mPgmInfo.getVid();
					String episodes = mPgmInfo.getEpisode();

					if (!Utility.isEmpty(mVideos)) {

						Videos mVideos2 = mVideos.get(0);
						if (mVideos2 != null) {
							url = mVideos2.getUrl();

							// A non-empty direct url is played by PlayThread, which receives vid,
							// programName, the episode and type. Otherwise the pcurl opens in the
							// web player with the extras url, vid as a string, EPISODES and
							// PROGRAM_NAME.
							if (!Utility.isEmpty(url)) {

								new PlayThread(mContext, url, vid, false,
										programName, episodes, type).start();

							} else {
								String path = mVideos2.getPcurl();
								Intent _intent = new Intent(mContext,
										MediaPlayWebActivity.class);

								_intent.putExtra("url", path);

								_intent.putExtra("vid", vid + "");
								_intent.putExtra("EPISODES", episodes);

								_intent.putExtra("PROGRAM_NAME", programName);
								mContext.startActivity(_intent);

							}
						} else {

							Toast.makeText(mContext, "没有播放地址", Toast.LENGTH_SHORT)
									.show();

						}
					} else {
						Toast.makeText(mContext, "没有播放地址", Toast.LENGTH_SHORT)
								.show();
					}
				} else {

					Toast.makeText(mContext, "没有播放地址", Toast.LENGTH_SHORT).show();

				}

			}
		});
	}

	private void initWidget(HodlerView mHodlerView, View convertView) {
		mHodlerView.episode = (TextView) convertView.findViewById(R.id.episode);

	}

	private class HodlerView {
		TextView episode;

	}
}
