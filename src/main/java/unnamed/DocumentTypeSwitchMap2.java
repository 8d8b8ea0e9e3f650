/*
 * Builds two lookup tables that turn an enum constant's ordinal into a small case number for
 * switch statements.
 */
package unnamed;

import ro.ixsanix.contabilitate.export.uipath.FacturaEmisaTipDocument;

/**
 * ordinal lookup tables for switches over document type enums
 *
 */
final class DocumentTypeSwitchMap2 {
	static final int[] $SwitchMap$unnamed$PurchaseDocumentType;
	/**
	 * For example, FACTURA_CU_BON_FISCAL.ordinal() indexes a cell holding 2; any constant not
	 * listed keeps the default 0.
	 */
	static final int[] $SwitchMap$ro$ixsanix$contabilitate$export$uipath$FacturaEmisaTipDocument = new int[FacturaEmisaTipDocument.values().length];

	static {
		try {
			// If a listed constant is missing at run time, NoSuchFieldError is swallowed and only
			// that entry stays 0, while the other entries are still filled.
			$SwitchMap$ro$ixsanix$contabilitate$export$uipath$FacturaEmisaTipDocument[FacturaEmisaTipDocument.BON_FISCAL_CU_CUI.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$ro$ixsanix$contabilitate$export$uipath$FacturaEmisaTipDocument[FacturaEmisaTipDocument.FACTURA_CU_BON_FISCAL.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$ro$ixsanix$contabilitate$export$uipath$FacturaEmisaTipDocument[FacturaEmisaTipDocument.FACTURA_FARA_BON_FISCAL.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$ro$ixsanix$contabilitate$export$uipath$FacturaEmisaTipDocument[FacturaEmisaTipDocument.BON_FISCAL_FARA_CUI.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		// This table is sized and indexed by InvoiceType despite its field name, and it maps
		// Factura, BorderouAchizitii and BonFiscal to 1, 2 and 3.
		$SwitchMap$unnamed$PurchaseDocumentType = new int[InvoiceType.values().length];
		try {
			$SwitchMap$unnamed$PurchaseDocumentType[InvoiceType.Factura.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$PurchaseDocumentType[InvoiceType.BorderouAchizitii.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$PurchaseDocumentType[InvoiceType.BonFiscal.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
	}
}
