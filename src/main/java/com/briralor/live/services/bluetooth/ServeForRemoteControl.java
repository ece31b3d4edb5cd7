/*
 * Static helpers that drive remote-control actions through a shared DeviceCtrl: most methods fetch
 * it with DeviceCtrl.getInstance on the application context, store it in the static deviceCtrl
 * field, then query or command its current device (chosen status, connection status, learning,
 * sending, closing). sendCommand looks up the string stored for a button in a RemoteControl's data
 * map, shows a toast when the remote, its data or the button's entry is missing, and otherwise
 * vibrates and hands the string to write. initImageViewControl loads the remembered remote, resets
 * the device for its connection type and colours a button by connection state. The remaining
 * methods map type codes to display names, repeat intervals and volume-like keys.
 */
package com.briralor.live.services.bluetooth;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;

import com.briralor.live.R;
import com.briralor.live.SuncamApplication;
import com.briralor.live.ctrlinterface.CtrlActivityInterface;
import com.briralor.live.devices.BlueTooth;
import com.briralor.live.devices.DeviceCtrl;
import com.briralor.live.entities.DriverParams;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.enums.BoxRemoteControlDataKey;
import com.briralor.live.enums.ProjectorRemoteControlDataKey;
import com.briralor.live.enums.RepeatTime;
import com.briralor.live.enums.SATVRemoteControlDataKey;
import com.briralor.live.enums.STBRemoteControlDataKey;
import com.briralor.live.enums.TVRemoteControlDataKey;
import com.briralor.live.services.business.BusinessRemoteControl;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.PhoneUtil;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.List;

/**
 * The static deviceCtrl field holds whichever DeviceCtrl the latest call fetched; almost every
 * method overwrites it, so getDeviceCtrl only has to fetch it itself before the first such call.
 */
public class ServeForRemoteControl {
    // 当前的设备控制器
    public static DeviceCtrl deviceCtrl = null;

    /**
     * 检查是否选择了要使用的设备
     *
     * @param mContext
     * @return
     */
    public static boolean isUsedDevice(Context mContext) {
        boolean flag = false;
        // A null handler is passed here; only a device status of exactly 1 counts as a chosen
        // device, and every other value returns false.
        deviceCtrl = DeviceCtrl.getInstance(mContext.getApplicationContext(),
                null);
        if (deviceCtrl.getDevice().getStatus() == 1) {
            flag = true;
        }
        Log.i("wave", "isUsedDevice: flag" + flag);
        return flag;
    }

    /**
     * 检查是否连接成功
     *
     * @param mContext
     * @return
     */
    public static boolean isConnedDevice(Context mContext) {
        boolean flag = false;
        deviceCtrl = DeviceCtrl.getInstance(mContext.getApplicationContext(),
                null);
        // Only a connection status of exactly 1 counts as connected.
        if (deviceCtrl.getDevice().getConnStatus() == 1) {
            flag = true;
        }
        Log.i("wave", "isConnedDevice: flag" + flag);
        return flag;
    }

    /**
     * 请求连接设备
     *
     * @param mContext
     */
    public static void requestConnDevice(Context mContext, Handler handler) {
        // Nothing happens when no device is chosen; otherwise the caller's handler is handed to
        // reqConnDevice.
        if (isUsedDevice(mContext)) {// 已经选择要连接的设备
            deviceCtrl = DeviceCtrl.getInstance(mContext.getApplicationContext(),
                    null);
            deviceCtrl.getDevice().reqConnDevice(handler);
        }
    }

    /**
     * 检测是否为蓝牙设备
     *
     * @param mContext
     * @return
     */
    public static boolean isBlueTooth(Context mContext) {
        boolean flag = false;
        // True when the current device is a BlueTooth instance, subclasses included.
        deviceCtrl = DeviceCtrl.getInstance(mContext.getApplicationContext(),
                null);
        // 蓝牙
        if (deviceCtrl.getDevice() instanceof BlueTooth) {
            flag = true;
        }
        return flag;
    }

