/*
 * Stand-in for the Vitamio player's io.vov.vitamio.MediaPlayer. It hands every call on to
 * Android's own android.media.MediaPlayer.
 */
package io.vov.vitamio;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Each wrapper owns one Android player, created with it. The prepared-listener adapter hands the
 * caller's listener this wrapper, not the inner player.
 */
public class MediaPlayer {

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	private final android.media.MediaPlayer player = new android.media.MediaPlayer();

	public MediaPlayer(Context context) {
	}

	public void setDisplay(SurfaceHolder holder) {
		player.setDisplay(holder);
	}

	public void setDataSource(String path) throws IOException {
		player.setDataSource(path);
	}

	public void prepareAsync() {
		player.prepareAsync();
	}

	public void setOnPreparedListener(final OnPreparedListener listener) {
		if (listener == null) {
			player.setOnPreparedListener(null);
			return;
		}
		player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer mp) {
				listener.onPrepared(MediaPlayer.this);
			}
		});
	}

	public void start() {
		player.start();
	}

	public void pause() {
		player.pause();
	}

	public void stop() {
		player.stop();
	}

	public void release() {
		player.release();
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}
}
