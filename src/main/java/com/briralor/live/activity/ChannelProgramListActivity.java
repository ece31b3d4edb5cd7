/*
 * Shows one channel's program schedule for the current week. onCreate takes the channel id, name
 * and icon from the intent or from ContextData, builds the views and fills the seven-day strip
 * from a Week built on today's date. It then starts a CustThread that fetches today's programs on
 * a background thread into the shared fields mListProgram, selectId and isPlayingEven, and posts a
 * message that mhandler handles on the main thread to build the adapter and scroll the list.
 * Tapping a day starts another CustThread for that day. initData must run before setListener,
 * because the day listeners read their Day objects from mWeek.
 */
package com.briralor.live.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.adapter.ProgramItemAdpter;
import com.briralor.live.cache.ContextData;
import com.briralor.live.entities.ChannelProgram;
import com.briralor.live.entities.Day;
import com.briralor.live.entities.Week;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.ChannelProgramService;
import com.briralor.live.http.impl.ChannelProgramServiceImpl;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.DateTools;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.NavigationOnClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChannelProgramListActivity extends RotationActivity
{
	private static final String TAG = "ChannelProgramListActivity";
	private ListView mListView;
	private LinearLayout mMonday, mTuesday, mWednesday, mThursday, mFriday,
			mSaturday, mSunday;
	private LinearLayout mainLayout;
	private LinearLayout mLoading;
	private TextView mDateMonday, mDateTuesday, mDateWednesday, mDateThursday,
			mDateFriday, mDateSaturday, mDateSunday, mMonthMonday,
			mMonthTuesday, mMonthWednesday, mMonthThursday, mMonthFriday,
			mMonthSaturday, mMonthSunday, channelTitle;

	private LinearLayout selectedLinearLayout;
	private ImageView back;

	/**
	 * Created in onCreate and used by getListProgram on the CustThread background thread.
	 */
	private ChannelProgramService mChannelProgramService;
	/**
	 * Holds values shared across screens; channelId, channelName and channelIcon are read from it
	 * when the intent does not supply them.
	 */
	protected ContextData mContextData;
	private Week mWeek;
	/**
	 * Written by CustThread on a background thread and read by the handler on the main thread
	 * after the thread posts its message.
	 */
	private List<ChannelProgram> mListProgram = new ArrayList<ChannelProgram>();
	/**
	 * Set to true when the row that selectId points to is odd, and passed to every new
	 * ProgramItemAdpter.
	 */
	private boolean isPlayingEven = false;

	private ProgramItemAdpter mProgramItemAdpter;
	private RelativeLayout homeRelative;

	/**
	 * Passed to Utility.addZeroInNum together with each day of month in setDayView.
	 */
	private int number = 2;
	private int mChannelId;
	private String mChannelName, mChannelIcon;
	private final int LOADING_VIEW = 2;
	private final int INIT_LISTVIEW = 3;
	private final int UPDATE_LISTVIEW = 4;
	/**
	 * Row to scroll to once a list is shown; it is used only when checkSelectId accepts it.
	 */
	private int selectId = 0;
	private Handler mhandler;
	/**
	 * The hosting ChannelProgramDetailsActivity when this screen runs inside it; it is null when
	 * the screen is started on its own.
	 */
	private ChannelProgramDetailsActivity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Utility.onError(this);
		// All three message kinds are posted from CustThread's background thread, so view changes
		// happen here on the main thread.
		mhandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case LOADING_VIEW:
					{
						loadingView();
						break;
					}
					// First load: an empty list leaves the list view as it is and only shows the
					// empty-data toast.
					case INIT_LISTVIEW:
					{
						setListViewData();
						normalView();
						if (checkSelectId())
						{
							mListView.setSelection(selectId);
						}
						break;
					}
					// Day switch: unlike INIT_LISTVIEW, an empty result hides the list view so the
					// previous day's rows are not left on screen.
					case UPDATE_LISTVIEW:
					{
						updateListItemData();
						normalView();
						if (checkSelectId())
						{
							mListView.setSelection(selectId);
						}
						break;
					}
					default:
						break;
				}
			}
		};
		mActivity = (ChannelProgramDetailsActivity) getParent();
		mContextData = ContextData.instanceContextData(this);
		// The intent extra is used first, then ContextData's "channelId" cast to Integer, and 0
		// when neither is present.
		mChannelId = getIntent().getIntExtra("channelId", 0);
		if (mChannelId <= 0)
		{
			mChannelId = !Utility.isEmpty(mContextData.getBusinessData("channelId")) ? (Integer) mContextData.getBusinessData("channelId") : 0;
		}
		// The name falls back to the string "0" when ContextData has none; initData replaces it
		// with the intent extra when there is no hosting activity.
		mChannelName = !Utility.isEmpty(mContextData.getBusinessData("channelName")) ? mContextData.getBusinessData("channelName") + "" : "0";
		initChannelIcon(getIntent());
		Log.i(TAG, "channelId:" + mChannelId + " channel Name:" + mChannelName);
		mChannelProgramService = new ChannelProgramServiceImpl(this);

		setContentView(R.layout.channel_program_list);

		initComponent();
		initData();
		setListener();
	}

	/**
	 * Picks the icon from the intent extra when it is not empty, otherwise from ContextData's
	 * "channelIcon", so it can be passed on in onItemClick.
	 */
	private void initChannelIcon(Intent intent)
	{
		if (!Utility.isEmpty(intent.getStringExtra("channelIcon")))
		{
			mChannelIcon = intent.getStringExtra("channelIcon");
		} else
		{
			mChannelIcon = (String) mContextData.getBusinessData("channelIcon");
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Utility.onResume(this);
		Utility.onEventBegin(this, "live_detail_epgin");
		StasManager.addActionLog(StasContants.MODULE_DETAIL_EPG,
				"detail_epg_item", "进入节目单");

		// When hosted, the barcode button goes on the parent's navigation bar, and the scan result
		// returns to the parent under Contants.OPEN_CAPTURE.
		if (!Utility.isEmpty(mActivity))
		{
			mActivity.setNavigationRightImage(R.drawable.barcode, new NavigationOnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent openCameraIntent = new Intent(ChannelProgramListActivity.this,
							CaptureActivity.class);
					openCameraIntent
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mActivity.startActivityForResult(
							openCameraIntent, Contants.OPEN_CAPTURE);
				}
			});
		}

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Utility.onPause(this);
		Utility.onEventEnd(this, "live_detail_epgout");
	}

	private void initComponent()
	{
		mListView = (ListView) findViewById(R.id.list_channel_program);

		mainLayout = (LinearLayout) findViewById(R.id.main_layout);

		mLoading = (LinearLayout) findViewById(R.id.loading_layout);

		channelTitle = (TextView) findViewById(R.id.channel_title);

		back = (ImageView) findViewById(R.id.home_menu_set_left);

		initWeekDateComponent();

		homeRelative = (RelativeLayout) findViewById(R.id.home_relative);

		// When hosted, the parent supplies the navigation, so this screen's own header row is
		// hidden.
		if (!Utility.isEmpty(mActivity))
		{
			homeRelative.setVisibility(View.GONE);
		} else
		{
			homeRelative.setVisibility(View.VISIBLE);
		}
	}

	private void initWeekDateComponent()
	{
		mMonday = (LinearLayout) findViewById(R.id.program_list_monday);
		mTuesday = (LinearLayout) findViewById(R.id.program_list_tuesday);
		mWednesday = (LinearLayout) findViewById(R.id.program_list_wednesday);
		mThursday = (LinearLayout) findViewById(R.id.program_list_thursday);
		mFriday = (LinearLayout) findViewById(R.id.program_list_friday);
		mSaturday = (LinearLayout) findViewById(R.id.program_list_saturday);
		mSunday = (LinearLayout) findViewById(R.id.program_list_sunday);

		mDateMonday = (TextView) findViewById(R.id.day_monday);
		mDateTuesday = (TextView) findViewById(R.id.day_tuesday);
		mDateWednesday = (TextView) findViewById(R.id.day_wednesday);
		mDateThursday = (TextView) findViewById(R.id.day_thursday);
		mDateFriday = (TextView) findViewById(R.id.day_friday);
		mDateSaturday = (TextView) findViewById(R.id.day_saturday);
		mDateSunday = (TextView) findViewById(R.id.day_sunday);

		mMonthMonday = (TextView) findViewById(R.id.month_monday);
		mMonthTuesday = (TextView) findViewById(R.id.month_tuesday);
		mMonthWednesday = (TextView) findViewById(R.id.month_wednesday);
		mMonthThursday = (TextView) findViewById(R.id.month_thursday);
		mMonthFriday = (TextView) findViewById(R.id.month_friday);
		mMonthSaturday = (TextView) findViewById(R.id.month_saturday);
		mMonthSunday = (TextView) findViewById(R.id.month_sunday);

	}

	private void setListener()
	{
		setWeekListener();

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id)
			{
				// Sends the tapped program's name, id and play time, plus the channel data, to a
				// new ChannelProgramDetailsActivity.
				ChannelProgram _cProgram = (ChannelProgram) parent.getItemAtPosition(position);
				Intent _intent = new Intent(ChannelProgramListActivity.this,
						ChannelProgramDetailsActivity.class);
				_intent.putExtra("channelId", mChannelId);
				_intent.putExtra("channelName", mChannelName);
				_intent.putExtra("channelProgramName", _cProgram.getProgramName());
				_intent.putExtra("channelProgramId", _cProgram.getId());
				_intent.putExtra("channelProgramTime", _cProgram.getProgramPlayTime());
				_intent.putExtra("channelIcon", mChannelIcon);
				_intent.putExtra("channelprogramlistactivity", true);
				Log.i(TAG, "channelId:" + id + " channel Name:"
						+ mChannelName);
				startActivity(_intent);
			}
		});

		// Only logs the scroll state and position; it does not change the list.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				Log.i("wave", "onScrollStateChanged" + scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount)
			{
				Log.i("wave", "firstVisibleItem:" + firstVisibleItem
						+ " visibleItemCount:" + visibleItemCount
						+ " totalItemCount:" + totalItemCount);
			}
		});

		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ChannelProgramListActivity.this.onBackPressed();
			}
		});

	}

	/**
	 * Each day layout gets a listener bound to its own Day from mWeek, so mWeek must already be
	 * set.
	 */
	private void setWeekListener()
	{
		mMonday.setOnClickListener(new WeekOnClickListener(mMonday, mWeek
				.getMonday()));
		mTuesday.setOnClickListener(new WeekOnClickListener(mTuesday, mWeek
				.getTuesday()));
		mWednesday.setOnClickListener(new WeekOnClickListener(mWednesday,
				mWeek.getWednesday()));
		mThursday.setOnClickListener(new WeekOnClickListener(mThursday, mWeek
				.getThursday()));
		mFriday.setOnClickListener(new WeekOnClickListener(mFriday, mWeek
				.getFriday()));
		mSaturday.setOnClickListener(new WeekOnClickListener(mSaturday, mWeek
				.getSaturday()));
		mSunday.setOnClickListener(new WeekOnClickListener(mSunday, mWeek
				.getSunday()));
	}

	/**
	 * Shows the loading view first, then sets the title and the week strip, and loads today's
	 * programs in the background with INIT_LISTVIEW.
	 */
	private void initData()
	{

		mhandler.removeMessages(LOADING_VIEW);
		mhandler.sendEmptyMessage(LOADING_VIEW);

		if (Utility.isEmpty(mActivity))
		{
			mChannelName = getIntent().getStringExtra("channelName");
		}

		channelTitle.setText(mChannelName);
		initWeekDateValue();
		// Builds the day from DateTools.getCurrentTime, while the week strip uses
		// DateTools.getFormatCurrentTimeToDate.
		new CustThread(new Day(new Date(DateTools.getCurrentTime())), INIT_LISTVIEW).start();
	}

	private void setListViewData()
	{

		if (!Utility.isEmpty(mListProgram))
		{
			// A new adapter is built on each load instead of updating the old one.
			mProgramItemAdpter = new ProgramItemAdpter(this, mListProgram, isPlayingEven);
			mListView.setAdapter(mProgramItemAdpter);
		} else
		{
			UiUtility.showToast(this, R.string.app_data_empty);
		}
	}

	private void updateListItemData()
	{

		if (Utility.isEmpty(mListProgram))
		{
			Utility.hideView(mListView);
			UiUtility.showToast(this, R.string.app_data_empty);
		} else if (!Utility.isEmpty(mListProgram))
		{
			Utility.showView(mListView);
			mProgramItemAdpter = new ProgramItemAdpter(this, mListProgram, isPlayingEven);
			mListView.setAdapter(mProgramItemAdpter);
		}
	}

	/**
	 * Builds a Week around the current date and writes each day's number and month into the strip.
	 */
	private void initWeekDateValue()
	{
		Date date = DateTools.getFormatCurrentTimeToDate();
		mWeek = new Week(date);
		setDayWeekAndMonth();
	}

	/**
	 * Fetches programs for the channel id as a string and the day formatted yyyy-MM-dd. If the
	 * service throws ChannelProgramException, a toast shows the server error when HTTP data
	 * exists, otherwise the exception message, and the method returns an empty list.
	 */
	private List<ChannelProgram> getListProgram(Day pDay)
	{
		List<ChannelProgram> programs = new ArrayList<ChannelProgram>();
		try
		{
			programs = mChannelProgramService.getListChannelProgramsByDateTime(
					mChannelId + "", pDay.format("yyyy-MM-dd"));
		} catch (ChannelProgramException cpe)
		{
			if (!Utility.isEmpty(cpe.getHttpbaseData()))
			{
				UiUtility.showToast(this, cpe.getHttpbaseData().getError());
			} else
			{
				UiUtility.showToast(this, cpe.getMessage());
			}
		}
		return programs;
	}

	private void setDayWeekAndMonth()
	{
		setDayView(mWeek.getMonday(), mMonday, mDateMonday, mMonthMonday);
		setDayView(mWeek.getTuesday(), mTuesday, mDateTuesday, mMonthTuesday);
		setDayView(mWeek.getWednesday(), mWednesday, mDateWednesday,
				mMonthWednesday);
		setDayView(mWeek.getThursday(), mThursday, mDateThursday, mMonthThursday);
		setDayView(mWeek.getFriday(), mFriday, mDateFriday, mMonthFriday);
		setDayView(mWeek.getSaturday(), mSaturday, mDateSaturday, mMonthSaturday);
		setDayView(mWeek.getSunday(), mSunday, mDateSunday, mMonthSunday);
	}

	/**
	 * Writes the padded day of month and the month name. For today it records the layout as
	 * selectedLinearLayout and colours its first child, so WeekOnClickListener can later reset
	 * that child to black.
	 */
	private void setDayView(Day pDay, LinearLayout layoutLinearDay,
							TextView pDayOfMonth, TextView pDayMonthOfYear)
	{
		pDayOfMonth.setText(Utility.addZeroInNum(pDay.getDayOfMonth(), number));
		pDayMonthOfYear.setText(Utility.getChinaMonthOfYear(this,
				pDay.getDayMonthOfYear()));
		if (pDay.isToday())
		{
			selectedLinearLayout = layoutLinearDay;
			TextView txtViewSelected = (TextView) selectedLinearLayout.getChildAt(0);
			txtViewSelected.setTextColor(getResources().getColor(
					R.color.tab_indicator_textview));
		} else
		{
			// Each day that is not today resets selectId to 0.
			selectId = 0;
		}
	}

	private void normalView()
	{
		if (!Utility.isEmpty(mLoading))
		{
			Utility.goneView(mLoading);
		}
		if (!Utility.isEmpty(mainLayout))
		{
			Utility.showView(mainLayout);
		}
	}

	private void loadingView()
	{
		if (!Utility.isEmpty(mLoading))
		{
			Log.i("xyl", "显示进度条");
			Utility.showView(mLoading);
		}
		if (!Utility.isEmpty(mainLayout))
		{
			Utility.goneView(mainLayout);
		}
	}

	/**
	 * Rejects 0 and negative rows and any row at or past the list size. For example, selectId 3
	 * with 20 programs scrolls to row 3, while selectId 0 or -1 does not scroll.
	 */
	private boolean checkSelectId()
	{
		return selectId > 0 && !Utility.isEmpty(mListProgram)
				&& selectId < mListProgram.size();
	}

	/**
	 * Handles a tap on one day of the strip: it recolours the tapped and the previously selected
	 * day, then reloads the list for that day.
	 */
	class WeekOnClickListener implements View.OnClickListener
	{
		private LinearLayout mlayoutDay;
		private Day mDay;

		public WeekOnClickListener(LinearLayout pLayout, Day pDay)
		{
			this.mlayoutDay = pLayout;
			this.mDay = pDay;
		}

		@Override
		public void onClick(View v)
		{

			// Comparing view ids means a tap on the day already selected does nothing and triggers
			// no new fetch.
			if (selectedLinearLayout.getId() != v.getId())
			{
				((TextView) mlayoutDay.getChildAt(0)).setTextColor(getResources().getColor(R.color.tab_indicator_textview));
				if (!Utility.isEmpty(selectedLinearLayout) && !mlayoutDay.equals(selectedLinearLayout))
				{
					TextView txtView = (TextView) selectedLinearLayout.getChildAt(0);
					txtView.setTextColor(Color.BLACK);
				}
				selectedLinearLayout = mlayoutDay;
				new CustThread(mDay, UPDATE_LISTVIEW).start();
			}
		}

	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * Loads one day's programs off the main thread, then posts messageWhat (INIT_LISTVIEW or
	 * UPDATE_LISTVIEW) so the handler shows the result.
	 */
	private class CustThread extends Thread
	{

		private Day mDay;
		private int messageWhat;

		public CustThread(Day pDay, int pwhat)
		{
			this.mDay = pDay;
			this.messageWhat = pwhat;
		}

		@Override
		public void run()
		{
			// The loading view is requested first, so it shows while the network fetch runs.
			mhandler.removeMessages(LOADING_VIEW);
			mhandler.sendEmptyMessage(LOADING_VIEW);
			try
			{
				// Resetting to 0 means no scroll happens when no program is marked as playing.
				selectId = 0;
				mListProgram = getListProgram(mDay);
				if (!Utility.isEmpty(mListProgram))
				{
					for (int i = 0; i < mListProgram.size(); i++)
					{
						if (mListProgram.get(i).isPlaying())
						{
							selectId = i;
							break;
						}
					}
					// scroll so a few rows above the playing program stay visible
					if (selectId > 1)
					{
						// For example, a playing program at index 6 gives selectId 3; index 1
						// stays 1, and index 2 gives -1, which checkSelectId rejects.
						selectId = selectId - 3;
					}
					// With selectId 3 or 1, the remainder is 1, so isPlayingEven becomes true.
					if (selectId >= 0 && selectId % 2 == 1)
					{
						isPlayingEven = true;
					}
				}
			} catch (ChannelProgramException cpe)
			{
				UiUtility.showToast(ChannelProgramListActivity.this, cpe.getHttpbaseData().getError());
			} catch (Exception e)
			{
				Log.i(TAG, "" + e.getMessage());
			} finally
			{
				// Runs on success and on failure, so the handler always replaces the loading view.
				// Removing any pending copy first leaves only one such message in the queue.
				mhandler.removeMessages(messageWhat);
				mhandler.sendEmptyMessage(messageWhat);
			}
		}

	}
}
