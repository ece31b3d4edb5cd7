/*
 * Fills a TabHost with tabs whose content is either an activity run through a LocalActivityManager
 * or a view id, each tab with an indicator inflated from the same horizontal tab layout. init
 * stores the context, host and manager and sets the orientation of the tab strip. Every createTab
 * method then calls setup with the group before adding its tab. The indicator builders differ in
 * how they use the icon argument (as an image, as the whole indicator's background, or not at all)
 * and in text size, color and typeface.
 */
package com.briralor.live.controls;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.utils.UiUtility;

public class CommonTabSpec {

    private LocalActivityManager mGroup;
    private TabHost mTabHost;
    private Context mContext;
    /**
     * true is horiziontal，false is vertical
     */
    private boolean isHorOrVer = true;

    public CommonTabSpec(Context context, TabHost tabHost, LocalActivityManager group, boolean isHorOrVertical) {
        init(context, tabHost, group, isHorOrVertical);
    }

    /**
     * Can be called again to rebind to another TabHost. setup() runs first because the tab widget
     * is only available after it.
     */
    public void init(Context context, TabHost tabHost, LocalActivityManager group, boolean isHorOrVertical) {
        this.mContext = context;
        this.mTabHost = tabHost;
        mTabHost.setup();
        this.mGroup = group;
        isHorOrVer = isHorOrVertical;
        //false is vertical
        if (isHorOrVertical) {
            //horizontal
            mTabHost.getTabWidget().setOrientation(LinearLayout.HORIZONTAL);
        } else {
            //vertical
            mTabHost.getTabWidget().setOrientation(LinearLayout.VERTICAL);
        }
    }

    /**
     * create indicator view
     *
     * @param text
     * @param icon
     * @param default_icon
     * @return
     */
    private View createIndicatorView(String text, int icon, int default_icon) {
        // Text and image are hidden when the text is empty or the icon id is not above 0. The
        // default background is applied in both cases, so default_icon must always be a valid
        // drawable id.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View tabIndicator = inflater.inflate(R.layout.tab_indicator_horizontal, mTabHost.getTabWidget(), false);
        ImageView mImageView = (ImageView) tabIndicator.findViewById(R.id.icon);
        TextView mTextView = (TextView) tabIndicator.findViewById(R.id.title);

        if (isEmpty(text)) {
            mTextView.setVisibility(View.GONE);
        }

        if (icon <= 0) {
            mImageView.setVisibility(View.GONE);
        }

        mImageView.setBackgroundDrawable(mContext.getResources().getDrawable(default_icon));
        if (icon > 0) {
            mImageView.setImageDrawable(mContext.getResources().getDrawable(icon));
        }
        mTextView.setText(text);

        return tabIndicator;
    }

    /**
     * create indicator view
     *
     * @param text
     * @param icon
     * @return
     */
    private View createIndicatorView(String text, int icon) {
        // Delegates with 8 as the title text size and no color; the icon becomes the indicator's
        // background, not an image.
        return createIndicatorView(text, icon, 8, null);
    }

    /**
     * In this variant default_icon is used as the title text size rather than a drawable, and icon
     * is the background resource of the whole indicator.
     */
    private View createIndicatorView(String text, int icon, int default_icon, ColorStateList colorStateList) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View tabIndicator = inflater.inflate(R.layout.tab_indicator_horizontal, mTabHost.getTabWidget(), false);
        tabIndicator.findViewById(R.id.icon).setVisibility(View.GONE);
        tabIndicator.setBackgroundResource(icon);

        TextView titleTextView = (TextView) tabIndicator.findViewById(R.id.title);
        titleTextView.setTextSize(default_icon);
        if (colorStateList != null) {
            titleTextView.setTextColor(colorStateList);
        }
        // In vertical mode the params are replaced by RelativeLayout params with height
        // px2dip(49), which is 98 px at density 2, and the title gets a left padding of
        // px2dip(10).
        if (!isHorOrVer) {
            // The cast holds because the view was inflated against the TabWidget, a LinearLayout,
            // which gives it LinearLayout params.
            LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) tabIndicator.getLayoutParams();
            int width = mLayoutParams.height;

