/*
 * Exports supplier partners to a DBF file and imports existing ones from an Excel sheet. importXls
 * fills the shared partner map and counters with partners already in the sheet.
 * createPartnerResolver builds a resolver that adds new partners from those counters.
 * exportSupplierFile writes only partners that are not marked as imported.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import jxl.read.biff.BiffException;

import lombok.SneakyThrows;

import net.andreinc.aleph.AlephFormatter;

import ro.ixsanix.clienti.CnpVerificationRealImpl;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Export SAGA - furnizori
 *
 */
public final class SagaSupplierExport {

	CnpVerificationRealImpl cnpVerifier = new CnpVerificationRealImpl();

	private static SagaSupplierExport instance;

	private SagaSupplierExport(){}

	public synchronized static SagaSupplierExport getInstance(){
		if (instance == null){
			instance = new SagaSupplierExport();
		}
		return instance;
	}

	/**
	 * Formats counter.value with no decimals and pads it to length 5 with '0'.
	 */
	static String formatCode(Counter2 counter) {
		return StringUtils.padString(5, StringUtils.formatNumber(counter.value, 0), '0', true);
	}

	public static SagaClientFactory createPartnerResolver(Map<LookupKey, SagaImportClient> partnerCache, Counter2 startCode, Counter2 endCode) {
		// VAT-payer membership is read from the legal-entity client group list held in
		// ObjectCache.
		Vector tvaGroups = (Vector) ObjectCache.getInstance().getQuietly(CacheKeys.CLIENT_GROUPS, "pers_juridice_groups_platitor_tva");
		return new PartnerResolver(tvaGroups, partnerCache, startCode, endCode);
	}

	/**
	 * Returns true only when path is a non-empty string and the sheet is read without an IO or
	 * Excel error; errors are printed, not thrown.
	 */
	public final boolean importXls(String path, String supplierAccount, Map<LookupKey, SagaImportClient> partnerMap, Counter2 maxAnalytic, Counter2 maxCode) {
		XlsPartnerRowReader lineHandler =
				new XlsPartnerRowReader(this, supplierAccount, partnerMap, maxCode, maxAnalytic);
		if (Validators.correctString(path)) {
			File f = new File(path);
			try {
				ExcelExporter.readSheet(f, lineHandler );
				return true;
			} catch (IOException | BiffException e) {
				e.printStackTrace();
			}
		}
		//ceva nu a mers bine
		return false;


	}

	@SneakyThrows
	final Vector<String> exportSupplierFile(final String path,
			final Date startDate,
			final Date endDate,
			final SagaClientiTable supplierFileStructure,
			final List<SagaImportClient> list
	){
		Vector<String> warnings = new Vector<>();

		// A filename number is taken first and is allocated in the registry only after the file
		// has been written.
		int unique = RegistryNumberService.getInstance().nextNumberChecked("sagaexport_filename_id",
				"sagaexport_filename_id", false);


		String filename = AlephFormatter.str(supplierFileStructure.getFileNamePattern())
				.arg("start", Formatters.DATE_FORMAT_RO.format(startDate))
				.arg("stop", Formatters.DATE_FORMAT_RO.format(endDate))
				.arg("unique", unique)
				.fmt();

		new File(path).mkdirs();
		filename = path + File.separator + filename;

		SagaWriter pt = supplierFileStructure.buildTableStructure();

		HashMap<Object, Object> sagaCLiRow = new HashMap<>();
		// Written names are tracked, so a second partner with the same name is left out; the first
		// one in the list wins.
		final Set<String> writtenNames = new HashSet<>();
		for (SagaImportClient client : list) {
			if (client.existsInSaga) {
				Logger.logDebugVerbose(this, "Bean " + client + " was imported from saga, skipping.");
				continue;
			}
			String denumire = client.denumire;
			if (writtenNames.contains(denumire)) {
				continue;
			}
			// The row map is reused, which works because fillClientRow rewrites every key it sets
			// on each call.
			supplierFileStructure.fillClientRow(sagaCLiRow, client);
			Object[] rowValues = supplierFileStructure.toRowValues(sagaCLiRow);
			pt.addRecord(rowValues);
			writtenNames.add(denumire);
		}

		if (warnings.size() == 0) {
			FileOutputStream fout = new FileOutputStream(filename);
			pt.writeTo(fout);
			fout.close();
			RegistryNumberService.getInstance().allocateNumber("sagaexport_filename_id", "sagaexport_filename_id", true, unique);
		}
		return warnings;
	}

}
