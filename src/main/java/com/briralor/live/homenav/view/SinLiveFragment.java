/*
 * Fills the SingleFragment frame with the live layout and sets the bar title.
 */
package com.briralor.live.homenav.view;

import android.view.View;
import android.widget.TextView;

import com.briralor.live.R;

public class SinLiveFragment extends SingleFragment {	
	protected void initTop(){
		super.initTop();
		((TextView)single_top.findViewById(R.id.top_center)).setText(R.string.nav_live);
	}
	protected void initContent(){		
		// The null root returns the inflated view, which is then added to the content frame.
		View content = inflater.inflate(R.layout.fragment_live, null, false);
		single_content.addView(content);	
	}
}
