package com.briralor.live.shake;

/**
 * 摇一摇页面(ShakeActivity)的子页面实现此接口：开始摇晃时调用 shakeStart，摇晃动画结束后调用 shakeEnd
 */
public interface ShakeInteface {

	/** 开始摇晃 */
	public void shakeStart();

	/** 摇晃结束，加载并显示摇到的内容 */
	public void shakeEnd();
}
