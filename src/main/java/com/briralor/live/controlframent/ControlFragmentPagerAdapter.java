package com.briralor.live.controlframent;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.briralor.live.ctrl.utils.ControlUtils;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * FragmentPagerAdapter的一个子类，保存所创建的Fragment的引用
 */
public class ControlFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * Holds the caller's list itself, so getCount and the titles follow later changes to it, while
     * mFragments is built in the constructor and extended in getItem for remotes added later.
     */
    private List<RemoteControl> mRemoteControlDevices;

    public ControlFragmentPagerAdapter(Context ctx, FragmentManager fm,
                                       List<RemoteControl> mRemoteControlDeviceList) {
        super(fm);
        mRemoteControlDevices = mRemoteControlDeviceList;
        for (int i = 0; i < mRemoteControlDevices.size(); i++) {
            RemoteControl remoteControl = mRemoteControlDevices.get(i);
            Fragment fragment = ControlUtils.getControlFragment(remoteControl);
            // A remote of a type without a panel leaves the list, so pages and remotes stay aligned.
            if (!Utility.isEmpty(fragment)) {
                mFragments.add(fragment);
            } else {
                mRemoteControlDevices.remove(i--);
            }

        }
    }

    public List<Fragment> getFragments() {
        return mFragments;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null when no fragment was created.
        while (mFragments.size() <= position && mFragments.size() < mRemoteControlDevices.size()) {
            mFragments.add(ControlUtils.getControlFragment(mRemoteControlDevices.get(mFragments.size())));
        }
        if (mFragments != null && mFragments.size() != 0) {
            return mFragments.get(position);
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mRemoteControlDevices.get(position).getRcName();
    }

    @Override
    public int getCount() {
        return mRemoteControlDevices.size();
    }
}
