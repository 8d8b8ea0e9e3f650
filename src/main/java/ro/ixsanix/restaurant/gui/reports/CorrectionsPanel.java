/*
 * Builds a corrections report. buildCriteria turns the date range and the waiter, administrator
 * and section combos into a query map for RestLogic.getCorrections, and fills printCriteria with
 * readable labels for printing and Excel export. The combos are created in createCustomParamsPanel
 * and filled in doStuff, which also creates the report interfaces, and createTotalPanel creates
 * the totalSuma label. All of these must have run before buildCriteria, preview, print or
 * refreshTotals use those fields. refreshTotals sums the price of every queried row into the total
 * label.
 */
package ro.ixsanix.restaurant.gui.reports;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jxl.write.WriteException;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.ListTableModel;
import unnamed.CorrectionDeleteListener;
import unnamed.CorrectionRowTableModel;
import unnamed.CorrectionsExcelExporter;
import unnamed.CorrectionsTableModel;
import unnamed.CorrectionsTextExporter;
import unnamed.DateRangeFilterListener;
import unnamed.ExcelExporter;
import unnamed.ItemKey;
import unnamed.NumberFormatter;
import unnamed.ProductEntry;
import unnamed.ProductManager;
import unnamed.PrinterManager;
import unnamed.ReportModel;
import unnamed.DisplayKeys;
import unnamed.AppSettings;
import unnamed.Messages;
import unnamed.User2;

/**
 * 
 * Raport Corectii
 */
public class CorrectionsPanel extends AbstractReportPanel {
	private RestLogic logic;
	private JComboBox waiters;
	private JComboBox admins;
	private JComboBox ture;
	private JComboBox sectii;
	private JLabel totalSuma;

	/**
	 * Layout used for the A4 preview and print; doStuff sets it, so it is null before then.
	 */
	private ReportModel pdfReportInterface;
	/**
	 * Text layout handed to printReportWithOptions together with the A4 layout; doStuff also sets
	 * it.
	 */
	private ReportModel asciiReportInterface;
	public static final String[] columns = {Messages.operator, Messages.produs,
			Messages.cantitate, Messages.suma, Messages.stersDe, Messages.data};
	/**
	 * Label-to-value pairs describing the current filter. Each buildCriteria call writes all five
	 * keys, so no value from an earlier query survives.
	 */
	private Hashtable printCriteria = new Hashtable();


	/**
	 * These static accessors give code outside the class, which receives this panel as a
	 * parameter, access to private fields.
	 */
	public static JComboBox getTureCombo(CorrectionsPanel report) {
		return report.ture;
	}

	public static RestLogic getLogic(CorrectionsPanel panel) {
		return panel.logic;
	}

	public static JLabel getTotalLabel(CorrectionsPanel panel) {
		return panel.totalSuma;
	}

	public static Hashtable getPrintCriteria(CorrectionsPanel panel) {
		return panel.printCriteria;
	}

	public CorrectionsPanel() {
		logic = RestLogic.getInstance();
	}

