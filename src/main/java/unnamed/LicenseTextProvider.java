package unnamed;

/**
 * Supplies AppUtils.label as the PC name for a newly built license.
 */
final class LicenseTextProvider implements PcNameProvider {
    @Override
    public final String getPcName() {
        return AppUtils.label;
    }
}
