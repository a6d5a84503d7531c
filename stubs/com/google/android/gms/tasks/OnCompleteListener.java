// Stand-in: Play services' OnCompleteListener, told when a Task has finished.
package com.google.android.gms.tasks;

public interface OnCompleteListener {
    void onComplete(Task task);
}
