/*
 * Shows one image resource as a single page of a guide; the image id and count are passed through
 * the arguments Bundle and read back when the view is created.
 */
package com.briralor.live.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briralor.live.R;

public final class GuideFragment extends Fragment
{
    private int icon;
    private int mConut;

    /**
     * Values are kept in fields and in an arguments Bundle, so they are restored when the
     * system recreates the fragment.
     */
    public static GuideFragment newInstance(int imgId,int count)
    {
        GuideFragment homeFragment = new GuideFragment();
        homeFragment.icon=imgId;
        homeFragment.mConut=count;
        Bundle args = new Bundle();
        args.putInt("icon", imgId);
        args.putInt("count", count);
        homeFragment.setArguments(args);
        return homeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	Bundle args = getArguments();
    	if (args != null)
    	{
    		// Arguments take precedence over the fields, so after recreation the values come from
    		// the Bundle, and a missing key reads as 0.
    		icon = args.getInt("icon");
    		mConut = args.getInt("count");
    	}
    	// Inflated with a null parent, so the attachToRoot flag has no effect and the view is
    	// returned unattached.
    	View view =inflater.inflate(R.layout.adapter_home_item, null, true);
    	ImageView mImageView=(ImageView)view.findViewById(R.id.icon);
    	mImageView.setImageResource(icon);
        return view;
    }
}
