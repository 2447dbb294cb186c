/*
 * Callers use start, then addFrame once per frame, then finish. start writes the signature, and
 * the first addFrame writes the logical screen descriptor and the looping extension. Each frame
 * then gets a graphic control extension, an image descriptor, a local colour table and LZW data,
 * and finish writes the trailer. The stream, screen size and delay stay in fields between calls,
 * and the LZW fields are reset for each frame. Write failures return false instead of throwing.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes Bitmaps as the frames of a looping GIF89a. Each frame gets its own colour table: its
 * exact colours when it has at most 256, else a fixed palette of 3 bits red, 3 green and 2 blue.
 */
public class GifEncoder {
    /**
     * Null before start and after finish, which makes addFrame and finish return false.
     */
    private OutputStream out;
    private int delay; // frame delay in hundredths of a second
    private int width;
    private int height;
    /**
     * True until the first frame writes the screen descriptor; start sets it again for a new
     * stream.
     */
    private boolean firstFrame = true;

    /** Sets the frame delay to 1/fps of a second, rounded to hundredths. */
    public void setFrameRate(int fps) {
        if (fps > 0) {
            // 10 fps gives round(100 / 10) = 10 hundredths and 3 fps gives 33; fps of 0 or less
            // leaves the old delay.
            delay = Math.round(100f / fps);
        }
    }

