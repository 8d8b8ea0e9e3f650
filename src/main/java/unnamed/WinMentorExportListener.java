/*
 * Exports the report's print data for WinMentor when its menu item fires. It asks for an export
 * range with LoggerFactory$1.exportDateConta; when that returns null nothing is written and a
 * failure message is shown. Otherwise it creates the target directory and writes partners, the
 * sales-invoice file for the chosen number and date range, and articles, in that order, then
 * reports the directory.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import ro.ixsanix.facturi.gui.FacturiEmiseReport;
import ro.prinezo.utils.noarch.Formatters;

final class WinMentorExportListener implements ActionListener {
	private InvoiceRowMenuListener owner;

	WinMentorExportListener(InvoiceRowMenuListener owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		WinmentorExport export = WinmentorExport.getInstance();

		Component component = owner.component;
		Vector data = FacturiEmiseReport.getDataForPrint(owner.report);

		DateRange4 props = LoggerFactory$1.exportDateConta(component);
		// Starts empty and keeps insertion order; it is handed to writeSalesInvoiceIni.
		Map<String, String>  salesKeys = Collections.synchronizedMap(new LinkedHashMap<String, String>());
		// The group lists are fetched whether or not the range dialog was cancelled.
		Vector fizParents = ClientManager.getInstance().getGroupValues(
				"pers_juridice_groups_tvaincasare", -1);

		Vector platitoriParents = ClientManager.getInstance().getGroupValues(
				"pers_juridice_groups_platitor_tva", -1);
		Vector autoReverseParents = ClientManager.getInstance().getGroupValues(
				"group_furnizor_taxare_inversa", -1);

		String outDir = null;
		if (props != null) {
			outDir = props.directory;
			// mkdirs also creates any missing parent directories.
			new File(outDir).mkdirs();
			export.exportPartners(outDir);
			int start = props.startNumber;
			int end = props.endNumber;
			Date startDate = props.startDate;
			Date endDate = props.endDate;

			// For formatted dates D1 and D2 the file is outDir/facturiemise_D1__D2.txt.
			String targetFile1 = outDir + File.separator + "facturiemise_" + Formatters.DATE_FORMAT_RO.format(startDate) + "__" + Formatters.DATE_FORMAT_RO.format(endDate) + ".txt";

			export.writeSalesInvoiceIni(targetFile1, start, end, data, salesKeys, fizParents, autoReverseParents);
			export.exportArticles(outDir);
		}

		// outDir is set only on the props branch, so it serves as the success flag.
		if (outDir != null) {
			DialogUtils.showError(owner.component, "Datele au fost salvate la "
					+ String.valueOf(outDir), UiStrings.succes);
		} else {
			DialogUtils.showNimbusMessage(owner.component, "Export esuat",
					UiStrings.eroare);
		}

	}

}
