/*
 * Sends infrared commands through the UEI control service. The constructor starts the Quickset app
 * server and fetches an IControl. sendCMD parses a text command, pads its durations to an even
 * count, scales them and transmits them, then waits and stops IR. Learning, byte commands and
 * connection requests do nothing here, and the inherited status fields are set to 1 at
 * construction.
 */
package com.briralor.live.devices;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.briralor.live.quickset.UEIQuicksetAppManager;
import com.briralor.live.quickset.UEIQuicksetAppServer;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;
import com.uei.control.IControl;

public class YkanDriver extends Devices {
    private String TAG = YkanDriver.class.getSimpleName();
    private Context context = null;
    /**
     * Cached control, filled by bCanUse at construction or lazily by sendCMD; it stays null while
     * the manager has none.
     */
    private IControl mControl=null;
    private YkanDriverHandler mHandler=null;

    public YkanDriver(Context context,YkanDriverHandler _handler) {
    	
        this.context = context;
    	this.mHandler =_handler;
    	
        UEIQuicksetAppServer.getInstance(context);
    	bCanUse();
    }
    @Override
    public String getDeviceName() {
        return "ykan";
    }

	/**
	 * Byte commands are never sent; this overload always returns false.
	 */
	@Override
	public boolean sendCMD(byte[] aCMD) {
		return false;
	}
    
    
	@Override
	public boolean sendCMD(String sCMD) {
		Log.e(TAG,"1:"+sCMD);
		// The string is cleaned by trimSytax and then parsed to ints: index 0 is skipped, index 1
		// is the frequency, and the rest are durations.
		sCMD = Utility.trimSytax(sCMD);


		Log.e(TAG,"2:"+sCMD);

		boolean isLast = false;
		int[] aCMD = Utility.String2Int(sCMD);

		// 最少需要功能码1+1个频率+1个时长
		if(aCMD.length<3){//业务上保护
			return false;
		}
		boolean bRet = false;
		if(aCMD.length>2){
            int newCmdLen = aCMD.length-2;
            // 时长个数为奇数时补齐成偶数，最后一个重复前一个
            if (newCmdLen % 2 != 0) {
                // Example: parsed values [x, 38000, 10, 20, 30] give three durations, so rCmd
                // becomes four long and ends as [10, 20, 30, 30].
                isLast = true;
                newCmdLen = newCmdLen+1;
            }

            try {
                int[] rCmd = new int[newCmdLen];

                System.arraycopy(aCMD, 2, rCmd, 0, aCMD.length-2);
                int freq = aCMD[1];

                if (isLast) {
                    rCmd[newCmdLen-1] = rCmd[newCmdLen-2];
                }
                // Without a control, this call fetches one first and fails if none is available.
                if (mControl==null) {
                    mControl = UEIQuicksetAppManager.getControl();
                }
                if (mControl==null) {
                    Log.e(TAG, " mControl is null");
                    return false;
                }
                                                
                                                
                long startTime = System.currentTimeMillis();
                int spend = 0;
                // spend is summed from the raw durations, before the loop below scales them.
                for (int i = 0; i < rCmd.length; i++) {
                  spend += rCmd[i];
              }
                for (int i = 0; i < rCmd.length; i++) {
                    // Each duration is scaled by 1E06 / freq: with freq 38000 and value 20 this is
                    // 26.31... × 20, truncated to 526.
                    rCmd[i] = (int) (1E06 / freq * rCmd[i]);
                }

                mControl.transmit(freq, rCmd);
                
                startTime = System.currentTimeMillis()-startTime;
                // Sleeps for spend minus the elapsed milliseconds, divided by 1000. A negative
                // result makes Thread.sleep throw IllegalArgumentException, which the last catch
                // logs, and stopIR is then skipped.
                Thread.sleep((spend-startTime)/1000);
                Log.d(TAG,"sendIR spend time "+spend);

                mControl.stopIR();
            } catch (RemoteException e) {
                Log.e(TAG, "RemoteException "+e.getMessage());

            } catch (InterruptedException e) {
                Log.e(TAG, "InterruptedException " + e.getMessage());

            } catch (Exception e) {
                Log.e(TAG, "Exception "+e.getMessage());                               
            }
            // With a control, returns true once three or more values parsed, even when sending
            // threw.
            bRet = true;
        }
    
		return bRet;
	}
    
    @Override
    public boolean startLearn(String rc_id, String _key)  {
    	Log.i(TAG, "startLearn");
    	return true;
    	
    }
    
	@Override
	public int learnStop()
	{
		return 0;
	}

    /**
     * Fetches the control only if none is cached, and marks both statuses as 1 whether or not one
     * was found, so it always returns true.
     */
    @Override
    public boolean bCanUse() {
    	
    	if(mControl==null)
    	{
    		mControl = UEIQuicksetAppManager.getControl();
    	}
    	connStatus=1;
    	status =1;//先默认1处理
    	return true;
    }

    @Override
    public boolean close() {
    	return true;        
    }

	@Override
	public void reqConnDevice(Handler _hd) {

	}
	/**
	 * Needs the handler given to the constructor, because the new Handler is stored in that
	 * handler's hd field.
	 */
	@Override
	public void setHandler( Handler _hd){
	  this.mHandler.hd = _hd;
	}
	
	@Override
	 public void setStatus( int _status)
	{
		status = _status;
		
	}
	
	@Override
	public int getStatus( )
	{
		return status;
		
	}
	@Override
	public void setConnStatus( int _connstatus){
		connStatus = _connstatus;
		
	}
	@Override
	 public int getConnStatus()
	{
		return connStatus;
	}
	

}
