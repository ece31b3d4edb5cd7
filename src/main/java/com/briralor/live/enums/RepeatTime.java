/*
 * Values are milliseconds. Three digits over BLUETOOTH wait two gaps, 2 × 900 = 1800 ms.
 */
package com.briralor.live.enums;

/**
 * 按连接方式给出的默认发送间隔（毫秒）：连续发送频道号的各位数字时，每位之间的等待时间。
 * ARM：手机自带红外；BLUETOOTH：蓝牙红外；AUDIO：耳机孔红外。
 */
public enum RepeatTime {

	ARM(500), BLUETOOTH(900), AUDIO(700);

	private int time;

	private RepeatTime(int time) {
		this.time = time;
	}

	public int getTime() {
		return time;
	}
}
