/*
 * Shows a dialog of three cyclic 0–9 wheels that together pick a three-digit number, starting from
 * the digits of the channel's control value. wheelListener records each wheel scroll. When OK is
 * pressed, numberOptionform merges the wheels that were moved with the unchanged digits of the
 * stored value. The result is written to the given TextView, saved back into the ChannelInfo and
 * reported through OnWhellDataChangeListener along with the item position. A value below the
 * minimum passed to the second constructor leaves the dialog open.
 */
package com.briralor.live.controls;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

public class DialogWheel extends Dialog implements View.OnClickListener
{
	private WheelView mHoursView, mMinsView, mSecView;

	private Context mContext;

	private static final String TAG = "DialogWheel";

	private int mHour, mMins, mSec;

	private TextView tvWheeltitle;

	/**
	 * Each flag is set once its wheel has fired a change; until then numberOptionform uses the
	 * digit from the channel's stored control value instead of mHour, mMins or mSec.
	 */
	private boolean isHour = false, isMins = false, isSec = false;

	private final int STARTNUMBER = 0, ENDNUMBER = 9;

	private TextView mNumTv;

	OnWhellDataChangeListener mOnWhellDataChangeListener;

	/**
	 * List position given by the caller, passed back unchanged in onDataChange.
	 */
	private int position;

	private ChannelInfo mChannelInfo;

	public DialogWheel(Context context , TextView numtv , ChannelInfo info)
	{
		super(context, R.style.dialog_wheel);
		mContext = context;
		mNumTv = numtv;
		mChannelInfo = info;

	}

	/**
	 * With this constructor, a positive dNum both sets the lowest accepted value and makes dTitle
	 * appear as the title.
	 */
	public DialogWheel(Context context , TextView numtv , ChannelInfo info ,
		int itemPos ,	int dNum , String dTitle)
	{
	
		super(context, R.style.dialog_wheel);
		mContext = context;
		mNumTv = numtv;
		mChannelInfo = info;
		position = itemPos;
		_title = dTitle ;
		_iMinNum = dNum;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dialog_wheel);
		super.onCreate(savedInstanceState);

