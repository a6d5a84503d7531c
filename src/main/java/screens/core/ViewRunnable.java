/*
 * Defers work on a ScreenStack until run: kind 0 calls refresh, any other kind requestLayout;
 * PropertyObserver posts kind 0.
 */
package screens.core;

public final class ViewRunnable implements Runnable {

    public final int kind;
    public final ScreenStack view;

    public ViewRunnable(ScreenStack view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                this.view.refresh();
                break;
            default:
                this.view.requestLayout();
        }
    }
}
