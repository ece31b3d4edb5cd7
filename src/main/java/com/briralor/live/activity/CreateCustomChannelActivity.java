/*
 * Form for adding or editing one custom channel; the isadd extra, true when absent, chooses the
 * mode. getdata fills the name and type from the launching intent, and the type is picked from a
 * dialog listing the channel_type string array. The ok click validates the name, stores the
 * channel through ChannelInfoBusiness, broadcasts the result and finishes. channelType is a
 * 1-based index into that array and is shared by the dialog, the displayed text and the save.
 */
package com.briralor.live.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.adapter.CustomChannelTypeAdapter;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.services.business.ChannelInfoBusiness;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.Arrays;
import java.util.List;

/**
 * 类名称：CreateCustomChannelActivity
 */

public class CreateCustomChannelActivity extends RotationActivity {
    /**
     * Entries of R.array.channel_type; each is split on commas, and element 1 is the text shown.
     */
    private List<String> arrayChannelType;
    /**
     * The most recently created type dialog, kept so the list's item click can dismiss it.
     */
    private Dialog typeDialog;
    private TextView title, customChannelType;
    private CustomChannelTypeAdapter mCustomChannelTypeAdapter;
    private EditText etCustomChannelName;
    private ChannelInfoBusiness mChannelInfoBusiness;
    private String customChannelName;
    /**
     * channelType defaults to 1, matching the first array entry shown for a new channel; channelId
     * stays 0 until it is set from the intent or assigned on save.
     */
    private int channelType = 1, channelId = 0;
    boolean isadd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_custom_channel);
        initwidget();
        // initwidget must run first, because getdata writes into the views it finds.
        getdata();
        setListener();
    }

    private void initwidget() {
        customChannelType = (TextView) findViewById(R.id.custom_channel_type);
        etCustomChannelName = (EditText) findViewById(R.id.custom_channel_name);
        title = (TextView) findViewById(R.id.device_list_title);
    }

    private void getdata() {
        mChannelInfoBusiness = new ChannelInfoBusiness(this);
        arrayChannelType = Arrays.asList(getResources().getStringArray(R.array.channel_type));
        Intent mIntent = getIntent();
        isadd = mIntent.getBooleanExtra("isadd", true);
        channelId = mIntent.getIntExtra("channelId", 0);
        if (isadd) {
            // Example: an entry "a,b" shows b.
            customChannelType.setText(arrayChannelType.get(0).split(",")[1]);
            title.setText("添加自定义频道");
        } else {
            customChannelName = mIntent.getStringExtra("customChannelName");
            if (!Utility.isEmpty(customChannelName)) {
                etCustomChannelName.setText(customChannelName);
                etCustomChannelName.setSelection(customChannelName.length());
            }
            // In edit mode the type arrives as a string extra and is parsed to an int; a value of
            // 3 shows array entry 2.
            channelType = Integer.parseInt(mIntent.getStringExtra("channelType"));
            customChannelType.setText(arrayChannelType.get(channelType - 1).split(",")[1]);
            title.setText("修改自定义频道");
        }
        customChannelType.setClickable(true);
        customChannelType.setFocusable(true);
    }

    private void setListener() {
        customChannelType.setOnClickListener(new ChhanelTypeOnClickListener());
    }

    /**
     * 选择频道类型弹出框
     *
     * @return Dialog
     */
    public Dialog createChannelTypelDialog(Context context) {
        // A new dialog is built on each tap of the type field, and the field keeps only the latest
        // one.
        typeDialog = new Dialog(context, R.style.rcdialog);
        View view = LayoutInflater.from(context).inflate(R.layout.rcdmodel_list, null);
        typeDialog.setContentView(view);
        TextView mTextView = view.findViewById(R.id.title);
        mTextView.setText(getResources().getString(
                R.string.select_the_type_of_custom_channel));
        ListView ChannelTypelList = view.findViewById(R.id.rcdmodel_list);
        mCustomChannelTypeAdapter = new CustomChannelTypeAdapter(CreateCustomChannelActivity.this,
                arrayChannelType);
        ChannelTypelList.setAdapter(mCustomChannelTypeAdapter);
        ChannelTypelList.setOnItemClickListener(new TypeListOnItemClickListener());
        typeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back dismisses the dialog; returning false leaves the key event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    typeDialog.dismiss();
                }
                return false;
            }
        });
        return typeDialog;
    }

    class ChhanelTypeOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            createChannelTypelDialog(CreateCustomChannelActivity.this).show();
        }
    }

    /**
     * Item的点击事件
     */
    class TypeListOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int id, long position) {
            Log.e("position", position + "");
            TextView tvrcdmodel = view.findViewById(R.id.tv_rcdmodel);
            TextView tvrcdmodelId = view.findViewById(R.id.tv_rcdmodel_id);
            String rcdTypetext = tvrcdmodel.getText().toString();
            customChannelType.setText(rcdTypetext);
            channelType = Integer.parseInt(tvrcdmodelId.getText().toString());
            if (typeDialog != null) {
                typeDialog.dismiss();
            }
        }
    }

    /**
     * Handles the top_left and ok views; a name that is empty after trimming is refused with a
     * toast.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left:
                onBackPressed();
                break;
            case R.id.ok:
                customChannelName = etCustomChannelName.getText().toString().trim();
                if (Utility.isEmpty(customChannelName)) {
                    UiUtility.showToast(CreateCustomChannelActivity.this, getResources().getString(
                            R.string.the_channel_name_can_not_be_empty));
                } else {
                    ChannelInfo mChannelInfo = new ChannelInfo();
                    if (isadd) {
                        // New channels get an id below the current minimum: a minimum of 5 gives
                        // -1, and a minimum of -3 gives -4. Edits keep the id from the intent.
                        channelId = mChannelInfoBusiness.getMinChannelId();
                        channelId = channelId >= 0 ? -1 : channelId - 1;
                    }
                    mChannelInfo.setId(channelId);
                    mChannelInfo.setName(customChannelName);
                    // The type number is stored both as the tag id string and as hot.
                    mChannelInfo.setTagId(channelType + "");
                    mChannelInfo.setHot(channelType);
                    boolean flag;
                    if (isadd) {
                        flag = mChannelInfoBusiness.insertChannelInfo(mChannelInfo);
                    } else {
                        flag = mChannelInfoBusiness.updateLocalChannel(mChannelInfo);
                    }
                    if (flag) {
                        if (isadd) {
                            UiUtility.showToast(CreateCustomChannelActivity.this,
                                    getResources().getString(R.string
                                            .custom_channel_added_successfully));
                        } else {
                            UiUtility.showToast(CreateCustomChannelActivity.this,
                                    getResources().getString(R.string
                                            .custom_channel_updated_successfully));
                        }
                        // Listeners receive the saved values, with channelType as a string and
                        // channelId as an int.
                        Intent intent = new Intent("com.briralor.live.activity.updatecustomchannel");
                        intent.putExtra("isadd", isadd);
                        intent.putExtra("channelType", channelType + "");
                        intent.putExtra("customChannelName", customChannelName);
                        intent.putExtra("channelId", channelId);
                        sendBroadcast(intent);
                        finish();
                    } else {
                        UiUtility.showToast(CreateCustomChannelActivity.this,
                                getResources().getString(R.string.custom_channel_added_fail));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.onResume(CreateCustomChannelActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utility.onPause(CreateCustomChannelActivity.this);
    }

}
