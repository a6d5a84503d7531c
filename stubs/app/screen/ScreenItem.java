// Stand-in: AndroidX fragments' special-effects operation (its fragment and final state) under
// another name.
package app.screen;

public class ScreenItem {
    public fragments.Screen fragment;
    public Object state;
}
