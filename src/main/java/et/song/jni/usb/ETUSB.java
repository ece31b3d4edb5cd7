/*
 * Drives a USB IR adapter with one of two vendor/product id pairs through the Android USB host
 * API. getDevice finds an attached match and the constructor stores it. open then runs the setup
 * for that chip once: it picks endpoints, opens the device, claims interface 0 and sends control
 * transfers. After that, write frames the payload and splits it into bulk packets, while read
 * gathers bulk packets until the requested size is reached or about one second has passed. close
 * releases the connection and forgets the device, so this instance cannot be reopened.
 */
package et.song.jni.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import et.song.tg.face.ITg;

import java.util.HashMap;
import java.util.Iterator;

public final class ETUSB implements  ITg {

	private String TAG = "ETUSB";
	
	private Context mContext;
    private UsbDevice mUsbDevice;
    private UsbDeviceConnection mConnection;
    private UsbEndpoint  mEP0, mEP1, mEP2;
    private UsbInterface intf;
    private UsbManager mUsbManager ;
    public static final String ACTION_USB_PERMISSION = "com.android.hardware.USB_PERMISSION";

	static {
		System.loadLibrary("et_jni_usb");
	}
	
	public ETUSB(Context context,UsbDevice dev) {
		mContext = context;
		mUsbDevice = dev;
		mUsbManager = (UsbManager)mContext.getSystemService(Context.USB_SERVICE);
	}
	
	@Override
	public int close() throws Exception {
		// Has no effect when not connected, and always reports 0.
		usb_close();
		return 0;
	}

	@Override
	public int ioctl(int level) throws Exception {
		return 0;
	}

	@Override
	public int open() throws Exception {
		// Once a connection exists, later calls return 0 without setting up again; a failed setup
		// throws an Exception with no message.
		if (!isConnected())
			if (!usb_open())
				throw new Exception();
		return 0;
	}

	@Override
	public int read(byte[] inData, int size) throws Exception {
		
			long recevBegin = System.currentTimeMillis();
			long recevEnd = System.currentTimeMillis();
			int recevBufferSize = mEP2.getMaxPacketSize();
			// This 1000 ms budget covers the whole read, while each bulk transfer waits at most
			// 100 ms.
			int recevTT = 1000;
			int recevBytes = 0;
			int recevSize = recevBufferSize;
			byte[] recevBuffer = new byte[recevBufferSize];

			if (mConnection == null)
				return -1;			
			
			while (recevBytes < size)
			{
				if ((recevEnd-recevBegin) < recevTT)
				{
					// A full packet is requested while at least one remains, otherwise just the
					// remainder, so inData is never written past size. With a 32-byte packet and
					// size 70, the requests are 32, 32 and 6.
					if ((size-recevBytes) >= recevSize)
						recevSize = mEP2.getMaxPacketSize();
					else
						recevSize = size - recevBytes;
					int recevNext = mConnection.bulkTransfer(
							mEP2, recevBuffer, recevSize, 100);
					
					// A negative result (timeout or error) adds nothing, and the loop retries
					// until the time budget runs out.
					if (recevNext >= 0) {
						Log.i("ET", Integer.valueOf(recevNext).toString());
						System.arraycopy(recevBuffer, 0, inData, recevBytes,
								recevNext);
						recevBytes += recevNext;
	
					}
					recevEnd = System.currentTimeMillis();
				}
				else
					break;
			}
			
			// May return fewer than size bytes when time ran out; -1 means only that no connection
			// exists.
			return recevBytes;
			
	}

