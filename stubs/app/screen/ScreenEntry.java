// Stand-in: AndroidX fragments' special-effects info (item = its operation) under another name.
package app.screen;

public class ScreenEntry {
    public Object item;
}
