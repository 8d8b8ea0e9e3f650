/*
 * Implements a client ledger report panel. It lists a client's account entries with invoiced,
 * cashed and outstanding amounts, and lets the user pick per-row amounts to cash now and record
 * them as a payment. The report framework calls buildCriteria, then queryData, then refreshTotals;
 * those fill the shared searchCriteria and printCriteria tables and the inherited data vector. The
 * panel builders must run before doStuff, because doStuff fills combos and the table that those
 * builders create. preparePayment and addPayment form a two-step payment flow: the first fills the
 * payment form and the plati list, and the second saves them using the client id left in
 * searchCriteria by the last buildCriteria run. Many static accessors expose private fields to the
 * listener and action classes built here, and several of them return the same field.
 */
package ro.ixsanix.contabilitate.gui;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.sql.SQLException;
import java.awt.Component;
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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import jxl.write.WriteException;

import ro.ixsanix.contabilitate.Factura;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.ixsanix.utils.users.gui.AdministrationPanel;
import ro.prinezo.utils.noarch.Logger;

import unnamed.AccountEntry;
import unnamed.AppUtils;
import unnamed.IdentifiedLabel;
import unnamed.ClientManager;
import unnamed.ComboWithAddPanel;
import unnamed.DateTimePanel2;
import unnamed.DateRangeSource;
import unnamed.DialogUtils;
import unnamed.DisplayKeys;
import unnamed.ExcelExporter;
import unnamed.FacturiClientiExcelWriter;
import unnamed.FacturiClientiTableModel;
import unnamed.FacturiClientiRefresher;
import unnamed.FacturiClientiMouseListener;
import unnamed.FacturiClientiEditableTableModel;
import unnamed.FacturiClientiFocusListener;
import unnamed.AddExpenseTypeAction;
import unnamed.SaveInvoiceListener;
import unnamed.CloseReportListener;
import unnamed.OpenClientReportAction;
import unnamed.ClientInvoicesClearListener;
import unnamed.ClientPaymentDialogListener;
import unnamed.PaymentRecordCallback;
import unnamed.InvoiceService;
import unnamed.ListTableModel;
import unnamed.SortableTable;
import unnamed.FilterableListModel;
import unnamed.SearchComboBox;
import unnamed.UiStrings;
import unnamed.TvaService;
import unnamed.NumberUtils;
import unnamed.NirService;
import unnamed.PrinterManager;
import unnamed.InvoicePayment;
import unnamed.UiUtils;
import unnamed.ValueSource;

public class FacturiClientiReport extends AbstractReportPanel {
    private FilterableListModel clientsComboModel;
    private FilterableListModel editFacturaClientiComboModel;
    private SearchComboBox clientiCombo;
    private SearchComboBox editFacturaClientiCombo;
    private JComboBox tva;
    private JComboBox cont;
    private ComboWithAddPanel contVenituri;
    private JLabel totalDeIncasatLabel;
    private JLabel totalIncasatLabel;
    private JLabel totalFacturiLabel;
    private JTabbedPane tabs;
    private DateTimePanel2 plataChooser;
    private DateTimePanel2 chooser;
    private JTextField valoarePlata;
    private JTextField detaliiPlata;
    private JTextField anexaPlati;
    private JTextField serieFactura;
    private JTextField total;
    private JTextField totalTVA;
    private JTextField totalGeneral;
    private JTextField actCasaPlati;
    private JButton salveaza;
    private JButton renunta;
    private ValueSource reportInterface;