	@Override
	public int write(byte[] outData, int size) throws Exception {
			
		    int transBytes = 0;
			int sendBufferSize = mEP1.getMaxPacketSize();
			
			// -2 marks "not opened", distinct from the -1 returned for a short transfer.
			if (mConnection == null)
				return -2;

			Log.i(TAG, "size:" + sendBufferSize);
			
			byte [] outDataNew;
			int len;
			
			// this command is replaced by a fixed 4-byte sequence
			if ((outData[0] == 0x30) && (outData[1] == 0x10) && (outData[2] == 0x40)) {
		        
				len =4;
				outDataNew = new byte [len];
				outDataNew[0] = 0x12; 
				outDataNew[1] = 0x35; 
				outDataNew[2] = 0x56; 
				outDataNew[3] = 0x79; 
				
			}
			else { 
			// copy the data and append the 0x56 0x78 trailer
			len = size + 2;
			outDataNew = new byte [len];

			// The first size bytes are copied and the two trailer bytes fill the last two slots.
			// For size 5, len is 7, indexes 0 to 4 are copied, 5 holds 0x56 and 6 holds 0x78.
			// outData must hold at least size bytes.
			for (int i = 0; i < outDataNew.length; i++) {
				if (i == (outDataNew.length - 2)) {
					outDataNew[i] = (byte) (0x56);
				} else if (i == (outDataNew.length - 1)) {
					outDataNew[i] = (byte) (0x78);
				} else
					outDataNew[i] = outData[i];
			}
			}
			
			// Ceiling division: len 70 with 64-byte packets gives 1, plus 1 for the remainder of
			// 6, so 2 sends.
			int sendCount = ( len / sendBufferSize );
			if( (len % sendBufferSize) > 0 )sendCount++;
			
			for (int i= 0;i<sendCount;i++)
			{
				// The last chunk gets what is left: 70 - 64 = 6. When len is an exact multiple,
				// this equals a full packet.
				if ( i == (sendCount-1) )	
				   sendBufferSize = len - (sendCount-1)*sendBufferSize ;
					

				byte[] sendBuffer = new byte [sendBufferSize];				
				System.arraycopy(outDataNew, transBytes, sendBuffer, 0, sendBufferSize);
				int sendNext = mConnection.bulkTransfer(mEP1, sendBuffer,
						sendBufferSize, 1000);
						
				// Any short send stops with -1; chunks already sent are not taken back.
				if (sendNext != sendBufferSize) 
				{
					Log.i(TAG, " error, n:"+sendNext+" size:"+sendBufferSize);
					return -1;
				}
				transBytes += sendNext;

				Log.i("ET", Integer.valueOf(sendNext).toString());
			
			}
			
			// On success this equals len, including the added framing bytes, not the caller's
			// size.
			return transBytes;
			
	}

	/**
	 * Expects endpoint 2 to be an interrupt IN endpoint, 1 a bulk OUT endpoint and 0 a bulk IN
	 * endpoint. In UsbConstants, type 2 is bulk and 3 is interrupt; direction 0x80 is IN and 0x00
	 * is OUT.
	 */
	private boolean init_340()
    {
		intf = mUsbDevice.getInterface(0);
    	if (intf == null) {
    		return false;
        }
        final int ENDPOINT_IN = 0x80;
        final int ENDPOINT_OUT = 0x00;
        final int endpoint_bulk_or_interrupt = 2;
        final int endpoint_control = 3;
		
		mEP0 = intf.getEndpoint(2);			
		// Layout checks return false before openDevice, so a rejected layout opens nothing.
		if ((mEP0.getType() != endpoint_control) || (mEP0.getDirection() != ENDPOINT_IN))
			return false;
		
		mEP1 = intf.getEndpoint(1);
		if ((mEP1.getType() != endpoint_bulk_or_interrupt) || (mEP1.getDirection() != ENDPOINT_OUT))
			return false;
		
		mEP2 = intf.getEndpoint(0);
		if ((mEP2.getType() != endpoint_bulk_or_interrupt) || (mEP2.getDirection() != ENDPOINT_IN))
			return false;
		
		//opendevice first
		UsbDeviceConnection pConn = mUsbManager.openDevice(mUsbDevice);			
		if (pConn == null)
		{
			return false;	
		}
		
		//claim interface
		if (!pConn.claimInterface(intf, true) )
		{
			return false;
		}
		// mConnection is set only after the claim succeeds, and isConnected depends on it.
		mConnection = pConn;

		
		//init
		
		byte[] recevBuffer = new byte[2];
		// Fixed vendor control sequence: 0x40 transfers write to the device, and 0xc0 transfers
		// read 2 bytes into recevBuffer. Results are not checked, so setup returns true once the
		// interface is claimed.
		mConnection.controlTransfer(0x40, 0xa1, 0xc29c, 0xb2b1, null, 0, 100);
		mConnection.controlTransfer(0x40, 0x9a, 0x0f2c, 0x0036, null, 0, 100);
		mConnection.controlTransfer(0x40, 0xa4, 0x00df, 0x0000, null, 0, 100);
		mConnection.controlTransfer(0x40, 0xa4, 0x009f, 0x0000, null, 0, 100);
		mConnection.controlTransfer(0xc0, 0x95, 0x0706, 0x0000, recevBuffer, 2, 100);
		mConnection.controlTransfer(0x40, 0x9a, 0x2727, 0x0000, null, 0, 100);        
		mConnection.controlTransfer(0x40, 0x9a, 0x1312, 0xcc83, null, 0, 100);
		mConnection.controlTransfer(0x40, 0x9a, 0x0f2c, 0x0002, null, 0, 100);
		mConnection.controlTransfer(0x40, 0x9a, 0x2518, 0x00c3, null, 0, 100);
		mConnection.controlTransfer(0xc0, 0x95, 0x0706, 0x0000, recevBuffer, 2, 100);
		mConnection.controlTransfer(0x40, 0x9a, 0x2727, 0x0000, null, 0, 100);

		return true;
    }
    
