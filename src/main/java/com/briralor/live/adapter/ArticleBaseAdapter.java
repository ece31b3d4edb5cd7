/*
 * Backs a list of articles. Each row shows the article title on a randomly tinted background and a
 * thumbnail fetched through one shared RequestImageBitmap loader. Tapping a row opens
 * FurtherReadingActivity with the article id. The constructor fixes the loader's target size and
 * fallback icon, getView builds each row from getItem, and binderListener attaches the click
 * handler to that row.
 */
package com.briralor.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.briralor.live.R;
import com.briralor.live.activity.FurtherReadingActivity;
import com.briralor.live.entities.Article;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.RequestImageBitmap;
import com.briralor.live.utils.impl.SdcWithReadWrite;
import com.briralor.live.weiget.waterfall.view.ImageNestTextView;

import java.util.List;
import java.util.Random;

public class ArticleBaseAdapter  extends BaseAdapter {

	Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Five colours as signed ARGB ints; getView picks an index with nextInt(5), so that bound must
	 * match this array's length.
	 */
	private int [] custColor={-15055764, -11713947, -14661560, -13734276, -10266288};
	private RequestImageBitmap mRequestImageBitmap;
	List<Article>mArticles;
	public ArticleBaseAdapter(Context cxt,List<Article>mArticles){
		this.mContext=cxt;
		this.mArticles=mArticles;
		mInflater= LayoutInflater.from(cxt);
		
		int iconSizeW=(int)mContext.getResources().getDimension(R.dimen.waterfall_w_size);
		int iconSizeH=(int)mContext.getResources().getDimension(R.dimen.waterfall_h_size);
		// A single loader serves every row, sized from the waterfall dimensions and handing back
		// the kukan_icon bitmap whenever it asks for a default.
		mRequestImageBitmap=new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Face, new RequestImageBitmap.ImageViweDefaultBitmap() {
			
			@Override
			public Bitmap getDefaultBitmap() {
				BitmapDrawable bitmapDraw=(BitmapDrawable)mContext.getResources().getDrawable(R.drawable.kukan_icon);
			    return bitmapDraw.getBitmap();
			}
		});
		mRequestImageBitmap.setWidthAndHeight(iconSizeW, iconSizeH);
	}
	@Override
	public int getCount() {
		// Utility.isEmpty guards the list, so a missing list gives zero rows instead of a call on
		// a null reference.
		return !Utility.isEmpty(mArticles)?mArticles.size():0;
	}

	@Override
	public Article getItem(int posiont) {
		return !Utility.isEmpty(mArticles)?mArticles.get(posiont):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Positions come from the list view within getCount, so this is non-null whenever the list
		// holds non-null articles.
		final Article mArticle=this.getItem(position);
		HodlerView mHodlerView=new HodlerView();
		View view=mInflater.inflate(R.layout.act_sample_item, null);
		mHodlerView.mImageNestTextView=(ImageNestTextView)view.findViewById(R.id.imglinear);
		mHodlerView.mImageView=(ImageView)view.findViewById(R.id.img);
		Random random = new Random();
		// Colour is chosen again on every getView call, so a row may change tint each time it is
		// rebuilt.
		int color=random.nextInt(5);
		mHodlerView.mImageNestTextView.setBackgroundColor(custColor[color]);		
		String url=mArticle.getThumbnailImage();
		int size=Utility.dip2px(mContext, 14);
		int sizeBig=Utility.dip2px(mContext, 18);
		Log.e("@@@", "url:"+url);
		// The thumbnail is hidden both when the URL is empty and when it is the literal text
		// "null"; only a real URL is handed to the loader.
		if(!Utility.isEmpty(url)){
			mHodlerView.mImageNestTextView.setTextSize(size);
			if(!"null".equals(url)){
				mRequestImageBitmap.download(url, mHodlerView.mImageView);
			}
			else{
				mHodlerView.mImageView.setVisibility(View.GONE);
			}
		}
		else{
			mHodlerView.mImageView.setVisibility(View.GONE);
		}
		String title=mArticle.getArticleTitle();
		if(!Utility.isEmpty(title)){
			// Titles of four characters or fewer use the 18dp size, so "News" is drawn larger than
			// "Headlines", which gets 14dp.
			if(title.length()<=4)
				mHodlerView.mImageNestTextView.setTextSize(sizeBig);
			else
			mHodlerView.mImageNestTextView.setTextSize(size);
			mHodlerView.mImageNestTextView.setText(title);
		}
		binderListener(view, mArticle);
	      return view;
	}
	public void binderListener(View view,final Article mArticle) {
		    view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mContext,FurtherReadingActivity.class);
					// When the article is null, the activity still starts but carries no cid
					// extra.
					if(mArticle!=null)
	                     intent.putExtra("cid",mArticle.getArticleId());
					mContext.startActivity(intent);
				}
			});
		
	}
	class HodlerView{
		ImageNestTextView mImageNestTextView;
		ImageView mImageView;
	}

}
