/*
 * Sends infrared commands through Android's ConsumerIrManager, and times a learning session with a
 * background thread. sendCMD turns the command into integers with Utility.String2Int, reads index
 * 1 as the carrier frequency and reads the entries from index 2 on as carrier cycle counts. It
 * converts those counts to microseconds and transmits them. startLearn and learnStop control a
 * KeyLearnThread that reports to the XIAOMIHandler, which the constructor links back to this
 * instance.
 */
package com.briralor.live.devices;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

public class XIAOMI extends Devices {
	private String TAG=XIAOMI.class.getSimpleName();
	private XIAOMIHandler mHandler;
	private Context context;
	private ConsumerIrManager irService;
	private KeyLearnThread mKeyLearnThread;

	public XIAOMI(Context context,XIAOMIHandler hand) {
		this.context=context;
		mHandler=hand;
		mHandler.setXiaomi(this);
		boolean b=this.bCanUse();
		Log.i(TAG, "canUse : "+b);

	

	}


	@Override
	public String getDeviceName() {
		return "samsung";
	}

	@Override
	public boolean sendCMD(byte[] aCMD) {
		return false;
	}


	@Override
	public boolean sendCMD(String sCMD) {


		Log.e(TAG, "1:"+sCMD);
		sCMD=Utility.trimSytax(sCMD);
		Log.e(TAG, "2:"+sCMD);
		int aCMD[]=Utility.String2Int(sCMD);
		
		// Needs at least one duration after index 0, which is not read here, and the frequency.
		if(aCMD.length<3) return false;
		
		if(aCMD.length>2){
			int iLen1=aCMD.length-2;
			boolean even=true;
			// An odd number of durations is padded by repeating the last one, so the pattern has
			// an even length: {10, 20, 30} becomes {10, 20, 30, 30}.
			if((iLen1)%2==0) {
				even=true;
			}else{
				iLen1++;
				even=false;
			}
			
			int rCmd[]=new int[iLen1];
			System.arraycopy(aCMD, 2, rCmd, 0, aCMD.length-2);
			int freq=aCMD[1];
	

			if(!even){
				rCmd[iLen1-1]=rCmd[iLen1-2];
			}
			// convert carrier cycle counts to microseconds
			for(int i=0;i<rCmd.length;i++){
				// At 38000 Hz, 10 cycles become (int)(1000000.0 / 38000 * 10) = 263 microseconds,
				// truncated.
				rCmd[i]	=(int)(1000000.0/freq*rCmd[i]);
			}
			try{
				// The supported ranges are only logged; freq is transmitted without checking them
				// against those ranges.
				ConsumerIrManager.CarrierFrequencyRange[] list= irService.getCarrierFrequencies();
				for (ConsumerIrManager.CarrierFrequencyRange carrierFrequencyRange : list) {
					Log.i(TAG, " max"+carrierFrequencyRange.getMaxFrequency()+" min:"+carrierFrequencyRange.getMinFrequency());
				}
				irService.transmit(freq, rCmd);

			}catch(Exception e){
				// Any failure, including a null irService, is logged here, and sendCMD still
				// returns true.
				Log.e(TAG, "1:"+e);
				
			}
		}
		
		
	
		return true;
	}
	@Override
	public boolean startLearn(String rc_id, String _key) {
		Log.i(TAG, "startLearn");
		mHandler.removeCallbacks(mKeyLearnThread);
		mKeyLearnThread=new KeyLearnThread();
		mKeyLearnThread.start();
		return true;
	}

	@Override
	public int learnStop() {
		if(!Utility.isEmpty(mKeyLearnThread)){
			mKeyLearnThread.interrupt();
		}
		return 0;
	}

	@Override
	public boolean bCanUse() {
		// Also stores irService for sendCMD, so bCanUse has to run first, as the constructor does.
		irService=(ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
		if(irService!=null)
		{
			if(irService.hasIrEmitter()){
				Log.i(TAG, "Init Ok");
				this.setStatus(1);
				this.setConnStatus(1);
				return true;
			}else{
				this.setStatus(0);
				this.setConnStatus(0);
			}
		}else{
			// With no IR service, status and connStatus keep their values.
			Log.i(TAG, "Init fail: no ir service");
		}
		return false;
	}

	@Override
	public boolean close() {
		if(!Utility.isEmpty(mKeyLearnThread)){
			mKeyLearnThread.interrupt();

			// Unlike learnStop, close also drops the reference.
			mKeyLearnThread=null;
		}
		return true;
	}

	@Override
	public void setHandler(Handler _hd) {
		mHandler.hd=_hd;
	}

	@Override
	public void setStatus(int _status) {
		this.status=_status;
	}

	@Override
	public int getStatus() {
		return this.status;
	}

	@Override
	public void setConnStatus(int _connstatus) {
		this.connStatus=_connstatus;
	}

	@Override
	public int getConnStatus() {
		return this.connStatus;
	}

	@Override
	public void reqConnDevice(Handler _hand) {
	
	}
	/**
	 * Sends what=0xff to mHandler about 16 seconds after start, or earlier if interrupted
	 * (learnStop).
	 */
	private class KeyLearnThread extends java.lang.Thread {

		@Override
		public void run() {
			try{
				Thread.sleep(1000);
				long timeOfStart = SystemClock.elapsedRealtime();

				// busy-wait for the 15 second learn window
				while (SystemClock.elapsedRealtime() - timeOfStart < 15000) {	
					// An interrupt during the sleep above makes sleep throw; an interrupt during
					// the loop is caught by this check. Either way the catch below sends the same
					// 0xff message.
					if (isInterrupted()) throw new InterruptedException();
				}
				Message msg = mHandler.obtainMessage();
				// XIAOMIHandler has no case for 0xff, so the message goes to its default branch.
				msg.what = 0xff;
				mHandler.sendMessage(msg);
				
				Log.i(TAG, "I2cControlService start");
			}catch(InterruptedException ex){
				ex.printStackTrace();
				Message msg = mHandler.obtainMessage();
				msg.what = 0xff;
				mHandler.sendMessage(msg);
			}catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
		}

	}
}
