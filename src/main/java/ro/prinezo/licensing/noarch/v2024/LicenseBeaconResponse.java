/*
 * Serializable holder for a license reply: an encrypted license payload, a public key in Base64
 * text, an encrypted symmetric key, install and session UUIDs, a details URL and error text from
 * the server. The license and two key fields have only getters, so this class gives no way to fill
 * them itself.
 */
package ro.prinezo.licensing.noarch.v2024;

import java.io.Serializable;
import java.util.UUID;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class LicenseBeaconResponse implements Serializable, ProguardKeepMethods, ProguardKeepNames {
    private byte[] encryptedLicense;
    private String publicKeyByteArrayBase64;
    private byte[] symmetricalKeyEncrypted;
    private UUID installId;
    private UUID sessionId;
    private String installIdDetailsURL;
    /**
     * Free text from the server; null while never set.
     */
    private String errorsFromServer;

    public UUID getInstallId() {
        return installId;
    }

    public void setInstallId(UUID installId) {
        this.installId = installId;
    }

    public UUID getSessionId() {
        return sessionId;
    }

    public void setSessionId(UUID sessionId) {
        this.sessionId = sessionId;
    }

    public String getErrorsFromServer() {
        return errorsFromServer;
    }

    public void setErrorsFromServer(String errorsFromServer) {
        this.errorsFromServer = errorsFromServer;
    }

    public String getInstallIdDetailsURL() {
        return installIdDetailsURL;
    }

    public void setInstallIdDetailsURL(String installIdDetailsURL) {
        this.installIdDetailsURL = installIdDetailsURL;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller that writes into it changes this
     * object's state.
     */
    public byte[] getEncryptedLicense() {
        return encryptedLicense;
    }

    public String getPublicKeyByteArrayBase64() {
        return publicKeyByteArrayBase64;
    }

    public byte[] getSymmetricalKeyEncrypted() {
        return symmetricalKeyEncrypted;
    }
}
