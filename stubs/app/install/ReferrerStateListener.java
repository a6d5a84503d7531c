// Stand-in: Play Install Referrer's InstallReferrerStateListener under the name the client uses.
package app.install;

public interface ReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
