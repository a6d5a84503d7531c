// Stand-in: OkHttp's Call under another name; only the type is used.
package connection;

public interface HttpCall {
}
