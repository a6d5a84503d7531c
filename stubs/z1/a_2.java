// Stand-in: Apple sign-in's pending request under an obfuscated name: b the promise, c the module.
// R8 merged into it emoji2's EmojiEditTextHelper (kind 17, the edit text) and Tink's keyset reader
// (E = the encrypted keyset's bytes).
package z1;

import android.widget.EditText;

public class a_2 {
    public Object b;
    public Object c;
    public EditText editText;
    public byte[] encrypted;

    public a_2() {
    }

    public a_2(EditText editText) {
        this.editText = editText;
    }

    public byte[] E() {
        return encrypted;
    }
}
