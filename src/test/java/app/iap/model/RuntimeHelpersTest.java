package app.iap.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RuntimeHelpersTest {
    private static final ArrayList FATAL = new ArrayList<>(Arrays.asList("a", "b", "c", "d", "e", "f", "g", "stack overflow"));

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void goCrashReasonFromStderr() {
        String stderr = "starting core\nfatal error: runtime: out of memory\n\ngoroutine 1 [running]:\n";
        assertEquals("go_out_of_memory", RuntimeHelpers.findGoCrashReason(stderr, FATAL));
    }

    @Test
    public void eachStderrRuleGivesItsCode() {
        String[][] cases = {
            {"fatal error: stack overflow\u0000junk", "go_fatal_007"},
            {"fatal error: runtime: failed to create new OS thread (have 2 already)", "go_thread_failure"},
            {"panic: runtime error: invalid memory address or nil pointer dereference", "go_nil_pointer"},
            {"panic: bad config", "go_startup_panic"},
            {"fatal error: concurrent map writes", "go_fatal_unknown"},
            {"all fine\nstill fine", null},
        };
        for (String[] c : cases) {
            assertEquals(c[0], c[1], RuntimeHelpers.findGoCrashReason(c[0], FATAL));
        }
    }

    @Test
    public void startupStderrIsReadOnceAndOnlyWhenNew() throws Exception {
        File file = new File(dir.getRoot(), "go-startup-stderr.tmp");
        Files.writeString(file.toPath(), "panic: boom\n");
        assertNull(RuntimeHelpers.readGoStartupStderr(dir.getRoot(), file.lastModified() + 1000, FATAL));
        assertTrue(file.exists());
        assertEquals("go_startup_panic", RuntimeHelpers.readGoStartupStderr(dir.getRoot(), file.lastModified(), FATAL));
        assertFalse(file.exists());
    }
}