    /**
     * Holds human-readable values for printing and Excel export; the client entry is its display
     * text, and it is removed when no single client is chosen.
     */
    private Hashtable printCriteria = new Hashtable();
    /**
     * Holds the query values; the CLIENT key carries an Integer id, or -1 when no single client is
     * chosen, and later steps unbox it without a null check.
     */
    private Hashtable searchCriteria = new Hashtable();
    /**
     * InvoicePayment objects rebuilt by preparePayment from rows with a non-zero collectNow, then
     * handed to NirService.addPayment; addPayment itself does not clear them.
     */
    private Vector plati = new Vector();
    /**
     * Starts at -1 and is passed unchanged to NirService.addPayment; no code in this class assigns
     * it.
     */
    private int tvaId = -1;
    /**
     * Invoice being edited in the details tab; resetInvoiceForm sets it back to null together with
     * restoring the save button's add label.
     */
    private Factura toEdit = null;
    /**
     * Six headers; createTableModel declares exactly six string column classes, so adding a header
     * needs a matching change there.
     */
    public static final String[] COLUMN_NAMES = {UiStrings.data, UiStrings.factura, UiStrings.total, UiStrings.incasat,
                                                 "De incasat","Incasam acum"};

    /**
     * Turns the client combo selection into criteria; the start and end dates are not read, and
     * the same searchCriteria instance is returned and mutated on every call.
     */
    @Override
    public final Hashtable buildCriteria(Date startDate, Date endDate) {
        Object selected = this.clientiCombo.getSelectedItem();
        // When a specific client is picked, the selected item is cast to Client, so the search
        // combo must only hold Client objects besides its all-entries choice.
        if (LoggerFactory$1.anythingButAllSelected(this.clientiCombo)) {
            Client client = (Client)selected;
            this.searchCriteria.put(DisplayKeys.CLIENT, client.getId());
            this.printCriteria.put(DisplayKeys.CLIENT, client.toString());
        } else {
            // -1 is the sentinel queryData forwards to InvoiceService for the unfiltered case, and
            // the client line is dropped from printed criteria.
            this.searchCriteria.put(DisplayKeys.CLIENT, -1);
            this.printCriteria.remove(DisplayKeys.CLIENT);
        }

        return this.searchCriteria;
    }

    /**
     * Relies on reportInterface, which only doStuff assigns, so printing before doStuff has run
     * passes null.
     */
    @Override
    public final void printReport() {
        PrinterManager.getInstance().printReport(this, this.reportInterface, super.data);
    }

    /**
     * Builds an A4 FO file from the current data, then renders that file for preview; it has the
     * same dependency on reportInterface as printReport.
     */
    @Override
    public final void previewReport() {
        String foFile = PrinterManager.getInstance().buildA4Report(super.data, this.reportInterface);
        PrinterManager.getInstance().renderFoFile(foFile);
    }

    /**
     * Expects criteria from buildCriteria; a missing CLIENT key makes the Integer unboxing throw,
     * and the inherited whatToPrint selects which documents are returned.
     */
    @Override
    public final Vector queryData(Hashtable criteria) {
        int clientId = ((Integer)criteria.get(DisplayKeys.CLIENT)).intValue();
        return InvoiceService.getInstance().getDocuments(clientId, super.whatToPrint);
    }

    @Override
    public final void exportExcel(File file) {
        // Write and IO failures are only logged, so the caller gets no signal that the file was
        // not produced.
        try {
            ExcelExporter.export(file, super.data, new FacturiClientiExcelWriter(this), this.printCriteria);
        } catch (WriteException e) {
            Logger.logException(this, e);
        } catch (IOException e) {
            Logger.logException(this, e);
        }

    }

    @Override
    public String getName() {
        return "Evidenta clienti";
    }

    /**
     * Stores the model in the inherited field as well as returning it, because the static
     * accessors and the editable-cell helper read tableModel later.
     */
    @Override
    public final ListTableModel createTableModel() {
        super.tableModel = new ListTableModel(COLUMN_NAMES, AppUtils.stringClasses(6), new FacturiClientiEditableTableModel(this));
        return super.tableModel;
    }

