package unnamed;

/**
 * Licence level a fiscal printer link reports; FeatureRegistry turns on the features listed for
 * it.
 */
public enum LicenseLevel {
	fiscalWirePro
}