	/**
	 * Returns the map queryData sends to RestLogic. Waiter and administrator go in under user_fo
	 * and user_bo only when the selection is a User2. Any other selection, null included, leaves
	 * the key out and prints Messages.toti instead. The ture combo is not read here.
	 */
	@Override
	public final Hashtable buildCriteria(Date start, Date stop) {
		Hashtable criteria = new Hashtable();
		criteria.put(DisplayKeys.startKey, start);
		criteria.put(DisplayKeys.stopKey, stop);
		printCriteria.put(Messages.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start));
		printCriteria.put(Messages.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stop));

		Object waiter = waiters.getSelectedItem();
		if (waiter instanceof User2) {
			criteria.put("user_fo", waiter);
			printCriteria.put(Messages.utilizator, waiter);
		} else {
			printCriteria.put(Messages.utilizator, Messages.toti);
		}
		Object admin = admins.getSelectedItem();
		if (admin instanceof User2) {
			criteria.put("user_bo", admin);
			printCriteria.put(Messages.supervizor, admin);
		} else {
			printCriteria.put(Messages.supervizor, Messages.toti);
		}
		// The section item is cast to ItemKey only when LoggerFactory$1.anythingButAllSelected
		// returns true. The query gets its id, while the print map keeps the ItemKey itself.
		if (LoggerFactory$1.anythingButAllSelected(sectii)) {
			ItemKey val = (ItemKey) sectii.getSelectedItem();
			criteria.put(DisplayKeys.sectionKey, val.id);
			printCriteria.put(Messages.sectie, val);
		} else {
			printCriteria.put(Messages.sectie, Messages.toate);
		}

		return criteria;
	}

	/**
	 * Writes an A4 report file from the current data and then renders that file;
	 * pdfReportInterface must already have been set by doStuff.
	 */
	@Override
	public final void previewReport() {
		String filename = PrinterManager.getInstance().buildA4Report(data, pdfReportInterface);
		PrinterManager.getInstance().renderFoFile(filename);
	}

	@Override
	public final void printReport() {
		PrinterManager.getInstance().printReportWithOptions(this, pdfReportInterface, asciiReportInterface, data);
	}


	@Override
	public final Vector queryData(Hashtable params) {
		return logic.getCorrections(params);
	}


	/**
	 * Write and I/O failures are only logged, so the caller is not told the export failed.
	 */
	@Override
	public final void exportExcel(File file) {
		try {
			ExcelExporter.export(file, data, new CorrectionsExcelExporter(this),
					printCriteria);
		} catch (WriteException e) {
			Logger.logException(this, e);
		} catch (IOException e) {
			Logger.logException(this, e);
		}
	}

	@Override
	public String getName() {
		return Messages.corectii;
	}

	/**
	 * Lays out the total caption and creates the totalSuma label that refreshTotals later writes
	 * to. A third cell holds the delete button only when the showStergereButtons setting is true.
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
		con.fill = GridBagConstraints.HORIZONTAL;
		con.gridy = 0;
		con.gridx = 0;
		totalPanel.add(new JLabel(Messages.total), con);
		con.gridx++;
		totalSuma = new JLabel("");
		totalPanel.add(totalSuma, con);

		if (AppSettings.getInstance().getBooleanQuiet("showStergereButtons")) {
			con.gridx++;
			JButton delete = new JButton(Messages.sterge);
			delete.addActionListener(new CorrectionDeleteListener(this, this));
			delete.setMargin(new Insets(1, 1, 1, 1));
			totalPanel.add(delete, con);
		}
		return totalPanel;
	}

	/**
	 * Creates the four filter combos in rows for shift, operator, section and administrator. Label
	 * cells get weightx 0, so extra width goes to the combos.
	 */
	@Override
	public final JPanel createCustomParamsPanel() {
		JPanel editPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.weightx = 0;
		editPanel.add(new JLabel(Messages.tura), gbc);
		gbc.gridx++;
		gbc.weightx = 1;
		ture = new JComboBox();
		editPanel.add(ture, gbc);

		gbc.gridy++;
		gbc.gridx = 0;
		gbc.weightx = 0;

		editPanel.add(new JLabel(Messages.operator), gbc);
		gbc.gridx++;
		gbc.weightx = 1;
		waiters = new JComboBox();
		editPanel.add(waiters, gbc);

		gbc.gridy++;
		gbc.gridx = 0;
		gbc.weightx = 0;
		editPanel.add(new JLabel(Messages.sectie), gbc);
		gbc.gridx++;
		gbc.weightx = 1;
		sectii = new JComboBox();

		editPanel.add(sectii, gbc);
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.weightx = 0;
		editPanel.add(new JLabel(Messages.administrator), gbc);
		gbc.gridx++;
		gbc.weightx = 1;
		admins = new JComboBox();
		editPanel.add(admins, gbc);

		return editPanel;
	}

	@Override
	public final ListTableModel createTableModel() {
		Class[] classes = NumberFormatter.stringClasses(columns.length);
		return new ListTableModel(columns, classes,
				new CorrectionRowTableModel());
	}

	/**
	 * Adds the price of each row, and every row must be a ProductEntry. For prices 12.5 and 7.5
	 * the label shows formatMoney2(20.0); with no rows it shows formatMoney2(0).
	 */
	@Override
	public final void refreshTotals() {
		double totalS = 0;
		for (Iterator co = data.iterator(); co.hasNext();) {
			ProductEntry element = (ProductEntry) co.next();
			totalS += element.price;
		}

		totalSuma.setText(NumberFormatter.formatMoney2(totalS));
	}

	/**
	 * Fills the four combos from RestLogic and ProductManager, builds the PDF and text report
	 * interfaces, and attaches a DateRangeFilterListener to the shift combo.
	 */
	@Override
	public void doStuff() {
		LoggerFactory$1
				.replaceItemsForCombo(waiters, RestLogic.getAllStaffUsers(),
						true);
		LoggerFactory$1.replaceItemsForCombo(admins, RestLogic.getBoUsers(), true);
		LoggerFactory$1.replaceItemsForCombo(ture, RestLogic.getInstance().getOrderTypes2(), true);
		LoggerFactory$1.replaceItemsForCombo(sectii, ProductManager.getInstance().loadCategories(1), true);
		pdfReportInterface = new CorrectionsTableModel(this);
		asciiReportInterface = new CorrectionsTextExporter(this);

		ture.addActionListener(new DateRangeFilterListener(this));
	}

	/**
	 * No column supplies a comparator.
	 */
	@Override
	public final Comparator getComparator(int col) {
		return null;
	}
}
