// Stand-in for the analytics SDK: the envelope a report travels in, plain or AES-encrypted with the app key.
package u.aly;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class c {
    private final byte[] body;

    private c(byte[] body) {
        this.body = body;
    }

    public static c a(Context context, String appkey, byte[] data) {
        return new c(data);
    }

    public static c b(Context context, String appkey, byte[] data) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(appkey.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new c(cipher.doFinal(data));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] c() {
        return body;
    }

    /** This device's key. */
    public static String a(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
