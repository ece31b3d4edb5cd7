/*
 * Grid adapter for TV channels. Each cell shows the channel icon, name, remote-control number and
 * a progress bar for the current programme, plus one of three content layouts chosen from the
 * first now-playing entry. Buttons in a cell send the channel number through RemoteControlUtil,
 * open programme details, or open the channel schedule. The constructor that receives a GridView
 * also starts a timer that refreshes the visible progress bars until the activity finishes or the
 * grid takes another adapter. Cell sizes derive from the screen width, so the context must be an
 * Activity.
 */
package com.briralor.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.activity.ChannelProgramDetailsActivity;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.entities.ChannleNowPlay;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.kukan.activity.ChannelProgramActivity;
import com.briralor.live.services.bluetooth.RemoteControlUtil;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.DateTools;
import com.briralor.live.utils.DialogUtil;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.RequestImageBitmap;
import com.briralor.live.utils.impl.SdcWithReadWrite;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChannelStyleAdapter extends ArrayAdapter<ChannelInfo>{
	private static final String TAG = "ChannelStyleAdapter";
	private Context mContext;
	private LayoutInflater mInflater;
	private RequestImageBitmap mChannelRequestImageBitmap;
	/**
	 * Style one and style two each have their own loader, because getView sets a different target
	 * size on each before downloading.
	 */
	RequestImageBitmap mRequestImage;
	RequestImageBitmap mRequestImageBitmap;
	private int defaultWidth;
	private int width;
	private int height;
	private final int PROGRESS_MAX=100;
	List<ChannelInfo> mChannelInfos;
	/**
	 * With no list and no grid, updatePress returns at once and no refresh timer is started.
	 */
	public ChannelStyleAdapter(Context context){
		super(context, R.layout.channel_program_style_gridview_item);
		init(context,  null);
	}
	public ChannelStyleAdapter(Context context, List<ChannelInfo> channelInfos,Handler mhander,GridView mGridView){
		super(context, R.layout.channel_program_style_gridview_item, channelInfos);
		// Must be assigned before init, because init passes this field to updatePress.
		mChannelInfos=channelInfos;
		init(context, mGridView);
	}
	private void init(Context context,GridView mGridView){
		mInflater= LayoutInflater.from(context);
		mContext=context;
		// Runs first because the drawables and layout params built later depend on width and
		// height.
		getWidthAndHeight(context);
		int iconSize=(int)mContext.getResources().getDimension(R.dimen.channel_icon_size);
		// Channel icons are loaded square at channel_icon_size, and the logo drawable is the
		// loader's default bitmap.
		mChannelRequestImageBitmap=new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel,new RequestImageBitmap.ImageViweDefaultBitmap() {
			@Override
			public Bitmap getDefaultBitmap() {
			BitmapDrawable bitmapDraw=(BitmapDrawable)mContext.getResources().getDrawable(R.drawable.logo);
			   return bitmapDraw.getBitmap();
			}
		});
		mChannelRequestImageBitmap.setWidthAndHeight(iconSize, iconSize);
		mRequestImageBitmap=new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Face,new RequestImageBitmap.ImageViweDefaultBitmap() {
			@Override
			public Bitmap getDefaultBitmap() {
				
			return null;
			}
		});
		mRequestImage=new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Face,new RequestImageBitmap.ImageViweDefaultBitmap() {
			@Override
			public Bitmap getDefaultBitmap() {
			return null;
			}
		});
		updatePress(mGridView, mChannelInfos);
	}
	public void getWidthAndHeight(Context context){
		// Casting to Activity throws ClassCastException for any other context.
		defaultWidth=((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
		// Two columns less a 12px total margin. For example, a 1080px screen gives width
		// (1080-12)/2 = 534 and height 534*5/12 = 222 after integer division.
		width=(defaultWidth-12)/2;
		height=width*5/12;
	}
	public Drawable gethomeBgLeftDrawable(){
		BitmapDrawable bitmapDraw=(BitmapDrawable)mContext.getResources().getDrawable(R.drawable.home_btn);
		 // The left button gets two fifths of the cell width, e.g. 534*2/5 = 213px; the right one
		 // below gets three fifths, 534*3/5 = 320px.
		 int w=width*2/5;
		   return new BitmapDrawable(Utility.createImage(bitmapDraw.getBitmap(), w, 0));
	}
	public Drawable gethomeBgRightDrawable(){
		BitmapDrawable bitmapDraw=(BitmapDrawable)mContext.getResources().getDrawable(R.drawable.home_btn);
		  int w=width*3/5;
		   return new BitmapDrawable(Utility.createImage(bitmapDraw.getBitmap(), w, 0));
	}
	/**
	 * Runs only when a cell is first inflated, so the button backgrounds and the fixed strip
	 * height are applied once per view, not on every bind.
	 */
	private void initWidget(View convertView,HodlerView mHodlerView){
		mHodlerView.mDelegateImageView=(ImageView)convertView.findViewById(R.id.program_delegate_item);
		mHodlerView.mNumBtn=(Button)convertView.findViewById(R.id.program_delegate_num_item);
		mHodlerView.mChannelName=(TextView)convertView.findViewById(R.id.program_delegate_title_item);
		mHodlerView.mSeekBar=(ProgressBar)convertView.findViewById(R.id.seekBar);
		mHodlerView.mProgressBar=(ProgressBar)convertView.findViewById(R.id.progressBar);
		mHodlerView.mControlBtn=(Button)convertView.findViewById(R.id.control);
		mHodlerView.mDetailsBtn=(Button)convertView.findViewById(R.id.details);
		mHodlerView.mProgramBtn=(Button)convertView.findViewById(R.id.program);
		mHodlerView.mControlBtn=(Button)convertView.findViewById(R.id.control);
		mHodlerView.mProgramBtn.setBackgroundDrawable(gethomeBgLeftDrawable());
		mHodlerView.mControlBtn.setBackgroundDrawable(gethomeBgRightDrawable());
		mHodlerView.mSytleLinearLayoutTwo=(LinearLayout)convertView.findViewById(R.id.home_style_two);
		mHodlerView.mSytleLinearLayoutTwo.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
		mHodlerView.mSytleLinearLayoutTwo.setVisibility(View.VISIBLE);
		mHodlerView.mSytleTwo=(RelativeLayout)convertView.findViewById(R.id.style_two);
		mHodlerView.mSytleThree=(LinearLayout)convertView.findViewById(R.id.style_three);
		mHodlerView.mStyleOneImageView=(ImageView)convertView.findViewById(R.id.style_one_img);
		mHodlerView.mStyleTwoImageView=(ImageView)convertView.findViewById(R.id.style_two_img);
		mHodlerView.mStyleTwoTextView=(TextView)convertView.findViewById(R.id.style_two_title);
		mHodlerView.mStyleTwoTimeTextView=(TextView)convertView.findViewById(R.id.style_two_time);
		mHodlerView.mStyleThreeTextViewTitle=(TextView)convertView.findViewById(R.id.style_three_title);
		mHodlerView.mStyleThreeTextViewContent=(TextView)convertView.findViewById(R.id.style_three_content);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ChannelInfo channelInfo=getItem(position);
		HodlerView mHodlerView;
		// A new cell is inflated and its holder is stored as the tag; recycled cells reuse that
		// holder and skip all findViewById lookups.
		if(convertView==null){
			mHodlerView=new HodlerView();
			convertView=mInflater.inflate(R.layout.channel_program_style_gridview_item, null);
			initWidget(convertView, mHodlerView);
			convertView.setTag(mHodlerView);
		}
		else{
			mHodlerView=(HodlerView)convertView.getTag();
		}	
		// the icon view is tagged with its position so the icon is only reloaded when the view is reused elsewhere
		Integer cid=(Integer) mHodlerView.mDelegateImageView.getTag();
     	// For example, a view last bound to position 3 and bound to 3 again skips the download; if
     	// it is rebound to 7, it loads the new icon.
     	if(cid==null || cid.intValue()!=position)
    		mChannelRequestImageBitmap.download(channelInfo.getIcon(),mHodlerView.mDelegateImageView);
 		mHodlerView.mDelegateImageView.setTag(position);
		mHodlerView.mChannelName.setText(channelInfo.getName());
		List<ChannleNowPlay> mChannleNowPlays=channelInfo.getChannleNowPlays();
		// Style is chosen from the first now-playing entry: tag 1 shows title, time and a
		// height-scaled image; tag 0 shows a single full-cell image. An empty list shows the
		// text-only third style. Any other tag leaves visibility as the previous binding set it.
		if(!Utility.isEmpty(mChannleNowPlays)){
			ChannleNowPlay mChannleNowPlay=mChannleNowPlays.get(0);
			if(mChannleNowPlay!=null){
				int tag= mChannleNowPlay.getStyleTag();
				if(tag==1){
					mHodlerView.mSytleTwo.setVisibility(View.VISIBLE);
					mHodlerView.mStyleOneImageView.setVisibility(View.GONE);
					mHodlerView.mSytleThree.setVisibility(View.GONE);
					mHodlerView.mStyleTwoTextView.setText(channelInfo.getCurrTitle());
					mHodlerView.mStyleTwoTimeTextView.setText(DateTools.formatNorDate(channelInfo.getCurrTime()));
					// Only the height is fixed here, with width passed as 0, before downloading
					// into the style-two image.
					mRequestImage.setWidthAndHeight(0, height);
					mRequestImage.download(mChannleNowPlay.getStyleImg(), mHodlerView.mStyleTwoImageView);
				}
				else if(tag==0){
					mHodlerView.mSytleTwo.setVisibility(View.GONE);
					mHodlerView.mStyleOneImageView.setVisibility(View.VISIBLE);
					mHodlerView.mSytleThree.setVisibility(View.GONE);
					mRequestImageBitmap.setWidthAndHeight(width, height);
					mRequestImageBitmap.download(mChannleNowPlay.getStyleImg(), mHodlerView.mStyleOneImageView);
				}
			}
		}
		else{
			mHodlerView.mSytleThree.setVisibility(View.VISIBLE);
			mHodlerView.mSytleTwo.setVisibility(View.GONE);
			mHodlerView.mStyleOneImageView.setVisibility(View.GONE);
			mHodlerView.mStyleThreeTextViewTitle.setText(DateTools.formatNorDate(channelInfo.getCurrTime()));
			mHodlerView.mStyleThreeTextViewContent.setText(channelInfo.getCurrTitle());
		}
		// Out-of-range results show as empty, e.g. 120 or -5 both set the bar to 0, while 45 shows
		// as 45.
		int proress=DateTools.proressValue(channelInfo.getCurrTime(), channelInfo.getCurrDuration());
		if(proress>=0 && proress<=100)
	       mHodlerView.mSeekBar.setProgress(proress);
		else
		mHodlerView.mSeekBar.setProgress(0);
		int _control=channelInfo.getControl();
		// Only positive remote numbers are shown; 0 or negative leaves the button blank.
		if(_control>0)
		   mHodlerView.mNumBtn.setText(_control+"");
		else
		   mHodlerView.mNumBtn.setText("");
		  // The details and program buttons share one listener that branches on the tapped view's
		  // id.
		  binderListener(mHodlerView.mNumBtn, channelInfo,mHodlerView.mDetailsBtn,mHodlerView.mProgramBtn);
		  // Listeners are set again on every bind, so a recycled cell always acts on the channel
		  // it currently shows.
		  binder(mHodlerView.mControlBtn,mHodlerView.mNumBtn, channelInfo, position, parent,convertView);
		return convertView;
   }
	/**
	 * Rounds to the nearest pixel, e.g. 15dp at density 1.5 gives 22.5 + 0.5 = 23.
	 */
	public  int dip2px(Context context,float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
		}
	private class HodlerView{
		ImageView mDelegateImageView;
		Button  mNumBtn,mDetailsBtn,mProgramBtn,mControlBtn;
		TextView mChannelName,mStyleTwoTextView,mStyleTwoTimeTextView,mStyleThreeTextViewTitle,mStyleThreeTextViewContent;
		ProgressBar mProgressBar,mSeekBar;
		LinearLayout mSytleLinearLayoutTwo,mSytleThree;
		RelativeLayout mSytleTwo;
		ImageView mStyleOneImageView,mStyleTwoImageView;
	}
	// refreshes the progress bars of the visible items every minute
	public void updatePress(final GridView gridView,final List<ChannelInfo> channels){
		// Only the constructor that receives a grid reaches the timer; the other passes null and
		// returns here.
		if(gridView==null)
			return;
		// The first run is after 30 seconds and later runs are every 60 seconds, all on the
		// Timer's own thread.
		final Timer mTimer=new Timer();
		mTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				// The timer cancels itself once the activity is finishing or the grid has been
				// given a different adapter, so it stops refreshing this one.
				if(((Activity)mContext).isFinishing() || gridView.getAdapter()!=ChannelStyleAdapter.this){
					mTimer.cancel();
					return;
				}
				int size=gridView.getChildCount();
				for(int i=0;i<size;i++){
					try{
					View view=gridView.getChildAt(i);
					// Child i maps to list index firstVisible+i, e.g. first visible 6 and child 2
					// gives channel 8. A failure on one child is logged and the loop moves on to
					// the next.
					ChannelInfo channelInfo=channels.get(gridView.getFirstVisiblePosition()+i);
					ProgressBar mProgressBar=(ProgressBar)view.findViewById(R.id.seekBar);
					int proress=DateTools.proressValue(channelInfo.getCurrTime(), channelInfo.getCurrDuration());
					if(proress>=0 && proress<=100)
					   mProgressBar.setProgress(proress);
					else
					   mProgressBar.setProgress(0);
					}catch(Exception e){
						Log.e(TAG, "-->"+e.getMessage());
					}
				}
				
			}
		}, 30*1000, 60*1000);
	}
	public void binderListener(Button controlView,final ChannelInfo channelInfo,View... views) {
  	     // Each view in the varargs gets its own listener bound to the same channel.
  	     for(int i=0;i< views.length;i++)
		     binderListener(controlView,channelInfo,views[i]);
	}
	private void binder(Button controlBtn,Button mNumBtn,final ChannelInfo channelInfo,
			final int position, final ViewGroup parent,final View views){
		controlBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Repeat taps that Utility.isFastDoubleClick reports as too quick are dropped.
				if(!Utility.isFastDoubleClick())
					controlClick(channelInfo);
			}
			
		});
	}
	/**
	 * A null channel shows a toast. Otherwise a background thread sends the number, and the
	 * channel is recorded as recent only when isSendNumber returns true.
	 */
	private void controlClick(final ChannelInfo channelInfo){
		if(channelInfo!=null){
		  new Thread(){
			  @Override
			  public void run() {
				  super.run();
			     if(RemoteControlUtil.isSendNumber(mContext, channelInfo.getControl(), null)){
			       ChannelInfoBusinessManage mChannelInfoManage=new ChannelInfoBusinessManageImpl(mContext);
			       mChannelInfoManage.changeRecent(channelInfo);
			      }
			    }
		  }.start();
		}
		else{
			UiUtility.showToast(mContext, "没有遥控数据");
		}
	}
	public void binderListener(Button controlView,final ChannelInfo channelInfo,View view) {
		view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The control branch also filters double taps. Details needs a network and a
					// positive programme id, and shows a toast otherwise. Program opens the
					// schedule with no double-tap check.
					switch (v.getId()) {
					case R.id.control:
						if(!Utility.isFastDoubleClick())
						   controlClick(channelInfo);
						break;
					case R.id.details:
						if(!Utility.isFastDoubleClick()){
				    	    boolean isNewwork=new DialogUtil(mContext).isNetworkAvailable();
	    	                if(isNewwork){
	    	                  if(channelInfo!=null && channelInfo.getPid()>0){
	    	                	  DataUtils.editToHome(0, mContext);
	    	                      Intent _intent = new Intent(mContext, ChannelProgramDetailsActivity.class);
							  	  _intent.putExtra("channelProgramId", channelInfo.getPid());
								  _intent.putExtra("channelName", channelInfo.getName());
								  _intent.putExtra("channelProgramEPGId", channelInfo.getEpgId());
								  _intent.putExtra("channelIcon", channelInfo.getIcon());
								  _intent.putExtra("channelProgramTime", channelInfo.getCurrTime());
								  _intent.putExtra("channelProgramName", channelInfo.getCurrTitle());
								  // The remote number travels as a String, so a receiver has to
								  // read it with getStringExtra.
								  _intent.putExtra("channelRemoteControlNumber", channelInfo.getControl()+"");
								  Log.i("TAG", "channelId:"+channelInfo.getId()
										  +"channelName:"+channelInfo.getName()
										  +"channel_icon:"+channelInfo.getIcon());
								  mContext.startActivity(_intent);
                               }
	    	                   else
	    	                	 UiUtility.showToast(mContext,mContext.getResources().getString(R.string.no_program_details));
	    	                }
	    	                else
	    	                	UiUtility.showToast(mContext,mContext.getResources().getString(R.string.network_except));
						}
						break;
					case R.id.program:
						Intent _programIntent = new Intent(mContext, ChannelProgramActivity.class);
						_programIntent.putExtra("channelId", channelInfo.getId());
						_programIntent.putExtra("channelName", channelInfo.getName());
						mContext.startActivity(_programIntent);
						break;
					}
				}
			});
	}
}
