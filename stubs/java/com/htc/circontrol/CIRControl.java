/*
 * Stand-in for com.htc.circontrol.CIRControl, the HTC consumer-IR controller. Only what
 * devices/HTCONE calls. Results go to the given Handler as the HTC library posts them
 * (see devices/HTCONEHandler): what 8 when started, what 2 after a send (arg1 = error, 0 here,
 * Bundle "RID"), what 1 after a learn (Bundle "RID", and "Result" when a code was captured).
 * It acts as an emitter with nothing pointed at it: every sent code is accepted and recorded,
 * and a learn ends after its timeout without a "Result" (no code).
 */
package com.htc.circontrol;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.htc.htcircontrol.HtcIrData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CIRControl {

	private static final int MSG_RET_LEARN_IR = 1;
	private static final int MSG_RET_TRANSMIT_IR = 2;
	private static final int MSG_RET_STARTED = 8;
	private static final int ERR_LEARNING_TIMEOUT = 2;

	/** Codes sent through the phone's one IR emitter, oldest first. */
	private static final List<HtcIrData> sent = new ArrayList<HtcIrData>();

	private final Handler handler;
	private boolean started = false;

	public CIRControl(Context context, Handler handler) {
		this.handler = handler;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		handler.sendEmptyMessage(MSG_RET_STARTED);
	}

	public void stop() {
		started = false;
	}

	public UUID transmitIRCmd(HtcIrData data, boolean dropPrevious) {
		UUID rid = UUID.randomUUID();
		synchronized (sent) {
			sent.add(data);
		}
		Message msg = handler.obtainMessage(MSG_RET_TRANSMIT_IR, 0, 0);
		Bundle bundle = new Bundle();
		bundle.putSerializable("RID", rid);
		msg.setData(bundle);
		handler.sendMessage(msg);
		return rid;
	}

	/** Learns for at most timeout seconds; nothing is captured, so no "Result" comes back. */
	public UUID learnIRCmd(int timeout) {
		UUID rid = UUID.randomUUID();
		Message msg = handler.obtainMessage(MSG_RET_LEARN_IR, ERR_LEARNING_TIMEOUT, 0);
		Bundle bundle = new Bundle();
		bundle.putSerializable("RID", rid);
		msg.setData(bundle);
		handler.sendMessageDelayed(msg, timeout * 1000L);
		return rid;
	}

	/** The codes sent so far, oldest first (for tests). */
	public static List<HtcIrData> getSentCodes() {
		synchronized (sent) {
			return new ArrayList<HtcIrData>(sent);
		}
	}
}
