/*
 * Turns Handler messages from the readers into calls on one HandlerServer listener, first storing
 * any text payload in the shared Contants.dataByte. setHandlerServer must run before any message
 * arrives.
 */
package com.briralor.live.services.bluetooth;

import android.os.Handler;
import android.os.Message;

import com.briralor.live.Contants;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

public class ControlHandler extends Handler {
    public static final int ANGDA_GETED_MESSAGE = 0;
    public static final int ANGDA_TIME_OUT = 255;

    private HandlerServer handlerServer;

    public void setHandlerServer(HandlerServer handlerServer) {
        this.handlerServer = handlerServer;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.i("wave", "ControlHandler:msg.what" + msg.what);
        switch (msg.what) {
            case ANGDA_GETED_MESSAGE:
                byte[] readBuf = (byte[]) msg.obj;
                // For what 0 the byte buffer becomes text and is stored globally. The listener
                // gets only the code, so it must read Contants.dataByte itself.
                String rcStr = Utility.byte2Str(readBuf);
                Contants.dataByte = rcStr;
                handlerServer.showContent(ANGDA_GETED_MESSAGE, null);
                break;
            case 1:
                handlerServer.showContent(1, null);
                break;
            case 2:
                readBuf = (byte[]) msg.obj;
                handlerServer.showContent(2, readBuf);
                break;
            case 5:
                handlerServer.showContent(5, null);
                break;
            // Codes 255 and 1003 both reach the listener as 255; codes not listed here are
            // dropped.
            case ANGDA_TIME_OUT:
            case 1003:
                handlerServer.showContent(ANGDA_TIME_OUT, null);
                break;
            case 1002:
                Contants.dataByte = (String) msg.obj;
                handlerServer.showContent(1002, msg.obj);
                break;
        }
    }

    public interface HandlerServer {
        public void showContent(int what, Object object);
    }
}
