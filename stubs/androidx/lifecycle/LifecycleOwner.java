// Stand-in: AndroidX lifecycle's LifecycleOwner; only the type is used.
package androidx.lifecycle;

public interface LifecycleOwner {
}
