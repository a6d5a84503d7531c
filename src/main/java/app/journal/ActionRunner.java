/*
 * Runs an action's a() as a Runnable: mode 0 lets anything it throws reach the caller of run, and
 * any other mode catches every Throwable and passes it to NativeSupport.wrapFailure.
 */
package app.journal;

import app.nativesupport.NativeSupport;

public final class ActionRunner implements Runnable {
    public final int mode;
    public final i7.a_2 action;

    public ActionRunner(int mode, i7.a_2 action) {
        this.mode = mode;
        this.action = action;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                this.action.a();
                break;
            default:
                try {
                    this.action.a();
                    break;
                } catch (Throwable throwable) {
                    NativeSupport.wrapFailure(throwable);
                    break;
                }
        }
    }
}
