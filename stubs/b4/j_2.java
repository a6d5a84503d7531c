// Stand-in: Play services' RemoteCall under an obfuscated name; accept(client, taskSource).
package b4;

public interface j_2<A, B> {
    void accept(A client, B source);
}