    /**
     * 发送识别设备命令
     *
     * @param mContext
     */
    public static void sendPickCommand(Context mContext) {
        // When the context implements CtrlActivityInterface its handler is passed to getInstance,
        // otherwise null; write uses the same choice.
        if (mContext instanceof CtrlActivityInterface) {
            deviceCtrl = DeviceCtrl.getInstance(mContext.getApplicationContext(),
                    ((CtrlActivityInterface) mContext).getHandler());
        } else {
            deviceCtrl = DeviceCtrl.getInstance(mContext.getApplicationContext(),
                    null);
        }
        deviceCtrl.getDevice().startLearn("", "");
    }

    public static void write(Context mContext, String command) {
        if (mContext instanceof CtrlActivityInterface) {
            deviceCtrl = DeviceCtrl.getInstance(mContext.getApplicationContext(),
                    ((CtrlActivityInterface) mContext).getHandler());
        } else {
            deviceCtrl = DeviceCtrl.getInstance(mContext.getApplicationContext(),
                    null);
        }
        // The command string goes to sendCMD unchanged.
        deviceCtrl.getDevice().sendCMD(command);
    }

    /**
     * 关闭连接的设备
     *
     * @param mContext
     */
    public static void close(Context mContext) {
        deviceCtrl = DeviceCtrl.getInstance(mContext.getApplicationContext(),
                null);
        deviceCtrl.getDevice().close();
    }

    /**
     * 发送指令集合.
     *
     * @param context
     * @param remoteControl
     * @param btnName
     */
    public static void sendCommand(Context context,
                                   RemoteControl remoteControl, String btnName) {
        // Three outcomes: no remote gives a fixed toast; a remote with empty data gives a toast
        // naming the button; otherwise the button's entry is looked up.
        if (Utility.isEmpty(remoteControl)) {
            String text = "此遥控器没有数据";
            UiUtility.showToast(context, text);
        } else if (Utility.isEmpty(remoteControl.getRcDatas())) {
            String type = remoteControl.getRcSBType();
            // The remote's type string is parsed by CInt with 0 as the fallback argument, e.g. "2"
            // becomes 2, and getKeyCH turns the button key into a display name for that type.
            int typeOfInt = Utility.CInt(type, 0);
            btnName = RemoteControlUtil.getKeyCH(typeOfInt, btnName);
            String text = String.format(context.getResources().getString(
                    R.string.no_remocontrol_command), btnName);
            UiUtility.showToast(context, text);
        } else {
            String byteValue = remoteControl.getRcDatas().get(btnName);
            // A button absent from the map, or mapped to an empty value, gets the same toast as a
            // missing remote.
            if (Utility.isEmpty(byteValue)) {
                String text = "此遥控器没有数据";
                UiUtility.showToast(context, text);
            } else {
                // The phone vibrates first, then the command is written through the current
                // device.
                PhoneUtil.playVibrate(context);
                write(context, byteValue);
            }
        }
    }

    /**
     * 点击图标操作
     *
     * @param context
     * @param btn
     */
    public static void initImageViewControl(Context context, Button btn,
                                            Handler handler) {
        // The remote id is read from stored data; an empty id leaves the button in the error state
        // with no text.
        String deviceId = DataUtils.getKeyStrValue(context,
                DataUtils.STB_USED_DEVICEID);
        if (Utility.isEmpty(deviceId)) {
            btn.setBackgroundResource(R.drawable.control_connect_error);
            btn.setText("");

        } else {
            BusinessRemoteControl businessRemoteControl = new BusinessRemoteControl(
                    context);
            RemoteControl remoteControl = businessRemoteControl
                    .getRemoteControl(deviceId);

            // 连接类型 未设置添加按钮为不显示连接按钮
            if (remoteControl == null
                    || Utility.isEmpty(remoteControl.getConnType())) {
                // A missing remote, or one without a connection type, also shows the error state.
                btn.setText("");
                btn.setBackgroundResource(R.drawable.control_connect_error);
            } else {
                String connType = remoteControl.getConnType();
                // resetDevice runs before the connection check, so isConnedDevice reads the device
                // state after the reset for this connection type; button text is left unchanged on
                // this path.
                getDeviceCtrl(context).resetDevice(context, handler, connType);
                if (isConnedDevice(context)) {
                    btn.setBackgroundResource(R.drawable.control_connect_succes);
                } else {
                    btn.setBackgroundResource(R.drawable.control_connect_error);
                }
            }
        }
    }

