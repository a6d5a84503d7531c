// Stand-in: com.google.firebase.FirebaseOptions under another name; only the fields read.
package firebase;

public class AppOptions {
    public String apiKey;
    public String appId;
    public String projectId;
    public String databaseUrl;
    public String measurementId;
    public String messagingSenderId;
    public String storageBucket;
}
