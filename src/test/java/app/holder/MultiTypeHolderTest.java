package app.holder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import app.relay2.RelayTransportStats;
import com.artfiltersai.apps.vpn.runtimebinding.androidruntime.MobileSession;
import java.io.CharConversionException;
import java.io.FileNotFoundException;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiTypeHolderTest {
    @Test
    public void nativeSessionReadsStatsAndClosesOnce() throws Exception {
        AtomicInteger closes = new AtomicInteger();
        MultiTypeHolder holder = new MultiTypeHolder(new MobileSession() {
            @Override
            public String statsJSON() {
                return "{\"bytes_up\":5,\"bytes_down\":-1}";
            }

            @Override
            public void close() {
                closes.incrementAndGet();
            }
        });
        // A negative bytes_down of -1 is read as 0, while bytes_up 5 is kept.
        assertEquals(new RelayTransportStats("closed", 5, 0), holder.parseConnectionStats());
        // Eight threads race on closeSession, and one more call after they join must still leave
        // the count at 1.
        Thread[] threads = new Thread[8];
        for (int i = 0; i < threads.length; i++) {
            threads[i] = new Thread(holder::closeSession);
            threads[i].start();
        }
        for (Thread t : threads) {
            t.join();
        }
        holder.closeSession();
        assertEquals(1, closes.get());
    }

    static MultiTypeHolder keyset(String value) {
        Context context = RuntimeEnvironment.getApplication();
        // Putting a null value removes the key, which is how the absent case is made. commit
        // writes the value before the holder reads it.
        context.getSharedPreferences("artvpn_guest_identity", 0).edit().putString("keyset", value).commit();
        return new MultiTypeHolder(context, "keyset");
    }

    @Test
    public void readsHexKeyset() throws Exception {
        // "0a0b" holds two hex pairs, giving the bytes 0x0a and 0x0b.
        assertArrayEquals(new byte[]{0x0a, 0x0b}, keyset("0a0b").readKeyset());
    }

    @Test
    public void refusesAbsentOrBadKeyset() {
        // An absent keyset raises FileNotFoundException, and text that is not hex ("zz") raises
        // CharConversionException.
        assertThrows(FileNotFoundException.class, () -> keyset(null).readKeyset());
        assertThrows(CharConversionException.class, () -> keyset("zz").readKeyset());
    }
}
