/*
 * Contract for detail screens that host child pages: program details, commands and a right
 * navigation button.
 */
package com.briralor.live.activity;

import com.briralor.live.entities.ProgramDetails;
import com.briralor.live.utils.impl.NavigationOnClickListener;

public interface IDetail {

	public ProgramDetails getProgramDetails();

	void sendCmd(String cmd);

	void setNavigationRightImage(int drawable,
								 NavigationOnClickListener navigationOnClickListener);
}
