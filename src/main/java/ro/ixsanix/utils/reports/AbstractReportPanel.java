package ro.ixsanix.utils.reports;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

import unnamed.ColumnComparatorProvider;
import unnamed.ConfigManager;
import unnamed.DateRangePanel2;
import unnamed.DateRangeSource;
import unnamed.DbfReportListener;
import unnamed.DialogUtils;
import unnamed.ExcelReportListener;
import unnamed.FileChooserUtils;
import unnamed.ListTableModel;
import unnamed.ReportPreviewListener;
import unnamed.ReportPrintListener3;
import unnamed.ReportRefreshListener3;
import unnamed.SortableTable;
import unnamed.TabColorPanel;
import unnamed.TimestampBounds;
import unnamed.UiStrings;
import unnamed.XmlReportListener;

/**
 * A panel that manages both a table and a total data panel. The panel has an
 * 'extra parameters' panel (that may be null), date selector, and buttons for
 * refreshing, printing and exporting to Excel
 * 
 */
public abstract class AbstractReportPanel extends TabColorPanel implements ColumnComparatorProvider {
	public Hashtable criteria;
	private JButton dbf;
	public ListTableModel tableModel;
	public SortableTable table;
	protected JPanel totalPanel;
	protected JPanel customParamsPanel;

	public Vector data;
	private JButton raport, preview, print, excel, xml;

	private long lastRefresh;
	private Thread refreshThread;
	private boolean refreshThreadRunning;
	public TimestampBounds timedPermissions;

	private JScrollPane scroll;

	public DateRangeSource dateSelector;
	public boolean disablePreviewButton = false;
	public boolean disableXmlButton = false;
	public boolean disableExcelButton = false;
	public boolean disableDbfButton = false;

