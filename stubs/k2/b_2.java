// Stand-in: React Native's view-command mount item under an obfuscated name; a = its retries.
package k2;

public class b_2 {
    public int a;
}
