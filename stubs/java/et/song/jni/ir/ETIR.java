/*
 * Stand-in for et.song.jni.ir.ETIR, the ET "song" native helper that turns a learn capture from
 * the IR adapter into a code the adapter can send back. Only StudyCode, which
 * utils/BluetoothControlHandler calls with the captured bytes. The stand-in keeps the captured
 * bytes as they are: the code handed back is a copy of the first len bytes.
 */
package et.song.jni.ir;

import java.util.Arrays;

public class ETIR {

	public static byte[] StudyCode(byte[] data, int len) {
		if (data == null || len <= 0) {
			return new byte[0];
		}
		return Arrays.copyOf(data, Math.min(len, data.length));
	}
}