    /**
     * Builds three tabs whose order matters: index 0 shows totals, index 1 is the payment form
     * (preparePayment selects it by number), and index 2 holds invoice details.
     */
    @Override
    public final JPanel createTotalPanel() {
        this.tabs = new JTabbedPane();
        JTabbedPane tabPane;
        JPanel panel;
        GridBagConstraints constraints;
        (constraints = new GridBagConstraints()).insets = new Insets(2, 2, 2, 2);
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.weightx = 1.0D;
        constraints.weighty = 1.0D;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridy = 0;
        constraints.gridx = 0;
        (panel = new JPanel(new GridBagLayout())).add(new JLabel("Total facturi"), constraints);
        ++constraints.gridx;
        this.totalFacturiLabel = new JLabel("");
        panel.add(this.totalFacturiLabel, constraints);
        ++constraints.gridx;
        panel.add(new JLabel(UiStrings.incasat), constraints);
        ++constraints.gridx;
        this.totalIncasatLabel = new JLabel("");
        panel.add(this.totalIncasatLabel, constraints);
        ++constraints.gridx;
        panel.add(new JLabel("De incasat"), constraints);
        ++constraints.gridx;
        this.totalDeIncasatLabel = new JLabel("");
        panel.add(this.totalDeIncasatLabel, constraints);
        (tabPane = this.tabs).add("Totaluri", panel);
        (panel = new JPanel(new GridBagLayout())).setBorder(new TitledBorder("Adauga incasare"));
        // Keeps a reference to the payment panel because the panel variable is reused for the next
        // tab, while the receipt and add-payment listeners need this one as their dialog parent.
        JPanel paymentPanel = panel;
        (constraints = new GridBagConstraints()).insets = new Insets(2, 2, 2, 2);
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.weightx = 1.0D;
        constraints.weighty = 0.0D;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0.0D;
        panel.add(new JLabel("Act casa"), constraints);
        ++constraints.gridx;
        constraints.weightx = 1.0D;
        this.actCasaPlati = new JTextField(25);
        panel.add(this.actCasaPlati, constraints);
        ++constraints.gridx;
        constraints.weightx = 0.0D;
        panel.add(new JLabel("Valoare incasare"), constraints);
        ++constraints.gridx;
        constraints.weightx = 1.0D;
        this.valoarePlata = new JTextField(25);
        // Read-only, so the amount can only come from preparePayment summing the per-row
        // collectNow values, which keeps it consistent with plati.
        this.valoarePlata.setEditable(false);
        panel.add(this.valoarePlata, constraints);
        ++constraints.gridx;
        constraints.weightx = 0.0D;
        // Destination account combo, filled in doStuff from the session's cash register entries;
        // addPayment refuses to continue without a real selection here.
        this.cont = new JComboBox();
        panel.add(this.cont, constraints);
        ++constraints.gridx;
        constraints.weightx = 1.0D;
        constraints.gridwidth = 2;
        this.plataChooser = new DateTimePanel2("Alege data incasarii");
        panel.add(this.plataChooser, constraints);
        constraints.gridwidth = 1;
        constraints.gridx = 0;
        ++constraints.gridy;
        constraints.weightx = 0.0D;
        panel.add(new JLabel("Numar anexa"), constraints);
        ++constraints.gridx;
        constraints.weightx = 1.0D;
        this.anexaPlati = new JTextField(25);
        panel.add(this.anexaPlati, constraints);
        ++constraints.gridx;
        constraints.weightx = 0.0D;
        panel.add(new JLabel("Explicatii"), constraints);
        ++constraints.gridx;
        constraints.weightx = 1.0D;
        this.detaliiPlata = new JTextField(25);
        panel.add(this.detaliiPlata, constraints);
        JButton button;
        (button = new JButton("Tipareste chitanta")).addActionListener(new OpenClientReportAction(this, paymentPanel));
        ++constraints.gridx;
        panel.add(button, constraints);
        (button = new JButton(UiStrings.renunta)).addActionListener(new ClientInvoicesClearListener(this));
        ++constraints.gridx;
        panel.add(button, constraints);

        (button = new JButton(UiStrings.adauga)).addActionListener(new ClientPaymentDialogListener(this, paymentPanel));
        ++constraints.gridx;
        constraints.weightx = 1.0D;
        panel.add(button, constraints);

        // Second tab, at index 1, which preparePayment switches to after filling the form.
        tabPane.add("Incasare", panel);
        panel = new JPanel(new GridBagLayout());
        (constraints = new GridBagConstraints()).insets = new Insets(2, 2, 2, 2);
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.weightx = 1.0D;
        constraints.weighty = 0.0D;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0.0D;
        panel.add(new JLabel(UiStrings.client), constraints);
        ++constraints.gridx;
        constraints.weightx = 1.0D;
        constraints.gridwidth = 5;
        NirService.getInstance();
        // Filled from the same NirService.getActiveSuppliers list as the main client combo, so
        // both combos offer the same entries.
        this.editFacturaClientiComboModel = new FilterableListModel(NirService.getActiveSuppliers());
        this.editFacturaClientiCombo = new SearchComboBox(this.editFacturaClientiComboModel, true);
        this.editFacturaClientiCombo.setPrototypeDisplayValue("111111111111111111111111111111111");
        // The focus listener gets the whole report, so it can reach these fields through the
        // static accessors below.
        this.editFacturaClientiCombo.addFocusListener(new FacturiClientiFocusListener(this));
        panel.add(this.editFacturaClientiCombo, constraints);
        constraints.gridwidth = 1;
        constraints.gridx += 5;
        constraints.weightx = 0.0D;
        panel.add(new JLabel(UiStrings.tva), constraints);
        this.tva = new JComboBox();
        ++constraints.gridx;
        panel.add(this.tva, constraints);
        ++constraints.gridy;
        constraints.gridx = 0;
        constraints.weightx = 0.0D;
        panel.add(new JLabel("Tip venit"), constraints);
        // The add-type action receives this report twice, as owner and as callback target;
        // reloadContVenituri lets it refresh the combo after a new type is added.
        this.contVenituri = new ComboWithAddPanel(new AddExpenseTypeAction(this, this));
        ++constraints.gridx;
        constraints.weightx = 1.0D;
        panel.add(this.contVenituri, constraints);
        ++constraints.gridx;
        constraints.weightx = 0.0D;
        panel.add(new JLabel("Serie si nr"), constraints);
        this.serieFactura = new JTextField(10);
        ++constraints.gridx;
        constraints.weightx = 1.0D;
        panel.add(this.serieFactura, constraints);
        ++constraints.gridx;
        constraints.weightx = 0.0D;
        panel.add(new JLabel(UiStrings.data), constraints);
        ++constraints.gridx;
        constraints.weightx = 1.0D;
        this.chooser = new DateTimePanel2("Alege data", false);
        panel.add(this.chooser, constraints);
        ++constraints.gridx;
        constraints.weightx = 0.0D;
        constraints.gridwidth = 2;
        // Starts with the add label; resetInvoiceForm restores this label after an edit, so the
        // text doubles as an add-versus-edit indicator.
        this.salveaza = new JButton(UiStrings.adauga);
        this.salveaza.addActionListener(new SaveInvoiceListener(this, this));
        panel.add(this.salveaza, constraints);

        constraints.gridwidth = 1;
        ++constraints.gridy;
        constraints.gridx = 0;
        constraints.weightx = 0.0D;
        panel.add(new JLabel(UiStrings.total), constraints);
        this.total = new JTextField(10);
        ++constraints.gridx;
        constraints.weightx = 1.0D;
        panel.add(this.total, constraints);
        ++constraints.gridx;
        constraints.weightx = 0.0D;
        panel.add(new JLabel("Total tva"), constraints);
        this.totalTVA = new JTextField(10);
        ++constraints.gridx;
        constraints.weightx = 1.0D;
        panel.add(this.totalTVA, constraints);
        ++constraints.gridx;
        constraints.weightx = 0.0D;
        panel.add(new JLabel("Total general"), constraints);
        this.totalGeneral = new JTextField(10);
        ++constraints.gridx;
        constraints.weightx = 1.0D;
        panel.add(this.totalGeneral, constraints);
        ++constraints.gridx;
        constraints.gridwidth = 2;
        constraints.weightx = 0.0D;
        this.renunta = new JButton(UiStrings.renunta);
        this.renunta.addActionListener(new CloseReportListener(this));
        panel.add(this.renunta, constraints);
        tabPane.add("Detalii factura", panel);
        (constraints = new GridBagConstraints()).insets = new Insets(2, 2, 2, 2);
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.weightx = 1.0D;
        constraints.weighty = 1.0D;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridy = 0;
        constraints.gridx = 0;
        (panel = new JPanel(new GridBagLayout())).add(this.tabs, constraints);
        // Wraps the tabbed pane in its own GridBag panel with horizontal fill, so the tabs stretch
        // to the report's width.
        return panel;
    }

