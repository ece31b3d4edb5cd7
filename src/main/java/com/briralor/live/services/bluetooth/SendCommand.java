/*
 * Looks up the command string for a key name in the control's data map and writes it through
 * ServeForRemoteControl, vibrating first. When a key has no data, a message goes to a Handler that
 * shows a rate-limited toast. It also starts learning of a key and rewrites raw commands by
 * flipping one bit and recomputing the trailing checksum. The isRadix flag persists between calls,
 * so successive sendNormalCommand calls alternate between the plain key and its "_r" variant.
 */
package com.briralor.live.services.bluetooth;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.briralor.live.R;
import com.briralor.live.ctrlinterface.CtrlActivityInterface;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.PhoneUtil;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

/**
 * 发送命令
 */
public class SendCommand {

	private ControlUtil mControlUtil;
	/**
	 * Flipped on every sendNormalCommand call; while true, the next call looks up the "_r" variant
	 * of the key.
	 */
	private boolean isRadix = false;
	private String TAG = SendCommand.class.getSimpleName();

	/**
	 * Message 1 shows the learning prompt and message 2 the plain no-data prompt;
	 * isFastDoubleClick(2000) suppresses a toast repeated within 2000 ms.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (!Utility.isFastDoubleClick(2000)) {
					UiUtility.showBlackToast(
							mControlUtil.getContext(),
							mControlUtil.getContext().getString(
									R.string.key_nodata_study));
				}
				break;
			case 2:
				if (!Utility.isFastDoubleClick(2000)) {
					UiUtility.showBlackToast(
							mControlUtil.getContext(),
							mControlUtil.getContext().getString(
									R.string.key_nodata));
				}
				break;
			}
		};
	};

	public SendCommand(ControlUtil mControlUtil) {
		this.mControlUtil = mControlUtil;
	}

	/***
	 * 发送学习命令
	 * 
	 * @param key
	 */
	public void sendStudyCommand(String key) {
		// The key being learned is recorded before the pick command is sent, so the learned data
		// can be stored under it.
		mControlUtil.getKeysData().setKey(key);
		ServeForRemoteControl.sendPickCommand(mControlUtil.getContext());
		((CtrlActivityInterface) mControlUtil.getContext()).getpromptTv()
				.setText(R.string.prompt_learn);
	}

	/***
	 * 发送命令前处理信号
	 * 
	 * @param byteCmd
	 * @return
	 */
	public String custom_send_command_data(String byteCmd) {
		byte[] cmd = Utility.str2Byte(byteCmd);
		// Only commands with byte 1 equal to zero are rewritten. For those, byte 2 selects which
		// bit of byte 5 flips, and the checksum is recomputed even when byte 2 matches none of the
		// cases.
		if (cmd[1] == 0) {
			if (cmd[2] == 0x04) {
				cmd[5] ^= (1 << 5); /* toggle bit 5 */
			} else if (cmd[2] == 0x0A) {
				cmd[5] ^= (1 << 3); /* toggle bit 3 */
			} else if (cmd[2] == 0x21) {
				cmd[5] ^= (1 << 4); /* toggle bit 4 */
			}
			byteCmd = Utility.byte2Str(changeCmd(cmd));
		}
		return byteCmd;
	}

	/**
	 * 修改命令的校验位
	 * 
	 * @param old_command
	 */
	public byte[] changeCmd(byte[] old_command) {
		// Sums every byte except the last, wrapping modulo 256 through the byte cast, and stores
		// the sum in the last slot. Example: {0x10, 0x20, 0xF0, x} sums to 0x120, so the last byte
		// becomes 0x20. An empty array throws on the final store.
		byte[] new_command = new byte[old_command.length];
		byte check = 0;
		for (int i = 0; i < old_command.length - 1; i++) {
			check = (byte) (check + old_command[i]);
		}
		check = (byte) (check & 0x00ff);
		for (int i = 0; i < old_command.length - 1; i++) {
			new_command[i] = old_command[i];
		}
		new_command[old_command.length - 1] = check;
		return new_command;
	}

