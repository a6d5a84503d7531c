// Stand-in: com.google.firebase.FirebaseApp under another name; only the members called.
package firebase;

public class AppInstance {
    public String name;
    public AppOptions options;
    public boolean dataCollectionEnabled;

    public void ensureNotDeleted() {
    }

    public boolean isDataCollectionEnabled() {
        return dataCollectionEnabled;
    }
}
