package unnamed;

/**
 * What a scanned QR code opens; its name is written into the code's content.
 */
public enum ScanTarget {
	deverFoodPdaScanTable
}
