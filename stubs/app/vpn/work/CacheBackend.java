// Stand-in: a library class under a renamed name (Fresco's producer factory keeps one; no
// member is called here).
package app.vpn.work;

public class CacheBackend {
}
