/*
 * Checks that Util.decodeFrame turns a 4x2 frame of 8 luma bytes and 4 chroma bytes into ARGB
 * pixels. The order in which it reads the chroma bytes depends on the device model, which
 * ShadowBuild sets before each decode.
 */
package listen5.tech.gif;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private static final int RED = 0xFFFE0000;
    // A 4x2 frame: the left pixel pairs grey chroma, the right ones red chroma (U 90, V 240).
    private static final int[] LUMA = {16, 255, 81, 81, 255, 16, 81, 81};
    /**
     * One entry per pixel in row order: luma 16 with grey chroma gives opaque black, and luma 255
     * gives opaque white.
     */
    private static final int[] EXPECTED = {0xFF000000, 0xFFFFFFFF, RED, RED, 0xFFFFFFFF, 0xFF000000, RED, RED};

    /**
     * Writes the luma bytes first, then the chroma bytes in the order given. The byte cast wraps
     * 240 and 255 to negative values, so the decoder has to read them as unsigned.
     */
    private static int[] decode(int... chroma) {
        byte[] yuv = new byte[12];
        for (int i = 0; i < 12; i++) {
            yuv[i] = (byte) (i < 8 ? LUMA[i] : chroma[i - 8]);
        }
        int[] argb = new int[8];
        Util.decodeFrame(argb, yuv, 4, 2);
        return argb;
    }

    @Test
    public void decodesAnNv21Frame() {
        // This model is not listed, so the default NV21 order applies: a V byte, then a U byte,
        // for each 2x2 block.
        ShadowBuild.setModel("Pixel 7");
        assertArrayEquals(EXPECTED, decode(128, 128, 240, 90));
    }

    @Test
    public void rearrangesTheChromaOfListedModelsFirst() {
        // these devices deliver the U plane, then the V plane
        ShadowBuild.setModel("ZTE-T U880");
        // U plane [128, 90], then V plane [128, 240]: the same two pairs as the NV21 case.
        assertArrayEquals(EXPECTED, decode(128, 90, 128, 240));
        // this one the V plane, then the U plane, each row's samples last to first
        ShadowBuild.setModel("HTC A9188");
        // V plane [240, 128], reversed to [128, 240], then U plane [90, 128], reversed to [128,
        // 90].
        assertArrayEquals(EXPECTED, decode(240, 128, 90, 128));
    }
}
