/*
 * Exports the report period's sales to accounting files, but only after the user confirms. The
 * report must be grouped by date. The sale lines are reloaded for whole days from the start date
 * through the stop date, the accounting months are asked for, and then the monetary file and the
 * article file are written into a configured directory. Collected errors are written to the error
 * log.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.JComponent;

import ro.ixsanix.restaurant.gui.reports.SalesReport;
import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * This class performs the export to WinMentor
 * 
 */
final class ExportWinMentorAction implements ActionListener {

	private ExportPopupListener owner;

	ExportWinMentorAction(ExportPopupListener owner) {
		this.owner = owner;
	}
	
	/**
	 * Does the actul export
	 * @param e the action event
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public final void actionPerformed(ActionEvent e) {
		if (DialogUtils.confirm(this.owner.parent, "Exportam datele pentru WinMentor", UiStrings.confirmare)) {
			Date	startDate = (Date) this.owner.report.criteria.get(DisplayKeys.startKey);
			Date stopDate = (Date) this.owner.report.criteria.get(DisplayKeys.stopKey);
			
			String	groupings = (String) this.owner.report.criteria.get(DisplayKeys.groupingKey);
			// The grouping check ignores case, and a missing value counts as a mismatch, so any
			// other grouping stops the export before anything is written.
			if(groupings == null || !groupings.equalsIgnoreCase("Dupa data")) {
				DialogUtils.showNimbusMessage(
						this.owner.parent,
						"Datele trebuie sa fie grupate dupa data !",
						UiStrings.nuPotContinua);
				return;
			}
			
			Hashtable	crt = new Hashtable();
			
			// Widening to day bounds makes a range from midday on one day to morning of a later
			// day cover both days completely.
			Date dayStart = DateUtils.startOfDay(startDate);
			Date dayEnd = DateUtils.endOfDay(stopDate);

		    crt.put(DisplayKeys.startKey, dayStart);
		    crt.put(DisplayKeys.stopKey, dayEnd);

		    crt.put(DisplayKeys.groupingKey, "Dupa data"); // sorteaza in functie de data
		    Vector	result = RestLogic.copyCount().getSaleLines(crt, 2);
		    // This vector is handed to the monetary export and then written to the error log once
		    // both exports have run.
		    Vector	errors = new Vector();
		    
		    ClientManager clientLogic = ClientManager.getInstance();
		    // The VAT-payer clients are looked up before the export; the result is not kept.
		    clientLogic.searchClientsByGroup("pers_juridice_groups_platitor_tva", -1);
		    
		    WinmentorExport	w = WinmentorExport.getInstance();
		    // The accounting year and month used by the monetary export come from this dialog.
		    DateRange4 aDate = LoggerFactory$1.exportDateConta(this.owner.parent, startDate, stopDate);
		    final int	start = aDate.accountFrom;
		    final int	stop = aDate.accountTo;
			String bDir = ConfigManager.getInstance().getStringOrDefault("contaExportDir", "export");
			String dirPref = bDir;
			(new File(dirPref)).mkdirs();
			dirPref = (new File(dirPref)).getAbsolutePath();
			// The map passed in starts empty, and as a synchronized LinkedHashMap it keeps
			// insertion order.
			w.exportMonetary(this.owner.parent, dirPref, startDate, stopDate, start, stop, result, 
					Collections.synchronizedMap(new LinkedHashMap<>()), errors, true);
			w.exportArticles(dirPref);
			RestGuiUtils.writeErrorLog(errors);
			if (dirPref != null) {
				DialogUtils.showError(this.owner.parent, "Datele au fost salvate la " + dirPref, UiStrings.succes);
			} else {
				DialogUtils.showNimbusMessage(
								this.owner.parent, 
								"Export esuat", UiStrings.eroare);
			}
		}
	}

}
