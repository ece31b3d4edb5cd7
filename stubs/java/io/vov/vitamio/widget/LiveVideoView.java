/*
 * Stand-in for the Vitamio player's io.vov.vitamio.widget.LiveVideoView (a video view for live
 * streams). It is Android's own VideoView that also remembers the URI it plays.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

public class LiveVideoView extends VideoView {

	private Uri uri;

	public LiveVideoView(Context context) {
		super(context);
	}

	public LiveVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LiveVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setVideoURI(Uri uri) {
		this.uri = uri;
		super.setVideoURI(uri);
	}

	/**
	 * @return the URI set last (setVideoPath sets it too), or null
	 */
	public Uri getUri() {
		return uri;
	}
}
