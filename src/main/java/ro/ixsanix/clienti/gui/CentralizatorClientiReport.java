/*
 * Builds a report panel that summarises client account entries over a date range. buildCriteria
 * turns the date range and filter controls into a query table for queryData and fills
 * printCriteria, which export later reuses. refreshTotals sums the loaded rows into the labels of
 * the totals panel. Order matters: createCustomParamsPanel must create the controls before
 * buildCriteria or doStuff read them, createTotalPanel must create the labels before refreshTotals
 * sets them, and doStuff must create reportInterface before printing or previewing.
 */
package ro.ixsanix.clienti.gui;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jxl.write.WriteException;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.ClientManager;
import unnamed.CentralizatorRowWriter;
import unnamed.ClientReportTableModel;
import unnamed.ListItem2;
import unnamed.DisplayKeys;
import unnamed.IdentifiedLabel;
import unnamed.AppUtils;
import unnamed.ExcelExporter;
import unnamed.ValueSource;
import unnamed.ListTableModel;
import unnamed.UiStrings;
import unnamed.SqlUtils;
import unnamed.CentralizatorReportModel;
import unnamed.NameComparator9;
import unnamed.AmountComparator;
import unnamed.QuantityComparator;
import unnamed.ValueComparator2;
import unnamed.TotalComparator;
import unnamed.DiscountComparator;
import unnamed.PrinterManager;

public class CentralizatorClientiReport extends AbstractReportPanel
{
    /**
     * Eight columns. createTableModel declares eight column classes to match, and getComparator
     * maps indexes 0 to 7 onto these names.
     */
    public static final String[] columnNames = {UiStrings.client, "Cod client","Cont","Incarcari","Initial", "Credit", "Debit", "Final"};

    private ValueSource reportInterface;

    private JComboBox tipCont;
    /**
     * Human-readable filter values, rebuilt on each buildCriteria call, passed to the Excel export
     * and exposed through getPrintCriteria.
     */
    private Hashtable printCriteria = new Hashtable();

    private JLabel soldInitialLabel, soldFinalLabel;
    private JLabel creditLabel;
    private JLabel debitLabel;
    private JLabel incarcariLabel;
    private JTextField valoareIncarcare;
    /**
     * Totals from the last refreshTotals call. soldFinal is derived from the other sums, and
     * incarcari has no static accessor.
     */
    private double soldInitial, soldFinal, credit, debit,incarcari;
    private JCheckBox clientiFaraTranzactii;
    private JComboBox<ListItem2> locatieCombo;

    /**
     * Static comparators are shared by every instance and picked by column index in getComparator.
     */
    private static Comparator clientComparator=new NameComparator9();
    private static Comparator loadsComparator=new AmountComparator();
    private static Comparator initialBalanceComparator=new QuantityComparator();
    private static Comparator creditComparator=new ValueComparator2();
    private static Comparator debitComparator=new TotalComparator();
    private static Comparator finalBalanceComparator=new DiscountComparator();

