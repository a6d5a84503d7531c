// Stand-in: React Native's modal OnRequestCloseListener under an obfuscated name.
package j3;

public interface d_2 {
}
