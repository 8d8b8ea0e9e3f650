package unnamed;

/**
 * The license verifier the license manager runs at start: reads the decrypted license and tells
 * the user when it is not valid.
 */
final class DefaultLicenseVerifier extends LicenseVerifier {

    private LicenseNotifier notifier;

    DefaultLicenseVerifier(LicenseNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public boolean verify(LicenseBean licenseBean) {
        boolean valid = super.verify(licenseBean);
        if (!valid) {
            notifier.showError("Licenta invalida !!", "Contactati distribuitorul!");
        }
        return valid;
    }
}
