/*
 * Lists TV program options as fixed-height cards showing the program name and the style image of
 * its first now-playing entry, and opens a program detail screen on tap. The constructor sizes the
 * cards from the screen width once and configures one shared image loader. getView reuses rows
 * through a tag holder, fills them, and rebinds the click handler.
 */
package com.briralor.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.activity.TVOChannelProgramDetailsActivity;
import com.briralor.live.entities.ChannleNowPlay;
import com.briralor.live.entities.TvOption;
import com.briralor.live.utils.DialogUtil;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.RequestImageBitmap;
import com.briralor.live.utils.impl.SdcWithReadWrite;

import java.util.List;

public class TvOptionAdapter extends ArrayAdapter<TvOption> {
	private Context mContext;
	private LayoutInflater mInflater;
	private RequestImageBitmap mRequestImageBitmap;
	private int padding = 8;
	int width, height;

	public TvOptionAdapter(Context context,
			List<TvOption> tvOptions) {
		super(context, R.layout.adapter_tvoption_item, tvOptions);
		mInflater = LayoutInflater.from(context);
		mContext = context;
		// 获取屏幕宽度
		final int defaultWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		// 计算宽高尺寸
		width = (defaultWidth - Utility.dip2px(mContext, padding * 4)) / 3;
		// Height keeps a 150:339 ratio against the whole padded width, not the one-third width.
		// For example, on a 1080 px screen where dip2px gives 96, 450 and 1017, width is
		// (1080-96)/3 = 328 and height is 984*450/1017 = 435 after integer division.
		height = (defaultWidth - Utility.dip2px(mContext, padding * 4))
				* Utility.dip2px(mContext, 150.0F) / Utility.dip2px(mContext, 339.0F);
		// The loader gets no fallback image of its own because this callback returns null.
		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Face,new RequestImageBitmap.ImageViweDefaultBitmap() {
					@Override
					public Bitmap getDefaultBitmap() {
						return null;
					}
				});
		mRequestImageBitmap.setWidthAndHeight(width, height);
		mRequestImageBitmap.setZoom(false);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 final TvOption mTvOption =getItem(position);
		HodlerView mHodlerView=null;
		if(convertView==null){
			mHodlerView=new HodlerView();
			convertView=mInflater.inflate(R.layout.adapter_tvoption_item, null);
			mHodlerView.mImageView=(ImageView)convertView.findViewById(R.id.imageView);
			// The fixed row height is applied only when a row is first inflated; recycled rows
			// keep it.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.WRAP_CONTENT, height));
			mHodlerView.mTextView=(TextView)convertView.findViewById(R.id.textView);
			convertView.setTag(mHodlerView);
		}else {
			mHodlerView=(HodlerView)convertView.getTag();
		}
		mHodlerView.mTextView.setText(mTvOption.getEpgName());
		List<ChannleNowPlay> mChannleNowPlays= mTvOption.getChannleNowPlays();
		// Only the first now-playing entry supplies the image. An empty list or a null first entry
		// shows home_btn, which also replaces any image left in a recycled row.
		if(!Utility.isEmpty(mChannleNowPlays)){
			ChannleNowPlay mChannleNowPlay=mChannleNowPlays.get(0);
			if(mChannleNowPlay!=null){
				mRequestImageBitmap.download(mChannleNowPlay.getStyleImg(),mHodlerView.mImageView);
			}else {
				mHodlerView.mImageView.setImageResource(R.drawable.home_btn);
			}
		}else {
			mHodlerView.mImageView.setImageResource(R.drawable.home_btn);
		}
		// The listener is rebound on every call; otherwise a recycled row would still open the
		// item it first showed.
		binderListener(convertView,mTvOption);
		return convertView;
	}
	public void binderListener(View convertView,final TvOption mTvOption){
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean isNewwork = new DialogUtil(mContext)
				.isNetworkAvailable();
				// Without a network only a toast appears. With one, the detail screen receives the
				// EPG id and name.
				if (isNewwork) {
					Intent _intent = new Intent(mContext,
							TVOChannelProgramDetailsActivity.class);
					_intent.putExtra("tvoProgramepid", mTvOption.getEpgId());
					_intent.putExtra("tvo_epg_name", mTvOption.getEpgName());
					mContext.startActivity(_intent);
				}else{
					UiUtility.showToast(mContext, mContext.getResources().getString(R.string.network_except));
				}
			}
		});
	}
	private class HodlerView {
		ImageView mImageView;
		TextView mTextView;
	}
	
}
