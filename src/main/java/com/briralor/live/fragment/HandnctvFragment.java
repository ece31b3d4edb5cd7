/*
 * Declares an empty support-library fragment with no behaviour of its own.
 */
package com.briralor.live.fragment;

import android.support.v4.app.Fragment;

public class HandnctvFragment extends Fragment
{
}
