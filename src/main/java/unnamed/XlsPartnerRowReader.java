/*
 * Reads partner rows from an Excel sheet and stores each one as a SagaImportClient marked
 * existsInSaga in a shared map keyed by LookupKey. onCell fills per-row fields, and endRow turns
 * them into a partner and then clears them. Both counters are raised to the highest numeric
 * analytic and code seen.
 */
package unnamed;

import java.util.Map;

import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

final class XlsPartnerRowReader implements LineHandler2 {
	private String code;
	private String denumire;
	private String analytic;
	private String cui;
	private String supplierAccount;
	private Map partnerMap;
	private Counter2 maxAnalytic;
	private Counter2 maxCode;
	private SagaSupplierExport enclosingExport;

	XlsPartnerRowReader(final SagaSupplierExport enclosingExport, final String supplierAccount, final Map partnerMap, final Counter2 maxAnalytic, final Counter2 maxCode) {
		this.enclosingExport = enclosingExport;
		this.supplierAccount = supplierAccount;
		this.partnerMap = partnerMap;
		this.maxAnalytic = maxAnalytic;
		this.maxCode = maxCode;
	}

	@Override	public void startSheet(final String sheetName ) {  }
	@Override	public void startRow() { }
	/**
	 * The row argument, not col, picks the field: 0 is the code, 1 the name, 2 the normalized CUI
	 * and 3 the analytic; others are ignored. A null value becomes an empty string.
	 */
	@Override	public void onCell(final int col, final int row, final String value) {
		switch (row) {
		case 0 :
			code =	value != null ? value.trim() : "";
			break;
		case 1 :
			denumire =	value != null ? value.trim() : "";
			break;
		case 2 :
			cui =	value != null ? StringUtils.normalizeCui(value.trim()) : "";
			break;
		case 3 :
			analytic =	value != null ? value.trim() : "";
			break;
		case 4 :
			if (value != null) {
				value.trim();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void endRow() {
		Logger.logDebugVerbose(this.getClass().getName(), " XLS import : " +
				"code " + code +
				" cui " + cui +
				" denumire " + denumire +
				" analitic " + analytic
		);
		if (Validators.correctString(code)) {
			final SagaImportClient SagaImportClient = new SagaImportClient();
			SagaImportClient.existsInSaga = true;

			// Only analytics that start with the supplier account are kept. The part after the
			// first dot becomes the partner analytic, e.g. 401.00123 with account 401 gives 00123;
			// with no dot, the whole text is kept.
			if (analytic.startsWith(supplierAccount)) {
				int x = analytic.indexOf(".");
				String analiticNew = analytic.substring(x + 1).trim();
				Logger.logDebugVerbose(this, "Analitic Original : " + analytic + " beginIndex : " + x +" analiticNEW : " +analiticNew);
				SagaImportClient.analitic = analiticNew;
				SagaImportClient.code = code;
				SagaImportClient.cui = cui;
				SagaImportClient.denumire = denumire;
				boolean platitorTva = true;
				// The VAT flag is false for an empty CUI, or for one for which verifyCNP returns
				// null.
				if (Validators.correctString(cui)) {
					if (enclosingExport.cnpVerifier.verifyCNP(cui) == null) {
						platitorTva = false;
					}
				} else {
					platitorTva = false;
				}

				LookupKey lk = new LookupKey(denumire, platitorTva, cui);
				partnerMap.put(
						lk,
						SagaImportClient
				);

				// Counters only move for a numeric analytic; the code counter also needs a
				// numeric code.
				if (Validators.correctInteger(analiticNew)) {

					int iAnalitic = Integer.parseInt(analiticNew);
					if (iAnalitic > maxAnalytic.value)
						maxAnalytic.value = iAnalitic;

					if (Validators.correctInteger(code)) {
						int iCode = Integer.parseInt(code);
						if (iCode > maxCode.value)
							maxCode.value = iCode;
					}
				}
			}
		}
		// Clearing the fields stops one row's values from carrying into the next row.
		code = null;
		cui = null;
		denumire = null;
		analytic = null;
	}

	@Override	public void endSheet(final String sheetName) {	}
}
