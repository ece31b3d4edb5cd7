/*
 * Callback type for a navigation click, receiving the clicked View as its one argument.
 */
package com.briralor.live.utils.impl;

import android.view.View;

public interface NavigationOnClickListener {
	public void onClick(View button);
}
