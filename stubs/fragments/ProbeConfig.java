// Stand-in: the context a fragment host holds, under another name; only the type is used.
package fragments;

public class ProbeConfig {
}
