// Stand-in: a library task result that is set once with a value or an exception; it keeps them.
package app.tasks;

public class TaskResult {
    public Object result;
    public Exception exception;

    public void setResult(Object result) {
        this.result = result;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
