// Stand-in: AndroidX's OnBackPressedDispatcherOwner under an obfuscated name; a = its dispatcher.
package b;

public interface t_2 {
    s_2 a();
}
