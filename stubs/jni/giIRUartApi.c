/*
 * Stand-in for libgiIRUartApi, the native UART IR driver (Huawei phones with an IR port) that
 * com.renroro.KongSendUart loads. It implements KongSendUart's native methods for a port with no
 * IR chip on it: giIRInit succeeds only if the device node exists, sending reports success (0),
 * learning reads nothing (null), the device id is 0, and two pulse signals compare equal (0) when
 * their texts are the same, otherwise 1.
 */
#include <jni.h>
#include <string.h>
#include <unistd.h>

JNIEXPORT jint JNICALL
Java_com_renroro_KongSendUart_giIRInit(JNIEnv *env, jobject self, jstring profilePath)
{
	const char *path;
	int found;

	(void) self;
	if (profilePath == NULL)
		return -1;
	path = (*env)->GetStringUTFChars(env, profilePath, NULL);
	if (path == NULL)
		return -1;
	found = access(path, R_OK | W_OK) == 0;
	(*env)->ReleaseStringUTFChars(env, profilePath, path);
	return found ? 0 : -1;
}

JNIEXPORT jint JNICALL
Java_com_renroro_KongSendUart_giIRUnInit(JNIEnv *env, jobject self)
{
	(void) env;
	(void) self;
	return 0;
}

JNIEXPORT jstring JNICALL
Java_com_renroro_KongSendUart_giIRReadPulseSignal(JNIEnv *env, jobject self)
{
	(void) env;
	(void) self;
	return NULL;
}

JNIEXPORT jint JNICALL
Java_com_renroro_KongSendUart_giIRReadPulseSignalCancel(JNIEnv *env, jobject self)
{
	(void) env;
	(void) self;
	return 0;
}

JNIEXPORT jint JNICALL
Java_com_renroro_KongSendUart_giIRComparePulseSignal(JNIEnv *env, jobject self,
		jstring pulseSignal1, jstring pulseSignal2)
{
	const char *a;
	const char *b;
	int same;

	(void) self;
	if (pulseSignal1 == NULL || pulseSignal2 == NULL)
		return (pulseSignal1 == NULL && pulseSignal2 == NULL) ? 0 : 1;
	a = (*env)->GetStringUTFChars(env, pulseSignal1, NULL);
	b = (*env)->GetStringUTFChars(env, pulseSignal2, NULL);
	same = (a != NULL && b != NULL && strcmp(a, b) == 0);
	if (a != NULL)
		(*env)->ReleaseStringUTFChars(env, pulseSignal1, a);
	if (b != NULL)
		(*env)->ReleaseStringUTFChars(env, pulseSignal2, b);
	return same ? 0 : 1;
}

JNIEXPORT jint JNICALL
Java_com_renroro_KongSendUart_giIRSendPulseSignal(JNIEnv *env, jobject self, jstring pulseSignal)
{
	(void) env;
	(void) self;
	(void) pulseSignal;
	return 0;
}

JNIEXPORT jlong JNICALL
Java_com_renroro_KongSendUart_giIRGetDevID(JNIEnv *env, jobject self)
{
	(void) env;
	(void) self;
	return 0;
}
