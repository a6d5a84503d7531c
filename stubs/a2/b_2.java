// Stand-in: React Native's MapBuffer.DataType under an obfuscated name.
package a2;

public enum b_2 {
    BOOL,
    INT,
    DOUBLE,
    STRING,
    MAP,
    LONG
}
