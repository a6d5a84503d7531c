// Stand-in: OkHttp's Protocol enum under an obfuscated name; only the constants named.
package D7;

public enum E_2 {
    HTTP_1_0,
    HTTP_1_1,
    SPDY_3,
    HTTP_2,
    H2_PRIOR_KNOWLEDGE,
    QUIC
}
