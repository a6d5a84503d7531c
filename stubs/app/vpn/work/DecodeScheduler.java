// Stand-in: a Fresco image-pipeline collaborator that the producer factory keeps, under a
// renamed name; no member is called.
package app.vpn.work;

public class DecodeScheduler {
}
