package unnamed;

/**
 * The recorded frames, shared by the screens that record, play and encode them.
 */
public class FrameStore {
    /** The recorded frames as Bitmaps, oldest first. */
    public static ObjectList list_bitmaps = new ObjectList();
    /** A Boolean per frame, at the same index: true when the frame goes into the GIF. */
    public static ObjectList List_selections = new ObjectList();
    /** When set, frames are played and encoded last to first. */
    public static boolean bln_reverse;
    /** Milliseconds between frames; never 0. */
    public static int delay = 100;
}
