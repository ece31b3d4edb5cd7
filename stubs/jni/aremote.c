/*
 * Stand-in for libaremote, the native IR helper that com.priretec.aremotelib.IrControl loads (it
 * drives the "remoteir" system service of some phones). It implements IrControl's native methods
 * for an emitter with nothing pointed at it: sending and set-up report success (0), a learn is
 * never ready (0) and a read returns nothing (-1).
 */
#include <jni.h>

JNIEXPORT jint JNICALL
Java_com_priretec_aremotelib_IrControl_sendIR(JNIEnv *env, jobject self, jbyteArray aHead,
		jint aHeadLen, jbyteArray aBody, jint aBodyLen, jbyteArray aTail, jobject objIR,
		jboolean toggle)
{
	(void) env; (void) self; (void) aHead; (void) aHeadLen; (void) aBody; (void) aBodyLen;
	(void) aTail; (void) objIR; (void) toggle;
	return 0;
}

JNIEXPORT jint JNICALL
Java_com_priretec_aremotelib_IrControl_sendIRraw(JNIEnv *env, jobject self, jintArray aLearandData,
		jint aLength, jboolean toggle, jintArray aHead, jint aHeadLen, jobject objIR)
{
	(void) env; (void) self; (void) aLearandData; (void) aLength; (void) toggle; (void) aHead;
	(void) aHeadLen; (void) objIR;
	return 0;
}

JNIEXPORT jint JNICALL
Java_com_priretec_aremotelib_IrControl_learnInit(JNIEnv *env, jobject self, jobject objIR)
{
	(void) env; (void) self; (void) objIR;
	return 0;
}

JNIEXPORT jint JNICALL
Java_com_priretec_aremotelib_IrControl_learnIR(JNIEnv *env, jobject self, jbyteArray aLearandData,
		jint aLength, jobject objIR)
{
	(void) env; (void) self; (void) aLearandData; (void) aLength; (void) objIR;
	return -1;
}

JNIEXPORT jint JNICALL
Java_com_priretec_aremotelib_IrControl_learnIsReady(JNIEnv *env, jobject self, jobject objIR)
{
	(void) env; (void) self; (void) objIR;
	return 0;
}

JNIEXPORT jint JNICALL
Java_com_priretec_aremotelib_IrControl_cancelIR(JNIEnv *env, jobject self, jobject objIR)
{
	(void) env; (void) self; (void) objIR;
	return 0;
}
