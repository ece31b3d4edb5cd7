/*
 * Binds each ProgramWeibo post to a list row showing the avatar, name, source icon, time, text, an
 * optional quoted source text and an optional thumbnail. getView inflates
 * channel_program_comment_item only for new row views and keeps the child views in a HolderView
 * tag. It then branches on getTopicType, and type 3 is split again by getWxType. Tapping the
 * thumbnail opens nothing in the adapter. It sends an IMAGE_SHOW_HIDDEN message carrying the first
 * original-image URL to the Handler passed in by the caller, and that caller decides how to show
 * it.
 */
package com.briralor.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.briralor.live.R;
import com.briralor.live.entities.ProgramWeibo;
import com.briralor.live.utils.DateTools;
import com.briralor.live.utils.ImageUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.RegexUtil;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.RequestImageBitmap;
import com.briralor.live.utils.impl.SdcWithReadWrite;

import java.util.List;

/**
 * 节目互动/微博适配器
 */
public class ProgramWBAdapter extends ArrayAdapter<ProgramWeibo> {

	private Context mContext;
	private LayoutInflater mInflater;
	private RequestImageBitmap mRequestImageBitmap;
	/**
	 * Message.what code that thumbnail taps send to mHandler; the receiving Handler has to test
	 * for this value to pick these messages out.
	 */
	public static final int IMAGE_SHOW_HIDDEN = 3;
	/**
	 * Pattern given to DateTools.getDateByString for the time label on every row, in both branches
	 * below.
	 */
	private final String TIME_FORMAT = "MM.dd HH:mm";
	/**
	 * Supplied by the list's owner and used only when a thumbnail is tapped, so it must be
	 * non-null by then.
	 */
	private Handler mHandler;

