// Stand-in: Firebase components' Provider under another name.
package app.provider;

public interface Provider {
    Object get();
}
