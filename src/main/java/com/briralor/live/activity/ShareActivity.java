/*
 * Lists the apps that accept a share and sends a title, text, link and optional image to the one
 * the user taps. The share data arrives as a serialized ShareObject under SHARE_OBJECT; init
 * copies its fields and replaces any empty one with an empty string. Tapping a package whose name
 * contains the prefix tested in the click handler passes the data to ShareWeixinUtils on a
 * background thread and keeps the list open. Any other target gets an explicit ACTION_SEND intent,
 * and the activity then finishes.
 */
package com.briralor.live.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.entities.PackageInfoDIY;
import com.briralor.live.entities.ShareObject;
import com.briralor.live.utils.ShareWeixinUtils;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.SdcWithReadWrite;

import java.io.File;
import java.util.List;

public class ShareActivity extends RotationActivity {

	private ListView shareList;

	private ShareAdapter shareAdapter;

	private List<PackageInfoDIY> PackageInfoDIYs;

	/**
	 * Targets in this list never receive the image attachment. The check is a substring test on
	 * this whole comma-joined string, so any package name that appears inside it, such as a prefix
	 * of one entry, also matches.
	 */
	private String extra_applist="com.android.mms,com.tencent.mobileqq,com.tencent.mm,com.tencent.mm.friend";
	public static String SHARE_OBJECT = "shareObject";

	private ShareWeixinUtils weixinUtils;//微信工具

	private String shareSubject;
	private String imageUrl;
	private String shareUrl;
	private String shareContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_list);

		weixinUtils=new ShareWeixinUtils(this);
		PackageInfoDIYs = Utility.getShareTargets(this);

		init();

		bindWidgetListener();
	}

	//跳转回主activity
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Starts a new instance of the parent activity's class whatever the request code or
		// result, then closes this screen.
		Intent i = new Intent(this, getParent().getClass());
		startActivity(i);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

	private void init() {
		Intent intent = getIntent();
		ShareObject shareObject = (ShareObject) intent
				.getSerializableExtra(SHARE_OBJECT);
		// Fields that Utility.isEmpty reports as empty are replaced by empty strings below, so the
		// click handler can concatenate them directly.
		if(!Utility.isEmpty(shareObject)){
			shareSubject = shareObject.getTitle();
			imageUrl = shareObject.getImgUrl();
			shareUrl = shareObject.getUrl();
			shareContent= shareObject.getContent();
		}
		if (Utility.isEmpty(shareSubject)){
			shareSubject = "";
		}
		if(Utility.isEmpty(imageUrl)){
			imageUrl = "";
		}
		if(Utility.isEmpty(shareUrl)){
			shareUrl = "";
		}
		if(Utility.isEmpty(shareContent)){
			shareContent = "";
		}
		
		shareList = (ListView) findViewById(R.id.share_list);

		shareAdapter = new ShareAdapter(this, PackageInfoDIYs);

		shareList.setAdapter(shareAdapter);
	}

	private void bindWidgetListener() {
		shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				final PackageInfoDIY mPackageInfo = PackageInfoDIYs
						.get(position);
				final String packAgeName = mPackageInfo
						.getActivityInfoPackageName();
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");

				if (!Utility.isEmpty(imageUrl)
						&& !extra_applist.contains(packAgeName)) {
					intent.setType("image/*");

					SdcWithReadWrite sdcWithRead = new SdcWithReadWrite();
					sdcWithRead.setPath(SdcWithReadWrite.EnumImageType.Face);

					// Overwrites the field with the local file path, so later clicks and the
					// background share below see this path rather than the original URL.
					imageUrl = sdcWithRead.getFilePath(imageUrl);
					intent.putExtra(Intent.EXTRA_STREAM,
							Uri.fromFile(new File(imageUrl)));
				}

				// Builds "subject: content url". For example, subject "News", content "Hi" and url
				// "u" give "News: Hi u"; with an empty subject the result is just "Hi u".
				final String tempContent = ((!Utility.isEmpty(shareSubject))?shareSubject + ": ":"") + shareContent + " " + shareUrl;

				if (packAgeName.contains("com.tencent.mm")) {
					// Runs the ShareWeixinUtils calls off the UI thread. The last argument is true
					// only for the package ending in "friend", and the image variant is used
					// whenever imageUrl is non-empty. The activity is not finished on this path.
					new Thread() {
						@Override
						public void run() {

							Log.i("wave", "shareSubject:"+shareSubject+" content:"+shareContent
									+" imageUrl:"+imageUrl+" shareUrl:"+shareUrl);
							if(packAgeName.endsWith("friend")){
								if (!Utility.isEmpty(imageUrl)) {

									weixinUtils.shareWebTextAndImg(shareSubject,
											shareContent, imageUrl,
											shareUrl,
											true);

								}else{
									weixinUtils.shareText(shareSubject,
											shareContent, shareUrl,
											true);
								}
							}else{
								if (!Utility.isEmpty(imageUrl)) {

									weixinUtils.shareWebTextAndImg(shareSubject,
											shareContent, imageUrl,
											shareUrl,
											false);

								}else{
									weixinUtils.shareText(shareSubject,
											shareContent, shareUrl,
											false);
								}
							}
						}
					}.start();
				} else {
					// Targets the exact activity from the list entry and puts the same combined
					// text in the title, HTML and plain-text extras. The intent is started with
					// the new-task flag, after which this screen finishes.
					intent.setComponent(new ComponentName(mPackageInfo
							.getActivityInfoPackageName(), mPackageInfo
							.getActivityInfoName()));
					intent.setPackage(packAgeName);
					intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
					intent.putExtra(Intent.EXTRA_TITLE, tempContent);
					intent.putExtra(Intent.EXTRA_HTML_TEXT, tempContent);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra(Intent.EXTRA_TEXT, tempContent);
					startActivity(intent);
					
	                finish();
				}
			}
		});
	}

	/**
	 * Adapts the same list the click handler indexes, so an item position maps directly to an
	 * entry in PackageInfoDIYs.
	 */
	class ShareAdapter extends BaseAdapter {
		private Context context;
		private List<PackageInfoDIY> packageInfos;

		public ShareAdapter(Context context, List<PackageInfoDIY> packageInfos) {
			this.context = context;
			this.packageInfos = packageInfos;
		}

		@Override
		public int getCount() {
			return packageInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return packageInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates and looks up child views only for a fresh row; recycled rows reuse the
			// holder stored in their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.share_name, null);

				holder.shareNameSrc = (ImageView) convertView
						.findViewById(R.id.share_name_src);
				holder.shareNameText = (TextView) convertView
						.findViewById(R.id.share_name_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			PackageInfoDIY packageInfo = packageInfos.get(position);

			Drawable drawable=packageInfo.getDrawable();
			// setCompoundDrawables uses the drawable's current bounds, so they are set to a 50 dp
			// square, converted to pixels, before the icon is attached left of the label.
			drawable.setBounds(0, 0, Utility.dip2px(ShareActivity.this, 50), Utility.dip2px(ShareActivity.this, 50));
			
			holder.shareNameText.setText(packageInfo.getInfo());
			holder.shareNameText.setCompoundDrawables(drawable, null, null, null);
			return convertView;
		}
	}

	class ViewHolder {
		public ImageView shareNameSrc;
		public TextView shareNameText;
	}
}
