// Stand-in: the data transport's BackendRegistry under a renamed name; find = get(backendName)
// (no backends registered here).
package app.scheduling;

public class BackendRegistry {
    public Object find(String backendName) {
        return null;
    }
}
