/*
 * Stand-in for the TouchGallery library's ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter, in
 * the app's version that takes the app's ImgResult list. Each page is an ImageView showing the
 * picture at ImgResult.getImg(), loaded with the app's ImgLoader (which keeps the picture in the
 * image cache that the picture screen's download button copies from).
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briralor.live.entities.ImgResult;
import com.briralor.live.utils.ImgLoader;

import java.util.List;

public class UrlPagerAdapter extends BasePagerAdapter {

	private final Context context;
	private final List<ImgResult> resources;
	private final ImgLoader imgLoader;

	public UrlPagerAdapter(Context context, List<ImgResult> resources) {
		this.context = context;
		this.resources = resources;
		this.imgLoader = new ImgLoader(context);
	}

	@Override
	public int getCount() {
		return resources == null ? 0 : resources.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imgLoader.loadImgNoZoom(resources.get(position).getImg(), imageView, new ImgLoader.ImgCallback() {
			@Override
			public void refresh(Object view, Bitmap bitmap) {
				if (bitmap != null) {
					((ImageView) view).setImageBitmap(bitmap);
				}
			}
		});
		return imageView;
	}
}