    /**
     * Creates clientiCombo, which buildCriteria reads, so this panel must exist before any report
     * run.
     */
    @Override
    public final JPanel createCustomParamsPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints;
        (constraints = new GridBagConstraints()).insets = new Insets(2, 2, 2, 2);
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.weightx = 1.0D;
        constraints.weighty = 1.0D;
        // The client label and combo align to the left.
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridy = 0;
        constraints.gridx = 0;
        panel.add(new JLabel(UiStrings.client), constraints);
        ++constraints.gridx;
        NirService.getInstance();
        this.clientsComboModel = new FilterableListModel(NirService.getActiveSuppliers());
        this.clientiCombo = new SearchComboBox(this.clientsComboModel, true);
        this.clientiCombo.setPrototypeDisplayValue("111111111111111111111111111111111");
        panel.add(this.clientiCombo, constraints);
        return panel;
    }

    /**
     * No column gets a custom comparator; null is returned for every column index.
     */
    @Override
    public final Comparator getComparator(int column) {
        return null;
    }

    /**
     * Sums the amount, paid and balance fields of every row, assuming every element of data is an
     * AccountEntry. For example, rows of 100/30/70 and 50/50/0 give labels of 150, 80 and 70.
     */
    @Override
    public final void refreshTotals() {
        double totalAmount = 0.0D;
        double totalPaid = 0.0D;
        double totalBalance = 0.0D;

        for(int i = 0; i < super.data.size(); ++i) {
            AccountEntry entry;
            totalAmount += (entry = (AccountEntry)super.data.elementAt(i)).amount;
            totalPaid += entry.paid;
            totalBalance += entry.balance;
        }

        this.totalFacturiLabel.setText(AppUtils.formatMoney2(totalAmount));
        this.totalIncasatLabel.setText(AppUtils.formatMoney2(totalPaid));
        this.totalDeIncasatLabel.setText(AppUtils.formatMoney2(totalBalance));
    }

    /**
     * Runs after the panels exist: it fills the VAT and account combos, creates the print
     * interface, and hooks the client-change refresher and the table mouse listener.
     */
    @Override
    public void doStuff() {
        LoggerFactory$1.replaceItemsForCombo(this.tva, TvaService.getInstance().getAll(), false);
        // Until this assignment, printReport and previewReport have no report interface to use.
        this.reportInterface = new FacturiClientiTableModel(this);
        // Registers with ClientManager so client changes trigger FacturiClientiRefresher on this
        // report; the 42 is passed as is.
        ClientManager.getInstance().addListener(new FacturiClientiRefresher(this), 42);

        // Accounts are loaded for the logged-in session's id, so AdministrationPanel.session must
        // be set before this runs.
        Vector accounts = NirService.getInstance().loadRegCasaEntries(AdministrationPanel.session.id);
        LoggerFactory$1.replaceItemsForCombo(this.cont, accounts, false);

        super.table.addMouseListener(new FacturiClientiMouseListener(this));
        this.loadContVenituri();
    }

    /**
     * Replaces the revenue-type combo items with a fresh load each time it is called, so repeated
     * calls do not duplicate entries.
     */
    private void loadContVenituri() {
        Vector items = NirService.getInstance().loadCommonsB();
        LoggerFactory$1.replaceItemsForCombo(this.contVenituri.combo, items, true);
    }

    /**
     * Returning null means this report supplies no date range selector, which matches
     * buildCriteria not using dates.
     */
    @Override
    public final DateRangeSource createDateSelector() {
        return null;
    }

    /**
     * getWhatToPrint, getPrintMode, getPrintSelection, getReportType, getInsertSource and
     * getUpdateSource all return the same inherited whatToPrint value.
     */
    public static int getWhatToPrint(FacturiClientiReport report) {
        return report.whatToPrint;
    }

    // Collects the amounts to be cashed now into the payment form and switches to its tab.
    public static void preparePayment(FacturiClientiReport report) {
        // The annex text grows by one name-dash-amount item per row, followed by a comma and a
        // space, so the result keeps a trailing separator.
        double sum = 0.0D;
        String annex = "";
        // Clearing first means plati reflects only the current collectNow values; earlier
        // selections are dropped even if the payment was never saved.
        report.plati.clear();
        for (int i = 0; i < report.data.size(); ++i) {
            AccountEntry entry;
            // Rows whose collectNow is zero under NumberUtils.isZero are skipped entirely, so they
            // add nothing to the sum and create no payment.
            if (!NumberUtils.isZero((entry = (AccountEntry)report.data.elementAt(i)).collectNow)) {
                sum += entry.collectNow;
                annex = annex + entry.name + "-" + AppUtils.formatMoney2(entry.collectNow) + ", ";
                InvoicePayment payment;
                (payment = new InvoicePayment()).invoiceId = entry.quantity;
                // The entry's quantity field is used as the invoice id for the payment record.
                payment.amount = entry.collectNow;
                // Unboxes the client id saved by the last buildCriteria; if no report has run,
                // this throws before anything is shown.
                payment.partnerId = ((Integer) report.searchCriteria.get(DisplayKeys.CLIENT)).intValue();
                report.plati.add(payment);
            }
        }
        // When nothing is selected, the amount, annex and details fields keep their previous text,
        // but the tab still switches below.
        if (!NumberUtils.isZero(sum)) {
            report.valoarePlata.setText(AppUtils.formatMoney2(sum));
            report.anexaPlati.setText(annex);
            // With all clients selected, printCriteria has no client key, so the details field
            // gets no client name.
            String clientName = (String)report.printCriteria.get(DisplayKeys.CLIENT);
            report.detaliiPlata.setText(clientName);
        }
        // Index 1 is the payment tab created second in createTotalPanel.
        report.tabs.setSelectedIndex(1);
    }

    public static SearchComboBox getEditFacturaClientiCombo(FacturiClientiReport report) {
        return report.editFacturaClientiCombo;
    }

    /**
     * Static entry point so helper classes can reload the revenue types without access to the
     * private method.
     */
    public static void reloadContVenituri(FacturiClientiReport report) {
        report.loadContVenituri();
    }

    public static JTextField getSerieFactura(FacturiClientiReport report) {
        return report.serieFactura;
    }

    public static JTextField getTotal(FacturiClientiReport report) {
        return report.total;
    }

    public static JTextField getTotalTVA(FacturiClientiReport report) {
        return report.totalTVA;
    }

    public static JTextField getTotalGeneral(FacturiClientiReport report) {
        return report.totalGeneral;
    }

    public static DateTimePanel2 getChooser(FacturiClientiReport report) {
        return report.chooser;
    }

    public static Factura getToEdit(FacturiClientiReport report) {
        return report.toEdit;
    }

    public static int getPrintMode(FacturiClientiReport report) {
        return report.whatToPrint;
    }

    public static int getPrintSelection(FacturiClientiReport report) {
        return report.whatToPrint;
    }

    /**
     * Returns the details tab to add mode: fields cleared, date set to now, button relabeled, and
     * toEdit dropped.
     */
    public static void resetInvoiceForm(FacturiClientiReport report) {
        report.serieFactura.setText("");
        report.totalGeneral.setText("");
        report.total.setText("");
        report.totalTVA.setText("");
        report.chooser.dataChooser.setValue(new Date());
        report.salveaza.setText(UiStrings.adauga);
        report.toEdit = null;
        // Selecting index 0 requires the revenue combo to hold at least one item, otherwise
        // JComboBox throws IllegalArgumentException.
        report.contVenituri.combo.setSelectedIndex(0);
    }

    // Records the payment for the selected client; when a receipt is printed its series and number
    // are generated automatically and replace the typed cash document.
    public static void addPayment(FacturiClientiReport report, JPanel panel, PaymentRecordCallback callback, boolean printReceipt) {
        try {
            // A non-numeric amount surfaces as NumberFormatException and ends in the
            // incorrect-value dialog at the bottom of this method.
            double value = NumberUtils.parseValue(report.valoarePlata.getText());
            String actCasa = report.actCasaPlati.getText();
            String detalii = report.detaliiPlata.getText();
            String anexa = report.anexaPlati.getText();
            Client client = null;
            Integer clientId;
            // The client comes from the last report run, not from the current combo selection, so
            // changing the combo without rerunning the report still pays the earlier client.
            if ((clientId = (Integer)report.searchCriteria.get(DisplayKeys.CLIENT)) != null) {
                client = ClientManager.getInstance().getClient(clientId);
            }
            // The error text tells the user to choose a client and press Report, since only a
            // report run stores the client id this method reads.
            if (client == null) {
                DialogUtils.showError(panel, "Alegeti un client si dati Raport", UiStrings.nuPotContinua);
                return;
            }
            // Stops unless the account combo passes the same check buildCriteria uses for the
            // client combo; the cast below relies on the selected item being an IdentifiedLabel.
            if (!LoggerFactory$1.anythingButAllSelected(report.cont)) {
                DialogUtils.showError(panel, "Alegeti contul destinatie", UiStrings.nuPotContinua);
                report.cont.requestFocus();
                return;
            }
            int accountId = ((IdentifiedLabel)report.cont.getSelectedItem()).id;
            Date date;
            // A null date ends the method silently, with no dialog and with the form left as it
            // is.
            if ((date = report.plataChooser.getDate()) == null) {
                return;
            }
            if (printReceipt) {
                // Typed text in the cash document field is overwritten in receipt mode, so the
                // user must confirm before losing it.
                if (!report.actCasaPlati.getText().isEmpty() && !DialogUtils.confirm((Component)UiUtils.mainFrame,
                        "Chitantele folosesc generare automata! Ceea ce ati introdus la Act casa nu va fi luat in considerare. Continuati",
                        UiStrings.atentie)) {
                    return;
                }
                InvoiceService.getInstance();
                Hashtable receipt;
                // A null numbering result cancels the whole payment, and nothing is saved.
                if ((receipt = InvoiceService.getReceiptNumbering(UiUtils.mainFrame, AdministrationPanel.session.displayName)) == null) {
                    return;
                }
                String serie = (String)receipt.get("serie_chitanta");
                String numar = (String)receipt.get("numar_chitanta");
                // Example: series "AB" and number "12" give the cash document "AB 12".
                actCasa = serie + " " + numar;
            }
            // A zero amount skips both saving and the callback, yet the report still refreshes and
            // the form is cleared below.
            if (value != 0.0D) {
                boolean markInvoices;
                // Only whatToPrint 3 saves the payment without marking invoices; every other value
                // passes true.
                if (report.whatToPrint == 3) {
                    markInvoices = false;
                } else {
                    markInvoices = true;
                }
                // On a failed save the form keeps its values, so the user can retry without
                // re-entering them.
                if (!NirService.getInstance().addPayment(value, actCasa, anexa, detalii, accountId, date, report.plati, markInvoices, report.tvaId)) {
                    DialogUtils.showError(panel, "Eroare la salvarea incasarii", UiStrings.nuPotContinua);
                    return;
                }
                // The callback runs only after a successful save and receives the final cash
                // document, which is the generated receipt number in receipt mode.
                callback.recordPayment(actCasa, value, anexa, date, client);
            }
            // Refreshing reloads data, so the collectNow values used to build plati are replaced
            // by the stored state.
            report.refresh();
            report.actCasaPlati.setText("");
            report.valoarePlata.setText("");
            report.detaliiPlata.setText("");
            report.anexaPlati.setText("");
        } catch (NumberFormatException e) {
            DialogUtils.showError(panel, "Valoare incorecta", UiStrings.nuPotContinua);
        } catch (SQLException e) {
            Logger.logException(FacturiClientiReport.class.getName(), e);
        }
    }

    public static JTextField getActCasaPlati(FacturiClientiReport report) {
        return report.actCasaPlati;
    }

    public static JTextField getValoarePlata(FacturiClientiReport report) {
        return report.valoarePlata;
    }

    public static JTextField getDetaliiPlata(FacturiClientiReport report) {
        return report.detaliiPlata;
    }

    public static JTextField getAnexaPlati(FacturiClientiReport report) {
        return report.anexaPlati;
    }

    /**
     * Returns the live vector, so callers see and can change the same list addPayment sends to
     * NirService.
     */
    public static Vector getPlati(FacturiClientiReport report) {
        return report.plati;
    }

    public static JLabel getTotalFacturiLabel(FacturiClientiReport report) {
        return report.totalFacturiLabel;
    }

    public static JLabel getTotalIncasatLabel(FacturiClientiReport report) {
        return report.totalIncasatLabel;
    }

    public static JLabel getTotalDeIncasatLabel(FacturiClientiReport report) {
        return report.totalDeIncasatLabel;
    }

    /**
     * Returns the live table, which exportExcel also passes to the Excel exporter.
     */
    public static Hashtable getPrintCriteria(FacturiClientiReport report) {
        return report.printCriteria;
    }

    public static FilterableListModel getClientsComboModel(FacturiClientiReport report) {
        return report.clientsComboModel;
    }

    public static FilterableListModel getEditFacturaClientiComboModel(FacturiClientiReport report) {
        return report.editFacturaClientiComboModel;
    }

    /**
     * getTableModel, getListTableModel and getCurrentTableModel all return the inherited
     * tableModel set in createTableModel.
     */
    public static ListTableModel getTableModel(FacturiClientiReport report) {
        return report.tableModel;
    }

    public static int getReportType(FacturiClientiReport report) {
        return report.whatToPrint;
    }

    public static ListTableModel getListTableModel(FacturiClientiReport report) {
        return report.tableModel;
    }

    public static ListTableModel getCurrentTableModel(FacturiClientiReport report) {
        return report.tableModel;
    }

    public static SortableTable getTable(FacturiClientiReport report) {
        return report.table;
    }
    /**
     * These one-line accessors reach the same fields as the longer getters above: the number field
     * is serieFactura, the client combo is the details-tab combo, and the date picker is chooser.
     */
    public static JTextField getNumberField(FacturiClientiReport report) { return report.serieFactura; }
    public static JTextField getTotalField(FacturiClientiReport report) { return report.total; }
    public static JTextField getTotalTvaField(FacturiClientiReport report) { return report.totalTVA; }
    public static JTextField getTotalGeneralField(FacturiClientiReport report) { return report.totalGeneral; }
    public static SearchComboBox getClientCombo(FacturiClientiReport report) { return report.editFacturaClientiCombo; }
    public static DateTimePanel2 getDatePicker(FacturiClientiReport report) { return report.chooser; }
    public static Factura getEditedInvoice(FacturiClientiReport report) { return report.toEdit; }
    public static int getInsertSource(FacturiClientiReport report) { return report.whatToPrint; }
    public static int getUpdateSource(FacturiClientiReport report) { return report.whatToPrint; }
    /**
     * Delegates to resetInvoiceForm, so both entry points share the same reset steps.
     */
    public static void clearForm(FacturiClientiReport report) { resetInvoiceForm(report); }
}
