/* Stand-in for the native engine libracing (game engine and renderer): no game in it.
 * Each native method of com.welsatec.racing2yue.g that the Java side calls is logged
 * under the tag "racing" through android.util.Log; b() keeps nothing, i(id) gives "#id". */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, ...) {
    char line[512];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "racing"), (*env)->NewStringUTF(env, line));
}

static const char *text(JNIEnv *env, jstring s) {
    return s ? (*env)->GetStringUTFChars(env, s, NULL) : "null";
}

JNIEXPORT jboolean JNICALL Java_com_welsatec_racing2yue_g_b(JNIEnv *env, jclass c, jint type) {
    say(env, "b %d", type);
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_welsatec_racing2yue_g_f(JNIEnv *env, jclass c, jint type, jstring msg) {
    say(env, "f %d %s", type, text(env, msg));
}

JNIEXPORT void JNICALL Java_com_welsatec_racing2yue_g_g(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z) {
    say(env, "g %.1f %.1f %.1f", x, y, z);
}

JNIEXPORT jstring JNICALL Java_com_welsatec_racing2yue_g_i(JNIEnv *env, jclass c, jint type) {
    char id[16];
    say(env, "i %d", type);
    snprintf(id, sizeof id, "#%d", type);
    return (*env)->NewStringUTF(env, id);
}

JNIEXPORT void JNICALL Java_com_welsatec_racing2yue_g_init(JNIEnv *env, jclass c, jint type, jint time, jstring fileName) {
    say(env, "init %d %d %s", type, time, text(env, fileName));
}

JNIEXPORT void JNICALL Java_com_welsatec_racing2yue_g_onPause(JNIEnv *env, jclass c, jboolean pause) {
    say(env, "onPause %s", pause ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_welsatec_racing2yue_g_onTouch(JNIEnv *env, jclass c, jint type, jint mask, jint x, jint y) {
    say(env, "onTouch %d %d %d %d", type, mask, x, y);
}

JNIEXPORT void JNICALL Java_com_welsatec_racing2yue_g_oneframe(JNIEnv *env, jclass c) {
    say(env, "oneframe");
}

JNIEXPORT void JNICALL Java_com_welsatec_racing2yue_g_resize(JNIEnv *env, jclass c, jint width, jint height, jboolean flag) {
    say(env, "resize %d %d %s", width, height, flag ? "true" : "false");
}
