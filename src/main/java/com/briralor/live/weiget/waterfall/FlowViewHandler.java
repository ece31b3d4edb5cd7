/*
 * Hands finished items to a WaterFallView on the handler's own thread, so column changes stay on
 * the interface thread.
 */
package com.briralor.live.weiget.waterfall;

import android.os.Handler;
import android.os.Message;

import com.briralor.live.weiget.waterfall.view.FlowView;

/**
 * 瀑布流项加载完成后的处理器：收到 what=1（obj 为加载好的 FlowView，arg2 为其高度）时，
 * 把它放进瀑布流当前最短的一列。须在界面线程创建。
 */
public class FlowViewHandler extends Handler {

	private final WaterFallView mWaterFallView;

	public FlowViewHandler(WaterFallView waterFallView) {
		super();
		this.mWaterFallView = waterFallView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			FlowView<?> view = (FlowView<?>) msg.obj;
			// arg1 carries the item width and is not read here.
			mWaterFallView.addToShortestColumn(view, msg.arg2);
			break;
		default:
			break;
		}
	}
}
