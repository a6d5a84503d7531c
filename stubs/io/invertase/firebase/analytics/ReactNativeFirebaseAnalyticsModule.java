// Stand-in: React Native Firebase's analytics module; each static is one of its task-completion
// lambdas (R8 names), which here all settle the promise with the task's result, or reject it
// with the task's exception.
package io.invertase.firebase.analytics;

import com.facebook.react.bridge.Promise;
import com.google.android.gms.tasks.Task;

public final class ReactNativeFirebaseAnalyticsModule {
    private ReactNativeFirebaseAnalyticsModule() {
    }

    private static void settle(Promise promise, Task task) {
        if (task.exception != null) {
            promise.reject("unknown", task.exception.getMessage());
        } else {
            promise.resolve(task.result);
        }
    }

    public static void a(Promise promise, Task task) {
        settle(promise, task);
    }

    public static void b(Promise promise, Task task) {
        settle(promise, task);
    }

    public static void c(Promise promise, Task task) {
        settle(promise, task);
    }

    public static void d(Promise promise, Task task) {
        settle(promise, task);
    }

    public static void e(Promise promise, Task task) {
        settle(promise, task);
    }

    public static void f(Promise promise, Task task) {
        settle(promise, task);
    }

    public static void g(Promise promise, Task task) {
        settle(promise, task);
    }

    public static void h(Promise promise, Task task) {
        settle(promise, task);
    }

    public static void i(Promise promise, Task task) {
        settle(promise, task);
    }

    public static void j(Promise promise, Task task) {
        settle(promise, task);
    }

    public static void k(Promise promise, Task task) {
        settle(promise, task);
    }
}
