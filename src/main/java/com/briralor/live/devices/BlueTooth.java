/*
 * Drives an infrared device over Bluetooth through the BluetoothControlService singleton. Commands
 * and the learn request are written to the service, and processingData turns a received learn
 * buffer into Contants.dataByte. getConnStatus reads the service state on every call, so the
 * connStatus field set by bCanUse and close does not affect it. writeBluetooth drops commands
 * while the service is not connected. The handler passed in must be a BluetoothHandler, and its
 * downstream handler is registered with the service.
 */
package com.briralor.live.devices;

import android.content.Context;
import android.os.Handler;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.services.bluetooth.BluetoothControlService;
import com.briralor.live.services.business.DisposeLearnData;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

public class BlueTooth extends Devices {

    private static final String TAG = "BlueTooth";

    private Context mContext;

    private BluetoothHandler bthandler;

    public BlueTooth(Context ct, Handler mHandler) {

        this.mContext = ct;
        this.bthandler = (BluetoothHandler) mHandler;
        if (!Utility.isEmpty(bthandler.getHd())) {
            BluetoothControlService.getInstance().setmHandler(bthandler.getHd());
        }
        boolean canUse = bCanUse();
        Log.i(TAG, "canUse : " + canUse);
    }

    @Override
    public String getDeviceName() {

        return "bluetool";
    }

    @Override
    public boolean sendCMD(byte[] aCMD) {

        // Returns false whether or not the write happened, since writeBluetooth reports nothing
        // back.
        writeBluetooth(mContext, aCMD);
        return false;
    }

    @Override
    public boolean sendCMD(String sCMD) {

        boolean ret = false;
        Log.i(TAG, "sendCMD:" + sCMD);
        // Unlike ANDA, the string goes to str2Byte without trimSytax, and the result is false in
        // every case.
        byte[] buf = Utility.str2Byte(sCMD);

        sendCMD(buf);

        return ret;
    }

    @Override
    public boolean startLearn(String rc_id, String _key) {

        writeBluetooth(mContext, pickCommand());

        return false;
    }

    @Override
    public int learnStop() {
        return 0;
    }

    @Override
    public boolean bCanUse() {

        setStatus(1);
        setConnStatus(1);
        return true;
    }

    @Override
    public boolean close() {

        // The service is stopped only when it reports connected, and the method returns false
        // either way.
        if (getConnStatus() == 1) {
            BluetoothControlService.getInstance().stop();
        }
        setConnStatus(0);
        return false;
    }

    /**
     * 学习码红外按键
     */
    public static byte[] pickCommand() {

        String learnfixed_one = "0x30";
        String learnfixed_two = "0x10";
        int temp_one = Integer.valueOf(learnfixed_one.substring(2), 16);
        int temp_two = Integer.valueOf(learnfixed_two.substring(2), 16);
        byte one = (byte) temp_one;
        byte two = (byte) temp_two;
        byte[] dataByte = new byte[3];
        // The checksum is the byte sum masked to 8 bits: 0x30 + 0x10 = 0x40, so the command is
        // {0x30, 0x10, 0x40}.
        byte sumByte = (byte) ((temp_one + temp_two) & 0x0ff);
        dataByte[0] = one;
        dataByte[1] = two;
        dataByte[2] = sumByte;
        Log.e("pickCommandChecksum", "" + sumByte);
        return dataByte;
    }

    public void writeBluetooth(Context mContext, byte[] command) {
        // When disconnected, a toast is shown whose text depends on Utility.iSCondorctrol, and the
        // command is discarded rather than queued.
        if (getConnStatus() == 0) {
            //no connect
            if (Utility.iSCondorctrol(mContext)) {
                UiUtility.showToast(mContext, R.string.bt_not_enabled);// no connet
            } else {
                UiUtility.showToast(mContext, R.string.bluetooth_no_connectioned);// no
                // connet
            }
            return;
        } else {
            BluetoothControlService.getInstance().write(command);
        }
    }

    public static void processingData(byte[] pickData) {
        // Exactly 110 bytes are read, so pickData needs at least 110 entries or
        // ArrayIndexOutOfBoundsException is thrown. Masking with 0xff maps signed bytes to 0..255,
        // so (byte) 0xF0 becomes 240.
        int[] readData = new int[110];
        int a = readData.length;
        String daString = "";
        for (int i = 0; i < a; i++) {
            readData[i] = pickData[i] & 0xff;
            daString += readData[i] + ",";
        }
        Log.e("learn data", "处理前的数据: " + daString);
        DisposeLearnData cat = new DisposeLearnData();

        int data[] = cat.GetDataMain(readData, readData.length);

        int iSum = 0;
        // Entries 10 through 14 of the processed data are summed. A zero sum sets
        // Contants.dataByte to null and returns, so callers see no learned data.
        for (int i = 10; i < 10 + 5; i++) {
            iSum += data[i];
        }
        if (iSum == 0) {
            Contants.dataByte = null;
            return;
        }

        daString = "";
        // This log loop reads 112 entries, so GetDataMain must return at least that many.
        for (int i = 0; i < 112; i++) {
            daString += data[i] + ",";
        }
        Log.e("learn data", "处理后的数据: " + daString);
        Contants.dataByte = Utility.byte2Str(Utility.intToByteArray(data));

    }

    @Override
    public void setHandler(Handler handler) {

        this.bthandler.setHd(handler);

        if (Utility.isEmpty(handler)) {
        } else {

            BluetoothControlService.getInstance().setmHandler(handler);
        }
    }

    @Override
    public void setStatus(int status) {


        this.status = status;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setConnStatus(int connStatus) {
        this.connStatus = connStatus;
    }

    @Override
    public int getConnStatus() {
        // 3: connected
        return BluetoothControlService.getInstance().getState() == 3 ? 1 : 0;
    }

    @Override
    public void reqConnDevice(Handler mBluetoothControlHandler) {
        // The handler is registered with the service, and nothing else is done here.
        BluetoothControlService.getInstance().setmHandler(mBluetoothControlHandler);
        if (BluetoothControlService.getInstance() != null) {
        }
    }
}
