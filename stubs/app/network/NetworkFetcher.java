// Stand-in: a Fresco image-pipeline collaborator (the producer factory's byte array pool)
// under a renamed name; no member is called.
package app.network;

public class NetworkFetcher {
}
