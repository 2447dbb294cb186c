package listen5.tech.gif;

import android.hardware.Camera;

import java.util.List;

import unnamed.DeviceInfo;

public class Util {
    static {
        // Three spellings of the library name are tried in turn; only the last failure propagates,
        // and the first two are discarded.
        try {
            System.loadLibrary("listen5gif-jni");
        } catch (Throwable firstError) {
            try {
                System.loadLibrary("listen5gif-jni.so");
            } catch (Throwable secondError) {
                try {
                    System.loadLibrary("liblisten5gif-jni.so");
                } catch (UnsatisfiedLinkError lastError) {
                    throw lastError;
                }
            }
        }
    }

    public static String formatSize(Camera.Size size) {
        return "size:(" + size.width + "," + size.height + ")";
    }

    /**
     * Copies the luma plane, then interleaves the two chroma planes, starting with the plane at
     * frameSize*5/4. For 4x2, frameSize is 8 and dst[8..11] = src[10], src[8], src[11], src[9].
     * Both arrays need frameSize*3/2 bytes. A null array leaves dst untouched.
     */
    private static void interleaveChroma(byte[] src, byte[] dst, int width, int height) {
        if (dst == null || src == null) {
            return;
        }
        int frameSize = width * height;
        for (int i = 0; i < frameSize; i++) {
            dst[i] = src[i];
        }
        // samples of the second chroma plane go to the even offsets
        int j = 0;
        for (int i = 0; i < frameSize / 2; i += 2) {
            dst[i + frameSize] = src[j + ((frameSize * 5) / 4)];
            j++;
        }
        // samples of the first chroma plane go to the odd offsets
        int k = 0;
        for (int i = 1; i < frameSize / 2; i += 2) {
            dst[i + frameSize] = src[k + frameSize];
            k++;
        }
    }

    public static String formatSizes(List<Camera.Size> list) {
        StringBuilder sb = new StringBuilder();
        for (Camera.Size size : list) {
            sb.append(formatSize(size));
        }
        return sb.toString();
    }

    public static void decodeFrame(int[] rgb, byte[] yuv, int width, int height) {
        // Model strings are compared exactly, so any difference in case or spacing takes the plain
        // path.
        String model = DeviceInfo.getModel();
        // these models deliver frames whose chroma planes must be rearranged before decoding
        if ("ZTE-T U880".equals(model) || "ZTE-T U830".equals(model) || "HUAWEI T8300".equals(model)
                || "T92".equals(model) || "D539".equals(model) || "8810".equals(model)
                || ("OMS1_6".equals(model) && DeviceInfo.getManufacturer().toLowerCase().startsWith("dell"))) {
            // Sized for 4:2:0 data: a full luma plane plus half as much chroma. For example,
            // 640x480 gives 460800 bytes.
            byte[] converted = new byte[((width * height) * 3) / 2];
            interleaveChroma(yuv, converted, width, height);
            decodeYUV420SP(rgb, converted, width, height);
        } else if ("HTC A9188".equals(model)) {
            byte[] converted = new byte[((width * height) * 3) / 2];
            splitChroma(yuv, converted, width, height);
            decodeYUV420SP(rgb, converted, width, height);
        } else {
            decodeYUV420SP(rgb, yuv, width, height);
        }
    }

    /**
     * Undoes interleaveChroma by splitting interleaved chroma back into two planes. The same length
     * and null rules apply.
     */
    private static void splitChroma(byte[] src, byte[] dst, int width, int height) {
        if (src == null || dst == null) {
            return;
        }
        int frameSize = width * height;
        for (int i = 0; i < frameSize; i++) {
            dst[i] = src[i];
        }
        // the even offsets go to the second chroma plane
        int j = 0;
        for (int i = 0; i < frameSize / 2; i += 2) {
            dst[j + ((frameSize * 5) / 4)] = src[i + frameSize];
            j++;
        }
        // the odd offsets go to the first chroma plane
        int k = 0;
        for (int i = 1; i < frameSize / 2; i += 2) {
            dst[k + frameSize] = src[i + frameSize];
            k++;
        }
    }

    public static native void decodeYUV420SP(int[] rgb, byte[] yuv, int width, int height);
}
