package app.start;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.net.DatagramSocket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowParcelFileDescriptor;

/**
 * The system's part of the relay's owned UDP descriptors (a JVM socket has no Android descriptor):
 * fromDatagramSocket gives a real descriptor (a file in the temporary folder) standing for the
 * socket; detachFd hands its number out and leaves it open; adoptFd takes that number back as the
 * descriptor, which closes it.
 */
@Implements(ParcelFileDescriptor.class)
public class ShadowRelayDescriptor extends ShadowParcelFileDescriptor {
    private static final Map<Integer, ParcelFileDescriptor> detached = new ConcurrentHashMap<>();

    @RealObject
    private ParcelFileDescriptor real;
    private boolean handedOut;

    @Implementation
    protected static ParcelFileDescriptor fromDatagramSocket(DatagramSocket socket) throws IOException {
        File file = File.createTempFile("udp", ".sock");
        file.deleteOnExit();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
    }

    @Implementation
    protected int detachFd() {
        int fd = getFd();
        handedOut = true;
        detached.put(fd, real);
        return fd;
    }

    @Implementation
    protected static ParcelFileDescriptor adoptFd(int fd) {
        ParcelFileDescriptor descriptor = detached.remove(fd);
        if (descriptor == null) {
            throw new IllegalArgumentException("no descriptor " + fd);
        }
        ((ShadowRelayDescriptor) org.robolectric.shadow.api.Shadow.extract(descriptor)).handedOut = false;
        return descriptor;
    }

    @Override
    @Implementation
    protected void close() throws IOException {
        if (!handedOut) {
            super.close();
        }
    }
}
