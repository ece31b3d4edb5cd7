/*
 * Stand-in for libet_jni_usb, the native helper of the ET "song" USB IR dongle that
 * et.song.jni.usb.ETUSB loads. ETUSB.USBCheck(n, time) hands out the parameters of the dongle's
 * set-up control transfers, four values per transfer. With no dongle attached it has none to
 * give: every value is 0.
 */
#include <jni.h>

JNIEXPORT jint JNICALL
Java_et_song_jni_usb_ETUSB_USBCheck(JNIEnv *env, jclass cls, jint n, jlong time)
{
	(void) env;
	(void) cls;
	(void) n;
	(void) time;
	return 0;
}
