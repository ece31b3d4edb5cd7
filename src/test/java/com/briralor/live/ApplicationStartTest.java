/*
 * Starts the Robolectric application and checks that its start-up wiring ran. It waits for the
 * background init thread and drains the main looper, then expects the default HTTP channel, a
 * registered USB receiver, UploadService as the first started service, and the IR driver the
 * driver configuration lists first.
 */
package com.briralor.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;

import com.briralor.live.devices.DeviceCtrl;
import com.briralor.live.devices.StandardSource;
import com.briralor.live.receiver.USBBroadcastReceiver;
import com.briralor.live.services.UploadService;
import com.briralor.live.utils.HttpParams;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

	@Test
	public void applicationStartsItsServicesReceiversAndTransport() throws Exception {
		SuncamApplication app = (SuncamApplication) RuntimeEnvironment.getApplication();
		// initThread is private, so it is read by reflection. Joining it for up to ten seconds
		// makes the assertions run only after start-up finished, and idling the main looper then
		// delivers whatever that work posted.
		Field f = SuncamApplication.class.getDeclaredField("initThread");
		f.setAccessible(true);
		((Thread) f.get(app)).join(10000);
		ShadowLooper.idleMainLooper();

		assertEquals("default", HttpParams.channel);
		boolean usb = false;
		for (ShadowApplication.Wrapper w : Shadows.shadowOf(app).getRegisteredReceivers()) {
			usb |= w.broadcastReceiver instanceof USBBroadcastReceiver;
		}
		assertTrue("USB receiver registered", usb);
		Intent started = Shadows.shadowOf(app).getNextStartedService();
		assertEquals(UploadService.class.getName(), started.getComponent().getClassName());
		// driver_config lists the phone's own IR emitter first
		assertEquals(StandardSource.class, DeviceCtrl.getInstance(app, null).getDevice().getClass());
	}
}
