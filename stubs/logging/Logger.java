// Stand-in: React Native's FLog under another name; log writes the line to standard output.
package logging;

public class Logger {
    public static void log(String tag, String message) {
        System.out.println(tag + ": " + message);
    }
}
