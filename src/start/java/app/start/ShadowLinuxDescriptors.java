package app.start;

import android.system.ErrnoException;

import com.sun.jna.Library;
import com.sun.jna.Native;

import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

/**
 * The host's part of descriptor copies, which Robolectric does not carry: dup and dup2 run for real
 * on this JVM's descriptors (the service sends its fd 2 into a file and back while the core starts),
 * through the C library; close closes the copies dup made, and leaves the others as before.
 */
@Implements(className = "libcore.io.Linux", isInAndroidSdk = false, minSdk = 26)
public class ShadowLinuxDescriptors extends ShadowLinux {
    private static final Set<Integer> copies = ConcurrentHashMap.newKeySet();

    /** The C library's calls on descriptor numbers. */
    public interface LibC extends Library {
        LibC C = Native.load("c", LibC.class);

        int dup(int fd);

        int dup2(int oldFd, int newFd);

        int close(int fd);
    }

    @Implementation
    protected FileDescriptor dup(FileDescriptor fd) throws ErrnoException {
        int copy = check("dup", LibC.C.dup(number(fd)));
        copies.add(copy);
        return descriptor(copy);
    }

    @Implementation
    protected FileDescriptor dup2(FileDescriptor oldFd, int newFd) throws ErrnoException {
        return descriptor(check("dup2", LibC.C.dup2(number(oldFd), newFd)));
    }

    @Implementation
    protected void close(FileDescriptor fd) throws ErrnoException {
        if (fd != null && copies.remove(number(fd))) {
            check("close", LibC.C.close(number(fd)));
        }
    }

    private static int check(String call, int result) throws ErrnoException {
        if (result < 0) {
            throw new ErrnoException(call, Native.getLastError());
        }
        return result;
    }

    private static int number(FileDescriptor fd) {
        try {
            return field().getInt(fd);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static FileDescriptor descriptor(int number) {
        FileDescriptor fd = new FileDescriptor();
        try {
            field().setInt(fd, number);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return fd;
    }

    private static Field field() {
        try {
            Field field = FileDescriptor.class.getDeclaredField("fd");
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }
}