    /**
     * Same steps as init_340, but with control at endpoint 0, OUT at 1 and IN at 2, and with
     * transfer parameters taken from the native USBCheck.
     */
    private boolean init_232()
    {
		intf = mUsbDevice.getInterface(0);
    	if (intf == null) {
    		return false;
        }
        final int ENDPOINT_IN = 0x80;
        final int ENDPOINT_OUT = 0x00;
        final int endpoint_bulk_or_interrupt = 2;
        final int endpoint_control = 3;
		
		mEP0 = intf.getEndpoint(0);			
		if ((mEP0.getType() != endpoint_control) || (mEP0.getDirection() != ENDPOINT_IN))
			return false;
		
		mEP1 = intf.getEndpoint(1);
		if ((mEP1.getType() != endpoint_bulk_or_interrupt) || (mEP1.getDirection() != ENDPOINT_OUT))
			return false;
		
		mEP2 = intf.getEndpoint(2);
		if ((mEP2.getType() != endpoint_bulk_or_interrupt) || (mEP2.getDirection() != ENDPOINT_IN))
			return false;
		
		//opendevice first
		UsbDeviceConnection pConn = mUsbManager.openDevice(mUsbDevice);			
		if (pConn == null)
		{
			return false;	
		}
		
		//claim interface
		if (!pConn.claimInterface(intf, true) )
		{
			return false;
		}
		mConnection = pConn;
		
		
		//init
		
		byte[] recevBuffer = new byte[2];
		// the native check supplies the control transfer parameters, four values per transfer
		int [] abcd = new int[4];
		// 32 calls form 8 groups of four. Each complete group sends one transfer; the groups
		// ending at i=19 and i=27 (the 5th and 8th) read 2 bytes, while the rest carry no data.
		for (int i=0; i<32; i++)
		{
			
			// Each call passes its index together with the current time.
			long aaa = System.currentTimeMillis();
			abcd[i%4] = USBCheck(i,aaa);
			
			
			if ((i+1) % 4 == 0)
			{
				if (i == 19 || i == 27)
				{
					mConnection.controlTransfer(abcd[0], abcd[1], abcd[2], abcd[3], recevBuffer, 2, 100);
				}
				else
				{
					mConnection.controlTransfer(abcd[0], abcd[1], abcd[2], abcd[3], null, 0, 100);
				}
			}
		}
				

		return true;
    }    
    	
	private static native int USBCheck(int n, long T);
	private boolean usb_open() throws Exception {    	
        
        if (mUsbDevice == null)
        {
        	return false;
        }        
        
        // The vendor/product pair selects the setup routine; any other device returns false
        // without being opened.
        if (mUsbDevice.getProductId() == 0x7523 && mUsbDevice.getVendorId() == 0x1a86)
        {        	        	
        	if (!init_340())
        	{
        		// A failed setup is closed, which releases the connection if setup got that far,
        		// and false makes open throw.
        		close();

        		return false;
        	}
         }
         else 
         {
        	if (mUsbDevice.getProductId() == 0x1216 && mUsbDevice.getVendorId() == 0x1983)
        	{
        		if (!init_232())
        		{
        			close();
        			return false;
        		}
        	
        	}
        	else
        	{
        		return false;
        	}
        }
		return true;
	}

	/**
	 * Also clears the device, so a later open fails at usb_open's null check and a new ETUSB is
	 * needed.
	 */
	private void usb_close() {
		if (mConnection != null)
		{
			mConnection.releaseInterface(intf);
			mConnection.close();
			mConnection = null;
			mUsbDevice = null;
			mEP0 = null;
	    	mEP1 = null;
	        mEP2 = null;
		}
	}
	
	private boolean isConnected() {
		return (mConnection != null);
	}
	
	/**
	 * Returns the first matching device in HashMap iteration order, which is unspecified when both
	 * kinds are attached, or null when none matches; no USB permission is requested here.
	 */
	public static UsbDevice getDevice(Context context)
	{
		UsbDevice device = null;
		UsbManager mUSBManager;
		
		mUSBManager = (UsbManager)context.getSystemService(Context.USB_SERVICE);
		HashMap<String, UsbDevice> deviceList = mUSBManager.getDeviceList();
		Iterator<UsbDevice> it = deviceList.values().iterator();

		while(it.hasNext())
		{
			device = it.next();
			//340
			if( (device.getProductId() == 0x7523
			 && device.getVendorId() == 0x1a86)
			 //232
			 || (device.getProductId() == 0x1216
			 && device.getVendorId() == 0x1983))
			{
				return device;
			}
		}
		
		return null;
	}
	
	
}
