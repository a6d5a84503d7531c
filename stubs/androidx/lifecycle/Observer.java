// Stand-in: AndroidX lifecycle's Observer (a LiveData value's callback).
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T value);
}
