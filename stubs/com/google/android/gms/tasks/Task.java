// Stand-in: Play services' Task, a finished task holding its result or its exception.
package com.google.android.gms.tasks;

public class Task {
    public final Object result;
    public final Exception exception;

    public Task(Object result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }
}
