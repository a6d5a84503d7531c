// Stand-in: Play services measurement's flag supplier under another name; resolve reads the flag.
package resources;

public interface ResourceProvider {
    Object resolve();
}
