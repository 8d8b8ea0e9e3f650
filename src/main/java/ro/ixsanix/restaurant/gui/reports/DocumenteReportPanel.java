/*
 * Builds a documents report filtered only by date range. buildCriteria puts start and stop in the
 * query map and readable copies in printCriteria, and queryData passes that map plus the inherited
 * whatToPrint to RestLogic.getDocuments. doStuff colours cells through a ColoredCellRenderer over
 * tableModel and adds a popup listener to the table, so createTableModel must have run first. A
 * legend maps green, yellow and red to validated, processed and unprocessed, and the bottom panel
 * offers recalculation and deletion of the shown documents.
 */
package ro.ixsanix.restaurant.gui.reports;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

import jxl.write.WriteException;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.ColoredCellRenderer;
import unnamed.DeleteDocumentsListener;
import unnamed.DocumentDateTableModel;
import unnamed.DocumentsExcelExporter;
import unnamed.DocumentsPopupListener;
import unnamed.DocumentsTableModel;
import unnamed.ExcelExporter;
import unnamed.LegendPanel;
import unnamed.MainWindow;
import unnamed.ListTableModel;
import unnamed.Messages;
import unnamed.NumberFormatter;
import unnamed.PrinterManager;
import unnamed.RecalculateListener;
import unnamed.ReportModel;
import unnamed.DisplayKeys;

/**
 * 
 * Raport Documente
 */
public class DocumenteReportPanel extends AbstractReportPanel {
	/**
	 * Layout used for preview and print, created in doStuff and null until then.
	 */
	private ReportModel reportInterface;
	/**
	 * After buildCriteria this holds only start and stop; it is passed to the Excel export.
	 */
	private Hashtable printCriteria = new Hashtable();
	public static Hashtable getPrintCriteria(DocumenteReportPanel report) {
		return report.printCriteria;
	}

	/**
	 * Two column titles. The document title goes through NumberFormatter.lookup with no arguments,
	 * as do the other labels in this class.
	 */
	public static final String[] columns = {
			NumberFormatter.lookup(Messages.document, new String[0]), Messages.data};

	@Override
	public final Hashtable buildCriteria(Date start, Date stop) {
		Hashtable criteria = new Hashtable();
		criteria.put(DisplayKeys.startKey, start);
		criteria.put(DisplayKeys.stopKey, stop);
		printCriteria.put(Messages.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start));
		printCriteria.put(Messages.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stop));
		return criteria;
	}

	@Override
	public final JPanel createCustomParamsPanel() {
		return new LegendPanel(new String[] {NumberFormatter.lookup(Messages.validat, new String[0]),
						NumberFormatter.lookup(Messages.procesat, new String[0]),
						NumberFormatter.lookup(Messages.neprocesat, new String[0])}, new Color[] {Color.GREEN,
						Color.YELLOW, Color.RED});
	}

	/**
	 * fill NONE keeps both buttons at their preferred size, side by side in one row.
	 */
	@Override
	public final JPanel createTotalPanel() {
		JPanel totalPanel = new JPanel(new GridBagLayout());
		GridBagConstraints con = new GridBagConstraints();
		con.insets = new Insets(2, 2, 2, 2);
		con.gridheight = 1;
		con.gridwidth = 1;
		con.weightx = 1;
		con.weighty = 1;
		con.anchor = GridBagConstraints.CENTER;
		con.fill = GridBagConstraints.NONE;
		con.gridy = 0;
		con.gridx = 0;
		JButton recalc = new JButton(NumberFormatter.lookup(Messages.recalculareDeLaUltimaValidare, new String[0]));
		recalc.addActionListener(new RecalculateListener(this));
		totalPanel.add(recalc, con);

		con.gridx++;
		JButton delete = new JButton(NumberFormatter.lookup(Messages.stergemDocumenteleAfisate, new String[0]));
		delete.addActionListener(new DeleteDocumentsListener(this, this));
		totalPanel.add(delete, con);
		return totalPanel;
	}

	@Override
	public final ListTableModel createTableModel() {
		tableModel = new ListTableModel(columns, NumberFormatter.stringClasses(columns.length),
				new DocumentDateTableModel());
		return tableModel;
	}

	/**
	 * Nothing is totalled for this report.
	 */
	@Override
	public final void refreshTotals() {

	}

	@Override
	public final Vector queryData(Hashtable params) {
		return RestLogic.getInstance().getDocuments(params, whatToPrint);
	}

	@Override
	public String getName() {
		return NumberFormatter.lookup(Messages.raportDocumente, new String[0]);
	}

	@Override
	public final void previewReport() {
		String filename = PrinterManager.getInstance().buildA4Report(data,
				reportInterface);
		PrinterManager.getInstance().renderFoFile(filename);
	}

	@Override
	public final void printReport() {
		PrinterManager.getInstance().printReport(this, reportInterface, data);
	}

	/**
	 * Failures are only logged; the caller gets no exception.
	 */
	@Override
	public final void exportExcel(File file) {
		try {
			ExcelExporter.export(file, data, new DocumentsExcelExporter(this),
					printCriteria);
		} catch (WriteException e) {
			Logger.logException(this, e);
		} catch (IOException e) {
			Logger.logException(this, e);
		}
	}

	@Override
	public void doStuff() {
		reportInterface = new DocumentsTableModel(this);
		ColoredCellRenderer ren = new ColoredCellRenderer(tableModel);
		MainWindow.setColumnRenderer(table, ren);
		table.addMouseListener(new DocumentsPopupListener(this, this));
	}

	/**
	 * No column supplies a comparator.
	 */
	@Override
	public final Comparator getComparator(int col) {
		return null;
	}
}
