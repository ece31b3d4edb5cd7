/*
 * Plays a media path with a Vitamio MediaPlayer from a background service with no display surface.
 * onStartCommand reads the ButtonId extra, where 1 starts with filePath, 2 pauses or resumes and 3
 * stops. The state field tracks the player as preparing, started, paused or stopped, so each call
 * acts only in the states it expects. onDestroy stops and releases the player.
 */
package com.briralor.live.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;

/**
 * 媒体播放服务
 */
public class MediaPlayerService extends Service
{
	/**
	 * A fresh player is created on each start that is not a resume; the old one is released there
	 * and in onDestroy.
	 */
	private MediaPlayer mediaPlayer;
	
	private String TAG = MediaPlayerService.class.getSimpleName();
	
    //媒体播放器的状态标识
	private int  STATE_STARTING =1;
	
	private int  STATE_PAUSE =2;
	
	private int  STATE_STOP =3;
	
	private int  STATE_PREPARING =4;
	
	/**
	 * Starts at 0, which matches no constant, so pause and stop do nothing before the first start.
	 */
	private int state;
	
	//播放文件路径
	private String filePath;
	
	//意图的部分参数的标识
	public static String INTENT_BUTTONID_TAG = "ButtonId"; 
	
	@Override
	public IBinder onBind(Intent intent) {
		
		return null;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
	}
	
	
    //获意图参数
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Log.i(TAG, "MediaPlayerService onStartCommand");
		
		try
		{
			//获取按钮标识：1开始（start），2暂停（pause），3停止（stop）
			int action = intent.getIntExtra(INTENT_BUTTONID_TAG, 0);
			
			switch (action)
			{
				case 1:
					//获取播放地址
					filePath = intent.getStringExtra("filePath");
					Log.i("wave", "filePath:"+filePath);
					start();
					break;
					
				case 2:
					pause();
					break;

				case 3:
					stop();
					break;

				default:
					break;
			}
		}
		catch(Exception exp)
		{
			Log.e(TAG, "exp:" + exp.getMessage());
		}
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}
	
	/**
	 * When paused, this resumes the existing player. In any other state, including already
	 * playing, it stops and releases the old player and prepares a new one for filePath, so a
	 * second start restarts from the beginning.
	 */
	public void start()
	{
		if (mediaPlayer != null && state == STATE_PAUSE)
		{
			mediaPlayer.start();
			state   = STATE_STARTING;
		}
		else
		{
			if (mediaPlayer != null)
			{
				try{
					mediaPlayer.stop();
					mediaPlayer.release();
				}catch(Exception exp){
					
				}
			}
			
			try
			{
				if (mediaPlayer != null)
				{
					mediaPlayer = null;
				}
				
				if ( mediaPlayer == null)
				{
					mediaPlayer = new MediaPlayer(getApplicationContext());
				}
				//设置媒体播放的显示组件
				mediaPlayer.setDisplay(null);
				
				//设置播放地址
				mediaPlayer.setDataSource(filePath);
				// state becomes STATE_STARTING only in onPrepared, so pause does nothing
				// until preparation finishes; a stop meanwhile keeps playback from starting.
				state = STATE_PREPARING;
				mediaPlayer.prepareAsync();
				
				//注册播放监听事件
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
				{
					@Override
					public void onPrepared(MediaPlayer player)
					{
						if (state != STATE_PREPARING)
						{
							return;
						}
						//播放媒体
						mediaPlayer.start();
						
						state = STATE_STARTING;
					}
				});
			}
			catch (IOException e)
			{
				 Log.e(TAG, " error:" + e.getMessage());
			}
		}
	}

	public void stop()
	{
		// Stops a playing, paused or preparing player but keeps it unreleased. Since the state is
		// then no longer paused, a later start releases it and builds a new one.
		if (mediaPlayer != null && (state == STATE_PAUSE || state == STATE_STARTING || state == STATE_PREPARING ))
		{
			state = STATE_STOP;
			try{
				mediaPlayer.stop();
			}catch(Exception exp){
				
			}
		}
	}

	@Override
	public void onDestroy() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
				mediaPlayer.release();

			} catch (Exception e) {

			} finally {
				// Clears the reference even if stop or release throws.
				mediaPlayer = null;
			}

		}
		super.onDestroy();
	}
	
	
	
	/**
	 * Works as a toggle: it pauses a playing player and resumes a paused one. It does nothing
	 * while preparing or stopped.
	 */
	public void pause()
	{
		if (mediaPlayer != null)
		{
			if (mediaPlayer.isPlaying() && state == STATE_STARTING)
			{
				mediaPlayer.pause();
				state = STATE_PAUSE;
			}
			else if (state == STATE_PAUSE)
			{
				mediaPlayer.start();
				state = STATE_STARTING;
			}
		}
	}
}