	public ProgramWBAdapter(Context context, Handler handler,
			List<ProgramWeibo> _ProgramComment) {
		// getView inflates its rows itself, so the layout id given to super only matters to
		// ArrayAdapter's own defaults.
		super(context, R.layout.channel_program_comment_item, _ProgramComment);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mHandler = handler;
		mRequestImageBitmap = new RequestImageBitmap(
				SdcWithReadWrite.EnumImageType.Channel,
				new RequestImageBitmap.ImageViweDefaultBitmap() {
					@Override
					public Bitmap getDefaultBitmap() {
						BitmapDrawable bitmapDraw = (BitmapDrawable) mContext
								.getResources().getDrawable(
										R.drawable.kukan_logo);
						return bitmapDraw.getBitmap();
					}
				});

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ProgramWeibo _programComment = getItem(position);
		HolderView holder = null;
		// Only a fresh row pays for inflation and findViewById. A recycled row reuses the holder
		// in its tag, so each field it shows has to be set again on every call, or it keeps the
		// previous item's value.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.channel_program_comment_item, null);
			holder = new HolderView();
			holder.faceImage = (ImageView) convertView
					.findViewById(R.id.person_face);
			holder.nickName = (TextView) convertView
					.findViewById(R.id.person_nickname);
			holder.commentType = (ImageView) convertView
					.findViewById(R.id.program_comment_type);
			holder.commentTime = (TextView) convertView
					.findViewById(R.id.program_comment_time);
			holder.commentContent = (TextView) convertView
					.findViewById(R.id.program_comment_comment);
			holder.reply = (TextView) convertView
					.findViewById(R.id.program_comment_reply);
			holder.weiboSrc = (TextView) convertView
					.findViewById(R.id.program_weibo_src);
			holder.weiboThumbnail = (ImageView) convertView
					.findViewById(R.id.program_weibo_thumbnail);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		/**
		 * 微博相关
		 */
		ImageUtils.getInstance().showImage(_programComment.getTopicImg(),
				holder.faceImage);
		holder.faceImage.setTag(position);
		holder.nickName.setText(_programComment.getUserName());

		// 把从微信发布的信息做图标处理
		if (3 == _programComment.getTopicType()) {
			holder.commentType.setImageResource(R.drawable.weixin);
		} else if (1 == _programComment.getTopicType()) {
			holder.commentType.setImageResource(R.drawable.tencent_logo);
		} else if (2 == _programComment.getTopicType()) {
			holder.commentType.setImageResource(R.drawable.sina_logo);
		} else if (_programComment.getTopicType() == 0) {
			holder.commentType.setImageResource(R.drawable.kukan_logo);
		}
		// WeChat posts (type 3) are rendered by getWxType(), which must be non-null here or
		// equals() throws. Every type shows the post's text as its content; types other than
		// text, image and link set nothing else.
		if (3 == _programComment.getTopicType()) {
			holder.commentTime.setText(DateTools.getDateByString(
					_programComment.getTopicTime(), TIME_FORMAT));
			// The name is forced visible only in this branch.
			holder.nickName.setVisibility(View.VISIBLE);

			String type = _programComment.getWxType();
			holder.commentContent.setText(RegexUtil.formatWeibo(
					_programComment.getTopicContent(), mContext));
			if (type.equals("text")) {
				holder.weiboThumbnail.setVisibility(View.GONE);

				if (!Utility.isEmpty(_programComment.getSrcWeibo())) {
					holder.weiboSrc.setVisibility(View.VISIBLE);
					holder.weiboSrc.setText(RegexUtil.formatWeibo(
							_programComment.getSrcWeibo().getTopicContent(),
							mContext));
				} else {
					holder.weiboSrc.setVisibility(View.GONE);
				}

			} else if (type.equals("image")) {
				holder.weiboSrc.setVisibility(View.GONE);

				// The thumbnail field may hold several comma-separated URLs, and only the first is
				// shown: "a.jpg,b.jpg" displays a.jpg.
				if (!Utility.isEmpty(_programComment.getThumbnailPic())) {
					holder.weiboThumbnail.setVisibility(View.VISIBLE);
					ImageUtils.getInstance().showImage(
							_programComment.getThumbnailPic().split(",")[0],
							holder.weiboThumbnail);
				} else {
					holder.weiboThumbnail.setVisibility(View.GONE);

				}
			} else if (type.equals("link")) {
				holder.weiboThumbnail.setVisibility(View.GONE);

				// When title, link and description are all empty, weiboSrc is hidden.
				if (Utility.isEmpty(_programComment.getWxTitle())
						&& Utility.isEmpty(_programComment.getWxLink())
						&& Utility
								.isEmpty(_programComment.getWxDescription())) {
					holder.weiboSrc.setVisibility(View.GONE);
				} else {
					holder.weiboSrc.setVisibility(View.VISIBLE);
					String link = _programComment.getWxLink();
					// Shows title, description and link on three lines in that order whenever at
					// least one of them is non-empty.
					holder.weiboSrc.setText(_programComment.getWxTitle() + "\n"
							+ _programComment.getWxDescription() + "\n" + link);

				}
			}
		} else {
			// Every type other than 3 sets the quoted source text and the thumbnail independently,
			// hiding each one when its field is empty.
			holder.commentTime.setText(DateTools.getDateByString(
					_programComment.getTopicTime(), TIME_FORMAT));

			holder.commentContent.setText(RegexUtil.formatWeibo(
					_programComment.getTopicContent(), mContext));

			if (!Utility.isEmpty(_programComment.getSrcWeibo())) {
				holder.weiboSrc.setVisibility(View.VISIBLE);
				holder.weiboSrc.setText(RegexUtil.formatWeibo(_programComment
						.getSrcWeibo().getTopicContent(), mContext));

			} else {
				holder.weiboSrc.setVisibility(View.GONE);
			}

			if (!Utility.isEmpty(_programComment.getThumbnailPic())) {
				holder.weiboThumbnail.setVisibility(View.VISIBLE);
				ImageUtils.getInstance().showImage(
						_programComment.getThumbnailPic().split(",")[0],
						holder.weiboThumbnail);
			} else {
				holder.weiboThumbnail.setVisibility(View.GONE);

			}

		}
		// This runs for every row whatever its type, so getOriginalPic must return non-null or
		// split throws. As with the thumbnail, only the first comma-separated URL is kept.
		final String thunbnailPic = _programComment.getOriginalPic().split(",")[0];

		// The listener is replaced on every bind, so a recycled row sends the URL of the item it
		// now shows, not the earlier one.
		holder.weiboThumbnail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.e("wave", "thunbnailPic is Clicked:" + thunbnailPic);
				// The URL travels in message.obj, so the handler receives it as an Object and
				// casts it back to String.
				Message message = new Message();
				message.what = IMAGE_SHOW_HIDDEN;
				message.obj = thunbnailPic;
				mHandler.sendMessage(message);

			}
		});

		// A reply tap only shows a long toast reading 回复 (reply).
		holder.reply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, "回复", Toast.LENGTH_LONG).show();
			}
		});

		return convertView;
	}

	/**
	 * Child views of one row, looked up once when the row is inflated and kept in the row's tag.
	 */
	class HolderView {
		ImageView faceImage;
		TextView nickName;
		ImageView commentType;
		TextView commentTime;
		TextView commentContent;
		TextView reply;
		TextView weiboSrc;
		ImageView weiboThumbnail;
	}

}
