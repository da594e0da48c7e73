/*
 * Encrypts strings reversibly with AES-GCM under one key derived from a fixed passphrase, and also
 * offers an MD5 hex digest. enc puts a fresh random IV before the ciphertext and Base64-encodes
 * both, and dec splits them again, so the two must agree on IV_LEN and on the key derivation. dec
 * returns its input on any failure, which lets callers pass plaintext through it.
 */
package at.letto.tools;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** umkehrbare Verschlüsselung gespeicherter Geheimnisse (AES-GCM, Base64-Text) */
public class ENCRYPT {

    private static final String PASSPHRASE = "Gespeicherte Geheimnisse dieses Servers";
    private static final int    IV_LEN     = 12;

    private static Cipher cipher(int mode, byte[] iv) throws Exception {
        // SHA-256 gives 32 bytes, so the cipher is AES-256; the key is recomputed on every call.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(PASSPHRASE.getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return c;
    }

    /** verschlüsselt s (null bleibt null) */
    public static String enc(String s) {
        if (s == null) return null;
        try {
            byte[] iv = new byte[IV_LEN];
            new SecureRandom().nextBytes(iv);
            byte[] data = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(s.getBytes(StandardCharsets.UTF_8));
            // Example: "abc" gives 12 IV bytes, 3 ciphertext bytes and a 16-byte tag, 31 bytes in
            // all, which is 44 Base64 characters.
            return Base64.getEncoder().encodeToString(ByteBuffer.allocate(IV_LEN + data.length).put(iv).put(data).array());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** entschlüsselt s; was nicht mit enc verschlüsselt wurde (z.B. Klartext), kommt unverändert zurück */
    public static String dec(String s) {
        try {
            byte[] all = Base64.getDecoder().decode(s);
            return new String(cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(all, IV_LEN))
                    .doFinal(all, IV_LEN, all.length - IV_LEN), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Bad Base64, input shorter than the IV or a failed tag check all land here.
            return s;
        }
    }

    /** MD5-Hash der UTF-8-Bytes als Hex-String in Kleinbuchstaben */
    public static String md5falsch(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
