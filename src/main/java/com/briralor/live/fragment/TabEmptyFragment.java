/*
 * Adds nothing to Fragment, so the default onCreateView returns null and no view is shown.
 */
package com.briralor.live.fragment;

import android.support.v4.app.Fragment;

public class TabEmptyFragment extends Fragment {
}
