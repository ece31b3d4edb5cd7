/*
 * Stand-in for libiryaokanzte, the native audio-jack IR driver that com.calvirio.devices.wavir
 * loads. It implements wavir's one native method as an emitter with nothing to show for it:
 * every code is accepted and reported sent (0).
 */
#include <jni.h>

JNIEXPORT jint JNICALL
Java_com_calvirio_devices_wavir_transmitIR(JNIEnv *env, jobject self, jstring code)
{
	(void) env;
	(void) self;
	(void) code;
	return 0;
}
