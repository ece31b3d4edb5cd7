/*
 * Inflates frament_expiry rows for a list of TvOption items, keeping each row's image view and
 * three text views in a holder stored in the view's tag. The constructor also builds a
 * RequestImageBitmap for face images whose default bitmap is null.
 */
package com.briralor.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.entities.TvOption;
import com.briralor.live.utils.impl.RequestImageBitmap;
import com.briralor.live.utils.impl.SdcWithReadWrite;

import java.util.List;

public class ExpiryAdapter extends ArrayAdapter<TvOption> {

	private Context mContext;

	private LayoutInflater mInflater;

	/**
	 * Image request helper built with a callback that supplies no default bitmap.
	 */
	private RequestImageBitmap mRequestImageBitmap;

	public ExpiryAdapter(Context context, List<TvOption> tvOptions) {
		super(context, R.layout.frament_expiry, tvOptions);
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Face,new RequestImageBitmap.ImageViweDefaultBitmap() {
					@Override
					public Bitmap getDefaultBitmap() {
						return null;
					}
				});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView mHodlerView;
		TvOption item = getItem(position);
		
		// A new row has its widgets found once and stored in the tag; a recycled row reads them
		// back from the tag.
		if (convertView == null) {
			mHodlerView=new HodlerView();
			convertView = mInflater.inflate(R.layout.frament_expiry, null);
			mHodlerView.mImageView=(ImageView) convertView.findViewById(R.id.expiry_imageView);
			mHodlerView.mTextViewTitle=(TextView) convertView.findViewById(R.id.expiry_title);
			mHodlerView.mTextViewRestrain=(TextView) convertView.findViewById(R.id.expiry_restrain);
			mHodlerView.mTextViewBalance=(TextView) convertView.findViewById(R.id.expiry_balance);
			convertView.setTag(mHodlerView);
		}else{
			mHodlerView=(HodlerView) convertView.getTag();
		}
		return convertView;
	}
	
	/**
	 * Holds the row's image view and the three text views found by the expiry_title,
	 * expiry_restrain and expiry_balance ids.
	 */
	private class HodlerView{
		ImageView mImageView;
		TextView mTextViewTitle;
		TextView mTextViewRestrain;
		TextView mTextViewBalance;
	}
}
