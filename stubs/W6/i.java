// Stand-in: kotlin.collections.builders.SetBuilder under an obfuscated name; a LinkedHashSet.
package W6;

public final class i extends java.util.LinkedHashSet {
}
