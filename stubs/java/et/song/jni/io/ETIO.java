/*
 * Stand-in for et.song.jni.io.ETIO, the ET "song" I2C IR chip channel (a native library on the
 * phones that have the chip). Only what devices/ANDA and I2cControlService call, through ITg.
 * It acts as a chip with nothing pointed at it: frames written are accepted and kept in order,
 * and a read waits one poll period and returns no learned code (0 bytes).
 */
package et.song.jni.io;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import et.song.tg.face.ITg;

public class ETIO implements ITg {

	/** How long one read waits for the chip before it reports that nothing was captured. */
	private static final long READ_WAIT_MS = 100;

	private final List<byte[]> written = new ArrayList<byte[]>();

	public ETIO() {
	}

	@Override
	public int open() throws Exception {
		return 0;
	}

	@Override
	public int close() throws Exception {
		return 0;
	}

	@Override
	public int ioctl(int level) throws Exception {
		return 0;
	}

	@Override
	public int read(byte[] inData, int size) throws Exception {
		Thread.sleep(READ_WAIT_MS);
		return 0;
	}

	@Override
	public int write(byte[] outData, int size) throws Exception {
		synchronized (written) {
			written.add(Arrays.copyOf(outData, size));
		}
		return size;
	}

	/** The frames written so far, oldest first (for tests). */
	public List<byte[]> getWritten() {
		synchronized (written) {
			return new ArrayList<byte[]>(written);
		}
	}
}
