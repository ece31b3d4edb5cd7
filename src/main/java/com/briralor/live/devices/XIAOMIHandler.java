/*
 * Handler paired with a XIAOMI device; it receives the learn timer's message and a few status
 * codes. It holds a back-reference that the XIAOMI constructor sets. Code 8 sets isStarted, codes
 * 1000 and 1001 log a fixed message, and other unlisted codes go to the default Handler behavior.
 */
package com.briralor.live.devices;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.briralor.live.utils.Log;

public class XIAOMIHandler  extends Handler{
	private String TAG="HTCONEHandler";
	public String g_rc_id="";
	public String g_key="";
	public boolean isStarted=false;
    Handler hd;
    private XIAOMI xiaomi;
    public XIAOMIHandler(Handler _hd){
    	hd=_hd;
    }

    public XIAOMIHandler(Looper L){
        super(L);
    }


  

	public XIAOMI getXiaomi() {
		return xiaomi;
	}

	public void setXiaomi(XIAOMI xiaomi) {
		this.xiaomi = xiaomi;
	}

	private void LogInfo(String s){
        Log.e(TAG,s);
    }
    


    @Override
    public void handleMessage(Message msg) {
        // Code 1 returns when no device is linked and breaks otherwise, so neither path does
        // anything further.
        switch (msg.what){
            case 1:
                if (xiaomi==null)return;
                
                break;
            
            case 2:
            case 6:
            case 1005:
                break;

            case 1000:
                LogInfo("正在发送设备的红外数据");
                break;

            case 1001:
                LogInfo("停止学习");
                break;

            case 8:
                isStarted = true;
                break;
            default:
                super.handleMessage(msg);
        }
    }
    
    /**
     * Builds "repeat,frequency,frames...": repeat 0, frequency 38000 and frames {10, 20} give
     * "0,38000,10,20", with the frequency second, the position XIAOMI.sendCMD reads it from.
     */
    private String FormatKey(final int repeat,final int frequency,final int[] _frames)
	{
        int iLen=_frames.length;
        int[] frames=new int[iLen+2];
        System.arraycopy(_frames, 0, frames, 2, iLen);
        frames[0]=repeat;
        frames[1]=frequency;
		return int2Str(frames);
	}
    
    

    private String int2Str(int[] _a){
    	String s="";
    	for(int i=0;i<_a.length;i++){
    		// The first element starts the string without a comma, and an empty array returns "".
    		if(s.equals("")){
    			s=""+_a[i];
    		}else{
        		s+=","+_a[i];

    		}
    	}
    	
    	return s;
    }
    
    
}
