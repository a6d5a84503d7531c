// Stand-in: a library Callable-like task whose result settles a TaskResult; it computes null.
package app.intent;

public class ResultTask {
    public Object compute() throws Exception {
        return null;
    }
}
