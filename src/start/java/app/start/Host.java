/*
 * Starts the program under Robolectric from main by running the single test method run through
 * JUnit, since the runner builds Host itself and main can pass the script path only through a
 * system property. run then reads that script and hands each command line to one Driver, echoing
 * it first. The process exits 0 when run succeeds and 1 on any failure, with each failure's trace
 * on stderr.
 */
package app.start;

import android.app.Application;

import com.artfiltersai.apps.vpn.MainApplication;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the program under Robolectric, which boots App from the manifest, then plays the
 * host's part from a script file, one command a line ('#' starts a comment); see Driver.
 */
@RunWith(RobolectricTestRunner.class)
public class Host {
    public static void main(String[] args) throws Exception {
        // With no argument the property is empty, and run then reads no script and executes no
        // commands.
        System.setProperty("host.script", args.length > 0 ? args[0] : "");
        // Request.method limits the run to the one method run.
        Result result = new JUnitCore().run(Request.method(Host.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("App started: " + app.getClass().getName() + " (startCount=" + MainApplication.startCount + ")");
        Driver driver = new Driver(app, System.out);
        String script = System.getProperty("host.script");
        // An empty path gives an empty list, so only the start line is printed.
        List<String> lines = script.isEmpty() ? List.of() : Files.readAllLines(Path.of(script));
        for (String line : lines) {
            // Trimming first means an indented '#' line still counts as a comment and a line of
            // only spaces is skipped.
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // An exception from the driver leaves run and fails the test, so later lines never run
            // and main exits 1.
            driver.run(line);
        }
    }
}
