/*
 * listen5gif-jni: decodes camera preview frames for listen5.tech.gif.Util.
 */
#include <jni.h>

static int clamp(int v)
{
    return v < 0 ? 0 : (v > 262143 ? 262143 : v);
}

/*
 * NV21 (a full Y plane, then V and U interleaved at half resolution in both directions) to opaque
 * ARGB, with BT.601 integer maths scaled by 1024.
 */
JNIEXPORT void JNICALL Java_listen5_tech_gif_Util_decodeYUV420SP(JNIEnv *env, jclass clazz,
        jintArray rgbArray, jbyteArray yuvArray, jint width, jint height)
{
    int frameSize = width * height;
    jint *rgb = (*env)->GetIntArrayElements(env, rgbArray, NULL);
    jbyte *yuv = (*env)->GetByteArrayElements(env, yuvArray, NULL);
    int j, i, yp = 0;

    for (j = 0; j < height; j++) {
        int uvp = frameSize + (j >> 1) * width;
        int u = 0, v = 0;
        for (i = 0; i < width; i++, yp++) {
            int y = (0xff & yuv[yp]) - 16;
            int y1192, r, g, b;
            if (y < 0) {
                y = 0;
            }
            if ((i & 1) == 0) {
                v = (0xff & yuv[uvp++]) - 128;
                u = (0xff & yuv[uvp++]) - 128;
            }
            y1192 = 1192 * y;
            r = clamp(y1192 + 1634 * v);
            g = clamp(y1192 - 833 * v - 400 * u);
            b = clamp(y1192 + 2066 * u);
            rgb[yp] = (jint) (0xff000000u | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff));
        }
    }
    (*env)->ReleaseByteArrayElements(env, yuvArray, yuv, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, rgbArray, rgb, 0);
}
