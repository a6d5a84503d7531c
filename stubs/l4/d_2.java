// Stand-in: Play services DynamiteModule.VersionPolicy.SelectionResult under an obfuscated name
// (local version, remote version, selection).
package l4;

public final class d_2 {
    public int a;
    public int b;
    public int c;
}
