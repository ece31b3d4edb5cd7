/*
 * Shared non-final array of testable type codes. 9 is absent, so the codes are not consecutive.
 */
package com.briralor.live.enums;

/**
 * 可以匹配测试的设备类型：1 机顶盒，2 电视，3 DVD，4 IPTV，5 投影仪，6 风扇，7 空调，8 灯光，
 * 10 网络盒子，11 卫星电视，12 扫地机，13 音响。
 */
public class ALLRemotecontrolType {

	public static int[] allValicatType = { 1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 12, 13 };
}