    public boolean start(OutputStream os) {
        out = os;
        firstFrame = true;
        try {
            writeString("GIF89a");
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean addFrame(Bitmap bitmap) {
        if (out == null || bitmap == null) {
            return false;
        }
        try {
            if (firstFrame) {
                // The first frame sets the logical screen size.
                width = bitmap.getWidth();
                height = bitmap.getHeight();
                writeShort(width);
                writeShort(height);
                out.write(0); // no global colour table
                out.write(0); // background colour index
                out.write(0); // pixel aspect ratio
                writeLoopExtension();
                firstFrame = false;
            }
            // A frame larger than the first is cut to the first frame's size from its top-left
            // corner. A smaller one is written at its own size at position 0,0.
            int w = Math.min(width, bitmap.getWidth());
            int h = Math.min(height, bitmap.getHeight());
            int[] argb = new int[w * h];
            bitmap.getPixels(argb, 0, w, 0, 0, w, h);
            byte[] indices = new byte[w * h];
            int[] palette = buildPalette(argb, indices);
            int tableBits = 1;
            // The smallest table of at least 2 entries that fits the palette: 5 colours give 3
            // bits and 8 entries.
            while ((1 << tableBits) < palette.length) {
                tableBits++;
            }
            // graphic control extension: no disposal, no transparency, the frame delay
            out.write(0x21);
            out.write(0xf9);
            out.write(4);
            out.write(0);
            writeShort(delay);
            out.write(0);
            out.write(0);
            // image descriptor with a local colour table
            out.write(0x2c);
            writeShort(0);
            writeShort(0);
            writeShort(w);
            writeShort(h);
            // 0x80 marks a local colour table, and the low three bits hold tableBits - 1, so 8
            // entries give 0x82.
            out.write(0x80 | (tableBits - 1));
            for (int i = 0; i < (1 << tableBits); i++) {
                // Entries past the palette pad the table with black.
                int c = i < palette.length ? palette[i] : 0;
                out.write((c >> 16) & 0xff);
                out.write((c >> 8) & 0xff);
                out.write(c & 0xff);
            }
            // GIF LZW needs a minimum code size of at least 2, so a 2-colour table still uses 2.
            writeImageData(indices, Math.max(2, tableBits));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean finish() {
        if (out == null) {
            return false;
        }
        try {
            out.write(0x3b); // trailer
            // The stream is only flushed, never closed; closing it is left to the caller.
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Even if the trailer write fails, out is cleared, so further calls return false until
            // start.
            out = null;
        }
    }

    /** Fills indices with each pixel's place in the returned palette of RGB colours. */
    private static int[] buildPalette(int[] argb, byte[] indices) {
        Map<Integer, Integer> colours = new HashMap<>();
        // Counting stops at the 257th colour, which sends the image to the fixed palette below.
        for (int i = 0; i < argb.length && colours.size() <= 256; i++) {
            int rgb = argb[i] & 0xffffff;
            Integer index = colours.get(rgb);
            if (index == null) {
                index = colours.size();
                colours.put(rgb, index);
            }
            // Here index is below 256, so the byte keeps it whole; it is read back with & 0xff.
            indices[i] = (byte) (int) index;
        }
        if (colours.size() <= 256) {
            // At least two entries, so a one-colour frame still gets a 1-bit table.
            int[] palette = new int[Math.max(2, colours.size())];
            for (Map.Entry<Integer, Integer> e : colours.entrySet()) {
                palette[e.getValue()] = e.getKey();
            }
            return palette;
        }
        int[] palette = new int[256];
        for (int i = 0; i < 256; i++) {
            // the middle of the colour cell that index i stands for
            palette[i] = ((((i >> 5) << 5) | 16) << 16) | (((((i >> 2) & 7) << 5) | 16) << 8) | (((i & 3) << 6) | 32);
        }
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            // Index bits are rrrgggbb and overwrite everything from the first pass: pixel 0xFF8040
            // gives 0xE0 | 0x10 | 0x01 = 0xF1, whose entry is 0xF09060.
            indices[i] = (byte) (((c >> 16) & 0xe0) | (((c >> 8) & 0xe0) >> 3) | ((c & 0xc0) >> 6));
        }
        return palette;
    }

    private void writeLoopExtension() throws IOException {
        // An application extension: block size 11 for the identifier, then a 3-byte sub-block
        // holding 1 and the loop count.
        out.write(0x21);
        out.write(0xff);
        out.write(11);
        writeString("NETSCAPE2.0");
        out.write(3);
        out.write(1);
        writeShort(0); // loop forever
        out.write(0);
    }

    // LZW state of the image being written
    private byte[] subBlock;
    private int subBlockSize;
    private int bitBuffer;
    private int bitCount;

    /** Writes the colour indices LZW-compressed in sub-blocks, as the GIF image data. */
    private void writeImageData(byte[] indices, int minCodeSize) throws IOException {
        out.write(minCodeSize);
        subBlock = new byte[255];
        subBlockSize = 0;
        bitBuffer = 0;
        bitCount = 0;
        // With minCodeSize 2, clear is 4, end is 5, new entries start at 6 and codes start 3 bits
        // wide.
        int clear = 1 << minCodeSize;
        int end = clear + 1;
        int codeSize = minCodeSize + 1;
        int next = clear + 2;
        // Keys pack a prefix code below 4096 and a pixel byte as (prefix << 8) | pixel, so each
        // pair has its own key.
        Map<Integer, Integer> table = new HashMap<>();
        writeCode(clear, codeSize);
        int prefix = indices[0] & 0xff;
        for (int i = 1; i < indices.length; i++) {
            int pixel = indices[i] & 0xff;
            Integer code = table.get((prefix << 8) | pixel);
            if (code != null) {
                // A known pair only extends the current run; nothing is written yet.
                prefix = code;
                continue;
            }
            writeCode(prefix, codeSize);
            // The reader widens its codes once its table reaches the next power of two.
            if (next == (1 << codeSize) && codeSize < 12) {
                codeSize++;
            }
            // Once code 4095 is assigned, next stays 4096. The following miss writes a clear code
            // and restarts the table and the code width.
            if (next < 4096) {
                table.put((prefix << 8) | pixel, next++);
            } else {
                writeCode(clear, codeSize);
                table.clear();
                codeSize = minCodeSize + 1;
                next = clear + 2;
            }
            prefix = pixel;
        }
        // The last run is still pending after the loop, so it is written before the end code, with
        // the same widening check.
        writeCode(prefix, codeSize);
        if (next == (1 << codeSize) && codeSize < 12) {
            codeSize++;
        }
        writeCode(end, codeSize);
        // Leftover bits, fewer than 8, are padded with zeros into a final byte.
        if (bitCount > 0) {
            writeByte(bitBuffer & 0xff);
        }
        if (subBlockSize > 0) {
            out.write(subBlockSize);
            out.write(subBlock, 0, subBlockSize);
        }
        out.write(0); // block terminator
    }

    private void writeCode(int code, int codeSize) throws IOException {
        // Codes are packed least significant bit first. bitCount is below 8 before each call and
        // codes are at most 12 bits, so the buffer never holds more than 19 bits.
        bitBuffer |= code << bitCount;
        bitCount += codeSize;
        while (bitCount >= 8) {
            writeByte(bitBuffer & 0xff);
            bitBuffer >>>= 8;
            bitCount -= 8;
        }
    }

    private void writeByte(int b) throws IOException {
        // Bytes collect into sub-blocks of up to 255, each written after its length byte.
        subBlock[subBlockSize++] = (byte) b;
        if (subBlockSize == 255) {
            out.write(255);
            out.write(subBlock, 0, 255);
            subBlockSize = 0;
        }
    }

    private void writeShort(int value) throws IOException {
        // Little-endian, as GIF stores 16-bit values.
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    private void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            // Only the low byte of each char is written, which suffices for the ASCII strings
            // passed here.
            out.write((byte) s.charAt(i));
        }
    }
}
