/*
 * Stand-in for the TouchGallery library's ru.truba.touchgallery.GalleryWidget.GalleryViewPager:
 * a support ViewPager that pages through full-screen pictures (no pinch zoom here).
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class GalleryViewPager extends ViewPager {

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
