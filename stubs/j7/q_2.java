// Stand-in: kotlin.jvm.internal.Ref.ObjectRef under an obfuscated name (field a = element). The real
// class is final and no value crosses between the two, so this is the same one-field box.
package j7;

public final class q_2 {
    public Object a;

    @Override
    public String toString() {
        return String.valueOf(this.a);
    }
}
