/*
 * Defines an IR channel's lifecycle as open, then reads and writes through caller-owned buffers,
 * then close; every call reports through an int and may throw any exception.
 */
package et.song.tg.face;

/**
 * A byte channel to an IR transmitter/learner (USB dongle, I2C chip). Implemented by ETUSB and
 * ETIO; the current one is kept in Contants.mTg.
 */
public interface ITg {

	/** Opens the channel; a negative result means it could not be opened. */
	public int open() throws Exception;

	public int close() throws Exception;

	public int ioctl(int level) throws Exception;

	/** Reads up to size bytes into inData and returns the count read. */
	public int read(byte[] inData, int size) throws Exception;

	/** Writes size bytes of outData and returns the count written, or a negative error. */
	public int write(byte[] outData, int size) throws Exception;
}
