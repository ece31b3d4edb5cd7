/*
 * Lists paired control devices, showing each address with a button whose text and background
 * follow the device's status, plus a connection indicator. Button clicks go to the IConnDevice set
 * through setIConnDevice, unless the device is already connected. updateData moves the connected
 * status between devices and refreshes the list. getConnCtrlDevice reads back the first device
 * holding status_conned.
 */
package com.briralor.live.ctrl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.ctrl.entities.CtrlDevice;

import java.util.List;

public class PairedDevicesAdapter extends BaseAdapter {

    private List<CtrlDevice> mPairedDeviceslist;
    private Context mContext;
    private IConnDevice iConn;

    public PairedDevicesAdapter(Context context, List<CtrlDevice> pairedDeviceslist) {
        mContext = context;
        mPairedDeviceslist = pairedDeviceslist;
    }

    public void setIConnDevice(IConnDevice iConnDevice) {
        this.iConn = iConnDevice;
    }

    @Override
    public int getCount() {

        return mPairedDeviceslist.size();
    }

    @Override
    public Object getItem(int position) {
        return mPairedDeviceslist.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        HodlerView hodlerView = null;
        // Recycles convertView with a holder kept in its tag, so the child views are looked up
        // only when a row is first inflated.
        if (convertView == null) {
            hodlerView = new HodlerView();
            convertView = inflater.inflate(R.layout.paired_device_name, null);
            hodlerView.bluetoothtv = (TextView) convertView.findViewById(R.id.bluetoothtv);
            hodlerView.connect = (Button) convertView.findViewById(R.id.connect);
            hodlerView.connIndicator = (ImageView) convertView.findViewById(R.id.conn_indicator);
            convertView.setTag(hodlerView);

        } else {
            hodlerView = (HodlerView) convertView.getTag();
        }

        CtrlDevice ctrlDevice = mPairedDeviceslist.get(position);
        hodlerView.bluetoothtv.setText(ctrlDevice.getAddr());
        // Defaults are reset on every bind because a recycled row keeps the background and
        // indicator of its previous device. Status -1 and unknown values show the pairing text and
        // 0 the connect text. Status 1 shows the connected text with the green indicator and no
        // button background.
        String btnName = "配对";
        hodlerView.connect.setBackgroundResource(R.drawable.shape_search_background);
        hodlerView.connIndicator.setImageResource(R.drawable.indicatordark);
        switch (ctrlDevice.getStatus()) {
            case -1:
                // 配对
                btnName = "配对";
                break;
            case 0:
                // 连接
                btnName = "连接";
                break;
            case 1:
                // 已连接
                btnName = "已连接";
                hodlerView.connIndicator.setImageResource(R.drawable.green_indicator);
                hodlerView.connect.setBackgroundResource(0);
                break;
            default:
                break;
        }
        hodlerView.connect.setText(btnName);
        // A new listener is set on each bind so the click refers to this row's device, not the one
        // the recycled view showed before.
        binderButtonListener(hodlerView.connIndicator, hodlerView.connect, ctrlDevice);
        return convertView;
    }

    /**
     * 绑定连接配对按钮的监听
     * @param view
     *
     * @param button
     * @param ctrlDevice
     *            点击的item
     */
    public void binderButtonListener(final View view, Button button, final CtrlDevice ctrlDevice) {
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Nothing happens while iConn is unset or the device is already connected. The
                // indicator view is passed along for the caller to update.
                if (iConn != null && ctrlDevice.getStatus() != ctrlDevice.status_conned) {
                    iConn.connDevice(ctrlDevice,view);
                }
            }
        });
    }

    private class HodlerView {
        TextView bluetoothtv;
        Button connect;
        ImageView connIndicator;
    }

    public interface IConnDevice {

        public void connDevice(CtrlDevice ctrlDevice, View view);
    }

    public void updateData(CtrlDevice operatorDevice) {
        // 将之前已连接的设备置为未连接
        for (CtrlDevice temp : mPairedDeviceslist) {
            if (temp.getStatus() == temp.status_conned) {
                temp.setStatus(temp.status_noconn);
                break;
            }
        }
        // 将当前操作的设备置为已连接
        if (operatorDevice != null) {
            operatorDevice.setStatus(operatorDevice.status_conned);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取当前连接的设备，不存在返回null
     * 
     * @return
     */
    public CtrlDevice getConnCtrlDevice() {
        CtrlDevice ctrlDevice = null;
        for (CtrlDevice temp : mPairedDeviceslist) {
            if (temp.getStatus() == temp.status_conned) {
                ctrlDevice = temp;
                break;
            }
        }
        return ctrlDevice;
    }

}
