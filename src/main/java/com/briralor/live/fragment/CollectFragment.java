/*
 * Builds the view for one tag page. The tag's id picks between a list layout and a spaced grid
 * layout. The tag is written to the saved state so that a recreated fragment can rebuild the same
 * page. The tag must come from the constructor or from that saved state before onCreateView runs.
 */
package com.briralor.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.briralor.live.R;
import com.briralor.live.entities.TagInfo;
import com.briralor.live.utils.Utility;

public class CollectFragment extends Fragment {

	private static final String KEY_CONTENT = "CollectFragment:Content";
	private static final String TAG = "CollectFragment";
	private Activity mActivity;
	private TagInfo mTagInfo;

	private GridView mGridView;
	private ListView mListView;

	int spacing;// 间距

	public CollectFragment() {
	}

	public CollectFragment(TagInfo infoT) {
		mTagInfo = infoT;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	/*
	 * 生命周期从这开始 *
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Restoring here covers a fragment recreated by the system through the no-argument
		// constructor, which leaves mTagInfo null.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT)) {

			mTagInfo = (TagInfo) savedInstanceState
					.getSerializable(KEY_CONTENT);
		}

		super.onCreate(savedInstanceState);
		// Converts 8 dp to pixels once; the grid uses the result for both spacings and for the
		// side padding.
		spacing = Utility.dip2px(mActivity, 8);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		int idInput = mTagInfo.getId();
		if (idInput == 8) {// 猜你喜欢
			view = inflater.inflate(R.layout.guess, null, true);
			mListView = (ListView) view.findViewById(R.id.guess_listView);
		} else {
			view = inflater.inflate(R.layout.boot_gridview, null, true);
			// 定义一个GridView视图
			mGridView = (GridView) view.findViewById(R.id.program_gridview);
			// Id 16 forces two columns; other grid pages keep the column count set by the layout.
			if (idInput == 16) {
				mGridView.setNumColumns(2);
			}
			// 为GridView设置项目的间距
			mGridView.setHorizontalSpacing(spacing);
			mGridView.setVerticalSpacing(spacing);
			mGridView.setPadding(spacing, 0, spacing, 0);
		}
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putSerializable(KEY_CONTENT, mTagInfo);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
