// Stand-in: Apple sign-in's success under an obfuscated name: code, id token, state, user JSON.
package K0;

public class m_2 extends n_2 {
    public String a;
    public String b;
    public String c;
    public String d;
}
