/*
 * When executed, enables the fiscalWirePro license features in FeatureRegistry.
 */
package unnamed;

final class FiscalWireAction implements Task {
    @Override
    public void execute() {
        FeatureRegistry.getInstance().enableLicenseFeatures( LicenseLevel.fiscalWirePro );
    }
}
