/*
 * Checks, under Robolectric, several small pieces the app carries, each test on its own. The
 * pieces are a mark-limited stream, a keyed bitmap pool, a lifecycle dispatcher, model loaders, a
 * field-tagged Parcel format, a binder proxy for a measurement service and a clickable
 * accessibility span. The binder tests run in-process: RecordingBinder stands in for the remote
 * service and keeps a copy of each call's arguments. The assertions can then read the arguments
 * back in the order the proxy wrote them.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.os.BadParcelableException;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /**
     * RecordingBinder enforces this interface token, so a proxy call that omits it or sends
     * another one is rejected.
     */
    private static final String DESCRIPTOR = "com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService";

    @Test
    public void limitedInputStreamStopsAtTheMarkLimitUntilReset() throws Exception {
        LimitedInputStream in = new LimitedInputStream(new ByteArrayInputStream(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10}));
        // The mark caps reading at 5 bytes from here, although the array holds 10. available()
        // reports that cap.
        in.mark(5);
        assertEquals(5, in.available());
        assertEquals(1, in.read());
        byte[] buffer = new byte[8];
        assertEquals(2, in.read(buffer, 0, 2));
        // Three bytes are used, so only 2 remain before the cap, and skip(8) skips 2.
        assertEquals(2, in.skip(8));
        assertEquals(-1, in.read());
        assertEquals(-1, in.read(buffer, 0, 8));
        assertEquals(0, in.skip(1));
        // Reset rewinds to the mark and lifts the cap: 8 bytes read plus 2 still available gives
        // all 10.
        in.reset();
        assertEquals(10, in.read(buffer, 0, 8) + in.available());
    }

    @Test
    public void lruBitmapPoolGivesBackAMatchingBitmapOnce() {
        LruBitmapPool pool = new LruBitmapPool();
        Bitmap small = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Bitmap large = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        Bitmap other = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        pool.put(small);
        pool.put(large);
        // The size matches but the config differs, so the lookup misses.
        assertNull(pool.get(10, 10, Bitmap.Config.RGB_565));
        assertSame(small, pool.get(10, 10, Bitmap.Config.ARGB_8888));
        // A bitmap is handed out only once: after the first get it has left the pool.
        assertNull(pool.get(10, 10, Bitmap.Config.ARGB_8888));
        pool.put(small);
        pool.put(other);
        // The order is small first, then the two 20x10 bitmaps with the later-put other before
        // large, and then null once the pool is empty.
        assertSame(small, pool.removeLast());
        assertSame(other, pool.removeLast());
        assertSame(large, pool.removeLast());
        assertNull(pool.removeLast());
        // 10 x 10 pixels at 4 bytes each for ARGB_8888 gives 400.
        assertEquals(400, pool.getSize(small));
        assertEquals("[20x10], ARGB_8888", pool.bitmapToString(large));
        assertEquals("[1x2], RGB_565", pool.sizeToString(1, 2, Bitmap.Config.RGB_565));
    }

    @Test
    public void lifecycleTrackerTellsEveryListenerItsState() {
        LifecycleTracker tracker = new LifecycleTracker();
        List<String> events = new ArrayList<>();
        LifecycleListener first = listener(events, "first ");
        LifecycleListener second = listener(events, "second ");
        // Added before start, so the first event it gets is an immediate stop.
        tracker.addListener(first);
        tracker.start();
        // Added while started, so it is told start straight away.
        tracker.addListener(second);
        tracker.stop();
        tracker.destroy();
        tracker.addListener(listener(events, "late "));
        assertEquals(8, events.size());
        assertEquals(List.of("first stop", "first start", "second start"), events.subList(0, 3));
        // Stop and destroy reach the listeners in no fixed order, so only which events make up
        // each pair is checked.
        assertTrue(events.subList(3, 5).containsAll(List.of("first stop", "second stop")));
        assertTrue(events.subList(5, 7).containsAll(List.of("first destroy", "second destroy")));
        // A listener added after destroy hears only destroy.
        assertEquals("late destroy", events.get(7));
    }

    private static LifecycleListener listener(List<String> events, String name) {
        return new LifecycleListener() {
            @Override
            public void onStart() {
                events.add(name + "start");
            }

            @Override
            public void onStop() {
                events.add(name + "stop");
            }

            @Override
            public void onDestroy() {
                events.add(name + "destroy");
            }
        };
    }

    @Test
    public void loadersHandOnTheirModels() throws Exception {
        assertTrue(Headers.DEFAULT.getHeaders().isEmpty());
        File file = new File("a.gif");
        // The loader hands back the File itself, whatever width and height are asked for.
        assertSame(file, new FileModelLoader().decode(file, 10, 10).get());

        InputStream stream = new ByteArrayInputStream(new byte[0]);
        List<URL> asked = new ArrayList<>();
        // Checks that StreamUrlLoader asks for a UrlModel-to-InputStream loader, and records the
        // URL of each model it passes on.
        LoaderRegistry registry = new LoaderRegistry() {
            @Override
            @SuppressWarnings("unchecked")
            public <T, Y> DataLoader<T, Y> buildLoader(Class<T> modelClass, Class<Y> dataClass) {
                assertSame(UrlModel.class, modelClass);
                assertSame(InputStream.class, dataClass);
                return model -> {
                    asked.add(((UrlModel) model).toURL());
                    return (Y) stream;
                };
            }
        };
        URL url = new URL("http://localhost/a.gif");
        // The factory's first argument is null, so building needs only the registry. The stream
        // comes back unchanged, and the inner loader saw the same URL exactly once.
        assertSame(stream, new StreamUrlLoader.Factory().build(null, registry).load(url));
        assertEquals(List.of(url), asked);
    }

    @Test
    public void parcelEntryComesBackFieldsInAnyOrder() {
        Parcel parcel = Parcel.obtain();
        // Round trip: fields written by writeToParcel come back equal.
        new ParcelEntry("text", 7, 99L).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ParcelEntry entry = ParcelEntry.CREATOR.createFromParcel(parcel);
        assertEquals("text", entry.text);
        assertEquals(7, entry.number);
        assertEquals(99L, entry.longValue);

        // the long first, then an unknown field, then the int; no string
        parcel = Parcel.obtain();
        // beginField returns the position where the object's length is later filled in by
        // endField.
        int end = ParcelWriter.beginField(parcel, ParcelReader.OBJECT_HEADER);
        // A field header keeps the field id in the low 16 bits and the payload size in bytes in
        // the high 16: 3 | (8 << 16) is field 3 with 8 bytes, the long.
        parcel.writeInt(3 | (8 << 16));
        parcel.writeLong(5L);
        // ParcelEntry does not read field 9. It has to skip the field's 4 bytes by its declared
        // size, so the int after it is read in the right place.
        parcel.writeInt(9 | (4 << 16));
        parcel.writeInt(123);
        parcel.writeInt(2 | (4 << 16));
        parcel.writeInt(4);
        ParcelWriter.endField(parcel, end);
        parcel.setDataPosition(0);
        entry = ParcelEntry.CREATOR.createFromParcel(parcel);
        // Fields may come in any order. The text field is absent here, so text stays null.
        assertNull(entry.text);
        assertEquals(4, entry.number);
        assertEquals(5L, entry.longValue);

        parcel = Parcel.obtain();
        end = ParcelWriter.beginField(parcel, ParcelReader.OBJECT_HEADER);
        ParcelWriter.endField(parcel, end);
        parcel.setDataPosition(0);
        entry = ParcelEntry.CREATOR.createFromParcel(parcel);
        // An object with no fields gives 0 for number and -1 for longValue.
        assertEquals(0, entry.number);
        assertEquals(-1L, entry.longValue);
    }

    @Test
    public void parcelEntryRefusesALengthThatDoesNotMatch() {
        // Neither declared length fits what follows: a 4-byte field header and an 8-byte long. 4
        // cuts into them, and 40 runs past the data.
        for (int size : new int[]{4, 40}) {
            Parcel parcel = Parcel.obtain();
            parcel.writeInt(ParcelReader.OBJECT_HEADER | (size << 16));
            parcel.writeInt(3 | (8 << 16));
            parcel.writeLong(5L);
            parcel.setDataPosition(0);
            try {
                ParcelEntry.CREATOR.createFromParcel(parcel);
                fail("size " + size);
            } catch (BadParcelableException expected) {
            }
        }
    }

    /** A binder that records each call's code and data, and answers with the given exception. */
    static class RecordingBinder extends Binder implements ObjectWrapper, ServiceListener {
        final List<Integer> codes = new ArrayList<>();
        /**
         * A copy of each call's data, taken after the interface token, so tests later read the
         * arguments from position 0 of its own parcel.
         */
        final List<Parcel> calls = new ArrayList<>();
        /**
         * Null gives a normal reply. Otherwise the exception is written into the reply, and the
         * caller's proxy rethrows it with its message.
         */
        Exception answer;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface(DESCRIPTOR);
            Parcel copy = Parcel.obtain();
            copy.appendFrom(data, data.dataPosition(), data.dataAvail());
            copy.setDataPosition(0);
            codes.add(code);
            calls.add(copy);
            if (answer == null) {
                reply.writeNoException();
            } else {
                reply.writeException(answer);
            }
            // Returning true marks every code as handled.
            return true;
        }

        /**
         * Returning itself means writeStrongBinder sends this object, and in-process
         * readStrongBinder gives back the same instance. That is what lets assertSame compare
         * them.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    @Test
    public void measurementCallsReachTheBinderInOrder() throws Exception {
        RecordingBinder binder = new RecordingBinder();
        MeasurementClient client = new MeasurementClient(binder);
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        client.service.sendNamesWithBundleAndFlags("screen", "arg", bundle, true, false, 42L);
        client.service.sendWrappersWithCode(3, "name", binder, null, binder);
        client.service.requestForBundle(null, binder, 7L);
        long before = System.currentTimeMillis();
        client.sendName("event");
        // The transaction codes used by the four calls, in the order they were made.
        assertEquals(List.of(2, 33, 32, 24), binder.codes);

        Parcel data = binder.calls.get(0);
        assertEquals("screen", data.readString());
        assertEquals("arg", data.readString());
        // The 1 marks a non-null bundle, which follows it.
        assertEquals(1, data.readInt());
        assertEquals("v", data.readBundle(getClass().getClassLoader()).getString("k"));
        // The two booleans travel as ints: true is 1 and false is 0.
        assertArrayEquals(new int[]{1, 0}, new int[]{data.readInt(), data.readInt()});
        assertEquals(42L, data.readLong());

        data = binder.calls.get(1);
        assertEquals(3, data.readInt());
        assertEquals("name", data.readString());
        assertSame(binder, data.readStrongBinder());
        // A null wrapper is written as a null binder.
        assertNull(data.readStrongBinder());
        assertSame(binder, data.readStrongBinder());

        data = binder.calls.get(2);
        // The null first argument arrives as a 0 int, the same flag that was 1 before the bundle
        // in the first call.
        assertEquals(0, data.readInt());
        assertSame(binder, data.readStrongBinder());
        assertEquals(7L, data.readLong());

        data = binder.calls.get(3);
        assertEquals("event", data.readString());
        long timestamp = data.readLong();
        // sendName adds the current time in milliseconds. The check allows 1 s of slack before the
        // call.
        assertTrue(timestamp >= before - 1000 && timestamp <= System.currentTimeMillis());

        binder.answer = new IllegalStateException("refused");
        try {
            // The proxy rethrows the IllegalStateException from the reply, so the call throws it
            // to the test.
            client.service.sendName23("property", 1L);
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("refused", expected.getMessage());
        }
    }

    @Test
    public void clickableSpanPerformsItsActionWithItsId() {
        List<Object> performed = new ArrayList<>();
        // The first argument is the span id, which lands in the bundle, and the third is the
        // action. Passing null to onClick shows the view goes unused.
        new AccessibilityClickableSpan(12, (action, arguments) -> {
            performed.add(action);
            performed.add(arguments.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID"));
            return true;
        }, 99).onClick(null);
        assertEquals(List.of(99, 12), performed);
    }
}
