/*
 * Gives user feedback in two ways. It plays a short vibration when DataUtils.shake_prompt is on,
 * and a one-shot alert sound on a background thread.
 */
package com.briralor.live.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.briralor.live.R;

public class PhoneUtil {
    /**
     * Android reads this as alternating off and on times in milliseconds: wait 300, vibrate 200,
     * wait 300, vibrate 10; the repeat index -1 below plays it once.
     */
    private static long[] pattern = { 300, 200, 300, 10 };

    public static void playVibrate(Context context) {
        boolean play = DataUtils.shake_prompt(context);
        if (play) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(pattern, -1);
        }
    }

    public static void playAlert(final Context context) {
        new Thread() {
            public void run() {
                try {
                    // MediaPlayer.create returns null on failure, and the exception that follows
                    // is logged and swallowed; on success the player releases itself when playback
                    // completes.
                    MediaPlayer mp = MediaPlayer.create(context, R.raw.alert);
                    mp.start();
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                } catch (Exception e) {
                    Log.i("wave", "" + e.getMessage());
                }
            }
        }.start();

    }

    public static void stopAlert(Context context) {
    }
}
