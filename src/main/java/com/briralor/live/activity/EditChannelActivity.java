/*
 * Lets the user reorder, renumber, hide and test the remote-control numbers of an area's channel
 * list. A worker thread loads the channels and posts them to mHandler, which builds
 * EditArrayAdapter on the UI thread; the same reload runs whenever the update broadcast arrives.
 * Dragging a row calls moveData, and picking a number in DialogWheel calls onDataChange. Both use
 * getBreak and getBreakPos to find runs of consecutive control numbers, then hand sublists of the
 * adapter's backing list to BusinessAreaChannel. Most edits write edit state 1102 through
 * DataUtils.editToHome. On back, updateChannel runs ChannelEditThread only when the stored state
 * is 1109 or 1108.
 */
package com.briralor.live.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.controls.DialogWheel;
import com.briralor.live.entities.Area;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.services.DownloadChannelData;
import com.briralor.live.services.bluetooth.RemoteControlUtil;
import com.briralor.live.services.business.BusinessAreaChannel;
import com.briralor.live.utils.ChannelEditThread;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.DownloadProviderDialog;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.DragSortController;
import com.briralor.live.weiget.DragSortListView;

import java.util.List;

/**
 * 编辑 频道 列表
 *
 */
public class EditChannelActivity extends RotationFragmentActivity implements
        DialogWheel.OnWhellDataChangeListener {
    private static final String TAG = "EditChannelActivity";
    private ImageView back, add;
    private Button download_btn;
    /**
     * Created with the activity, registered in init and unregistered in onDestroy, so those two
     * calls must stay paired.
     */
    private ChannelUpdateBroadcastReceiver mChannelUpdateBroadcastReceiver = new ChannelUpdateBroadcastReceiver();
    private BusinessAreaChannel mBusinessAreaChannel;
    private EditArrayAdapter adapter;
    /**
     * Created in init before the first ThreadData starts, because that thread reads it.
     */
    private ChannelInfoBusinessManage mChannelInfoBusinessManage;
    /**
     * Loading dialog shared by handler codes 2 to 6, updateChannel and onDataChange. Code 2 or
     * updateChannel creates it, and codes 4 to 6 dismiss it, so they rely on one of those having
     * run first.
     */
    private Dialog mDialog;
    private DragSortListView mDslv;

    private LinearLayout buttonPrompt;
    private DragSortController mController;

    /**
     * Drag-sort settings read only by init and buildController, so changing them after onCreate
     * does not affect the list; with removeEnabled false the controller does not offer row
     * removal.
     */
    public int dragStartMode = 2;
    public boolean removeEnabled = false;
    public int removeMode = 1;
    public boolean sortEnabled = true;
    public boolean dragEnabled = true;

    /**
     * One click handler for the header buttons and the prompt's delete button, dispatched by view
     * id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back: {
                    // Hides the soft keyboard only when some view holds focus, then goes through
                    // onBackPressed so the same save-and-finish path runs as for the hardware back
                    // key.
                    InputMethodManager imm = (InputMethodManager) EditChannelActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (EditChannelActivity.this.getCurrentFocus() != null) {

                        imm.hideSoftInputFromWindow(EditChannelActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        Log.e(TAG, "getCurrentFocus 不空");
                    } else {
                        Log.e(TAG, "getCurrentFocus 空");
                    }
                    onBackPressed();
                    break;
                }
                case R.id.add_btn: {
                    Intent mIntent = new Intent(EditChannelActivity.this, AddChannelTabActivity.class);
                    mIntent.putExtra("TOPTAB", "channel");
                    startActivity(mIntent);
                    break;
                }
                case R.id.dowload_btn: {
                    // The download starts only on confirm, and only after that is the dialog
                    // dismissed; cancel just logs, and touches outside cannot close the dialog.
                    DownloadProviderDialog mDownloadProviderDialog = new DownloadProviderDialog(mContext,
                            new DownloadProviderDialog.ProviderBinderDialog() {

                                @Override
                                public void binderOK(DownloadProviderDialog downloadProviderDialog) {
                                    Log.e(TAG, "click ok");
                                    downLoadChannel();
                                    downloadProviderDialog.dismiss();
                                }

                                @Override
                                public void binderCannel() {
                                    Log.e(TAG, "click cancel");
                                }
                            });
                    mDownloadProviderDialog.setCanceledOnTouchOutside(false);
                    mDownloadProviderDialog.show();
                    break;
                }
                case R.id.delete:
                    // Hides the prompt bar only; no channel data changes.
                    buttonPrompt.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * UI-thread message codes: 1 finishes, 2 shows the loading dialog, 3 installs a new adapter
     * from msg.obj, 4/5/6 dismiss the dialog with a success, failure or empty-data toast, and
     * UPDATE_CHANEL redraws rows. The handler is also given to DownloadChannelData, so any code
     * that class posts is handled here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    finish();
                    break;
                case 2:
                    mDialog = UiUtility.createLoadingDialogForDevice(EditChannelActivity.this, "正在更新..");
                    mDialog.show();
                    break;
                case 3:
                    // msg.obj is the list from findEditChannleAll; each time a fresh adapter
                    // replaces the old one, so every later position refers to the new list.
                    List<ChannelInfo> cInfos = (List<ChannelInfo>) msg.obj;
                    Log.e(TAG, "" + cInfos);
                    adapter = new EditArrayAdapter(EditChannelActivity.this, cInfos);
                    mDslv.setAdapter(adapter);
                    break;
                case 4:
                    mDialog.dismiss();
                    Toast.makeText(getApplicationContext(), getString(R.string.update_success), Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    mDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "更新失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    mDialog.dismiss();
                    Toast.makeText(getApplicationContext(), getString(R.string.download_data_is_empty), Toast.LENGTH_SHORT).show();
                    break;
                // UPDATE_CHANEL is a final int set from a literal, so it is a constant and may
                // serve as a case label even though it is declared further down.
                case UPDATE_CHANEL:
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Id of the current area; stays 0 when DataUtils.findArea returns null, and is passed to every
     * BusinessAreaChannel update.
     */
    private int mAreaId;
    private final int UPDATE_CHANEL = 7;
    /**
     * Called once a drag ends, with the old and new row indexes.
     */
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            moveData(from, to);
        }
    };
    /**
     * Assigned only at the end of onCreate, after init, but it is read only inside click
     * callbacks, which cannot run before onCreate returns.
     */
    private Activity mContext;

    private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
            // Edits the adapter only; no renumbering or store call follows.
            adapter.remove(adapter.getItem(which));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: init needs the inflated layout, and setListener needs the views init
        // looks up.
        setContentView(R.layout.activity_edit_channel);
        init();
        setListener();
        mContext = this;
    }

    private void init() {
        back = (ImageView) findViewById(R.id.back);
        add = (ImageView) findViewById(R.id.add_btn);
        download_btn = (Button) findViewById(R.id.dowload_btn);
        mDslv = (DragSortListView) findViewById(android.R.id.list);
        buttonPrompt = (LinearLayout) findViewById(R.id.button_prompt);
        buttonPrompt.findViewById(R.id.delete).setOnClickListener(mOnClickListener);

        // The controller both draws the floating row and reads touches, so it is installed as
        // float view manager and as touch listener.
        mController = buildController(mDslv);
        mDslv.setFloatViewManager(mController);
        mDslv.setOnTouchListener(mController);
        mDslv.setDragEnabled(dragEnabled);
        mDslv.setDropListener(onDrop);
        mDslv.setRemoveListener(onRemove);

        mBusinessAreaChannel = new BusinessAreaChannel(this);

        // Registered before the first load, so a broadcast that arrives during it also triggers a
        // reload.
        registerReceiver(mChannelUpdateBroadcastReceiver, new IntentFilter(
                "com.suncam.mChannelUpdate"));

        mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(this);
        Area mArea = DataUtils.findArea(this);
        if (mArea != null) {
            mAreaId = mArea.getId();
        }
        // Reuses an existing adapter unless a wheel change set isWhell, which forces a reload;
        // with no adapter the list loads on a worker thread and shows up when code 3 arrives.
        if (adapter != null) {
            if (isWhell) {
                new ThreadData().start();
                isWhell = false;
            } else {
                mDslv.setAdapter(adapter);
            }

        } else {
            new ThreadData().start();
        }
    }

    public DragSortController buildController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(R.id.drag_handle);
        controller.setClickRemoveId(R.id.click_remove);
        controller.setRemoveEnabled(removeEnabled);
        controller.setSortEnabled(sortEnabled);
        controller.setDragInitMode(dragStartMode);
        controller.setRemoveMode(removeMode);
        return controller;
    }

    /**
     * 给点击事件添加监听器
     */
    private void setListener() {
        back.setOnClickListener(mOnClickListener);
        add.setOnClickListener(mOnClickListener);
        download_btn.setOnClickListener(mOnClickListener);
    }

    /**
     * Returns true when it starts ChannelEditThread, whose handler dismisses the dialog and
     * finishes the activity, so the caller must not finish too. Example: state 1108 shows the
     * dialog, starts the thread, resets the state to 1102 and returns true; any other state does
     * nothing and returns false.
     */
    private boolean updateChannel() {
        boolean flag = false;
        int editHome = DataUtils.getEditToHome(this);
        if (editHome == 1109 || editHome == 1108) {
            flag = true;
            if (mDialog == null) {
                mDialog = UiUtility.createLoadingDialogForDevice(EditChannelActivity.this, "正在更新..");
            }
            mDialog.show();
            new ChannelEditThread(this, editHome, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    mDialog.dismiss();
                    finish();
                }
            }).start();
            DataUtils.editToHome(1102, this);
        }

        return flag;
    }

    @Override
    public void onBackPressed() {
        // When no update thread was started, message 1 finishes the activity; otherwise it
        // finishes once the update is done. areaStart(false) runs either way.
        boolean flag = updateChannel();
        if (!flag) {
            mHandler.sendEmptyMessage(1);
        }
        DataUtils.areaStart(false, this);
        if (!flag) {
            super.onBackPressed();
        }

    }

    /**
     * 获取到是否有断层，断层的最后位置
     *
     * @param from 移动前起始位置
     * @param to   移动后结束位置
     * @return 断层位置，无断层时为0
     */
    public int getBreak(int from, int to) {
        // Scans the rows between from and to inclusive, in the order before the move. Returns the
        // 1-based place, within that range, of the first row whose control exceeds the previous
        // one by more than 1, or 0 if there is none. While _pre is still 0, each row only becomes
        // the new start value. Example: rows 2..4 hold 5, 6, 8, so it returns 3.
        int start;
        if (from > to) {
            start = to;
        } else {
            start = from;
        }

        int end;
        if (from > to) {
            end = from;
        } else {
            end = to;
        }
        // subList's end is exclusive, so the +1 includes the far endpoint;
        // EditArrayAdapter.subList also clamps it to the list size.
        end++;

        int iPos = 0;

        List<ChannelInfo> cInfo = adapter.subList(start, end);
        int _next, _pre = 0;
        int i = 0;
        for (ChannelInfo channelInfo : cInfo) {
            _next = channelInfo.getControl();
            i++;
            if (_pre == 0) {
                _pre = _next;
            } else {
                if ((_next - _pre) > 1) {
                    Log.e(TAG, "有断层 src:" + channelInfo.getName() + " 遥控号:" + _next);
                    iPos = i;
                    break;
                }
                _pre = _next;
            }
            Log.e(TAG, "src:" + channelInfo.getName() + " 遥控号:" + _next);
        }
        if (iPos == 0) {
            Log.e(TAG, "无断层");
        }
        return iPos;
    }

    /**
     * 从from开始查找遥控号断层的位置，没有断层时返回列表总数
     *
     * @param Control 起始的前一个遥控号
     * @param from    开始查找的位置
     * @return
     */
    public int getBreakPos(int Control, int from) {
        // Starts with pre set to Control and scans from index from, returning the absolute index
        // of the first row that jumps by more than 1; if it reaches the end, it returns getCount.
        // Example: Control 6 and from 3 with rows 3..5 holding 7, 8, 10 returns 5. A Control of 0
        // lets the first scanned row set the start.
        int iBPos = 0;
        int iCount = adapter.getCount();
        int cur;
        int pre = Control;
        int i = from;
        for (; i < iCount; i++) {
            ChannelInfo cInfo = adapter.getItem(i);
            cur = cInfo.getControl();
            if (pre == 0) {
                pre = cur;
            } else {
                if ((cur - pre) > 1) {
                    Log.e(TAG, "新断层:" + cInfo.getName() + " 遥控号：" + cInfo.getControl() + " pre:" + pre);
                    iBPos = i;
                    break;
                } else {
                    pre = cur;
                }
            }
            Log.e(TAG, "getBreakPos:" + cInfo.getName() + " 遥控号:" + cur);
        }
        // Tells "ran off the end" apart from "found a gap"; when from equals getCount the loop
        // never runs and the count is returned.
        if (iBPos == 0 && i == iCount) {
            iBPos = iCount;
            Log.e(TAG, "到最后:" + iBPos);
        }
        return iBPos;
    }

    /**
     * 偏移处理
     *
     * @param from
     * @param offset
     */
    public void processOffset(int from, int offset) {
        // Passes every row from the given index to the end to updateControlSubOne with the offset
        // and area, then redraws and marks the edit state. A negative from is ignored. Example:
        // row 3 changed from 10 to 14 gives offset 4 for rows 3 to the end. If the store call
        // throws, the redraw and edit state are skipped and only a log remains.
        if (from >= 0) {
            Log.e(TAG, "from:" + from + " 偏移量:" + offset);
            List<ChannelInfo> toInfo = null;
            try {
                toInfo = adapter.subList(from, adapter.getCount());

                mBusinessAreaChannel.updateControlSubOne(offset, mAreaId,
                        toInfo);
                mHandler.sendEmptyMessage(UPDATE_CHANEL);
                DataUtils.editToHome(1102, EditChannelActivity.this);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Reads the moved row, the row at the target and the gap before moving, because the move
     * changes what sits at both indexes. It then moves the row in the adapter and passes sublists
     * of the reordered list to the store. Negative indexes and drops in place do nothing.
     */
    public void moveData(int from, int to) {
        List<ChannelInfo> fromInfo;
        int toGap;
        if ((from >= 0) && (to >= 0)) {
            Log.e(TAG, "| 84 from:" + from + ";to:" + to);
            if (from != to) {
                // Must run before remove and insert, since it measures the original order.
                int iBGap = getBreak(from, to);
                ChannelInfo item = adapter.getItem(from);

                int control = item.getControl();
                // Holds the number of the row originally at the drop target.
                ChannelInfo _fromInfo = adapter.getItem(to);
                int _fromControl = _fromInfo.getControl();
                // ArrayAdapter's remove and insert change the list given to its constructor, which
                // is mChannelInfo, so every subList below sees the new order.
                adapter.remove(item);
                adapter.insert(item, to);
                try {
                    Log.d(TAG, "oldIndex:" + from + "--newIndex:"
                            + to);
                    if (to > from) {
                        // Moving down across a gap. Example: A1 B2 C5 D6, moved from 0 to 3, gives
                        // iBGap 3 and the new order B C D A. sublist(0,1), which is B, gets
                        // updateControlSubOne(-1). getBreakPos(6,4) returns 4, so A alone gets
                        // updateControlAddOne with 7.
                        if (iBGap > 0) {
                            if (iBGap > 2) {
                                fromInfo = adapter.subList(from, (from
                                        + iBGap - 2));
                                mBusinessAreaChannel.updateControlSubOne(-1,
                                        mAreaId, fromInfo);
                            }

                            toGap = getBreakPos(_fromControl, (to + 1));
                            if (toGap > 0) {
                                fromInfo = adapter.subList(to, toGap);
                                mBusinessAreaChannel.updateControlAddOne(
                                        (_fromControl + 1), mAreaId, fromInfo);
                            }
                        } else {
                            // With no gap, rows from..to in their new order get the moved row's
                            // old number. Example: A1 B2 C3 moved from 0 to 2 passes B, C, A with
                            // 1.
                            fromInfo = adapter.subList(from, to + 1);
                            mBusinessAreaChannel.updateControlAddOne(control,
                                    mAreaId, fromInfo);
                        }

                    } else if (to < from) {
                        // Moving up across a gap: getBreakPos scans the rows after the moved row's
                        // old place, with its old number as predecessor. Rows from+1 up to that
                        // gap get -1, then the iBGap rows starting at to get _fromControl.
                        if (iBGap > 0) {
                            //有断层的情况
                            toGap = getBreakPos(control, from + 1);
                            if (toGap > 0) {
                                fromInfo = adapter.subList(from + 1, toGap);
                                mBusinessAreaChannel.updateControlSubOne(-1,
                                        mAreaId, fromInfo);
                            }

                            fromInfo = adapter.subList(to, to + iBGap);
                            mBusinessAreaChannel.updateControlAddOne(_fromControl,
                                    mAreaId, fromInfo);
                        } else {
                            //没有断层的情况
                            fromInfo = adapter.subList(to, from + 1);
                            mBusinessAreaChannel.updateControlAddOne(_fromControl,
                                    mAreaId, fromInfo);
                        }
                    }

                    // Reached only when no exception was thrown, so a failed update leaves the
                    // edit state as it was.
                    DataUtils.editToHome(1102, EditChannelActivity.this);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mChannelUpdateBroadcastReceiver);
    }

    /**
     * The number is the button text captured when the row was bound, not read at click time. Rapid
     * repeat taps are ignored through isFastDoubleClick, and a null string shows a toast instead
     * of sending.
     */
    void ButoonClik(Button mButton, final String control) {
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utility.isFastDoubleClick()) {
                    if (control != null) {
                        int num = Utility.CInt(control, 0);
                        RemoteControlUtil.isSendNumber(mContext, num, null);
                    } else {
                        UiUtility.showToast(mContext, "没有遥控数据");
                    }

                }
            }
        });
    }

    /**
     * Set by onDataChange after a wheel change and read by init to force a reload; controlSort
     * keeps the tapped channel's stored number, which onDataChange only logs.
     */
    boolean isWhell = false;
    int controlSort = -1;

    /**
     * On tap, reads the channel again by id. The lowest allowed number is 1 for the first row and
     * the previous row's number plus 1 otherwise. Example: previous row 12 gives a minimum of 13.
     * Opens DialogWheel with that limit and makes this activity its listener, so onDataChange gets
     * the result.
     */
    void click(final Button btn, final int
            id, final int position) {
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChannelInfo mInfo = mChannelInfoBusinessManage.getByIdChannelInfo(id);

                if (!(Utility.isEmpty(mInfo))) {
                    controlSort = mInfo.getControl();
                    int iMinNum = 1;
                    if (position > 0) {
                        ChannelInfo c_pre = adapter.getItem(position - 1);
                        int _Control = c_pre.getControl();
                        iMinNum = _Control + 1;
                    }
                    String title = "本调整不得小于" + iMinNum;
                    DataUtils.editToHome(1102, EditChannelActivity.this);
                    DialogWheel mDialogWheel = new DialogWheel(EditChannelActivity.this, btn, mInfo, position, iMinNum, title);
                    mDialogWheel.show();
                    mDialogWheel.setOnWhellDataChangeListener(EditChannelActivity.this);
                }
            }
        });
    }

    /**
     * Posts code 2 before the worker starts so the loading dialog exists by the time the finally
     * block posts code 4. That code is sent after every branch, including rejections and caught
     * exceptions. Example: old 10, new 7, previous row 5 gives offset -3 for processOffset; with
     * the previous row at 8 the change is rejected and the toast names 9.
     */
    @Override
    public void onDataChange(final int control, final int position) {
        mHandler.sendEmptyMessage(2);
        new Thread() {
            @Override
            public void run() {
                if (adapter != null) {

                    try {
                        ChannelInfo cInfo = adapter.getItem(position);
                        int sControl = cInfo.getControl();
                        int offset = control - sControl;
                        Log.e(TAG, " controlSort： " + controlSort + " 原值:" + sControl + " 新值: " + control + " 偏移:" + offset + " pos:" + position);
                        // A 0 from the wheel is rejected: the old number is put back and the list
                        // redrawn.
                        if (control == 0) {
                            cInfo.setControl(sControl);
                            adapter.notifyDataSetChanged();
                            isWhell = true;
                            // Toasts must be shown from the UI thread
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(EditChannelActivity.this.getApplicationContext(), "不能小于1", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if (control == sControl) {
                            Log.e(TAG, " it is same, do not need to process it.");
                        } else if (offset > 0) {
                            Log.e(TAG, "处理从小变大");
                            processOffset(position, offset);
                        } else {
                            Log.e(TAG, "处理从大变小");

                            // A decrease must stay above the previous row's number; the first row
                            // has no such limit here.
                            if ((position > 0)) {
                                ChannelInfo c_pre = adapter.getItem(position - 1);
                                final int _Control = c_pre.getControl();
                                if (_Control >= control) {
                                    cInfo.setControl(sControl);
                                    mHandler.sendEmptyMessage(UPDATE_CHANEL);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(EditChannelActivity.this.getApplicationContext(), "此改动不能小于" + (_Control + 1), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } else {
                                    processOffset(position, offset);
                                }
                            } else {
                                processOffset(position, offset);
                            }
                        }
                        isWhell = true;
                    } catch (Exception e) {
                    } finally {
                        mHandler.sendEmptyMessage(4);
                    }
                }
            }

            ;
        }.start();
    }

    /**
     * Linear search that returns the index of the first channel with the given control, or -1 when
     * none matches or the list is empty.
     */
    public int getPosition(int control, List<ChannelInfo> cInfos) {
        int position = -1;
        if (!Utility.isEmpty(cInfos)) {
            int size = cInfos.size();
            for (int i = 0; i < size; i++) {
                ChannelInfo channelInfo = cInfos.get(i);
                int con = channelInfo.getControl();
                if (con == control) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Attaches the same channel-bound listener to each button given.
     */
    void onCheckedChanged(ChannelInfo channelInfo, CompoundButton... btns) {
        for (CompoundButton compoundButton : btns) {
            onCheckedChanged(compoundButton, channelInfo);
        }
    }

    /**
     * 监听收藏和不可见
     *
     * @param mCompoundButton
     * @param channelInfo
     */
    void onCheckedChanged(CompoundButton mCompoundButton, final ChannelInfo channelInfo) {
        // Dispatches by button id. When the store returns a negative result, the toggle is flipped
        // back with the listener removed, so the revert does not re-enter and call the store
        // again.
        mCompoundButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int isLove;
                switch (buttonView.getId()) {
                    case R.id.control_edit_item:
                        DataUtils.editToHome(1102, EditChannelActivity.this);
                        // changeLove's result is stored as the channel's ChannelUserDelete value.
                        isLove = mChannelInfoBusinessManage.changeLove(channelInfo, isChecked);
                        if (isLove >= 0) {
                            channelInfo.setChannelUserDelete(isLove);
                        } else {
                            buttonView.setOnCheckedChangeListener(null);
                            buttonView.setChecked(isChecked ? false : true);
                            buttonView.setOnCheckedChangeListener(this);
                        }
                        break;
                    case R.id.control_option_item:
                        DataUtils.editToHome(1102, EditChannelActivity.this);

                        int NOShow = mChannelInfoBusinessManage.hideChannel(channelInfo);
                        if (NOShow >= 0) {
                            // The hide flag becomes 1 when checked and 0 otherwise, matching how
                            // getView sets the toggle.
                            channelInfo.setChannelUserDelete(isChecked ? 1 : 0);
                        } else {
                            buttonView.setOnCheckedChangeListener(null);
                            buttonView.setChecked(isChecked ? false : true);
                            buttonView.setOnCheckedChangeListener(this);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void downLoadChannel() {
        // Gets mHandler so it can post its outcome as handler codes.
        DownloadChannelData downloadChannelData = new DownloadChannelData(this, mHandler);
        downloadChannelData.start();
    }

    public void onClick(View view) {
        // Opens the help page in WebViewActivity, passing the header text and help URL as extras.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.HIDE_HEADER, "帮助");
        intent.putExtra(WebViewActivity.URL_PARAM, RequestUrl.HELP_EDIT_CHANNEL);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utility.onPause(this);
    }

    /**
     * View references for one row; getView builds a new one on each call.
     */
    private class HolderView {
        TextView mChannelName;
        Button mControlButton;
        ToggleButton mToggleButtonHide;
        Button remoteControlTest;
    }

    /**
     * 编辑 外层适配器
     */
    class EditArrayAdapter extends ArrayAdapter<ChannelInfo> {
        /**
         * mChannelInfo is the same list object given to super, so adapter edits and subList views
         * share storage.
         */
        LayoutInflater inflater;
        List<ChannelInfo> mChannelInfo;

        public EditArrayAdapter(Context context, List<ChannelInfo> objects) {
            super(context, R.layout.adapter_edit_channel_item, objects);
            inflater = LayoutInflater.from(context);
            this.mChannelInfo = objects;
        }

        public List<ChannelInfo> getChannelInfo() {
            return mChannelInfo;
        }

        /**
         * Clamps end to the list size; start is not checked. Returns null when the list is empty,
         * otherwise a view backed by mChannelInfo.
         */
        public List<ChannelInfo> subList(int start, int end) {
            List<ChannelInfo> list = null;
            if (!Utility.isEmpty(mChannelInfo)) {
                int size = mChannelInfo.size();
                if (end >= size) {
                    end = size;
                }
                list = mChannelInfo.subList(start, end);
            }
            return list;
        }

        /**
         * Inflates a fresh row on every call and ignores convertView. The toggle state is set
         * before listeners are attached, so binding never writes to the store.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ChannelInfo cInfo = getItem(position);
            HolderView mHolderView = new HolderView();
            View view = inflater.inflate(R.layout.adapter_edit_channel_item, null);
            mHolderView.mChannelName = (TextView) view.findViewById(R.id.program_delegate_title_edit_item);
            mHolderView.mControlButton = (Button) view.findViewById(R.id.program_delegate_num_edit_item);
            mHolderView.mToggleButtonHide = (ToggleButton) view.findViewById(R.id.control_option_item);
            mHolderView.remoteControlTest = (Button) view.findViewById(R.id.remote_control_test_item);

            mHolderView.mChannelName.setText(cInfo.getName());

            int _control = cInfo.getControl();
            // Leaves the button text as the layout default when the control is 0 or negative.
            if (_control > 0) {
                mHolderView.mControlButton.setText(_control + "");
            }

            // 0 means unchecked and 1 means checked; any other value leaves the layout default.
            int type = cInfo.getChannelUserDelete();
            switch (type) {
                case 0:
                    mHolderView.mToggleButtonHide.setChecked(false);
                    break;
                case 1:
                    mHolderView.mToggleButtonHide.setChecked(true);
                    break;
                default:
                    break;
            }

            //点击监听
            onCheckedChanged(cInfo, mHolderView.mToggleButtonHide);
            click(mHolderView.mControlButton, cInfo.getId(), position);
            // Reads the text after it was set above, so the test sends the number shown.
            ButoonClik(mHolderView.remoteControlTest, mHolderView.mControlButton.getText().toString());
            return view;
        }
    }

    /**
     * Queries the store off the UI thread and hands the list to handler code 3.
     */
    private class ThreadData extends Thread {
        @Override
        public void run() {
            Message msg = mHandler.obtainMessage();
            msg.what = 3;
            msg.obj = mChannelInfoBusinessManage.findEditChannleAll();
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 广播更新
     */
    class ChannelUpdateBroadcastReceiver extends BroadcastReceiver {

        /**
         * Each broadcast starts a new load and so builds a new adapter.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "接收到广播 yes");
            new ThreadData().start();
        }

    }
}
