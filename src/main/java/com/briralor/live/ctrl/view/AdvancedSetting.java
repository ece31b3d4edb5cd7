/*
 * Binds an advanced-settings panel inside a given view group to stored preferences: a check box
 * for the shake prompt, a range seek bar whose upper value is the command repeat time, a reset
 * button and a test button. The constructor looks up the widgets and applies stored values, then
 * attaches listeners, so each later change is written straight back through DataUtils.
 */
package com.briralor.live.ctrl.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.briralor.live.R;
import com.briralor.live.controls.RangeSeekBar;
import com.briralor.live.services.bluetooth.RemoteControlUtil;
import com.briralor.live.utils.DataUtils;

/**
 * 高级设置 
 *
 */
public class AdvancedSetting implements View.OnClickListener{
	
	/**
	 * Repeat time used when the stored value is zero or negative and when reset is pressed; for
	 * example, a stored 0 shows 900 on the bar.
	 */
	public static int DEFAULT_VALUE = 900;
	private int test_value = 325;
	private Button reset, test; // 恢复默认设置, 测试按钮
	private CheckBox shapt; // 提示开关
	private RangeSeekBar rangeSeekBar;
	private Context ctx;
	private ViewGroup mainView;	
	private RemoteControlUtil rcu;	
	
	/**
	 * The view group must contain the shake_prompt, reset, test and adjust_repeat widgets.
	 * initView runs before initListener so that applying the stored check state does not fire the
	 * check listener and store it again.
	 */
	public AdvancedSetting(Context ctx, ViewGroup view) {
		this.ctx = ctx;
		this.mainView = view;
		
		rcu = new RemoteControlUtil();
		initView();
		initListener();
	}

	@SuppressWarnings("unchecked")
	private void initView() {
		shapt = (CheckBox)mainView.findViewById(R.id.shake_prompt);
		reset = (Button)mainView.findViewById(R.id.reset);
		test = (Button)mainView.findViewById(R.id.test);
		rangeSeekBar = (RangeSeekBar)mainView.findViewById(R.id.adjust_repeat);
		shapt.setChecked(DataUtils.shake_prompt(ctx));
		int maxValue = DataUtils.getKeyIntValue(ctx, DataUtils.SENDCMD_REPEAT_TIME);
		rangeSeekBar.setSelectedMaxValue(maxValue <= 0 ? DEFAULT_VALUE : maxValue);
	}

	@SuppressWarnings("unchecked")
	private void initListener() {
		shapt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				DataUtils.storeShake_prompt(ctx, isChecked);				
			}
		});
		
		rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {

			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar,
					Integer minValue, Integer maxValue) {
				// Only the upper thumb is persisted; the lower value is ignored.
				DataUtils.setKeyValue(ctx, DataUtils.SENDCMD_REPEAT_TIME, maxValue);
			}
		});
		
		reset.setOnClickListener(this);
		test.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset: // 恢复默认
			// 还原长按的默认的次数
			DataUtils.setKeyValue(ctx, DataUtils.SENDCMD_REPEAT_TIME, DEFAULT_VALUE);
			rangeSeekBar.setSelectedMaxValue(DEFAULT_VALUE);
			break;
		case R.id.test: // 测试
			rcu.sendNumberToTest(ctx, test_value);
			
			break;
		default:
			break;
		}
	}

}
