// Stand-in: Play services' DynamiteModule.VersionPolicy.SelectionResult under another name
// (localVersion, remoteVersion, selection).
package flags;

public class FlagResult {
    public int primary;
    public int secondary;
    public int selection;
}
