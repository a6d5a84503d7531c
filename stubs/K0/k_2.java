// Stand-in: Apple sign-in's cancellation under an obfuscated name.
package K0;

public class k_2 extends n_2 {
}
