/*
 * Fills a grid with ResultSinPhoto items, each cell a third of the screen wide with a 106:159
 * width-to-height ratio. A cell first shows the item's name on one of nine backgrounds while the
 * cover image loads into the hidden details view; a two-stage 3D flip then swaps the name for the
 * image. getView calls applyRotation, which posts SwapViews after a delay based on position.
 * SwapViews turns showLayout from 0 to 90 degrees, and when that ends DisplayNextView posts
 * Swapwidget. Swapwidget hides the name, shows the image and turns the layout from 270 to 360
 * degrees. Every stage runs through the one Handler created with the adapter.
 */
package com.briralor.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.activity.Rotate3dAnimation;
import com.briralor.live.entities.ResultSinPhoto;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.RequestImageBitmap;
import com.briralor.live.utils.impl.SdcWithReadWrite;

import java.util.List;

public class SinPhotoAdapter extends BaseAdapter {
	private String TAG = SinPhotoAdapter.class.getName();
	private Context ctx;
	private List<ResultSinPhoto> resultSinPhotos;
	private int screenWidth = 0;
	private int width = 0;
	private int height=0;
	private RequestImageBitmap mRequestImageBitmap;
	/**
	 * There are nine backgrounds, and both getRandom and the flip delay use modulo 9 to match this
	 * count.
	 */
	private int[] bgImgs = {R.drawable.bg_starautor_one,R.drawable.bg_starautor_two,R.drawable.bg_starautor_three,R.drawable.bg_starautor_four,
			R.drawable.bg_starautor_five,R.drawable.bg_starautor_six,R.drawable.bg_starautor_senven,R.drawable.bg_starautor_eight,R.drawable.bg_starautor_nine};
	/**
	 * Created with no looper argument, so it is bound to the looper of the thread that builds the
	 * adapter.
	 */
	private Handler handler = new Handler();

