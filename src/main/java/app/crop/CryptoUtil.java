package app.crop;

import java.security.Key;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {
    private static String lastError;
    private static final byte[] keyBytes = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    public static final String encrypt(String plainText) {
        Key key = buildKey();
        Cipher cipher = null;

        try {
            cipher = Cipher.getInstance("AES");
            cipher.init(1, key);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }

        try {
            byte[] encrypted = cipher.doFinal(plainText.getBytes());
            return Base64.getEncoder().encodeToString(encrypted);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static final String decrypt2(String encryptedText) {
        lastError = null;
        Key key = buildKey();
        Cipher cipher = null;

        try {
            cipher = Cipher.getInstance("AES");
            cipher.init(2, key);
            byte[] decrypted = cipher.doFinal(Base64.getMimeDecoder().decode(encryptedText));
            return new String(decrypted);
        } catch (Exception e) {
            System.out.println("decrypt() Exception: " + e.getMessage());
            lastError = "INVALID";
            return "INVALID";
        }
    }

    private static final Key buildKey() {
        Key key = new SecretKeySpec(keyBytes, "AES");
        return key;
    }
    public static final String checkLicense(String expected, String encryptedLicense) {
        try {
            String decrypted = decrypt2(encryptedLicense).toLowerCase();
            boolean matches = expected.equals(decrypted);
            if (matches) {
                return "LICENSE_OK";
            } else {
                return "FAIL";
            }
        } catch (Exception e) {
            System.out.println("Exception in chkLicense: " + e.getMessage());
            return "FATAL";
        }
    }

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