            tabIndicator.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, px2dip(mContext, 49)));
            titleTextView.setGravity(Gravity.CENTER_VERTICAL);
            titleTextView.setPadding(px2dip(mContext, 10), 0, 0, 0);
        }
        titleTextView.setText(text);
        return tabIndicator;
    }

    /**
     * create indicator view specail
     *
     * @param text
     * @param icon
     * @return
     */
    private View createIndicatorViewDetails(String text, int icon) {
        // Shows the icon as an image and draws the title in the typeface from UiUtility.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View tabIndicator = inflater.inflate(R.layout.tab_indicator_horizontal, mTabHost.getTabWidget(), false);
        ImageView imageView = (ImageView) tabIndicator.findViewById(R.id.icon);
        imageView.setImageResource(icon);

        TextView titleTextView = (TextView) tabIndicator.findViewById(R.id.title);
        titleTextView.setText(text);
        titleTextView.setTypeface(UiUtility.getTypeface(mContext));
        return tabIndicator;
    }

    /**
     * create indicator view specail
     *
     * @param icon
     * @return
     */
    private View createIndicatorViewDetails(int icon) {
        // Icon-only variant: the title view is hidden.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View tabIndicator = inflater.inflate(R.layout.tab_indicator_horizontal, mTabHost.getTabWidget(), false);
        ImageView imageView = (ImageView) tabIndicator.findViewById(R.id.icon);
        imageView.setImageResource(icon);
        TextView titleTextView = (TextView) tabIndicator.findViewById(R.id.title);
        titleTextView.setVisibility(View.GONE);
        return tabIndicator;
    }

    /**
     * Returns true for null or zero-length text. The == "" test compares references only, and the
     * null test comes before length(), so a null argument never reaches length().
     */
    public static boolean isEmpty(String thiz) {
        return thiz == ("") || thiz == null || thiz.length() == 0;
    }

    /**
     * @param text
     * @param icon
     * @param intent
     * @param tag
     */
    public void createTabHost(String text, int icon, Intent intent, String tag) {
        // Each add first calls setup(mGroup) so the host can start intent content as activities
        // inside the group; tag names the tab within the TabHost.
        mTabHost.setup(mGroup);
        mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(createIndicatorView(text, icon)).setContent(intent));
    }

    public void createTabHost(String text, int icon, Intent intent, String tag, int default_icon, ColorStateList colorStateList) {
        mTabHost.setup(mGroup);
        mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(createIndicatorView(text, icon, default_icon, colorStateList)).setContent(intent));
    }

    public void createTabHostDetails(String text, int icon, Intent intent, String tag) {
        mTabHost.setup(mGroup);
        mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(createIndicatorViewDetails(text, icon)).setContent(intent));
    }

    /**
     * text is not shown; only the icon indicator is built.
     */
    public void createTabHostProgramDetails(String text, int icon, Intent intent, String tag) {
        mTabHost.setup(mGroup);
        mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(createIndicatorViewDetails(icon)).setContent(intent));
    }

    /**
     * @param text
     * @param icon
     * @param default_icon
     * @param intent
     * @param tag
     */
    public void createTabHost(String text, int icon, int default_icon, Intent intent, String tag) {
        mTabHost.setup(mGroup);
        mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(createIndicatorView(text, icon, default_icon)).setContent(intent));
    }

    /**
     * @param text
     * @param icon
     * @param default_icon
     * @param layout
     * @param tag
     */
    public void createTabHost(String text, int icon, int default_icon, int layout, String tag) {
        // The int is passed to setContent(int), which takes the id of a view inside the TabHost's
        // content area rather than an intent.
        mTabHost.setup(mGroup);
        mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(createIndicatorView(text, icon, default_icon)).setContent(layout));
    }

    /**
     * Multiplies by density and rounds half up; 10 at density 1.5 gives 15.
     */
    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue * scale + 0.5f);
    }

    /**
     * update the resource configuration with density 1
     *
     * @param context
     */
    @SuppressWarnings("deprecation")
    public static void updateConfig(Context context) {
        // Overwrites the density in the activity's display metrics with 1 and pushes the result
        // into the resources, so later density-scaled lookups behave as at density 1. The context
        // must be an Activity, or the cast throws.
        Resources res = context.getResources();
        Configuration conf = res.getConfiguration();
        DisplayMetrics dm = new DisplayMetrics();

        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        dm.density = 1;
        Math.max(screenWidth, screenHeight);
        res.updateConfiguration(conf, dm);
    }
}
