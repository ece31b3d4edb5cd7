/*
 * Fills grid cells with recommended program entries, each cell showing one of three layouts: a
 * horizontal image, a vertical image with time and name, or a text-only block with time and name.
 * The constructor measures the screen once through getWidthAndHeight, and inithodlerView gives
 * every new cell's root layout that size. getView picks the layout from the first entry of the
 * program's image list and its image tag, then loads the image through the ImageUtils singleton.
 * updateData swaps the backing list and asks the grid to redraw.
 */
package com.briralor.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.entities.RecommendColumnImg;
import com.briralor.live.entities.RecommendPlayProgramInfo;
import com.briralor.live.utils.DateTools;
import com.briralor.live.utils.ImageUtils;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.RequestImageBitmap;
import com.briralor.live.utils.impl.SdcWithReadWrite;

import java.util.List;

public class ChannelHomeGridViewItemAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<RecommendPlayProgramInfo> mRecommendPlayProgramInfoList;
	private RequestImageBitmap mRequestImageBitmap;
	private RequestImageBitmap kRequestImageBitmap;
	/**
	 * Screen width in pixels; width and height below are the cell size derived from it.
	 */
	private int defaultWidth;
	private int width, height;

	public ChannelHomeGridViewItemAdapter(Context ctx,
			List<RecommendPlayProgramInfo> mRecommendPlayProgramInfoList) {
		this.context = ctx;
		this.inflater = LayoutInflater.from(context);
		getWidthAndHeight(context);
		this.mRecommendPlayProgramInfoList = mRecommendPlayProgramInfoList;
		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Face,
				new RequestImageBitmap.ImageViweDefaultBitmap() {

					@Override
					public Bitmap getDefaultBitmap() {
						return null;
					}
				});

		kRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Face,
				new RequestImageBitmap.ImageViweDefaultBitmap() {

					@Override
					public Bitmap getDefaultBitmap() {
						return null;
					}
				});
	}

	/**
	 * The context must be an Activity, because it is cast to one to read the display. Example: a
	 * 1080 px wide screen gives width (1080 - 18) / 2 = 531 and height 531 * 5 / 12 = 221 after
	 * integer division.
	 */
	public void getWidthAndHeight(Context context) {
		defaultWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		width = (defaultWidth - 18) / 2;
		height = width * 5 / 12;
	}

	/**
	 * Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 3.0 gives 30.5,
	 * cast to 30.
	 */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public int getCount() {
		return mRecommendPlayProgramInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mRecommendPlayProgramInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView mHolderView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.channel_home_gw, null);
			mHolderView = inithodlerView(convertView);
			convertView.setTag(mHolderView);
		} else {
			mHolderView = (HodlerView) convertView.getTag();
			if (Utility.isEmpty(mHolderView)) {
				mHolderView = inithodlerView(convertView);
				convertView.setTag(mHolderView);
			}
		}
		RecommendPlayProgramInfo recommendPlayProgramInfo = mRecommendPlayProgramInfoList
				.get(position);
		String currTime = DateTools.formatNorDate(""
				+ recommendPlayProgramInfo.getCurrColumnTime());// 时间
		// Prefixing with an empty string turns a null value into the text "null" instead of
		// throwing.
		String columnName = "" + recommendPlayProgramInfo.getLanmuName();
		String currProgramName = "" + recommendPlayProgramInfo.getCurrColumnName();// 名字
		// With no images the text-only block is used; otherwise only the first image entry decides
		// the layout.
		if (Utility.isEmpty(recommendPlayProgramInfo.getCurrColumnImg())) {
			showNotImg(mHolderView.styleOnerl, mHolderView.styleTwoll, mHolderView.styleThreerl);
			mHolderView.styleThreeCurrentProgramPlayTime.setText(currTime);
			mHolderView.styleThreeCurrenProgramName.setText(currProgramName);
		} else {
			List<RecommendColumnImg> currColumnImgs = recommendPlayProgramInfo.getCurrColumnImg();
			int imgTag = currColumnImgs.get(0).getImgTag();// 0是横图，1是竖图
			String imgBig = currColumnImgs.get(0).getImgBig();
			// The URL is piece 1 of what Utility.splitString makes of the big-image field, with
			// piece 0 used when piece 1 is empty.
			String imgUrl = Utility.splitString(imgBig, 1);
			if (Utility.isEmpty(imgUrl))
				imgUrl = Utility.splitString(imgBig, 0);
			// A tag other than 0 or 1 changes neither visibility nor content, so a recycled cell
			// keeps the layout it showed before.
			if (imgTag == 0) {
				showHorizontaImg(mHolderView.styleOnerl, mHolderView.styleTwoll, mHolderView.styleThreerl);
				mRequestImageBitmap.setWidthAndHeight(width, height);
				ImageUtils.getInstance().showImage(imgUrl, mHolderView.gwHorizontalImg);
			} else if (imgTag == 1) {
				showVerticalImg(mHolderView.styleOnerl, mHolderView.styleTwoll, mHolderView.styleThreerl);
				mHolderView.styleTwoCurrentProgramPlayTime.setText(currTime);
				mHolderView.styleTwoCurrenProgramName.setText(currProgramName);
				kRequestImageBitmap.setWidthAndHeight(width, height);
				ImageUtils.getInstance().showImage(imgUrl, mHolderView.gwVerticalImg);
			}
		}

		// Set whichever of the three layouts was chosen.
		mHolderView.gwColumnName.setText("" + columnName);
		return convertView;
	}
	/**
	 * Builds the holder for a newly inflated cell and fixes its root layout to the width and
	 * height computed at construction.
	 */
	private HodlerView inithodlerView(View convertView) {
		HodlerView mHolderView = new HodlerView();
		initWidget(convertView, mHolderView);
		mHolderView.gridHomell.setLayoutParams(new LinearLayout.LayoutParams(
				width, height));
		return mHolderView;
	}
	/**
	 * Caches a cell's widgets so recycled cells skip findViewById; each of the three style blocks
	 * has its own image or text views.
	 */
	class HodlerView {
		private LinearLayout gridHomell;
		private TextView gwColumnName;// 栏目名称
		private TextView gwColumnBroadcastTime;// 播出时间

		private RelativeLayout styleOnerl;
		private ImageView gwHorizontalImg;

		private LinearLayout styleTwoll;
		private ImageView gwVerticalImg;// 竖着的图片
		private TextView styleTwoCurrentProgramPlayTime;
		private TextView styleTwoCurrenProgramName;

		private RelativeLayout styleThreerl;
		private TextView styleThreeCurrentProgramPlayTime;
		private TextView styleThreeCurrenProgramName;

	}

	private void initWidget(View convertView, HodlerView mHolderView) {
		mHolderView.gridHomell = (LinearLayout) convertView
				.findViewById(R.id.grid_home_ll);

		mHolderView.styleOnerl = (RelativeLayout) convertView
				.findViewById(R.id.style_one_rl);// 横图

		mHolderView.styleTwoll = (LinearLayout) convertView
				.findViewById(R.id.style_two_ll);// 竖图

		mHolderView.styleThreerl = (RelativeLayout) convertView
				.findViewById(R.id.style_three_rl);// 非图

		mHolderView.gwColumnName = (TextView) convertView
				.findViewById(R.id.channel_home_gw_column_name);// 栏目名字

		mHolderView.gwColumnBroadcastTime = (TextView) convertView
				.findViewById(R.id.channel_home_gw_column_broadcast_time);// 播出的时间

		mHolderView.gwHorizontalImg = (ImageView) convertView
				.findViewById(R.id.style_one_programa_img);// 横着的图片

		mHolderView.gwVerticalImg = (ImageView) convertView.
				findViewById(R.id.style_two_scolumn_img);// 竖着的图片

		mHolderView.styleTwoCurrentProgramPlayTime = (TextView) convertView
				.findViewById(R.id.style_two_current_program_play_time);

		mHolderView.styleTwoCurrenProgramName = (TextView) convertView
				.findViewById(R.id.style_two_current_program_name);

		mHolderView.styleThreeCurrentProgramPlayTime = (TextView) convertView
				.findViewById(R.id.style_three_current_program_play_time);

		mHolderView.styleThreeCurrenProgramName = (TextView) convertView
				.findViewById(R.id.style_three_current_program_name);
	}
	
	/**
	 * Passes the horizontal block to Utility.showView and the vertical and text-only blocks to
	 * Utility.goneView; the two helpers below do the same for the other blocks.
	 */
	private void showHorizontaImg(RelativeLayout rl1, LinearLayout ll, RelativeLayout rl2) {
		Utility.showView(rl1);
		Utility.goneView(ll);
		Utility.goneView(rl2);
	}

	private void showVerticalImg(RelativeLayout rl1, LinearLayout ll, RelativeLayout rl2) {
		Utility.showView(ll);
		Utility.goneView(rl1);
		Utility.goneView(rl2);
	}

	private void showNotImg(RelativeLayout rl1, LinearLayout ll, RelativeLayout rl2) {
		Utility.showView(rl2);
		Utility.goneView(ll);
		Utility.goneView(rl1);
	}
	/**
	 * Stores the given list reference as is, then notifies the grid so it calls getCount and
	 * getView again.
	 */
	public void updateData(List<RecommendPlayProgramInfo> data) {
		this.mRecommendPlayProgramInfoList = data;
		notifyDataSetChanged();
	}
}
