/*
 * Sends and learns IR codes on the platform IR hardware, choosing the path by the SDK level read
 * once in the constructor. Below 19, bCanUse looks up an "irda" system service and reflects its
 * write_irsend method. On that path startLearn reflects read_irsend and runs a KeyLearnThread,
 * which later signals the SAMSUNGHandler; the handler then calls back into readIRCode, so the
 * constructor registers this object with it. From 19 on, bCanUse and sendCMD use ConsumerIrManager
 * instead. bCanUse sets status and connStatus to 1 on success.
 */
package com.briralor.live.devices;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

import java.lang.reflect.Method;

public class SAMSUNG extends Devices
{
	private int version = 0;
	private Context context;
	private String TAG = "SAMSUNG";
	private Object irService;
	private Class irClass;
	private Method irWrite;
	private Method readIR;
	private KeyLearnThread mKeyLearnThread;
	private SAMSUNGHandler mHandler;
	private ConsumerIrManager conIrManager;

	public SAMSUNG(Context context, SAMSUNGHandler handler)
	{
		this.context = context;
		mHandler = handler;
		mHandler.setSamsung(this);
		version = Build.VERSION.SDK_INT;
		boolean canUse = bCanUse();
		Log.i(TAG, "canUse : " + canUse);
	}

	@Override
	public String getDeviceName()
	{
		return "samsung";
	}

	@Override
	public boolean sendCMD(byte[] aCMD)
	{
		return false;
	}

	@Override
	public boolean sendCMD(String sCMD)
	{
		boolean bRet = false;
		if (Utility.isEmpty(sCMD))
		{
			Log.i(TAG, "Send CMD is null");
		} else
		{
			// Below 19 the text after the first comma is written as it is; with no comma, indexOf
			// gives -1 and the whole string is used.
			int firstIndex = sCMD.indexOf(",");
			String data = sCMD.substring(firstIndex + 1);
			if (data != null)
			{
				try
				{
					if (version < 19)
					{
						Log.i(TAG, "data:" + data);
						irWrite.invoke(irService, data);
						Log.i(TAG, "Send Ok");
					} else
					{
						int[] aCMD = null;
						// From 19 on, the whole command is parsed. Element 0 is skipped, element 1
						// is the carrier frequency and the rest are pulse lengths, so
						// "1,38000,100,50" sends {100,50} at 38000.
						aCMD = Utility.String2Int(Utility.trimSytax(sCMD));
						
						if( aCMD.length >2 && aCMD.length >2 )
						{
							int iLen = aCMD.length-2;//总脉冲段
							if( iLen%2 == 0)
							{
								int[] rCmd = new int[iLen];
								System.arraycopy(aCMD, 2, rCmd, 0, aCMD.length-2);
								int freq = aCMD[1];
								
								if( version > 20 )
								{
									// Above SDK 20 each length is multiplied by 1000, divided by
									// 38 and truncated, so 19 becomes 500.
									for(int i=0; i<rCmd.length; i++)
									{
										rCmd[i] = (int)(1000*(float)rCmd[i]/38.0f);
									}
								}
								conIrManager.transmit(freq,rCmd);
								bRet = true;
							}else{	 
								// 奇数段时补齐为偶数，重复最后一段
								iLen+=1;
								int[] rCmd = new int[iLen];
								System.arraycopy(aCMD, 2, rCmd, 0, aCMD.length-2);
								int freq = aCMD[1];
								// For example, pulses 100,50,100 are sent as 100,50,100,100.
								rCmd[iLen-1] = rCmd[iLen-2];
								if( version > 20 )
								{
									for(int i=0; i<rCmd.length; i++)
									{
										rCmd[i] = (int)(1000*(float)rCmd[i]/38.0f);
									}
								}
								conIrManager.transmit(freq, rCmd);
								bRet=true;
							}
							
						}
					}

				} catch (Exception e)
				{
					// Any failure in reflection, parsing or transmit is only logged and leaves
					// bRet false.
					Log.e(TAG, "excetion:" + e.getMessage());
				}
			}
		
		}
		return bRet;
	}

