// Stand-in: react-native-screens' source of a tab selection.
package screens.core;

public enum SelectionSource {
    USER
}
