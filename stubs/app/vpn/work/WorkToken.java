// Stand-in: Fresco's BoundedLinkedHashSet (the producer factory's key history) under a
// renamed name; only made.
package app.vpn.work;

public class WorkToken {
}
