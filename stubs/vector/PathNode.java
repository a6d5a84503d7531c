// Stand-in: androidx PathParser.PathDataNode under another name; holds a command and its numbers.
package vector;

public class PathNode {
    public final char type;
    public final float[] params;

    public PathNode(char type, float[] params) {
        this.type = type;
        this.params = params;
    }

    public PathNode(PathNode other) {
        this(other.type, other.params.clone());
    }
}
