package unnamed;

/**
 * Routes verifier errors to a Nimbus dialog over the main frame.
 */
final class MessageNotifier implements LicenseNotifier {
    @Override
    public final void showError(String content, String errorTitle) {
        DialogUtils.showNimbusMessage(UiUtils.mainFrame, content, errorTitle);
    }
}
