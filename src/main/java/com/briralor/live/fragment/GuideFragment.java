package com.briralor.live.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briralor.live.R;

/**
 * One guide page showing a single image resource.
 */
public final class GuideFragment extends Fragment
{
    private int icon;
    private int mConut;

    /**
     * Values are kept in fields, not in an arguments Bundle, so they are set only when built
     * through this method.
     */
    public static GuideFragment newInstance(int imgId,int count)
    {
        GuideFragment homeFragment = new GuideFragment();
        homeFragment.icon=imgId;
        homeFragment.mConut=count;
        return homeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	View view =inflater.inflate(R.layout.adapter_home_item, null, true);
    	ImageView mImageView=(ImageView)view.findViewById(R.id.icon);
    	mImageView.setImageResource(icon);
        return view;
    }
}
