/*
 * Provides a food cost report panel on top of AbstractReportPanel. It supplies a six-column table
 * model, turns a start/stop range into query criteria and shows four totals in a one-row panel.
 * Preview and print go through PrinterManager, and Excel export goes through ExcelExporter.
 * doStuff must run before preview or print, because it creates the reportInterface they pass on.
 * createTotalPanel must run before refreshTotals, which writes into the labels it creates. The
 * dates given to buildCriteria are also kept, as formatted text, in printCriteria for the Excel
 * export.
 */
package ro.ixsanix.restaurant.gui.reports;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jxl.write.WriteException;

import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.AppUtils;
import unnamed.DisplayKeys;
import unnamed.ExcelExporter;
import unnamed.FoodCostCellProvider;
import unnamed.FoodCostExporter;
import unnamed.FoodCostTableModel;
import unnamed.ListTableModel;
import unnamed.PrinterManager;
import unnamed.UiStrings;
import unnamed.ValueSource;

public class FoodCostPanel extends AbstractReportPanel{
	
	/* PANELUL PENTRU FOODCOST */

	public static final String columnNames[] = {
		UiStrings.produs, "Pret vanzare", "Costuri", "Valoare vanzare", "Food cost %", "Adaos %",
	};
	

	/**
	 * Created in doStuff with this panel as its argument, and null until then; previewReport and
	 * printReport both pass it on.
	 */
	private ValueSource reportInterface;
		
    /**
     * One map reused across calls: each buildCriteria call overwrites its start and stop entries
     * with the latest formatted range.
     */
    private Hashtable printCriteria = new Hashtable();
    
    private double totalCosturi, totalVanzare, costMediu, adaosMediu;
    
    private JLabel totalCostLabel, totalVzLabel, costMediuLabel, adaosMediuLabel;
    
    @Override
    public final ListTableModel createTableModel() {
        // The 6 matches the six entries of columnNames, so keep the two in step if a column is
        // added or removed.
        tableModel = new ListTableModel(columnNames, AppUtils.stringClasses(6), new FoodCostCellProvider());
        return tableModel;
    }    

    @Override
    public final JPanel createCustomParamsPanel() {
        return null;
    }

    @Override
    public final Hashtable buildCriteria(java.util.Date start, java.util.Date stop) {
    	// Each call yields two views of the range. The returned map carries the raw Date objects
    	// under DisplayKeys keys for the query. printCriteria keeps human-readable strings under
    	// UiStrings keys for the Excel export.
    	Hashtable h = new Hashtable();    	
    	printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start) );
    	printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stop) );
    	h.put( DisplayKeys.startKey, start );
    	h.put( DisplayKeys.stopKey, stop );    	
    	return h;
    }

    @Override
    public final JPanel createTotalPanel() {
    	
    	// Eight cells in row 0, each a caption followed by its value label, with gridx advanced
    	// after every add. Equal weights spread them evenly across the width.
    	JPanel panel = new JPanel( new GridBagLayout() );
    	GridBagConstraints gbc = new GridBagConstraints();
    	gbc.insets = new Insets(2, 2, 2, 2);
    	gbc.gridheight = 1;
    	gbc.gridwidth = 1;
    	gbc.weightx = 1; gbc.weighty = 1;    
    	gbc.anchor = GridBagConstraints.CENTER;
    	gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridy = 0;
		gbc.gridx = 0;
    	
		panel.add( new JLabel("Costuri"), gbc );
		gbc.gridx ++;
		
		totalCostLabel = new JLabel("");
		panel.add(totalCostLabel, gbc);
		gbc.gridx ++;
		
		panel.add(new JLabel(UiStrings.vanzari), gbc);
		gbc.gridx ++;
				
		totalVzLabel = new JLabel("");
		panel.add(totalVzLabel, gbc);
		gbc.gridx ++;
		
		panel.add(new JLabel("Food cost mediu"), gbc);
		gbc.gridx ++;
		
		costMediuLabel = new JLabel("");
		panel.add(costMediuLabel, gbc);
		gbc.gridx ++;
		
		panel.add(new JLabel("Adaos mediu"), gbc);
		gbc.gridx ++;
		
		adaosMediuLabel = new JLabel("");
		panel.add(adaosMediuLabel, gbc);
		
    	return panel;
    	
    }

    @Override
    public final void refreshTotals() {
    	
    	Vector data = tableModel.data;
    
    	totalCosturi = 0;
    	totalVanzare = 0;
    	costMediu = 0;
    	adaosMediu = 0;
    	
    	for(Object o : data) {
    		totalCosturi += 0;
    		totalVanzare += 0;
    	}
    	
    	// Food cost is costs as a percentage of sales, and markup is how far sales exceed costs.
    	// With costs 30 and sales 100, costMediu is 30 and adaosMediu is (100 / 30 - 1) * 100,
    	// about 233.33.
    	costMediu = (totalCosturi / totalVanzare) * 100;
    	
    	adaosMediu = (totalVanzare / totalCosturi - 1) * 100;
    	
    	// All four values, percentages included, are shown through formatMoney2.
    	totalCostLabel.setText( AppUtils.formatMoney2(totalCosturi) );
    	totalVzLabel.setText( AppUtils.formatMoney2(totalVanzare) );
		adaosMediuLabel.setText( AppUtils.formatMoney2(adaosMediu) );
		costMediuLabel.setText( AppUtils.formatMoney2(costMediu) );
    }

    @Override
    public final void previewReport() {
		
		// Builds the A4 report text from the inherited data and reportInterface, then hands that
		// text to renderFoFile for display.
		String s = PrinterManager.getInstance().buildA4Report(data, reportInterface);    		
		PrinterManager.getInstance().renderFoFile(s);    		
	}
    
    @Override
    public final void printReport() {
    	PrinterManager.getInstance().printReport(this, reportInterface, data );		
    }

    @Override
    public final void exportExcel(java.io.File file) {
    	// Write and I/O failures are logged through Logger and not rethrown, so the caller gets no
    	// exception either way.
    	try{
    		ExcelExporter.export(file, data, new FoodCostExporter(this), printCriteria);
    	}catch ( WriteException e ){
    		Logger.logException(this, e);
    	}catch ( java.io.IOException e ){
    		Logger.logException(this, e);
    	}
    }

	@Override
	public final Vector queryData(Hashtable criteria) {
		
		return new Vector();
		
	}

	@Override
	public final Comparator getComparator(int columnIndex) {
		
		return null;
	}

	@Override
	public String getName() {
		return "Food cost";
	}
    
    public FoodCostPanel(){
    }

	@Override
	public void doStuff() {
		reportInterface = new FoodCostTableModel( this );		
	}
	
	/**
	 * Static accessors give code outside this class access to the total labels. Each returns null
	 * until createTotalPanel has run.
	 */
	public static JLabel getTotalCostLabel(FoodCostPanel foodCostPanel) {
		return foodCostPanel.totalCostLabel;
	}

	public static JLabel getTotalVzLabel(FoodCostPanel foodCostPanel) {
		return foodCostPanel.totalVzLabel;
	}

	public static JLabel getCostMediuLabel(FoodCostPanel foodCostPanel) {
		return foodCostPanel.costMediuLabel;
	}

	public static JLabel getAdaosMediuLabel(FoodCostPanel foodCostPanel) {
		return foodCostPanel.adaosMediuLabel;
	}

	/**
	 * Returns the live map rather than a copy, so a caller's changes are seen by later Excel
	 * exports.
	 */
	public static Hashtable getPrintCriteria(FoodCostPanel foodCostPanel) {
		return foodCostPanel.printCriteria;
	}
}
