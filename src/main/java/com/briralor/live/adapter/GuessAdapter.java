/*
 * Shows a list of Guessing items as rows of the guess_item layout, each with a title, an advert
 * line and a poster image. Row and image sizes are computed once from the screen width when the
 * adapter is built. getView applies these sizes to every row it inflates and alternates the title
 * background between even and odd positions. Posters are fetched through one shared
 * RequestImageBitmap sized to the row.
 */
package com.briralor.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.entities.Guessing;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.RequestImageBitmap;
import com.briralor.live.utils.impl.SdcWithReadWrite;

import java.util.List;

public class GuessAdapter extends ArrayAdapter<Guessing> {

	private Context mContext;
	private LayoutInflater mInflater;
	private RequestImageBitmap mRequestImageBitmap;
	private int defaultWidth;
    private int width,height;
	/**
	 * The context must be an Activity, because init calls getWidthAndHeight, which casts it to
	 * read the display metrics.
	 */
	public GuessAdapter(Context context, List<Guessing> guessing) {
		super(context, R.layout.guess_item, guessing);
		Log.e("guessing",""+guessing);
		init(context);
	}
	private void init(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		getWidthAndHeight(mContext);
		// One loader serves every row, and its default-bitmap callback returns null, so it
		// supplies no placeholder image.
		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Face, new RequestImageBitmap.ImageViweDefaultBitmap() {
			
			@Override
			public Bitmap getDefaultBitmap() {
				return null;
			}
		});
	}
	public void getWidthAndHeight(Context context){
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		Log.i("wave", "getWidthAndHeight:" + dm.density);
        defaultWidth = dm.widthPixels;
        // Leaves a 40 dp margin converted to pixels: on a 1080 px wide screen with density 3.0,
        // width is 1080 - 120 = 960.
        width = defaultWidth - (int) (40 * dm.density);
        // Keeps a 403:220 aspect ratio using integer division, so a width of 960 gives 960 * 220 /
        // 403 = 524.
        height = width * 220 / 403;
        Log.e("defaultWidth", " width:" + width + ",height:" + height);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Guessing mGuessing = getItem(position);
		HodlerView mHodlerView;
		// a fresh row is always inflated, its background depends on the position
		if(0 == 0){
			mHodlerView = new HodlerView();
			convertView = mInflater.inflate(R.layout.guess_item, null);
			mHodlerView.mImageView = (ImageView) convertView.findViewById(R.id.guess_image);
			mHodlerView.mGuessInfo = (TextView) convertView.findViewById(R.id.guess_info);
			mHodlerView.mGuessTitle = (TextView) convertView.findViewById(R.id.guess_title);
			mHodlerView.titleLinearLayout = (LinearLayout) convertView.findViewById(R.id.title_linear);
			mHodlerView.titleRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.title_relative);
			mHodlerView.guessRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.guess_relative);
			if(position%2==0){
				mHodlerView.titleRelativeLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.guess_bg_x));
				// The title bar height follows a 421:57 ratio, so at width 960 it is 54720 / 421 =
				// 129 px.
				mHodlerView.titleRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(width, width*57/421));
			}else{
				mHodlerView.titleRelativeLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.guess_bg_y));
				mHodlerView.titleRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(width, width*57/421));
			}
			mHodlerView.guessRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
			// The inner title row's height is 48/403 of the width, which is 114 px at width 960.
			mHodlerView.titleLinearLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, width*48/403));
			convertView.setTag(mGuessing);
		}else{
			mHodlerView = (HodlerView)convertView.getTag();
		}
		mHodlerView.mGuessInfo.setText(mGuessing.getAdvert());
		mHodlerView.mGuessTitle.setText(mGuessing.getTitle());
		// Only rows with a non-empty poster start a download, and every row passes the same size
		// to the shared loader.
		if(!Utility.isEmpty(mGuessing.getPoster())){
			mRequestImageBitmap.setWidthAndHeight(width,height);
			mRequestImageBitmap.download(mGuessing.getPoster(), mHodlerView.mImageView);
		}

		return convertView;
	}
	/**
	 * Groups the views found in one inflated row, and getView fills in the text, sizes and poster
	 * through it.
	 */
	private class HodlerView{
		ImageView mImageView;
		TextView mGuessInfo;
		TextView mGuessTitle;
		LinearLayout titleLinearLayout;
		RelativeLayout titleRelativeLayout;
		RelativeLayout guessRelativeLayout;
	}

}