    /**
     * 是否自学习
     *
     * @param mContext
     * @return
     */
    public static boolean isStudyByDevice(Context mContext) {
        deviceCtrl = DeviceCtrl.getInstance(mContext.getApplicationContext(),
                null);
        return deviceCtrl.isStudyByDevice();
    }

    /**
     * 是否htc红外设备
     *
     * @param mContext
     * @return
     */
    public static boolean hTCIrDevice(Context mContext) {
        deviceCtrl = DeviceCtrl.getInstance(mContext.getApplicationContext(),
                null);
        // The application context must be a SuncamApplication; true only when its result params
        // are non-empty and the first entry's driver type equals "htc".
        List<DriverParams> canselectedDR = ((SuncamApplication) mContext
                .getApplicationContext()).getResultParams();

        if (!Utility.isEmpty(canselectedDR)
                && canselectedDR.get(0).getDriverType().equals("htc")) {
            return true;
        }
        return false;
    }

    /**
     * Fetches an instance only while the field is still null; otherwise returns whatever an
     * earlier call stored.
     */
    public static DeviceCtrl getDeviceCtrl(Context ctx) {
        if (deviceCtrl == null) {
            deviceCtrl = DeviceCtrl
                    .getInstance(ctx.getApplicationContext(), null);
        }
        return deviceCtrl;
    }

    /**
     * 是否自带红外设备
     *
     * @param mContext
     * @return
     */
    public static boolean isByoIR(Context mContext) {
        deviceCtrl = DeviceCtrl.getInstance(mContext.getApplicationContext(),
                null);
        List<DriverParams> canselectedDR = ((SuncamApplication) mContext
                .getApplicationContext()).getResultParams();

        // 当是通用类型的遥控器,并且手机有红外模块是才设置为显示红外模块.
        if ((!Utility.isEmpty(canselectedDR))
                && Utility.isHaveIR(mContext)) {
            return true;
        }
        return false;
    }

    /**
     * 获取设备信息
     *
     * @param mContext
     * @return
     */
    public static String getDeviceModel(Context mContext) {
        deviceCtrl = DeviceCtrl.getInstance(mContext.getApplicationContext(),
                null);
        return deviceCtrl.getDeviceModel(mContext);
    }

    /**
     * 根据类型来设置时间.
     *
     * @param mContext
     * @param connecttype
     * @return
     */
    public static int getIntervalTimeByConnectType(Context mContext,
                                            String connecttype) {
        deviceCtrl = DeviceCtrl.getInstance(mContext.getApplicationContext(),
                null);
        int dft = 0;
        // For example "oppo" yields the ARM time, "audio" the AUDIO time, and "bttwo" or any
        // unlisted value the BLUETOOTH time; connecttype must not be null, because the later
        // branches call equals on it.
        if ("samsung".equals(connecttype) || "htc".equals(connecttype)
                || "mifour".equals(connecttype) || "hsix".equals(connecttype) || "oppo".equals(connecttype)
                || "lg".equals(connecttype) || "uei".equals(connecttype)) {
            dft = RepeatTime.ARM.getTime();
        } else if (connecttype.equals("bttwo")) {
            dft = RepeatTime.BLUETOOTH.getTime();
        } else if (connecttype.equals("audio")) {
            dft = RepeatTime.AUDIO.getTime();
        } else {
            dft = RepeatTime.BLUETOOTH.getTime();
        }
        return dft;
    }

