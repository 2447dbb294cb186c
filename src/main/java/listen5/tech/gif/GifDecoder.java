package listen5.tech.gif;

import android.graphics.Bitmap;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Parses a GIF file into frame bitmaps and per-frame delays. status is 0 until any reader records
 * an error, and then it is 1. Loops and most readers stop once it is set.
 */
public class GifDecoder {
    private boolean hasGlobalColorTable;
    private boolean hasLocalColorTable;
    private boolean hasTransparency;
    private boolean interlaced;
	private int[] activeColorTable;
	private int[] localColorTable;
	private int[] globalColorTable;

	private byte[] block;
	private int backgroundColor;
	private int backgroundIndex;
	private int blockSize;

	private int delay;
	private int disposalMethod;
	private int frameX;
	private int frameY;
	private int frameWidth;
	private int frameHeight;
    private int frameStart;

	private int screenWidth;
	protected int screenHeight;
	private int globalColorTableSize;
	private int localColorTableSize;

	private int frameCount;
	protected Bitmap[] frames;
	private int[] frameDelays;
	private int status;
	private int transparentIndex;

	// LZW decoder working arrays
	private byte[] pixels;
	private short[] prefix;
	private byte[] suffix;
	private byte[] pixelStack;

	private int[] image; // the logical screen as ARGB
	private int[] restoreImage; // the screen before the last frame, for disposal 3
	private int lastDispose;
	private int lastX;
	private int lastY;
	private int lastWidth;
	private int lastHeight;
	private int lastBackgroundColor;

	protected InputStream inputStream;

	public GifDecoder() {
        this.block = new byte[256]; // current data block
        this.blockSize = 0; // block size
        this.disposalMethod = 0; // disposal method
        this.frameStart = 0;
        this.hasTransparency = false; // transparency flag
        this.delay = 0; // delay in milliseconds
        // Both arrays start at 128 entries; decodeImageData grows them for longer files.
        this.frames = new Bitmap[128];
        this.frameDelays = new int[128];
	}

