// Stand-in: AndroidX fragment's special-effects operation owner under a renamed name;
// onTransitionEnd = completeSpecialEffect (nothing waits on it here).
package app.holder;

public class ScreenItem {
    public void onTransitionEnd(TransitionHolder record) {
    }
}