    /**
     * True for volume up, volume down, left and right keys of the key set matching the type: 1 and
     * 4 use STB keys, 2 TV, 5 projector, 10 box, 11 SATV; any other type gives false, e.g.
     * isVol(2, TVRemoteControlDataKey.LEFT.getKey()) is true.
     */
    public static boolean isVol(int deviceType, String key) {
        boolean isvol = false;
        switch (deviceType) {
            case 1:
            case 4:
                if (key.equals(STBRemoteControlDataKey.VOLUME_ADD.getKey())
                        || key.equals(STBRemoteControlDataKey.VOLUME_SUB.getKey())
                        || key.equals(STBRemoteControlDataKey.RIGHT.getKey())
                        || key.equals(STBRemoteControlDataKey.LEFT.getKey())) {
                    isvol = true;
                }
                break;
            case 2:
                if (key.equals(TVRemoteControlDataKey.VOLUME_ADD.getKey())
                        || key.equals(TVRemoteControlDataKey.VOLUME_SUB.getKey())
                        || key.equals(TVRemoteControlDataKey.RIGHT.getKey())
                        || key.equals(TVRemoteControlDataKey.LEFT.getKey())) {
                    isvol = true;
                }

                break;
            case 5:
                if (key.equals(ProjectorRemoteControlDataKey.VOL_ADD.getKey())
                        || key.equals(ProjectorRemoteControlDataKey.VOL_SUB.getKey())
                        || key.equals(ProjectorRemoteControlDataKey.RIGHT.getKey())
                        || key.equals(ProjectorRemoteControlDataKey.LEFT.getKey())) {
                    isvol = true;
                }

                break;
            case 10:
                if (key.equals(BoxRemoteControlDataKey.VOLUME_ADD.getKey())
                        || key.equals(BoxRemoteControlDataKey.VOLUME_SUB.getKey())
                        || key.equals(BoxRemoteControlDataKey.RIGHT.getKey())
                        || key.equals(BoxRemoteControlDataKey.LEFT.getKey())) {
                    isvol = true;
                }

                break;
            case 11:
                if (key.equals(SATVRemoteControlDataKey.VOLUME_ADD.getKey())
                        || key.equals(SATVRemoteControlDataKey.VOLUME_SUB.getKey())
                        || key.equals(SATVRemoteControlDataKey.RIGHT.getKey())
                        || key.equals(SATVRemoteControlDataKey.LEFT.getKey())) {
                    isvol = true;
                }

                break;
        }
        return isvol;
    }

    /**
     * 返回显示的名称.
     *
     * @return
     */
    public static String getShowName(Context ctx, RemoteControl mRemoteControl) {
        String showName = "";
        if (!Utility.isEmpty(mRemoteControl)) {
            int type = Utility.CInt(mRemoteControl.getRcSBType(), 0);
            // Each listed type prefixes a localized label and "-" to the remote name, e.g. type 2
            // gives the tv label, "-", then rcName; -1 gives the app name alone; an empty remote
            // or an unlisted type returns "".
            switch (type) {
                case 2:
                    showName = ctx.getString(R.string.tv) + "-"
                            + mRemoteControl.getRcName();
                    break;
                case 1:
                    showName = ctx.getString(R.string.stb) + "-"
                            + mRemoteControl.getRcName();
                    break;
                case 4:
                    showName = ctx.getString(R.string.iptv) + "-"
                            + mRemoteControl.getRcName();
                    break;
                case 10:
                    showName = ctx.getString(R.string.internet_box) + "-"
                            + mRemoteControl.getRcName();
                    break;
                case 3:
                    showName = ctx.getString(R.string.dvd) + "-"
                            + mRemoteControl.getRcName();
                    break;
                case 5:
                    showName = ctx.getString(R.string.projector) + "-"
                            + mRemoteControl.getRcName();
                    break;
                case 8:
                    showName = ctx.getString(R.string.light) + "-"
                            + mRemoteControl.getRcName();
                    break;
                case 6:
                    showName = ctx.getString(R.string.fan) + "-"
                            + mRemoteControl.getRcName();
                    break;
                case 7:
                    showName = ctx.getString(R.string.air) + "-"
                            + mRemoteControl.getRcName();
                    break;
                case 11:
                    showName = ctx.getString(R.string.satv) + "-"
                            + mRemoteControl.getRcName();
                    break;
                case 13:
                    showName = ctx.getString(R.string.type_audio) + "-"
                            + mRemoteControl.getRcName();
                    break;
                case 12:
                    showName = ctx.getString(R.string.sweeper) + "-"
                            + mRemoteControl.getRcName();
                    break;
                case -1:
                    showName = ctx.getResources().getString(R.string.app_name);
                    break;
            }
        }
        return showName;
    }
}
