// Stand-in: a library interface under another name that no member of it is called through.
package v4;

public interface LoaderProvider {
}