    @Override
    public final Hashtable buildCriteria(Date startDate, Date stopDate)
    {
        Hashtable table=new Hashtable();
        
        // Cleared first so that filters from an earlier run do not carry over into this run's
        // printed criteria.
        printCriteria.clear();
        table.put(DisplayKeys.startKey, startDate);
        table.put(DisplayKeys.stopKey, stopDate);
        printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(startDate));
        printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stopDate));

        // A specific account stores its id. Otherwise the query gets -1, while printCriteria gets
        // no account entry at all.
        if (LoggerFactory$1.anythingButAllSelected(tipCont)) {
            IdentifiedLabel account=(IdentifiedLabel) tipCont.getSelectedItem();
            table.put("tip_cont", account.id);
            printCriteria.put("tip_cont", account.id);
        }
        else
            table.put("tip_cont", -1);


        // The default of 1 matches the text the field starts with in createCustomParamsPanel.
        int valIncarc=1;
        // The field is checked as a double but parsed as an int, so a value such as "2.5" passes
        // validation and then keeps the default.
        if (Validators.correctDouble(valoareIncarcare.getText())) {
            try {
                // For example, "3" gives 3, while "abc" fails validation and keeps 1.
                valIncarc=Integer.parseInt(valoareIncarcare.getText());
            } catch (NumberFormatException e) {
                valIncarc=1;
            }
        }

        table.put("Val incarcare",valIncarc);
        printCriteria.put("Val incarcare", valIncarc);

        // The key is added only when the box is checked, so its absence means clients without
        // transactions are left out. In printCriteria, only the key is filled, with an empty
        // value.
        if (clientiFaraTranzactii.isSelected()) {
            table.put("Include clienti fara tranzactii",1);
            printCriteria.put("Include clienti fara tranzactii", "");
        }

        // The whole selected ListItem2 is stored, not its id. With no specific location, only the
        // print entry is removed, and the query table gets no location key.
        if (LoggerFactory$1.anythingButAllSelected(locatieCombo)) {
            ListItem2 selectedItem=(ListItem2) locatieCombo.getSelectedItem();
            table.put(DisplayKeys.locationKey,selectedItem);
            printCriteria.put(DisplayKeys.locationKey,selectedItem);
        }
        else {
            printCriteria.remove(DisplayKeys.locationKey);
        }

        return table;
    }

    @Override
    public final void printReport()
    {
        // Prints the current rows through the report model that doStuff creates.
        PrinterManager.getInstance().printReport(this, reportInterface, data);
    }

    @Override
    public final void previewReport()
    {
        // The string returned by buildA4Report is handed straight to renderFoFile for display.
        String dot = PrinterManager.getInstance().buildA4Report(data, reportInterface);
        PrinterManager.getInstance().renderFoFile(dot);
    }

    @Override
    public final Vector queryData(Hashtable table)
    {
        // Passes the buildCriteria table through unchanged to load the rows.
        return ClientManager.getInstance().loadAccountEntries(table);
    }

    @Override
    public final void exportExcel(File file)
    {
        try
        {
            // Write and IO failures are only logged, so the method returns normally either way.
            ExcelExporter.export(file, data, new CentralizatorRowWriter(this), printCriteria);
        }
        catch (WriteException e)
        {
            Logger.logException(this,e);
        }
        catch (IOException e)
        {
            Logger.logException(this,e);
        }
    }

    @Override
    public String getName()
    {
        return "Centralizator";
    }

    @Override
    public final ListTableModel createTableModel()
    {
        // Stores the model in the inherited tableModel field as well as returning it.
        tableModel=new ListTableModel(columnNames, AppUtils.stringClasses(8), new ClientReportTableModel());
        return tableModel;
    }

    @Override
    public final JPanel createTotalPanel() {
        // A single row of label and value pairs. Labels get weight 0 and values weight 1, so any
        // extra width goes to the values.
        JPanel panel=new JPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.weightx = 0;
        panel.add(new JLabel("Total incarcari"), gridBagConstraints);
        gridBagConstraints.gridx++;
        gridBagConstraints.weightx = 1;
        // Value labels created here are the ones refreshTotals writes into, so it must not run
        // before this method.
        incarcariLabel = new JLabel("");
        panel.add(incarcariLabel, gridBagConstraints);

        gridBagConstraints.weightx = 0;
        gridBagConstraints.gridx++;
        panel.add(new JLabel("Sold initial"), gridBagConstraints);
        gridBagConstraints.gridx++;
        gridBagConstraints.weightx = 1;
        soldInitialLabel = new JLabel("");
        panel.add(soldInitialLabel, gridBagConstraints);

        gridBagConstraints.weightx = 0;
        gridBagConstraints.gridx++;
        panel.add(new JLabel("Credit"), gridBagConstraints);
        gridBagConstraints.gridx++;
        gridBagConstraints.weightx = 1;
        creditLabel = new JLabel("");
        panel.add(creditLabel, gridBagConstraints);

        gridBagConstraints.gridx++;
        gridBagConstraints.weightx =0;
        panel.add(new JLabel("Debit"), gridBagConstraints);
        gridBagConstraints.gridx++;
        gridBagConstraints.weightx = 1;
        debitLabel = new JLabel("");
        panel.add(debitLabel, gridBagConstraints);

        gridBagConstraints.gridx++;
        gridBagConstraints.weightx = 0;
        panel.add(new JLabel("Sold final"), gridBagConstraints);
        gridBagConstraints.gridx++;
        gridBagConstraints.weightx = 1;
        soldFinalLabel = new JLabel("");
        panel.add(soldFinalLabel, gridBagConstraints);

        return panel;
    }

    @Override
    public final JPanel createCustomParamsPanel()
    {
        // Four rows, each a caption in column 0 and a control in column 1: account, location, load
        // value and the clients-without-transactions checkbox.
        JPanel paramsPanel=new JPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;


        gridBagConstraints.weightx = 0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        paramsPanel.add(new JLabel("Cont"), gridBagConstraints);
        gridBagConstraints.gridx++;
        gridBagConstraints.weightx = 1;
        tipCont=new JComboBox();
        paramsPanel.add(tipCont, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy++;
        gridBagConstraints.weightx = 0;
        paramsPanel.add(new JLabel("Locatie"), gridBagConstraints);
        gridBagConstraints.gridx++;
        gridBagConstraints.weightx = 1;
        locatieCombo=new JComboBox<>();
        paramsPanel.add(locatieCombo, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy++;
        gridBagConstraints.weightx = 0;
        paramsPanel.add(new JLabel("Valoare incarcare"), gridBagConstraints);
        gridBagConstraints.gridx++;
        gridBagConstraints.weightx = 1;
        valoareIncarcare = new JTextField(10);
        valoareIncarcare.setText("1");
        paramsPanel.add(valoareIncarcare, gridBagConstraints);

        gridBagConstraints.gridy++;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.weightx = 0;
        paramsPanel.add(new JLabel("Clienti fara tranzactii"), gridBagConstraints);
        gridBagConstraints.gridx++;
        gridBagConstraints.weightx = 1;
        clientiFaraTranzactii=new JCheckBox();
        clientiFaraTranzactii.setSelected(false);
        paramsPanel.add(clientiFaraTranzactii, gridBagConstraints);

        return paramsPanel;
    }

    @Override
    public final void refreshTotals()
    {
        // Each row is cast to SqlUtils. buyRate sums into the initial balance, sellRate into
        // credit, midRate into debit, and priority into loads.
        final Vector list=data;
        incarcari=0;
        soldInitial=0;
        credit = 0;
        debit = 0;
        for (int i=0; i<list.size(); i++)
        {
            SqlUtils item=(SqlUtils)list.elementAt(i);
            soldInitial+= item.buyRate;
            credit+=item.sellRate;
            debit+=item.midRate;
            incarcari+=item.priority;
        }

        // Debit is added, not subtracted, and loads stay out of the final balance. For example,
        // initial 100, credit 50 and debit -30 give 120.
        soldFinal=soldInitial+credit+debit;
        soldInitialLabel.setText(AppUtils.formatMoney2(soldInitial));
        creditLabel.setText(AppUtils.formatMoney2(credit));
        debitLabel.setText(AppUtils.formatMoney2(debit));
        soldFinalLabel.setText(AppUtils.formatMoney2(soldFinal));
        incarcariLabel.setText(AppUtils.formatMoney2(incarcari));
    }

    @Override
    public void doStuff()
    {
        // Fills the account and location combos from current data and creates the report model
        // that printing and previewing depend on.
        LoggerFactory$1.replaceItemsForCombo(tipCont, ClientManager.getInstance().getAccounts(),true);
        LoggerFactory$1.replaceItemsForCombo(locatieCombo, RestLogic.copyCount().getOrderItems(-1), true);
        reportInterface=new CentralizatorReportModel(this);
    }

    @Override
    public final Comparator getComparator(int column)
    {
        // Columns 1 and 2 (client code and account) have no comparator and fall through to null.
        switch (column)
        {
            case 0:
                return clientComparator;
            case 3:
                return loadsComparator;
            case 4:
                 return initialBalanceComparator;
            case 5:
                return creditComparator;            
            case 6:
                return debitComparator;
            case 7:
                return finalBalanceComparator;

            default:
                return null;
        }
    }

    /**
     * Static accessors hand the private criteria and totals to other classes.
     */
    public static Hashtable getPrintCriteria(CentralizatorClientiReport obj) {
        return obj.printCriteria;
    }

    public static double getSoldInitial(CentralizatorClientiReport obj) {
        return obj.soldInitial;
    }

    public static double getCredit(CentralizatorClientiReport obj) {
        return obj.credit;
    }

    public static double getDebit(CentralizatorClientiReport obj) {
        return obj.debit;
    }

    public static double getSoldFinal(CentralizatorClientiReport obj) {
        return obj.soldFinal;
    }
}
