// Stand-in: React Native's BorderStyle under an obfuscated name.
package Z2;

public enum j_2 {
    SOLID
}
