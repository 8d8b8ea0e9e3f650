/*
 * Commission report for a chosen doctor, or for all doctors. buildCriteria puts the doctor's id,
 * or -1, into the criteria that queryData hands to ClinicaService.getOrdersBetween. Each returned
 * row is a ReportItem: refreshTotals sums its minimum as the value and its maximum as the
 * commission. Preview and print go through PrinterManager using pdfReportInterface, which exposes
 * the column headings and the printCriteria filled by the last buildCriteria call. medicCombo is
 * created in createCustomParamsPanel and filled in doStuff, so doStuff depends on the panel
 * existing.
 */
package ro.ixsanix.restaurant.gui.clinica;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;

import unnamed.ReadOnlyRowsTableAccessor;
import unnamed.StockRecord;
import unnamed.DisplayKeys;
import unnamed.AppUtils;
import unnamed.WrappedTextLabel;
import unnamed.ValueSource;
import unnamed.ListTableModel;
import unnamed.Messages;
import unnamed.PrinterManager;
import unnamed.ClinicaService;
import unnamed.ReportItem;

public class ComisionMediciReport extends AbstractReportPanel {
	private JLabel ospatarLabel;
	private JComboBox medicCombo;
	private WrappedTextLabel totalLabel;
	private RestLogic logic;
	private ValueSource pdfReportInterface;
	/**
	 * The same map object is returned by pdfReportInterface.getProperties, so printed criteria
	 * always reflect the latest buildCriteria call.
	 */
	private Hashtable printCriteria = new Hashtable();
	private WrappedTextLabel totalComisionLabel;
	/**
	 * Six headings matched by six String column classes; pdfReportInterface takes its column count
	 * from this array's length.
	 */
	private static final String[] columnNames = { Messages.categorie, Messages.produs, Messages.unitati, Messages.pret, Messages.valoare, Messages.comision };
	private static final Class[] columnClasses = { String.class, String.class,
			String.class, String.class, String.class, String.class};

	public ComisionMediciReport() {
		this.logic = RestLogic.copyCount();
		// The printed report has the table's columns and cells, and the criteria of the last run.
		this.pdfReportInterface = new ValueSource() {
			@Override
			public int getCount() {
				return columnNames.length;
			}

			@Override
			public int getValueCode(int idx) {
				return 1;
			}

			@Override
			public String getLabel(int idx) {
				return columnNames[idx];
			}

			@Override
			public String getDescription(int idx) {
				return "";
			}

			@Override
			public String getTitle() {
				// Resolves to the outer report's getName, so the printed title is
				// Messages.comision.
				return getName();
			}

			@Override
			public Hashtable getProperties() {
				return printCriteria;
			}

			@Override
			public boolean isEnabled() {
				return false;
			}

			@Override
			public String format(Object value, int idx) {
				// Wraps the value as row 0 of a one-row Vector and asks a
				// ReadOnlyRowsTableAccessor for column idx, the same accessor type the table model
				// uses; the result is cast to String.
				Vector row = new Vector();
				row.add(value);
				return (String) new ReadOnlyRowsTableAccessor().getValueAt(0, idx, row);
			}
		};
	}