	/**
	 * 发送除空调、魔法棒以外的普通按键的命令
	 * 
	 * @param key
	 */
	public void sendAirNormalCommand(String key) {
		Log.e("key", "key:" + key);
		String byteValue = mControlUtil.getControlData().getData().get(key);
		if (!Utility.isEmpty(byteValue)) {
			Log.e("正常发送命令", "从数据库读取键值为" + key + "的数据是：" + byteValue);
			PhoneUtil.playVibrate(mControlUtil.getContext());
			ServeForRemoteControl.write(mControlUtil.getContext(), byteValue);
		} else {
			// Removing any queued message first keeps at most one toast pending. Which toast
			// appears depends on whether the device can learn keys.
			if (ServeForRemoteControl.isStudyByDevice(mControlUtil.getContext())) {
				handler.removeMessages(1);
				handler.sendEmptyMessage(1);
			} else {
				handler.removeMessages(2);
				handler.sendEmptyMessage(2);
			}
		}

	}

	/**
	 * 发送除空调、魔法棒以外的按键的命令
	 * 
	 * @param key
	 */
	public void sendNormalCommand(String key) {
		// Example for key "power": the first call looks up "power", the second looks up "power_r",
		// the third looks up "power" again.
		if (isRadix) {
			key += "_r";
		}
		isRadix = !isRadix;
		Log.d(TAG, "key:" + key);
		String byteValue = mControlUtil.getControlData().getData().get(key);
		// After the flip, a false isRadix means this call used the "_r" key. If that key has no
		// data, it falls back to the key with every "_r" removed.
		if (!isRadix && Utility.isEmpty(byteValue)) {
			byteValue = mControlUtil.getControlData().getData()
					.get(key.replace("_r", ""));
		}
		if (!Utility.isEmpty(byteValue)) {
			Log.d(TAG, "从数据库读取键值为" + key + "的数据是：" + byteValue);
			PhoneUtil.playVibrate(mControlUtil.getContext());
			ServeForRemoteControl.write(mControlUtil.getContext(), byteValue);
		} else {
			if (ServeForRemoteControl.isStudyByDevice(mControlUtil.getContext())) {
				handler.removeMessages(1);
				handler.sendEmptyMessage(1);
			} else {
				handler.removeMessages(2);
				handler.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * 查看当前按键是否存在
	 * 
	 * @param key
	 */
	public void sendTestCommand(String key) {
		// Unlike the other senders, this one vibrates even when the key has no data, and it shows
		// its toast directly rather than through the handler.
		PhoneUtil.playVibrate(mControlUtil.getContext());
		String byteValue = mControlUtil.getControlData().getData().get(key);
		if (!Utility.isEmpty(byteValue)) {
			ServeForRemoteControl.write(mControlUtil.getContext(), byteValue);
		} else {
			UiUtility.showCustWhiteToast(
					mControlUtil.getContext(),
					mControlUtil.getContext().getString(
							R.string.key_nodata_study));
		}
	}

	/**
	 * byte数组转Hex String数据(16进制字符串数据)
	 * 
	 * @param originalData 要转换的字节数组Byte[]
	 * 
	 * @return Hex字符串数据
	 */
	public String getHexStringData(byte[] originalData) {
		String hexString = "";
		if (Utility.isEmpty(originalData))
			return hexString; // 防止空指针
		// Each byte is written unsigned and without zero padding, followed by a comma. Example:
		// {0x0A, -1} gives "0xa,0xff,".
		for (byte data : originalData) {
			String temp = Integer.toHexString(data & 0xFF); // 获取一个字节的数据
			// 构建16进制格式字符串的形式
			hexString += "0x" + temp + ",";
		}
		return hexString;
	}

	/**
	 * Sends an already resolved command string with no key lookup.
	 */
	public void sendKeyValue(String byteValue) {

		if (!Utility.isEmpty(byteValue)) {
			PhoneUtil.playVibrate(mControlUtil.getContext());
			ServeForRemoteControl.write(mControlUtil.getContext(), byteValue);
		} else {
			UiUtility.showCustWhiteToast(
					mControlUtil.getContext(),
					mControlUtil.getContext().getString(
							R.string.key_nodata_study));
		}
	}

}
