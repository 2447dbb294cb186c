/*
 * Checks GifDecoder against files from GifEncoder and against GIFs built byte by byte in the gif
 * buffer. header writes a four-colour global table, and image sends each pixel as its own LZW
 * code. decode writes the bytes to a temporary file and expects read to return 0, while a missing
 * or non-GIF file returns 1.
 */
package listen5.tech.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import unnamed.GifEncoder;

@RunWith(RobolectricTestRunner.class)
public class GifDecoderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ByteArrayOutputStream gif = new ByteArrayOutputStream();

    /** The header of a width x height screen with the colour table black, red, green, blue. */
    private void header(int width, int height) {
        // Width and height go as a low byte with a zero high byte, so they must stay below 256.
        // Flags 0x81 give a global table of 2^(1+1) = 4 colours, followed by its 12 RGB bytes.
        bytes('G', 'I', 'F', '8', '9', 'a', width, 0, height, 0, 0x81, 0, 0,
                0, 0, 0, 255, 0, 0, 0, 255, 0, 0, 0, 255);
    }

    /** An image of the whole screen, each pixel sent as a literal LZW code of minimum size 2. */
    private void image(int width, int height, boolean interlaced, int... pixels) {
        // The image sits at origin 0,0, and 0x40 marks interlacing. A minimum code size of 2 makes
        // clear code 4 and end code 5, with codes starting at 3 bits.
        bytes(0x2c, 0, 0, 0, 0, width, 0, height, 0, interlaced ? 0x40 : 0, 2);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // Codes are packed low bit first. next mirrors the decoder's table, which gains an entry
        // for every code after the first, starting at 6. Codes widen when it reaches 1 << size: at
        // the third pixel next hits 8, so later codes take 4 bits.
        int bits = 4; // the clear code
        int count = 3, size = 3, next = 6;
        for (int i = 0; i <= pixels.length; i++) {
            // Past the last pixel, the end code 5 is written.
            bits |= (i < pixels.length ? pixels[i] : 5) << count;
            for (count += size; count >= 8; count -= 8, bits >>>= 8) {
                data.write(bits & 0xff);
            }
            if (i > 0 && ++next == (1 << size)) {
                size++;
            }
        }
        // The last partial byte is flushed. The data then goes as a single sub-block prefixed by
        // its length, so it must stay under 256 bytes, followed by a zero terminator.
        data.write(bits);
        bytes(data.size());
        gif.write(data.toByteArray(), 0, data.size());
        bytes(0);
    }

    private void bytes(int... values) {
        for (int value : values) {
            gif.write(value);
        }
    }

    private GifDecoder decode(byte[] data) throws Exception {
        return decode(new GifDecoder(), data);
    }

    private GifDecoder decode(GifDecoder decoder, byte[] data) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), data);
        assertEquals(0, decoder.read(file.getPath()));
        return decoder;
    }

    @Test
    public void readsBackWhatGifEncoderWrote() throws Exception {
        GifEncoder encoder = new GifEncoder();
        // A frame rate of 4 gives 1000 / 4 = 250 ms per frame, which is the delay checked below.
        encoder.setFrameRate(4);
        encoder.start(gif);
        int[] colors = {Color.rgb(200, 30, 40), Color.rgb(10, 220, 90), Color.rgb(60, 70, 250)};
        for (int color : colors) {
            Bitmap frame = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
            frame.eraseColor(color);
            encoder.addFrame(frame);
        }
        encoder.finish();
        GifDecoder decoder = decode(gif.toByteArray());
        assertEquals(3, decoder.getFrameCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(20, decoder.getFrame(i).getWidth());
            assertEquals(10, decoder.getFrame(i).getHeight());
            assertEquals(colors[i], decoder.getFrame(i).getPixel(19, 9));
            assertEquals(250, decoder.getDelay(i));
        }
    }

    @Test
    public void skipsACommentExtensionBeforeTheImage() throws Exception {
        header(2, 2);
        // A comment extension with one 2-byte sub-block and its terminator, which the decoder must
        // step over.
        bytes(0x21, 0xfe, 2, 'h', 'i', 0);
        image(2, 2, false, 0, 1, 2, 3);
        bytes(0x3b);
        GifDecoder decoder = decode(gif.toByteArray());
        assertEquals(1, decoder.getFrameCount());
        Bitmap frame = decoder.getFrame(0);
        assertEquals(Color.BLACK, frame.getPixel(0, 0));
        assertEquals(Color.RED, frame.getPixel(1, 0));
        assertEquals(Color.GREEN, frame.getPixel(0, 1));
        assertEquals(Color.BLUE, frame.getPixel(1, 1));
    }

    @Test
    public void drawsAnInterlacedFrameWithATransparentIndexOverThePreviousFrame() throws Exception {
        header(2, 8);
        image(2, 8, false, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1);
        // graphic control: disposal 1, transparent index 0, delay 0.3 s
        bytes(0x21, 0xf9, 4, 0x05, 30, 0, 0, 0);
        // rows in interlaced order 0, 4, 2, 6, 1, 3, 5, 7: column 0 green above row 4, else clear
        image(2, 8, true, 2, 3, 0, 3, 2, 3, 0, 3, 2, 3, 2, 3, 0, 3, 0, 3);
        // with no graphic control, index 0 is black again
        image(2, 8, false, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        bytes(0x3b);
        GifDecoder decoder = decode(gif.toByteArray());
        assertEquals(3, decoder.getFrameCount());
        assertEquals(Color.BLACK, decoder.getFrame(2).getPixel(0, 7));
        assertEquals(300, decoder.getDelay(1));
        Bitmap frame = decoder.getFrame(1);
        for (int y = 0; y < 8; y++) {
            // Rows 0 to 3 take green from the interlaced frame. Rows 4 to 7 keep the first frame's
            // red because index 0 is transparent, and column 1 is blue in every row.
            assertEquals("row " + y, y < 4 ? Color.GREEN : Color.RED, frame.getPixel(0, y));
            assertEquals(Color.BLUE, frame.getPixel(1, y));
        }
    }

    @Test
    public void readsMoreThan128FramesThenALargerGifWithTheSameDecoder() throws Exception {
        GifEncoder encoder = new GifEncoder();
        encoder.start(gif);
        Bitmap frame = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // 129 frames, one more than 128, check that the frame list grows beyond that count.
        for (int i = 0; i < 129; i++) {
            encoder.addFrame(frame);
        }
        encoder.finish();
        GifDecoder decoder = decode(gif.toByteArray());
        assertEquals(129, decoder.getFrameCount());
        gif.reset();
        header(2, 2);
        image(2, 2, false, 0, 1, 2, 3);
        bytes(0x3b);
        // Reading again with the same decoder must drop the 129 earlier frames and size the new
        // 2x2 frame afresh.
        decode(decoder, gif.toByteArray());
        assertEquals(1, decoder.getFrameCount());
        assertEquals(Color.BLUE, decoder.getFrame(0).getPixel(1, 1));
    }

    @Test
    public void refusesAFileThatIsNotAGifOrIsMissing() throws Exception {
        // A path with no file behind it reads as status 1.
        assertEquals(1, new GifDecoder().read(new File(folder.getRoot(), "missing.gif").getPath()));
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("PNG and more text".getBytes("US-ASCII"));
        }
        GifDecoder decoder = new GifDecoder();
        assertEquals(1, decoder.read(file.getPath()));
        assertEquals(0, decoder.getFrameCount());
        // After a failed read there are no frames, and getFrame(0) returns null rather than
        // throwing.
        assertNull(decoder.getFrame(0));
    }
}
