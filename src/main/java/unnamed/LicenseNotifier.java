package unnamed;

/**
 * Shows license verification errors to the user.
 */
interface LicenseNotifier {
    void showError(String content, String errorTitle);
}
