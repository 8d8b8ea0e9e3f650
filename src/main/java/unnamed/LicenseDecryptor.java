package unnamed;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.prinezo.utils.noarch.Validators;

/**
 * Two stages: RSA unwraps an AES key, which then decrypts the license JSON. Checked crypto
 * failures are printed and give null.
 */
public final class LicenseDecryptor implements ClientValidator {
    public static LicenseBean decryptLicense(byte[] encryptedLicense,
                                             String pubKeyByteArrayBase64, byte[] encryptedSymKeyByteArray) {
        try {
            byte[] pubKeyByteArray = Base64.getDecoder().decode(pubKeyByteArrayBase64);
            KeyFactory factory = KeyFactory.getInstance("RSA");
            // The key text is Base64 of X.509-encoded public key bytes.
            PublicKey publicKey = factory.generatePublic(new X509EncodedKeySpec(pubKeyByteArray));

            // Plain "RSA" and "AES" take the provider's default mode and padding, so whatever
            // encrypts the license must use the same defaults.
            Cipher cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);

            byte[] decryptedKey = cipher.doFinal(encryptedSymKeyByteArray);

            // The key length is whatever RSA returns. AES accepts only 16, 24 or 32 bytes and
            // throws InvalidKeyException otherwise.
            SecretKeySpec secretKeySpec = new SecretKeySpec(decryptedKey, 0, decryptedKey.length, "AES");

            cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] licenseBeanJsonStringByteArray = cipher.doFinal(encryptedLicense);
            // new String here decodes with the platform default charset.
            return parseLicense(new String(licenseBeanJsonStringByteArray));
        } catch (NoSuchPaddingException | InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null on malformed JSON. Gson also returns null for empty input.
     */
    private static LicenseBean parseLicense(String licenseBeanJson) {
        LicenseBean licenseBean = null;
        try {
            licenseBean = new GsonBuilder().setPrettyPrinting().create().fromJson(licenseBeanJson, LicenseBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return licenseBean;
    }

    /**
     * Returns 2 when e-mail or both phone numbers are missing, 1 when fax or
     * contact person is missing, 0 otherwise.
     */
    @Override
    public final int validateClient(Object obj) {
        // Non-ClientInfo input throws ClassCastException. Checks run from most to least severe, so
        // a missing e-mail reports 2 even if fax is also missing.
        ClientInfo info = (ClientInfo) obj;
        ClientPersJuridica pj = info.getClientPersJuridica();
        if (!Validators.correctString(pj.getEmail())) {
            return 2;
        }
        String telefonFix = pj.getTelefonFix();
        String telefonMobil = pj.getTelefonMobil();
        if (!Validators.correctString(telefonFix) && !Validators.correctString(telefonMobil)) {
            return 2;
        }
        if (!Validators.correctString(pj.getFax())) {
            return 1;
        }
        if (!Validators.correctString(pj.getPersoanaContact())) {
            return 1;
        }
        return 0;
    }
}
