package com.briralor.live.services.business;

/**
 * 处理蓝牙红外设备学到的数据：把设备回传的 110 字节学习数据整理成可以再发给设备的
 * 112 字节按键码（0..109 为学习数据，110 为 0，111 为前面各字节之和的低 8 位校验，
 * 与 SendCommand.changeCmd 的校验方式相同）。学习数据全为 0 时结果的第 10..14 位也为 0，
 * 调用者据此判定没有学到。
 */
public class DisposeLearnData {

	private static final int CODE_LENGTH = 112;

	/**
	 * @param pLearnData 学习数据，每个元素为 0..255
	 * @param pLength    学习数据的长度
	 * @return 112 字节的按键码
	 */
	public int[] GetDataMain(int[] pLearnData, int pLength) {
		int[] _Code = new int[CODE_LENGTH];
		int _Count = Math.min(pLength, CODE_LENGTH - 2);
		int _Check = 0;
		for (int i = 0; i < _Count; i++) {
			_Code[i] = pLearnData[i] & 0xff;
		}
		for (int i = 0; i < CODE_LENGTH - 1; i++) {
			_Check += _Code[i];
		}
		_Code[CODE_LENGTH - 1] = _Check & 0xff;
		return _Code;
	}
}