	public SinPhotoAdapter(Context context,List<ResultSinPhoto> resultSinPhotos) {
		ctx = context;
		this.resultSinPhotos = resultSinPhotos;
		// The context is cast to Activity, so the adapter must be built with an Activity.
		screenWidth = Utility.getSreenWidth((Activity) ctx);
		width = screenWidth / 3;
		 // This is integer arithmetic: a 1080-pixel screen gives a width of 360 and a height of
		 // 360*159/106 = 540.
		 height = width * 159/106;
		Log.e(TAG, "resultSinPhotos:"+resultSinPhotos);
		// Images are requested as the Channel type, and this adapter supplies null as the default
		// bitmap.
		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel,new RequestImageBitmap.ImageViweDefaultBitmap() {
			
			@Override
			public Bitmap getDefaultBitmap() {
				return null;
			}
		});
	}
	

	public List<ResultSinPhoto> getResultSinPhotos(){
		return resultSinPhotos;
	}
	@Override
	public int getCount() {
		// Reports zero items whenever Utility.isEmpty says the list is empty.
		return !Utility.isEmpty(resultSinPhotos) ? resultSinPhotos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// No item object is returned here; items are read through getResultSinPhotos instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A Holder is created only for a freshly inflated view; recycled views reuse the Holder
		// stored in their tag.
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.sin_photo_gridview_item, null);
			Holder holder = new Holder();
			holder.details = (ImageView) convertView.findViewById(R.id.details);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.showLayout = (FrameLayout) convertView.findViewById(R.id.show_layout);
			convertView.setTag(holder);
		}
		Holder holder = (Holder) convertView.getTag();
		ResultSinPhoto mResultSinPhoto = resultSinPhotos.get(position);
		holder.name.setText(mResultSinPhoto.getName());
		// The name is visible exactly when the image is hidden, so a recycled view that has
		// already flipped keeps its image and hides the name.
		holder.name.setVisibility(holder.details.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
		// The cast requires the details view to sit inside a LinearLayout. The same params object
		// is then given to both views, so both get width by height.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.details.getLayoutParams();
		lp.width = width;
		lp.height = height;
		holder.details.setLayoutParams(lp);
		holder.name.setLayoutParams(lp);
		// A background is chosen again on every bind, so it can change when a cell is rebound.
		holder.name.setBackgroundResource(getRandom(position));
		// The image loads into details while it is still hidden, so it is ready when the flip
		// reveals it.
		mRequestImageBitmap.download(mResultSinPhoto.getCoverImg(), holder.details);

		// A flip is scheduled only for cells still showing their name.
		if(holder.details.getVisibility() == View.GONE){
			applyRotation(holder, position);
		}
		return convertView;
	}

	/**
	 * Math.random()*10 truncates to 0 through 9, which is added to position and taken modulo 9.
	 * For example, position 4 with a roll of 7 gives 11 % 9 = 2, the third background.
	 */
	private int getRandom(int position){
		int pos = position+(int)(Math.random()*10);
		return bgImgs[(pos%9)];
	}
	
	
	/**
	 * Starts the first half of the flip animation, delayed according to the
	 * item's position.
	 */
	private synchronized void applyRotation(Holder holder, int position) {			
		// The delay is ((position+1)%9)*500 ms: position 0 waits 500 ms, position 7 waits 4000 ms,
		// position 8 starts at once, and position 9 waits 500 ms again, so flips stagger in cycles
		// of nine.
		handler.postDelayed(new SwapViews(holder), (((position+1)%9)*500));
	}

	/**
	 * This class listens for the end of the first half of the animation.
	 * It then posts a new action that effectively swaps the views when the container
	 * is rotated 90 degrees and thus invisible.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		private Holder holder;
		
		
		private DisplayNextView(Holder holder) {
			this.holder = holder;
		}
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The swap is posted rather than run inside the callback, so it happens on a later
			// turn of the handler after the first half ends.
			handler.post(new Swapwidget(holder));
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * This class is responsible for swapping the views and starting the second
	 * half of the animation.
	 */
	private final class Swapwidget implements Runnable {
		private Holder holdler;

		public Swapwidget(Holder holder) {
			holdler = holder;
		}

		public void run() {
			
			// The layout is edge-on after the first half, so swapping the visible views here is
			// not seen.
			holdler.name.setVisibility(View.GONE);
			holdler.details.setVisibility(View.VISIBLE);
			holdler.details.requestFocus();
			
			// The second half starts edge-on at 270 degrees and ends face-on at 360, pivoting on
			// the cell centre. Fill-after keeps the final pose.
			Rotate3dAnimation rotate3dAnimation = new Rotate3dAnimation(270, 360, width/2, height/2,
					width, false);
			rotate3dAnimation.setDuration(200);
			rotate3dAnimation.setFillAfter(true);
			rotate3dAnimation.setInterpolator(new AccelerateInterpolator());
			
			holdler.showLayout.startAnimation(rotate3dAnimation);
		}
	}

	private final class SwapViews implements Runnable {
		private Holder holder;

		public SwapViews(Holder holder) {
			this.holder = holder;
		}

		public void run() {
			
			// The first half turns the layout to edge-on in 300 ms. It does not fill after,
			// because the second half's animation replaces it.
			Rotate3dAnimation rotation = new Rotate3dAnimation(0, 90, width/2, height/2,
					width, true);
			rotation.setDuration(300);
			rotation.setFillAfter(false);
			rotation.setInterpolator(new AccelerateInterpolator());
			rotation.setAnimationListener(new DisplayNextView(holder));
			holder.showLayout.startAnimation(rotation);
		}
	}
	
	/**
	 * Caches the cell's three views and is stored as the view tag, so they are looked up only once
	 * per inflated view.
	 */
	class Holder {
		private ImageView details;// 电影详情图片
		private TextView name;// 电影名称
		private FrameLayout showLayout;
	}

}