	@Override
	public final Hashtable buildCriteria(java.util.Date start,
			java.util.Date stop) {
		Hashtable ht = new Hashtable();
		ht.put(DisplayKeys.startKey, start);
		ht.put(DisplayKeys.stopKey, stop);

		this.printCriteria.put(Messages.start,
				Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start));
		this.printCriteria.put(Messages.stop,
				Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stop));

		// When the combo passes anythingButAllSelected, the selection is cast to StockRecord: its
		// id goes into the query and its code into the printed criteria. Otherwise -1 is stored
		// and the printed key is removed.
		if (LoggerFactory$1.anythingButAllSelected(this.medicCombo)) {
			StockRecord foUser = (StockRecord) this.medicCombo.getSelectedItem();
			ht.put(DisplayKeys.userKey, foUser.id);
			this.printCriteria.put(DisplayKeys.userKey, foUser.code);
		} else {
			ht.put(DisplayKeys.userKey, -1);
			this.printCriteria.remove(DisplayKeys.userKey);
		}

		return ht;
	}

	@Override
	public final void previewReport() {
		final PrinterManager p = PrinterManager.getInstance();
		final String s;
		// Builds an A4 report string from the inherited data and pdfReportInterface, then hands
		// that string to renderFoFile.
		s = p.buildA4Report(data, pdfReportInterface);
		p.renderFoFile(s);
	}

	@Override
	public final void printReport() {
		// pdfReportInterface is passed for two of the parameters, together with this panel and the
		// current data.
		PrinterManager.getInstance().printReportWithOptions(this, pdfReportInterface, pdfReportInterface, data);

	}

	@Override
	public final Vector queryData(Hashtable ui_params) {
		final ClinicaService manager = ClinicaService.getInstance();
		return manager.getOrdersBetween(ui_params);
	}

	@Override
	public final void exportExcel(File file) {
	}

	@Override
	public String getName() {
		return Messages.comision;
	}

	@Override
	public final ListTableModel createTableModel() {
		return new ListTableModel(columnNames, columnClasses,
				new ReadOnlyRowsTableAccessor());
	}

	@Override
	public final JPanel createTotalPanel() {
		final JPanel totalLabelPanel = new JPanel(new GridBagLayout());
		GridBagConstraints layoutConstraints = new GridBagConstraints();
		layoutConstraints.weightx = 1;
		layoutConstraints.weighty = 1;
		layoutConstraints.gridheight = 1;
		layoutConstraints.gridwidth = 1;
		layoutConstraints.fill = GridBagConstraints.NONE;
		layoutConstraints.anchor = GridBagConstraints.WEST;
		layoutConstraints.insets = new Insets(0, 0, 0, 0);
		layoutConstraints.gridx = 0;
		layoutConstraints.gridy = 0;
		// Shows only the Messages.total text until refreshTotals writes the sums.
		this.totalLabel = new WrappedTextLabel();
		this.totalLabel.setText(Messages.total);
		totalLabelPanel.add(this.totalLabel, layoutConstraints);

		return totalLabelPanel;
	}

	@Override
	public final JPanel createCustomParamsPanel() {
		final JPanel jPanelParam = new JPanel(new GridBagLayout());

		GridBagConstraints layoutConstraints = new GridBagConstraints();
		layoutConstraints.weightx = 1;
		layoutConstraints.weighty = 0;
		layoutConstraints.gridheight = 1;
		layoutConstraints.gridwidth = 1;
		layoutConstraints.anchor = GridBagConstraints.CENTER;
		layoutConstraints.fill = GridBagConstraints.HORIZONTAL;
		layoutConstraints.insets = new Insets(2, 2, 2, 2);
		layoutConstraints.gridx = 0;
		layoutConstraints.gridy = 0;

		this.ospatarLabel = new JLabel("Medic");
		jPanelParam.add(this.ospatarLabel, layoutConstraints);
		layoutConstraints.gridx++;

		this.medicCombo = new JComboBox();
		jPanelParam.add(this.medicCombo, layoutConstraints);

		return jPanelParam;
	}

	@Override
	public final void refreshTotals() {
		double sum_s = 0.0D;
		double tot_calc = 0.0D;
		
		// Every element of data must be a ReportItem. Rows with minimum 100 and 50 and maximum 10
		// and 5 give a sum of 150 and a commission of 15.
		for (int i = 0; i < this.data.size(); ++i) {
            final ReportItem row = (ReportItem)this.data.elementAt(i);
            sum_s += row.minimum;
            tot_calc += row.maximum;
        }
		
		// The label reads the total text, a space, the sum, a space, and then Messages.comision
		// followed directly by the commission with no space.
		this.totalLabel.setText(new StringBuilder().append(Messages.total).append(" ").append(AppUtils.formatMoney2(sum_s))
				.append(" ").append(Messages.comision).append(AppUtils.formatMoney2(tot_calc)).toString());
	}

	@Override
	public void doStuff() {
		final RestLogic restLogic = RestLogic.copyCount();
		// The false flag is passed where BileteTrimitereReport passes true for its operator combo.
		LoggerFactory$1.replaceItemsForCombo(this.medicCombo, restLogic.getFoUsers(), false);
	}

	@Override
	public final Comparator getComparator(int column) {
		return null;
	}
}