	@Override
	public boolean startLearn(String rc_id, String _key)
	{
		try
		{
			// On SDK 19 and above nothing is started, yet true is still returned.
			if (version < 19)
			{
				Log.i(TAG, "startLearn");
				readIR = irClass.getMethod("read_irsend");
				mHandler.removeCallbacks(mKeyLearnThread);
				mKeyLearnThread = new KeyLearnThread();
				mKeyLearnThread.start();
			}

		} catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public int learnStop()
	{
		// Only an interrupt is sent here; the thread then posts what 255 rather than what 1.
		if (!Utility.isEmpty(mKeyLearnThread))
		{
			mKeyLearnThread.interrupt();
		}
		return 0;
	}

	@Override
	public boolean bCanUse()
	{
		if (version < 19)
		{
			irService = context.getSystemService("irda");

			if (irService == null)
			{
				Log.i(TAG, "Init fail: no ir service");
				return false;
			}
			irClass = irService.getClass();
			Class[] types = { String.class };
			try
			{
				irWrite = irClass.getMethod("write_irsend", types);
				Log.i(TAG, "Init Ok");
				setStatus(1);
				setConnStatus(1);
				return true;
			} catch (NoSuchMethodException e)
			{
				Log.i(TAG, "Init exception" + e.getMessage());
				setStatus(0);
				setConnStatus(0);// 异常认为不可用
				return false;
			}

		} else
		{
			conIrManager = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
			if (conIrManager != null)
			{
				if (conIrManager.hasIrEmitter())
				{
					Log.i(TAG, "Init Ok");
					setStatus(1);
					setConnStatus(1);
					return true;
				} else
				{
					setStatus(0);
					setConnStatus(0);
				}
			} else
			{
				Log.i(TAG, "Init fail: no ir service");
			}
			return false;
		}
	}

	@Override
	public boolean close()
	{
		if (!Utility.isEmpty(mKeyLearnThread))
		{
			mKeyLearnThread.interrupt();
			mKeyLearnThread = null;
		}
		return true;
	}

	@Override
	public void setHandler(Handler handler)
	{
		mHandler.hd = handler;
	}

	private class KeyLearnThread extends Thread
	{
		@Override
		public void run()
		{
			try
			{
				// Waits 1 s, polls readIRCode for 15 s of elapsed realtime, then posts what 1 to the
				// handler. An interruption (learnStop) ends it at once with what 255.
				sleep(1000L);
				long startTime = SystemClock.elapsedRealtime();
				do
				{
					String key = readIRCode();
					Log.i(TAG, "samsung key:" + key);
				} while (!isInterrupted() && SystemClock.elapsedRealtime() - startTime < 15000);
				// The loop can also end on its timer, so interruption is checked again here to
				// send it down the 255 path.
				if (isInterrupted()) throw new InterruptedException();
				Message localMessage2 = mHandler.obtainMessage();
				localMessage2.what = 1;
				mHandler.sendMessage(localMessage2);
				Log.i(TAG, "I2cControlService start");
			} catch (InterruptedException e)
			{
				e.printStackTrace();

				Message localMessage2 = mHandler.obtainMessage();
				localMessage2.what = 255;
				mHandler.sendMessage(localMessage2);
			} catch (Exception e)
			{
				Log.e(TAG, e.getMessage());
			}
		}
	}

	@Override
	public void setStatus(int status)
	{
		this.status = status;
	}

	@Override
	public int getStatus()
	{
		return status;
	}

	public String readIRCode()
	{
		try
		{
			// Returns null when the reflected call fails, including when readIR is still null
			// because startLearn has not run.
			return readIR.invoke(irService).toString();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void setConnStatus(int connStatus)
	{
		this.connStatus = connStatus;
	}

	@Override
	public int getConnStatus()
	{
		return connStatus;
	}

	@Override
	public void reqConnDevice(Handler handler)
	{
	}
}
