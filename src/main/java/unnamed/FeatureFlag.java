package unnamed;

/**
 * Optional features of the fiscal printer layer; FeatureRegistry tells which are enabled.
 */
public enum FeatureFlag {
	afisajClientEnabled,
	bonLimit300Disabled,
	correctBonEnabled,
	exportM2MLogOnDiskOrURL,
	periodicReportsEnabled,
	printBarcode,
	printBonFiscal,
	printCodFiscalEnabled,
	printQRCode,
	raportDepartamenteEnabled,
	valoareZCurentEnabled,
	xmlReportsEnabled,
	xmlReportsSambaFtp
}