	/**
	 * Initializes the GUI components
	 */
	public AbstractReportPanel() {
		// The create methods below are overridable and run inside this constructor, so subclass
		// field initializers have not run yet when they are called.
		criteria = new Hashtable();
		dateSelector = createDateSelector();
		tableModel = createTableModel();
		table = new SortableTable(tableModel, this);
		totalPanel = createTotalPanel();
		customParamsPanel = createCustomParamsPanel();
		raport = new JButton("Raport");
		raport.addActionListener(new ReportRefreshListener3(this));
		preview = new JButton("Preview");
		preview.addActionListener(new ReportPreviewListener(this));
		print = new JButton(UiStrings.print);
		print.addActionListener(new ReportPrintListener3(this));
		excel = new JButton("Excel");
		excel.addActionListener(new ExcelReportListener(this));
		xml = new JButton("Xml");
		xml.addActionListener(new XmlReportListener(this));
		dbf = new JButton("Dbf");
		dbf.addActionListener(new DbfReportListener(this));

		setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(1, 2, 1, 2);
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.BOTH;

		JPanel parametersPanel = new JPanel(new GridBagLayout());
		GridBagConstraints constraintsInner = new GridBagConstraints();
		constraintsInner.weighty = 1;
		constraintsInner.gridheight = 1;
		constraintsInner.gridwidth = 1;
		constraintsInner.fill = GridBagConstraints.BOTH;
		constraintsInner.insets = new Insets(2, 2, 2, 2);
		constraintsInner.gridx = 0;
		constraintsInner.gridy = 0;
		constraintsInner.weightx = 1;
		// Height 2 lets the custom parameters span both inner rows, beside the date selector and
		// the empty panel below it.
		constraintsInner.gridheight = 2;
		constraintsInner.anchor = GridBagConstraints.WEST;
		if (customParamsPanel != null) {
			parametersPanel.add(customParamsPanel, constraintsInner);
		} else {
			parametersPanel.add(new JLabel(""), constraintsInner);
		}
		constraintsInner.gridx++;
		constraintsInner.weightx = 0;
		constraintsInner.anchor = GridBagConstraints.EAST;
		constraintsInner.gridheight = 1;
		if (dateSelector != null) {
			parametersPanel.add(dateSelector.getPanel(), constraintsInner);
		} else {
			parametersPanel.add(new JLabel(""), constraintsInner);
		}

		// The second inner row holds an empty panel, so the custom parameters can stretch over
		// both rows.
		constraintsInner.gridy++;
		JPanel temp = new JPanel(new GridBagLayout());
		GridBagConstraints constraintsTemp = new GridBagConstraints();
		constraintsTemp.weightx = 0;
		constraintsTemp.weighty = 1;
		constraintsTemp.gridheight = 1;
		constraintsTemp.gridwidth = 1;
		constraintsTemp.anchor = GridBagConstraints.WEST;
		constraintsTemp.fill = GridBagConstraints.HORIZONTAL;
		constraintsTemp.insets = new Insets(2, 2, 2, 2);

		parametersPanel.add(temp, constraintsInner);

		parametersPanel.setBorder(new TitledBorder("Parametri"));
		add(parametersPanel, constraints);

		constraints.gridx++;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.fill = GridBagConstraints.HORIZONTAL;

		JPanel buttonsPanel = new JPanel(new GridBagLayout());
		GridBagConstraints buttonConstraints = new GridBagConstraints();
		buttonConstraints.weightx = 0;
		buttonConstraints.weighty = 1;
		buttonConstraints.gridheight = 1;
		buttonConstraints.gridwidth = 1;
		buttonConstraints.anchor = GridBagConstraints.CENTER;
		buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
		buttonConstraints.insets = new Insets(2, 2, 2, 2);
		buttonConstraints.gridx = 0;
		buttonConstraints.gridy = 0;
		buttonsPanel.add(raport, buttonConstraints);
		buttonConstraints.gridy++;
		buttonsPanel.add(preview, buttonConstraints);
		buttonConstraints.gridy++;
		buttonsPanel.add(print, buttonConstraints);
		buttonConstraints.gridy++;
		buttonsPanel.add(excel, buttonConstraints);
		// XML and DBF buttons are added only when the subclass opts in, so their rows exist only
		// when needed.
		if (hasXmlButton()) {
			buttonConstraints.gridy++;
			buttonsPanel.add(xml, buttonConstraints);
		}
		if (hasDbfButton()) {
			buttonConstraints.gridy++;
			buttonsPanel.add(dbf, buttonConstraints);
		}
    
                
		add(buttonsPanel, constraints);

		constraints.gridy++;
		constraints.gridx = 0;
		// The table spans both columns and takes all the vertical weight, so resizing grows only
		// the table.
		constraints.gridwidth = 2;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.BOTH;

		scroll = new JScrollPane(table);

		add(scroll, constraints);

		constraints.gridy++;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		// A null total panel is skipped, leaving the table as the last row.
		if (totalPanel != null) {
			if (showTotalBorder()) {
				totalPanel.setBorder(new TitledBorder(UiStrings.total));
			}
			add(totalPanel, constraints);
		}
		try {
			if (ConfigManager.getInstance().getBooleanQuiet("piratMode")) {
				whatToPrint = 2;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces both model and table, so any reference to the old table or model still held
	 * elsewhere is left detached. Needs the scroll pane the constructor creates.
	 */
	protected final void refreshTable() {
		tableModel = createTableModel();
		table = new SortableTable(tableModel, this);
		// With auto resize off, wide reports scroll horizontally instead of squeezing columns.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		scroll.setViewportView(table);
	}

	/**
	 * @return the component to be used for date selection. defaults to
	 *         {@link DateRangePanel2}
	 */
	public DateRangeSource createDateSelector() {
		return new DateRangePanel2();
	}

	@Override
	protected void finalize() {
		refreshThreadRunning = false;
	}

	/**
	 * @return true if the panel should show a border for the total data
	 */
	protected boolean showTotalBorder() {
		return true;
	}

	/**
	 * Checks if there is any data available
	 */
	public final boolean hasData() {
		// Only null counts as missing, so data is null until the first load; an empty result from
		// a load still passes.
		if (data == null) {
			DialogUtils.showNimbusMessage(this, "Date inexistente. Apasati butonul \"Raport\" si incercati din nou.", UiStrings.nuPotContinua);
			return false;
		}
		return true;
	}

	/**
	 * Builds the criteria, fetches the data and shows it in the table
	 */
	public final void loadData() {
		// Dates stay null when there is no date selector and are then passed as null to
		// buildCriteria.
		Date start = null, stop = null;
		if (dateSelector != null) {
			Date[] dateRange = dateSelector.getDates();
			start = dateRange[0];
			stop = dateRange[1];
			// Stops before any query when either end of the range is unset.
			if (start == null || stop == null) {
				DialogUtils.showNimbusMessage(this, "Data este incorecta. Va rugam alegeti data", UiStrings.nuPotContinua);
				return;
			}
		}
		// Each end of the range is checked against the timed permissions before any query runs,
		// and the first rejected end stops the load.
		if (timedPermissions != null) {
			if (start != null && !timedPermissions.isEndValid(new Timestamp(start.getTime()))) {
				DialogUtils.showNimbusMessage(this, timedPermissions.getStartLabel(), UiStrings.nuPotContinua);
				return;
			}
		}
		if (timedPermissions != null) {
			if (stop != null && !timedPermissions.isEndValid(new Timestamp(stop.getTime()))) {
				DialogUtils.showNimbusMessage(this, timedPermissions.getStartLabel(), UiStrings.nuPotContinua);
				return;
			}
		}
		// Criteria are kept in the field so exports and printing use the same parameters as the
		// data shown.
		criteria = buildCriteria(start, stop);
		data = queryData(criteria);
		table.setData(data);
		// Runs after the table receives the new rows, so totals match what is displayed.
		refreshTotals();
		String report = "Raport " + this.getName() + " cu parametri: " + criteria.toString();
		if (userLogInterface != null) {
			userLogInterface.log(report);
		}
		// Set only when the load reaches the end; every early return leaves the previous time.
		lastRefresh = (new Date()).getTime();
	}

	/**
	 * Reloads the report with the parameters now on screen, as the report button does.
	 */
	public void refresh() {
		loadData();
	}

	/**
	 * Generates an Hashtable with required query parameters and their values
	 * 
	 * @param start
	 *            first date limit
	 * @param stop
	 *            seconds date limit
	 * @return a table containing required query parameters and their values
	 */
	public abstract Hashtable buildCriteria(Date start, Date stop);

        /**
         * Does nothing when the DBF button is disabled or nothing has been loaded.
         */
        public void dbfAction() {
		if(!disableDbfButton){
			if (hasData()) {
				exportDbf();
			}
		}
	}

	/**
	 * Exports the current data to dbf; by default only reports that the
	 * function is not implemented
	 */
	public void exportDbf() {
		DialogUtils.showNimbusMessage(this, UiStrings.functieNeimplementata, UiStrings.nuPotContinua);
	}

	/**
	 * Exports the current data to xml; by default only reports that the
	 * function is not implemented
	 */
	public void exportXml() {
		DialogUtils.showNimbusMessage(this, UiStrings.functieNeimplementata, UiStrings.nuPotContinua);
	}

	public abstract void printReport();

	public abstract void previewReport();

	/**
	 * Fetches the data for the specified criteria
	 * 
	 * @param criteria
	 *            a table containing query parameters and their values
	 * @return the results of the specified query
	 */
	public abstract Vector queryData(Hashtable criteria);

	/**
	 * Exports the current data to Excel
	 * 
	 * @param f
	 *            the destination file
	 */
	public abstract void exportExcel(File f);

	/**
	 * Gets the name of the report
	 */
	@Override
	public abstract String getName();

	/**
	 * Creates the table model for the report
	 */
	public abstract ListTableModel createTableModel();

	/**
	 * @return the panel used to display totals
	 */
	public abstract JPanel createTotalPanel();

	/**
	 * @return the panel containing custom parameters (besides dates) or null if
	 *         no such panel is needed
	 */
	public abstract JPanel createCustomParamsPanel();

	/**
	 * Updates the totals panel
	 */
	public abstract void refreshTotals();

	public boolean hasXmlButton() {
		return false;
	}

	public boolean hasDbfButton() {
		return false;
	}

	/**
	 * These static actions are the button entry points; each needs loaded data before calling the
	 * subclass.
	 */
	public static JButton getRefreshButton(AbstractReportPanel panel) {
		return panel.raport;
	}

	public static void previewAction(AbstractReportPanel panel) {
		if(!panel.disablePreviewButton){
			if (panel.hasData()) {
				panel.previewReport();
			}
		}
	}

	/**
	 * Gated only by loaded data; no disable flag is checked here.
	 */
	public static void printAction(AbstractReportPanel panel) {
		if (panel.hasData()) {
			panel.printReport();
		}
	}

	public static void excelAction(AbstractReportPanel panel) {
		if(!panel.disableExcelButton){
			if (panel.hasData()) {
				String destFile = FileChooserUtils.chooseSaveFile(panel, UiStrings.alegetiFisierulDestinatie, "xls");
				// A null path means the save dialog returned no file, and nothing is exported.
				if (destFile != null) {
					panel.exportExcel(new File(destFile));
				}
			}
		}
	}

	public static void xmlAction(AbstractReportPanel panel) {
		if(!panel.disableXmlButton){
			if (panel.hasData()) {
				panel.exportXml();
			}
		}
	}

}
