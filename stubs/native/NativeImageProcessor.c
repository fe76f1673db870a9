/*
 * Stand-in for the photofilters library's native library NativeImageProcessor: the pixel work of
 * com.zomato.photofilters.imageprocessors.NativeImageProcessor. Each colour channel c of the
 * ARGB pixels becomes c * scale + offset, clamped to 0..255; alpha is kept.
 */
#include <jni.h>

static int clamp(float v)
{
    return v < 0 ? 0 : v > 255 ? 255 : (int) (v + 0.5f);
}

static void map_channels(JNIEnv *env, jintArray pixels, float scale, float offset)
{
    jsize n = (*env)->GetArrayLength(env, pixels);
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
    for (jsize i = 0; i < n; i++) {
        unsigned int c = (unsigned int) p[i];
        int r = clamp(((c >> 16) & 0xff) * scale + offset);
        int g = clamp(((c >> 8) & 0xff) * scale + offset);
        int b = clamp((c & 0xff) * scale + offset);
        p[i] = (jint) ((c & 0xff000000u) | (r << 16) | (g << 8) | b);
    }
    (*env)->ReleaseIntArrayElements(env, pixels, p, 0);
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doBrightness(JNIEnv *env, jclass cls, jintArray pixels, jint brightness)
{
    map_channels(env, pixels, 1.0f, (float) brightness);
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doContrast(JNIEnv *env, jclass cls, jintArray pixels, jfloat contrast)
{
    map_channels(env, pixels, contrast, 128.0f - 128.0f * contrast);
}