		initWidget();
		tvWheeltitle = (TextView)findViewById(R.id.wheeltitle);
		// The title is only replaced when a minimum is set, so the first constructor (minimum 0)
		// keeps the layout's own title text.
		if(_iMinNum>0){
			tvWheeltitle.setText(_title);
		}
			
	}
	
	
	private String _title ="";
	private int _iMinNum =0;

	/**
	 * Builds the chosen number as a string. Each digit comes from its wheel if that wheel was
	 * moved, otherwise from the control value split into hundreds, tens and units. Leading zeros
	 * are dropped, so digits 0,4,5 give "45", 0,0,7 give "7", 0,0,0 give "0" and 3,0,5 give "305".
	 */
	private String numberOptionform()
	{
		int value = mChannelInfo.getControl();
		int hour = value / 100;
		int mins = (value % 100) / 10;
		int sec = value % 100 % 10;

		// Under Java's truncating division and remainder, a control value of -1 splits into hour
		// 0, mins 0 and sec -1; these checks turn any -1 digit into 0.
		if (hour == -1)
		{
			hour = 0;
		}
		if (sec == -1)
		{
			sec = 0;
		}
		if (mins == -1)
		{
			mins = 0;
		}

		hour = isHour ? mHour : hour;
		mins = isMins ? mMins : mins;
		sec = isSec ? mSec : sec;
		String option = "";
		if (hour == 0)
		{
			if (mins == 0)
			{
				if (sec == 0)
					option = "0";
				else
					option = "" + sec;
			}
			else
			{
				option = "" + mins + sec;
			}
		}
		else
		{
			option = "" + hour + mins + sec;
		}
		return option;
	}

	/** 初始化控件 */
	public void initWidget()
	{
		DisplayMetrics dm = new DisplayMetrics();
		// The cast requires the dialog to have been built with an Activity context, which is used
		// here to read the screen width.
		Activity activity = (Activity) mContext;
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;

		Button okBtn = (Button) findViewById(R.id.ok);
		Button unOkBtn = (Button) findViewById(R.id.cannle);
		okBtn.setOnClickListener(this);
		unOkBtn.setOnClickListener(this);

		LinearLayout mLinearLayout = (LinearLayout) findViewById(R.id.wheel_dialog);

		LinearLayout wheel = (LinearLayout) findViewById(R.id.wheel);

		mHoursView = (WheelView) findViewById(R.id.hour);
		mMinsView = (WheelView) findViewById(R.id.mins);
		mSecView = (WheelView) findViewById(R.id.sec);

		// Each wheel is a quarter of the screen wide, and the container gets three quarters plus
		// twice the wheel row's horizontal padding. For example, a 1080 px screen gives 270 px
		// wheels inside an 810 px-plus-padding box.
		int paddingWidth = (wheel.getPaddingLeft() + wheel.getPaddingRight()) * 2;
		mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(screenWidth - screenWidth / 4 + paddingWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mHoursView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
		mMinsView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
		mSecView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, ViewGroup.LayoutParams.WRAP_CONTENT));

		mHoursView.setViewAdapter(new NumericWheelAdapter(mContext, STARTNUMBER, ENDNUMBER));
		mMinsView.setViewAdapter(new NumericWheelAdapter(mContext, STARTNUMBER, ENDNUMBER));
		mSecView.setViewAdapter(new NumericWheelAdapter(mContext, STARTNUMBER, ENDNUMBER));

		
		// The start positions are the hundreds, tens and units digits of the control value, so 305
		// puts the wheels on 3, 0 and 5.
		mHoursView.setCurrentItem(mChannelInfo.getControl() / 100);
		mMinsView.setCurrentItem(mChannelInfo.getControl() % 100 / 10);
		mSecView.setCurrentItem(mChannelInfo.getControl() % 100 % 10);

		mHoursView.addChangingListener(wheelListener);
		mMinsView.addChangingListener(wheelListener);
		mSecView.addChangingListener(wheelListener);

		mHoursView.setCyclic(true);
		mMinsView.setCyclic(true);
		mSecView.setCyclic(true);
		
		
	}

	private OnWheelChangedListener wheelListener = new OnWheelChangedListener()
	{

		// Records the new item of whichever wheel moved, matched by its view id; both branches end
		// up storing newValue.
		public void onChanged(WheelView wheel, int oldValue, int newValue)
		{
			switch (wheel.getId())
			{
				case R.id.hour:
					isHour = true;
					if (oldValue == newValue)
						mHour = oldValue;
					else
						mHour = newValue;
					break;
				case R.id.mins:
					isMins = true;
					if (oldValue == newValue)
						mMins = oldValue;
					else
						mMins = newValue;
					break;
				case R.id.sec:
					isSec = true;
					if (oldValue == newValue)
						mSec = oldValue;
					else
						mSec = newValue;
					break;

				default:
					break;
			}
		}

	};

	public void show()
	{
		super.show();
	};

	public void dismiss()
	{
		super.dismiss();
	};

	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ok:
				String option = numberOptionform();
				int iOption = 0;
				try{
					iOption = Utility.CInt(option, 0);
				}catch(NumberFormatException ex){
					Log.d("@@@",ex.getMessage());
				}
				
				// Values below the minimum are only logged and the dialog stays open so the user
				// can pick again. Accepted values update the text, the channel and the listener
				// before the dialog closes.
				if(iOption>=this._iMinNum){
					mNumTv.setText(option);
					if (mChannelInfo != null)
					mChannelInfo.setControl(iOption);
					if (mOnWhellDataChangeListener != null)
					{
						mOnWhellDataChangeListener.onDataChange(iOption, position);
					}

					dismiss();
				}else {
					
					Log.d(TAG, "无效的数据，不处理: "+iOption+"| 最小:"+this._iMinNum);
				}
				
				
				break;
			case R.id.cannle:
				dismiss();
				break;
		}

	}

	public void setOnWhellDataChangeListener(OnWhellDataChangeListener onWhellDataChangeListener)
	{
		this.mOnWhellDataChangeListener = onWhellDataChangeListener;
	}

	public interface OnWhellDataChangeListener
	{
		void onDataChange(int data, int position);
	}

}
