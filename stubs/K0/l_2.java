// Stand-in: Apple sign-in's failure under an obfuscated name: a = the message.
package K0;

public class l_2 extends n_2 {
    public String a;
}
