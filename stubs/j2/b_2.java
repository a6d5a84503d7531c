// Stand-in: React Native's MountItemDispatcher under an obfuscated name: d runs a view command, a
// queues it again.
package j2;

public abstract class b_2 {
    public abstract void d(k2.b_2 command);

    public abstract void a(k2.b_2 command);
}
