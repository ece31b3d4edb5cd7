/*
 * Lists the operators for an area and lets the user pick one. A pick stores the operator through
 * DataUtils, logs the choice and closes the list; what follows depends on mAreaId. With no area id
 * (0 or less) it shows a loading dialog and starts ChannelInfoThread for the chosen provider,
 * which reports to the caller's Handler. With an area id it only sends messages to that Handler.
 * getDialog exposes the loading dialog so the caller can close it.
 */
package com.briralor.live.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.briralor.live.R;
import com.briralor.live.adapter.ProviderAdapter;
import com.briralor.live.entities.Operators;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;

import java.util.HashMap;
import java.util.List;

public class ProviderDialog extends Dialog {
    private static final String TAG = "ProviderDialog";
    private Context mContext;
    private List<Operators> mOperators;
    private ToggleButton mToggleBtn;
    private TextView mCityName;
    private Dialog mDialog;
    // 切换城市返回ID
    private int mAreaId = 0;
    private Handler handler;

    public ProviderDialog(Context context, List<Operators> list, Handler handler) {
        super(context, R.style.rcdialog);
        this.mContext = context;
        this.mOperators = list;
        this.handler = handler;
    }

    public ProviderDialog(Context context, List<Operators> list, int areaId, Handler handler) {
        super(context, R.style.provider_dialog);
        this.mContext = context;
        this.mOperators = list;
        this.mAreaId = areaId;
        this.handler = handler;
    }

    protected void onCreate(Bundle savedInstanceState) {// 在该方法中实现自定义对话框
        this.setContentView(R.layout.provider);
        super.onCreate(savedInstanceState);
        initLayout();
        bindWidgetListener();

    }

    private ListView mListView;

    public void initLayout() {
        mListView = (ListView) findViewById(R.id.provider_listview);
        HashMap<String, String> mHashMap = DataUtils.getServiceGPS(mContext);
        StringBuffer mStr = new StringBuffer();
        mStr.append(mHashMap.get("province") + "    " + mHashMap.get("gps"));
        ProviderAdapter mProviderAdapter = null;
        if (mAreaId <= 0) {
            mProviderAdapter = new ProviderAdapter(mContext, mOperators);
            Log.e(TAG, "哈哈4");
        } else {
            mProviderAdapter = new ProviderAdapter(mContext, mOperators, mAreaId);
        }
        mListView.setAdapter(mProviderAdapter);
        // Built here but shown only after a selection in the default flow; nothing in this class
        // dismisses it.
        mDialog = UiUtility.createLoadingDialogForDevice(this.mContext, "正在加载...");
        mDialog.setCanceledOnTouchOutside(false);

    }

    private void bindWidgetListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only the toggle remembered from the last tap is unchecked, so tapping that same
                // row again goes on to select it. A row whose toggle is already checked in some
                // other way makes the tap return without selecting.
                if (mToggleBtn != null) {
                    mToggleBtn.setChecked(false);
                }
                ToggleButton mToggleButton = (ToggleButton) view.findViewById(R.id.provider_item_toggleButton);
                if (!mToggleButton.isChecked()) {
                    mToggleButton.setChecked(true);
                    mToggleBtn = mToggleButton;
                } else {
                    return;
                }
                Operators mOperators = (Operators) adapterView.getItemAtPosition(position);

                StasManager.addActionLog(StasContants.MODULE_APP, "app_provider", mOperators.getAreaName()
                        + mOperators.getName());

                String provider = mOperators.getName();

                // The choice is stored before the list is dismissed and before any follow-up work
                // starts.
                DataUtils.provider(mContext, mOperators);
                ProviderDialog.this.dismiss();
                if (mAreaId <= 0) {
                    mDialog.show();
                    new ChannelInfoThread(mContext, provider, handler).start();
                } else {
                    // The area flow sends ADD_CLASS_PROVIDER_SUCESS_MUCH and then 104, in that
                    // order, to the same handler.
                    handler.sendEmptyMessage(ProviderThread.ADD_CLASS_PROVIDER_SUCESS_MUCH);
                    handler.sendEmptyMessage(104);
                }
            }
        });
    }

    public Dialog getDialog() {
        return mDialog;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Back is consumed, so the list is left only by choosing an operator or by code calling
     * dismiss.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
