// Stand-in: Tink's Aead under an obfuscated name; b = decrypt(ciphertext, associatedData).
package i5;

import java.security.GeneralSecurityException;

public interface b_2 {
    byte[] b(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException;
}
