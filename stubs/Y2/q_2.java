// Stand-in: React Native's PointerEventHelper.EVENT enum under an obfuscated name; only its
// ordinal is read.
package Y2;

public enum q_2 {
}