	/**
     * Decodes LZW image data into colour indices, draws them onto the logical screen over what the
     * previous frame's disposal left, and stores the screen as the next frame with its delay.
     */
	protected void decodeImageData() {
        int npix = frameWidth * frameHeight;
        if (pixels == null || pixels.length < npix) {
            pixels = new byte[npix];
        }
        if (prefix == null) {
            prefix = new short[4096];
            suffix = new byte[4096];
            pixelStack = new byte[4097];
        }
        int dataSize = readByte();
        int clear = 1 << dataSize;
        int endOfInformation = clear + 1;
        int available = clear + 2;
        int oldCode = -1;
        int codeSize = dataSize + 1;
        int codeMask = (1 << codeSize) - 1;
        for (int code = 0; code < clear; code++) {
            prefix[code] = 0;
            suffix[code] = (byte) code;
        }
        int datum = 0, bits = 0, count = 0, first = 0, top = 0, pi = 0, bi = 0;
        while (pi < npix) {
            if (top == 0) {
                if (bits < codeSize) {
                    // load bytes until there are enough bits for a code
                    if (count == 0) {
                        count = readBlock();
                        if (count <= 0) {
                            break;
                        }
                        bi = 0;
                    }
                    datum += (block[bi] & 0xff) << bits;
                    bits += 8;
                    bi++;
                    count--;
                    continue;
                }
                int code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;
                if (code > available || code == endOfInformation) {
                    break;
                }
                if (code == clear) {
                    codeSize = dataSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    oldCode = -1;
                    continue;
                }
                if (oldCode == -1) {
                    pixelStack[top++] = suffix[code];
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                if (code == available) {
                    pixelStack[top++] = (byte) first;
                    code = oldCode;
                }
                while (code > clear) {
                    pixelStack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xff;
                pixelStack[top++] = (byte) first;
                if (available < 4096) {
                    prefix[available] = (short) oldCode;
                    suffix[available] = (byte) first;
                    available++;
                    if (((available & codeMask) == 0) && (available < 4096)) {
                        codeSize++;
                        codeMask += available;
                    }
                }
                oldCode = inCode;
            }
            top--;
            pixels[pi++] = pixelStack[top];
        }
        for (int i = pi; i < npix; i++) {
            pixels[i] = 0; // clear missing pixels
        }
        skipBlocks();
        if (hasError()) {
            return;
        }
        setPixels();
        if (frameCount == frames.length) {
            frames = Arrays.copyOf(frames, frameCount * 2);
            frameDelays = Arrays.copyOf(frameDelays, frameCount * 2);
        }
        frames[frameCount] = Bitmap.createBitmap(image, screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        frameDelays[frameCount] = delay;
        frameCount++;
    }

	/**
     * Applies the previous frame's disposal to the screen, then draws this frame's pixels on it;
     * transparent pixels (colour 0) leave the screen as it was.
     */
	private void setPixels() {
        if (image == null) {
            image = new int[screenWidth * screenHeight];
        }
        if (lastDispose == 3 && restoreImage != null) {
            System.arraycopy(restoreImage, 0, image, 0, image.length); // restore to previous
        } else if (lastDispose == 2) {
            // restore to the background, or clear when this frame is transparent
            int c = hasTransparency ? 0 : lastBackgroundColor;
            for (int y = lastY; y < Math.min(lastY + lastHeight, screenHeight); y++) {
                for (int x = lastX; x < Math.min(lastX + lastWidth, screenWidth); x++) {
                    image[y * screenWidth + x] = c;
                }
            }
        }
        if (disposalMethod == 3) {
            restoreImage = image.clone();
        }
        // interlaced rows come in four passes: every 8th from 0, every 8th from 4, every 4th from
        // 2, every 2nd from 1
        int pass = 1, inc = 8, iline = 0;
        for (int i = 0; i < frameHeight; i++) {
            int line = i;
            if (interlaced) {
                if (iline >= frameHeight) {
                    pass++;
                    if (pass == 2) {
                        iline = 4;
                    } else if (pass == 3) {
                        iline = 2;
                        inc = 4;
                    } else if (pass == 4) {
                        iline = 1;
                        inc = 2;
                    }
                }
                line = iline;
                iline += inc;
            }
            line += frameY;
            if (line >= screenHeight) {
                continue;
            }
            int k = line * screenWidth;
            int dx = k + frameX;
            int dlim = Math.min(dx + frameWidth, k + screenWidth);
            int sx = i * frameWidth;
            while (dx < dlim) {
                int c = activeColorTable[pixels[sx++] & 0xff];
                if (c != 0) {
                    image[dx] = c;
                }
                dx++;
            }
        }
        lastDispose = disposalMethod;
        lastX = frameX;
        lastY = frameY;
        lastWidth = frameWidth;
        lastHeight = frameHeight;
        lastBackgroundColor = backgroundColor;
    }

	protected boolean hasError() {
		return (this.status != 0);
	}

	public int getFrameCount() {
		return frameCount;
	}

	protected void reset() {
		status = 0;
		frameCount = 0;
		globalColorTable = null;
		localColorTable = null;
		image = null; // the next file's screen may differ in size, and starts clear
		restoreImage = null;
		lastDispose = 0;
	}

	/**
	 * An IOException sets status to 1 and returns 0. End of stream returns -1 unchanged and sets
	 * no error, so callers see -1 as a byte value.
	 */
	protected int readByte() {
		int currentByte = 0;
		try {
			currentByte = this.inputStream.read();
		} catch (IOException er) {
			this.status = 1;
		}
		return currentByte;
	}

	/**
     * Reads next variable length block.
     *
     * @return Number of bytes read.
     */
	protected int readBlock() {
        // The length byte is 0 to 255, so the 256-byte block always fits. read may return fewer
        // bytes than asked, so it loops, and ending early sets status to 1. A -1 length at end of
        // stream reads nothing and records no error.
        this.blockSize = readByte();
        int n = 0;
        if (blockSize > 0) {
            try {
                int count = 0;
                while (n < blockSize) {
                    count = inputStream.read(block, n, blockSize - n);
                    if (count == -1) {
                        break;
                    }
                    n += count;
                }
            } catch (IOException ex) { }
            if (n < blockSize) {
                status = 1;
            }
        }
		return n;
	}
	

	 /**
     * Main file parser. Reads GIF content blocks.
     */
	protected void readContents() {
        boolean done = false;
        // Parsing stops at the terminator or as soon as any reader has set an error.
        while (!(done || hasError())) {
            int code = readByte();
            switch (code) {
                case 0x21: // extension
                    code = readByte();
                    switch (code) {
                        case 0xf9: // graphics control extension
                            readGraphicControl();
                            break;
                        case 0xff: // application extension
                            readBlock();
                            String app = "";
                            // The application identifier is the first 11 bytes of the block just
                            // read.
                            for (int i = 0; i < 11; i++) {
                                app += (char) block[i];
                            }
                            if (app.equals("NETSCAPE2.0")) {
                                readNetscapeExtension();
                            } else {
                                skipBlocks(); // don't care
                            }
                            break;
                        default: // uninteresting extension
                            skipBlocks();
                            break;
                    }
                    break;
                case 0x2C: // image separator
                    readImageDescriptor();
                    break;
                case 0x3B: // terminator
                    done = true;
                    break;
                case 0x00: // bad byte, but keep going and see what happens
                    break;
                default:
                    status = 1;
            }
        }
    }

	/**
     * Skips variable length blocks up to and including next zero length block.
     */
	private void skipBlocks() {
        // Always reads at least one block. Stops after the zero-length block or on error.
        do {
            readBlock();
        } while ((blockSize > 0) && !hasError());
    }

    /**
     * Reads Graphics Control Extension values
     */

	protected void readGraphicControl() {
        readByte(); // block size
        int packed = readByte(); // packed fields
        // Disposal is bits 2-4 and transparency is bit 0. Packed 0x09 gives disposal 2 with
        // transparency on.
        disposalMethod = (packed & 0x1c) >> 2; // disposal method
        if (disposalMethod == 0) {
            disposalMethod = 1; // elect to keep old image if discretionary
        }
        hasTransparency = (packed & 1) != 0;
        // The stored value is in hundredths of a second, so 10 becomes 100 ms.
        delay = readShort() * 10; // delay in milliseconds
        transparentIndex = readByte(); // transparent color index
        readByte(); // block terminator
    }

	/**
     * Reads GIF file header information.
     */
	protected void readHeader() {
        String id = "";
        for (int i = 0; i < 6; i++) {
            id += (char) readByte();
        }
        // Only the "GIF" prefix is checked; the three version bytes are accepted as they are.
        if (!id.startsWith("GIF")) {
            status = 1;
            return;
        }
        readScreenDescriptor();
        if (this.hasGlobalColorTable && !hasError()) {
            globalColorTable = readColorTable(globalColorTableSize);
            // The bounds check keeps a bad index from throwing; backgroundColor then keeps its old
            // value.
            if (globalColorTable != null && backgroundIndex >= 0
                    && backgroundIndex < globalColorTable.length) {
                backgroundColor = globalColorTable[backgroundIndex];
            }
        }
    }

	/**
     * Reads Logical Screen Descriptor
     */
	protected void readScreenDescriptor() {
        screenWidth = readShort(); // logical screen size
        screenHeight = readShort();
        int packed = readByte(); // packed fields
        hasGlobalColorTable = (packed & 0x80) != 0; // 1 : global color table flag
        // Low bits 0 give 2 entries and 7 give 256, the most readColorTable can hold.
        globalColorTableSize = 2 << (packed & 7); // 2^(N+1)
        backgroundIndex = readByte(); // background color index
        readByte(); // pixel aspect ratio
    }
	

	/**
     * Reads Netscape extension to obtain iteration count.
     */
	protected void readNetscapeExtension() {
        do {
            readBlock();
            // Sub-block 1 carries the loop count, low byte first.
            if (block[0] == 1) {
                // loop count sub-block
                int b1 = block[1] & 0xff;
                int b2 = block[2] & 0xff;
            }
        } while ((blockSize > 0) && !hasError());
    }
	

	/**
     * Reads next 16-bit value, LSB first
     */
	protected int readShort() {
		// read 16-bit value, LSB first
		return readByte() | (readByte() << 8);
	}

	
	
	/**
     * Returns the frame with the given index as a Bitmap
     *
     * @return Bitmap representation of frame
     *         此方法得出第n帧的bitmap图，
     */
	public Bitmap getFrame(int n) {
        // Indexes outside 0..frameCount-1 give null rather than throwing.
        if ((n >= 0) && (n < frameCount)) {
            return frames[n];
        }
        return null;
    }

	/**
     * Returns the delay of the frame with the given index, or -1 if there is no such frame.
     */
	public int getDelay(int n) {
        // This overwrites the delay field, so it no longer holds the last graphic control value.
        delay = -1;
        if ((n >= 0) && (n < frameCount)) {
            delay = frameDelays[n];
        }
        return delay;
    }
	

	/**
     * Reads a color table as 256 ARGB integer values.
     */
	protected int[] readColorTable(int ncolors) {
		// One read call must return all 3*ncolors bytes; any shorter read sets status to 1 and
		// returns null. Entries are opaque ARGB, so bytes FF 80 00 give 0xFFFF8000. Entries past
		// ncolors stay 0.
		int nbytes = 3 * ncolors;
		int[] tab = null;
		byte[] c = new byte[nbytes];
		int n = 0;
		try {
			n = inputStream.read(c);
		} catch (IOException ex) {
		}
		if (n < nbytes) {
			status = 1;
		} else {
			tab = new int[256]; // max size to avoid bounds checks
			int i = 0;
			int j = 0;
			while (i < ncolors) {
				int r = c[j++] & 0xff;
				int g = c[j++] & 0xff;
				int b = c[j++] & 0xff;
				tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;

			}
		}
		return tab;
	}
	

	/**
     * Reads Image Descriptor
     */
	protected void readImageDescriptor() {
        frameX = readShort(); // image position x,y = upper-left corner of image
        frameY = readShort();
        frameWidth = readShort();
        frameHeight = readShort();
        int packed = readByte(); // packed fields
        hasLocalColorTable = (packed & 0x80) != 0; // 1 - local color table flag
        interlaced = (packed & 0x40) != 0; // 2 - interlace flag
        localColorTableSize = 2 << (packed & 7); // 2 ^ (N+1)
        // local color table size
        if (hasLocalColorTable) {
            // read table
            localColorTable = readColorTable(localColorTableSize);
            activeColorTable = localColorTable;
        } else {
            activeColorTable = globalColorTable;
            // Without a local table, a background index equal to the transparent index makes the
            // background fully transparent.
            if (this.backgroundIndex == this.transparentIndex)
                this.backgroundColor = 0;
        }
        int save = 0;
        boolean transparent = false;
        if (activeColorTable == null) {
            status = 1; // format error if no color table
        } else if (hasTransparency && transparentIndex >= 0
                && transparentIndex < activeColorTable.length) {
            transparent = true;
            save = activeColorTable[transparentIndex];
            activeColorTable[transparentIndex] = 0; // set transparent color if
            // specified
        }
        if (!hasError()) {
            decodeImageData();
        }
        if (transparent) {
            activeColorTable[transparentIndex] = save;
        }
        // the graphic control values hold for one frame only
        hasTransparency = false;
        disposalMethod = 0;
        delay = 0;
    }

	/**
     * Reads the GIF file at the given path.
     *
     * @return the status, 0 if the file was read without error
     */
	public int read(String path) {
        reset();
        // reset() runs first so status and frame count start from zero. An exception, such as a
        // file that can't be opened, is recorded as status 1, and the file is closed either way.
        try (InputStream stream = inputStream = new FileInputStream(path)) {
            readHeader();
            if (!hasError()) {
                readContents();
                if (frameCount < 0) {
                    status = 1;
                }
            }
        } catch (Exception e) {
            status = 1;
        }
        inputStream = null;
        return status;
    }
}
