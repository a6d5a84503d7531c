// Stand-in: Apple sign-in's result under an obfuscated name (success m_2, failure l_2, cancel k_2).
package K0;

public abstract class n_2 {
}
