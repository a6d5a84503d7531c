// Stand-in: CoroutineContext.plus under an obfuscated name; a plain pair of the two parts.
package a;

public final class a_2 {
    public static Object o(Object context, Object element) {
        return new kotlin.Pair(context, element);
    }
}
