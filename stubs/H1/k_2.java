// Stand-in: Fresco's QualityInfo under an obfuscated name; only the type is used.
package H1;

public interface k_2 {
}
