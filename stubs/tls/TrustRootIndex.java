// Stand-in: OkHttp's TrustRootIndex (okhttp3.internal.tls) under a renamed package.
package tls;

import java.security.cert.X509Certificate;

public interface TrustRootIndex {
    X509Certificate findByIssuerAndSignature(X509Certificate cert);
}
