/*
 * Pools bitmaps under keys made of exact width, height and config: put files a bitmap under the
 * key for its own dimensions, get looks up a key built from the arguments, and removeLast is left
 * to GroupedMap. Keys come from BitmapKeyPool through KeyPool's obtain and go back to it through
 * offer.
 */
package unnamed;

import android.graphics.Bitmap;

class LruBitmapPool implements BitmapPoolStrategy {
    private final BitmapKeyPool keyPool = new BitmapKeyPool();
    private final GroupedMap<BitmapKey, Bitmap> groupedMap = new GroupedMap<>();

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        // BitmapKey's equals and hashCode compare width, height and config, so this key matches
        // the one put built for any bitmap of the same size and config.
        BitmapKey key = keyPool.get(width, height, config);
        return groupedMap.get(key);
    }

    /**
     * Adds the given Bitmap to the pool.
     *
     * @param bitmap
     */
    @Override
    public void put(Bitmap bitmap) {
        BitmapKey key = keyPool.get(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());

        groupedMap.put(key, bitmap);
    }

    @Override
    public Bitmap removeLast() {
        return groupedMap.removeLast();
    }

    @Override
    public String sizeToString(int width, int height, Bitmap.Config config) {
        return describe(width, height, config);
    }

    @Override
    public int getSize(Bitmap bitmap) {
        return Utils.getBitmapByteSize(bitmap);
    }

    @Override
    public String bitmapToString(Bitmap bitmap) {
        return describeBitmap(bitmap);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder()
                .append("AttributeStrategy:\n  ")
                .append(groupedMap);
        return sb.toString();
    }

    private static String describeBitmap(Bitmap bitmap) {
        return describe(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    }

    private static String describe(int width, int height, Bitmap.Config config) {
        return "[" + width + "x" + height + "], " + config;
    }

    static class BitmapKeyPool extends KeyPool<BitmapKey> {

        public BitmapKey get(int width, int height, Bitmap.Config config) {
            // The fields are overwritten right after obtain, so the returned key reflects only
            // these arguments.
            BitmapKey result = obtain();
            result.set(width, height, config);
            return result;
        }

        @Override
        protected BitmapKey create() {
            // Each new key keeps a reference to this pool so that its offer returns it here.
            return new BitmapKey(this);
        }
    }

    static class BitmapKey implements Poolable {
        private final BitmapKeyPool pool;
        private int width;
        private int height;
        private Bitmap.Config config;

        public BitmapKey(BitmapKeyPool pool) {
            this.pool = pool;
        }

        public void set(int width, int height, Bitmap.Config config) {
            this.width = width;
            this.height = height;
            this.config = config;
        }

        @Override
        public boolean equals(Object o) {
            // Config is compared with ==, which works for enum constants; a null config equals
            // only another null config.
            if (o instanceof BitmapKey) {
                BitmapKey other = (BitmapKey) o;
                return width == other.width
                        && height == other.height
                        && config == other.config;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Same three fields as equals, combined with multiplier 31: for 100 by 50 with a null
            // config, 31*100+50 gives 3150, then 31*3150+0 gives 97650.
            int result = width;
            result = 31 * result + height;
            result = 31 * result + (config != null ? config.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return describe(width, height, config);
        }

        @Override
        public void offer() {
            // Returns this key to the pool that created it.
            pool.offer(this);
        }
    }
}
