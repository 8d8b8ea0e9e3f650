/*
 * Shows a report of supplier invoices. The supplier chosen in the parameters panel becomes the
 * "Furnizor" criterion, queryData fetches the matching invoices through NirService, and the rows
 * feed the table, the summed totals, printing, preview and Excel export. Below the table, a
 * three-tab area shows totals, collects a payment built from the per-row amounts by buildPayments,
 * and adds or edits one invoice through saveInvoice. The toEdit field switches saveInvoice between
 * create and update. doStuff needs the panels already built, since it fills the VAT, cash account
 * and expense combos and hooks the table's mouse listener.
 */
package ro.ixsanix.contabilitate.gui;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;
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
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.ixsanix.utils.users.gui.AdministrationPanel;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.ClientManager;
import unnamed.AccountEntry;
import unnamed.InvoicePayment;
import unnamed.AppUtils;
import unnamed.ExcelExporter;
import unnamed.ValueSource;
import unnamed.ComboWithAddPanel;
import unnamed.DateTimePanel2;
import unnamed.DateRangeSource;
import unnamed.DialogUtils;
import unnamed.ListTableModel;
import unnamed.SortableTable;
import unnamed.FilterableListModel;
import unnamed.SearchComboBox;
import unnamed.UiStrings;
import unnamed.TvaService;
import unnamed.StringUtils;
import unnamed.NirService;
import unnamed.CostTypeItem;
import unnamed.InvoiceType;
import unnamed.SupplierInvoicesSheetWriter;
import unnamed.SupplierInvoicesClearListener;
import unnamed.SupplierInvoiceSaveListener;
import unnamed.SupplierAccountFocusListener;
import unnamed.SupplierInvoicesTableModel;
import unnamed.SupplierInvoicesRefresher;
import unnamed.InvoiceRowPopupListener;
import unnamed.SupplierInvoicesEditableModel;
import unnamed.SupplierAmountFocusListener;
import unnamed.SelectInvoiceRowListener;
import unnamed.ExpenseTypeAddListener;
import unnamed.InvoiceRowsOpenListener;
import unnamed.NewSupplierInvoiceListener;
import unnamed.AmountValidationListener;
import unnamed.FacturiFurnizoriFocusListener;
import unnamed.PrinterManager;

public class FacturiFurnizoriReport extends AbstractReportPanel {

    private JComboBox tva;
    private JComboBox cont;
    private SearchComboBox furnizoriCombo;
    private SearchComboBox editFacturaFurnizoriCombo;
    private FilterableListModel furnizoriComboModel;
    private FilterableListModel editFacturaFurnizoriComboModel;
    private ComboWithAddPanel contCheltuieli;
    private JLabel totalDePlataLabel;
    private JLabel totalPlatitLabel;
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
    private JButton salveaza;
    private JButton renunta;
    private JButton adaugaPlataButton;
    /**
     * Row source handed to the printer for print and preview; it stays null until doStuff creates
     * it.
     */
    private ValueSource reportInterface;
    /**
     * Human-readable criteria for the Excel export. It holds the supplier name under "Furnizor"
     * only while a single supplier is selected, and buildPayments reads the same key for the
     * payment details.
     */
    private Hashtable printCriteria = new Hashtable();
    /**
     * Payments built by buildPayments, one per row with a non-zero amount. The vector is cleared
     * and refilled on each call and handed out live by getPlati.
     */
    private Vector plati = new Vector();
    /**
     * Invoice loaded by fillForm. While null, saveInvoice creates a new invoice; otherwise it
     * updates this one.
     */
    private Factura toEdit = null;

    /**
     * Headers for the six table columns; the count must match the six string classes passed in
     * createTableModel.
     */
    public static final String[] columnNames = 
    {UiStrings.data, UiStrings.factura, UiStrings.total, "Platit", "De plata",
     "Platim acum"};

    private JTextField actCasaPlati;

    /**
     * The start and end dates are ignored; only the supplier matters. With one supplier picked,
     * its id goes into the query criteria and its name into printCriteria. Otherwise -1 is stored,
     * which queryData passes on, and the name is dropped so the export lists no supplier.
     */
    @Override
    public final Hashtable buildCriteria(Date start, Date end) {
        Hashtable result = new Hashtable();
        Object furnizorObj = furnizoriCombo.getSelectedItem();
        if (LoggerFactory$1.anythingButAllSelected(furnizoriCombo)) {
            Client furnizor = (Client)furnizorObj;
            result.put("Furnizor", furnizor.getId());
            printCriteria.put("Furnizor", furnizor.toString());
        }
        else {
            result.put("Furnizor", Integer.valueOf(-1));
            printCriteria.remove("Furnizor");
        }
        return result;
    }

    @Override
    public final void printReport() {
        // Prints through reportInterface, which is set in doStuff.
        PrinterManager.getInstance().printReport(this, reportInterface, data);
    }

    @Override
    public final void previewReport() {
        // Builds the A4 layout as a string, then hands that string to renderFoFile.
        String result = 
                PrinterManager.getInstance().buildA4Report(data, reportInterface);
        PrinterManager.getInstance().renderFoFile(result);
    }

    @Override
    public final Vector queryData(Hashtable theData) {
        // Unboxes the id stored by buildCriteria, where -1 means no single supplier; whatToPrint
        // comes from the base panel and is passed through unchanged.
        int furnizorId = ((Integer)theData.get("Furnizor")).intValue();

        return NirService.getInstance().findFacturiByIds(furnizorId, whatToPrint);
    }

    @Override
    public final void exportExcel(File aFile) {
        // Write and I/O failures are only logged, so the caller gets no sign that the file was not
        // written.
        try {
            ExcelExporter.exportReport(aFile, data, 
                            new SupplierInvoicesSheetWriter(this),
                            printCriteria);
        }
        catch (WriteException ex) {
            Logger.logException(this, ex);
        }
        catch (IOException ex) {
            Logger.logException(this, ex);
        }
    }

    @Override
    public String getName() {
        return "Evidenta furnizori";
    }

    /**
     * Builds the model for the AccountEntry's list
     * @return a table model which can be used by a table to list AccountEntry
     * objects.
     */
    @Override
    public final ListTableModel createTableModel() {
        // Six string-typed columns, with the third argument built around this panel; the model is
        // also kept in tableModel, which the static accessors return.
        tableModel = new ListTableModel(columnNames, AppUtils.stringClasses(6),
                                    new SupplierInvoicesEditableModel(this));
        return tableModel;
    }

    /**
     * Saves the supplier invoice to the db.
     * @return invoice id if everything goes all right or -1 if validation or saving fails.
     */
    private int saveInvoice(Component owner) {
        // Fields are checked in form order: series, net total, VAT, grand total. The first failure
        // shows a message, moves focus to that field and returns -1 before anything is saved.
        if (!Validators.correctString(serieFactura.getText())) {
            DialogUtils.showNimbusMessage(owner, "Completati seria", UiStrings.nuPotContinua);
            serieFactura.requestFocus();
            return -1;
        }
        String strTotal = total.getText();
        if (!Validators.correctDouble(strTotal)) {
            DialogUtils.showNimbusMessage(owner, "Completati totalul", UiStrings.nuPotContinua);
            total.requestFocus();
            return -1;
        }
        // Each amount is parsed only after its validator has accepted the text.
        double dTotal = StringUtils.parseDouble(strTotal);
        strTotal = totalTVA.getText();
        if (!Validators.correctDouble(strTotal)) {
            DialogUtils.showNimbusMessage(owner, "Completati total TVA", UiStrings.nuPotContinua);
            totalTVA.requestFocus();
            return -1;
        }
        double dTotalTVA = StringUtils.parseDouble(strTotal);
        strTotal = totalGeneral.getText();
        if (!Validators.correctDouble(strTotal)) {
            DialogUtils.showNimbusMessage(owner, "Completati total general", UiStrings.nuPotContinua);
            totalGeneral.requestFocus();
            return -1;
        }
        double dTotalGeneral = StringUtils.parseDouble(strTotal);
        String serie = serieFactura.getText();
        // The supplier comes from the edit-tab combo, not the report filter, so an invoice can be
        // filed under a different supplier than the one being listed.
        Client furnizor = (Client)editFacturaFurnizoriCombo.getSelectedItem();
        tva.getSelectedItem();
        Date dateadd = chooser.getDateTime();
        // The chosen date becomes one Timestamp, used both as the invoice date and as the last
        // argument to createSimpleFactura.
        Timestamp dateAdd = new Timestamp(dateadd.getTime());
        // -1 marks no expense type. It stays so while the expense combo shows its all item, and
        // the still-null costType then goes to notifyOtherInvoices.
        int costId = -1;
        CostTypeItem costType = null;
        if (LoggerFactory$1.anythingButAllSelected(contCheltuieli.combo)) {
            costType = (CostTypeItem)contCheltuieli.combo.getSelectedItem();
            costId = costType.getId();
        }
        int result;
        // Add mode: the result is whatever createSimpleFactura returns. The boolean argument is
        // false only when whatToPrint equals 3, and the invoice is stored as type Factura with
        // order state EFECTUAT.
        if (toEdit == null) {
            result = NirService.getInstance().
                    createSimpleFactura(furnizor.getId(), serie, dateAdd, 
                                                                    dTotal, 
                                                                    dTotalTVA, 
                                                                    dTotalGeneral, costId, 
                                    whatToPrint != 3,
                                    InvoiceType.Factura.tip,
                                    StockLogic.COMANDA_TYPE.EFECTUAT, dateAdd);
        }
        else {
            // Edit mode: every form value overwrites the loaded invoice before the update.
            toEdit.setIdFurnizor(furnizor.getId());
            toEdit.setSerieFactura(serie);
            toEdit.setDateadd(dateAdd);
            toEdit.setTotal(dTotal);
            toEdit.setTotalTva(dTotalTVA);
            toEdit.setTotalGeneral(dTotalGeneral);
            toEdit.setIdTipCheltuiala(costId);
            NirService service = NirService.getInstance();
            // Update and commit share the service's transaction. On failure it is rolled back, a
            // message is shown and -1 returned; end() runs in finally on both paths.
            try {
                service.getFacturaDao().update(toEdit);
                service.transaction.commit();
            }
            catch (SQLException ex) {
                Logger.logException(service, ex);
                try {
                    service.transaction.rollback();
                }
                catch (SQLException ex1) {
                    Logger.logException(service, ex1);
                }
                DialogUtils.showNimbusMessage(owner, "Eroare la salvarea facturii", UiStrings.nuPotContinua);
                return -1;
            }
            finally {
                service.transaction.end();
            }
            // An edit returns the invoice's existing id.
            result = toEdit.getId();
        }
        // Reached only after a save that did not fail validation or the update. The form returns
        // to add mode and the report reloads so the table shows the change. The service is then
        // told the supplier name, grand total, date, series and expense type.
        fillForm(null);
        loadData();

        NirService.getInstance().
		notifyOtherInvoices(furnizor.toString(), dTotalGeneral, dateAdd, serie,
						  costType);
        return result;
    }

    /**
     * Creates the panel for inputing new supplier invoices.
     * @return panel.
     */
    @Override
    public final JPanel createTotalPanel() {
        // Tabs are added in a fixed order: totals at 0, payment at 1, invoice details at 2.
        // buildPayments selects index 1 by number, so reordering them changes which tab it opens.
        tabs = new JTabbedPane();
        GridBagConstraints c;
        JPanel totalsPanel = new JPanel(new GridBagLayout());
        c = new GridBagConstraints();
        c.insets = new Insets(2,2,2,2);
        c.gridheight = 1;
        c.gridwidth = 1;
        c.weightx = 1;
        c.weighty = 1;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridy = 0;
        c.gridx = 0;
        totalsPanel.add(new JLabel("Total facturi"), c);
        c.gridx++;
        totalFacturiLabel = new JLabel("");
        totalsPanel.add(totalFacturiLabel, c);
        c.gridx++;
        totalsPanel.add(new JLabel("Platit"), c);
        c.gridx++;
        totalPlatitLabel = new JLabel("");
        totalsPanel.add(totalPlatitLabel, c);
        c.gridx++;
        totalsPanel.add(new JLabel("De plata"), c);
        c.gridx++;
        totalDePlataLabel = new JLabel("");
        totalsPanel.add(totalDePlataLabel, c);
        tabs.add("Totaluri", totalsPanel);

         JPanel mainPanel = new JPanel(new GridBagLayout());

        // First payment row: cash document, amount, cash account combo and payment date. The
        // second row holds annex number, explanations, and the discard and add buttons.
        JPanel paymentPanel = new JPanel(new GridBagLayout());
        c = new GridBagConstraints();
        c.insets = new Insets(2,2,2,2);
        c.gridheight = 1;
        c.gridwidth = 1;
        c.weightx = 1;
        c.weighty = 0;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridy = 0;
        c.gridx = 0;
        c.weightx = 0;
        paymentPanel.add(new JLabel("Act casa"), c);
        c.gridx++;
        c.weightx = 1;
        actCasaPlati = new JTextField(25);
        paymentPanel.add(actCasaPlati, c);
        c.gridx++;
        c.weightx = 0;
        paymentPanel.add(new JLabel("Valoare plata"), c);
        c.gridx++;
        c.weightx = 1;
        valoarePlata = new JTextField(25);
        // Read-only because buildPayments fills it with the sum of the per-row amounts.
        valoarePlata.setEditable(false);
        paymentPanel.add(valoarePlata, c);
        c.gridx++;
        c.weightx = 0;
        cont = new JComboBox();
        paymentPanel.add(cont, c);
        c.gridx++;
        c.weightx = 1;
        plataChooser = new DateTimePanel2("Alege data platii");
        paymentPanel.add(plataChooser, c);
        c.gridx = 0;
        c.gridy++;
        c.weightx = 0;
        paymentPanel.add(new JLabel("Numar anexa"), c);
        c.gridx++;
        c.weightx = 1;
        anexaPlati = new JTextField(25);
        paymentPanel.add(anexaPlati, c);
        c.gridx++;
        c.weightx = 0;
        paymentPanel.add(new JLabel("Explicatii"), c);
        c.gridx++;
        c.weightx = 1;
        detaliiPlata = new JTextField(25);
        paymentPanel.add(detaliiPlata, c);
        c.gridx++;
        JButton discard = new JButton(UiStrings.renunta);
        discard.addActionListener(new SupplierInvoicesClearListener(this));
        paymentPanel.add(discard, c);
        c.gridx++;
        c.weightx = 1;
        adaugaPlataButton = new JButton(UiStrings.adauga);
        // The save listener receives the payment panel along with this report.
        adaugaPlataButton.addActionListener(new SupplierInvoiceSaveListener(this, paymentPanel));
        paymentPanel.add(adaugaPlataButton, c);
        paymentPanel.setBorder(new TitledBorder("Adauga plata"));

        tabs.add("Plata", paymentPanel);

        JPanel addPanel = new JPanel(new GridBagLayout());
        c = new GridBagConstraints();
        c.insets = new Insets(2,2,2,2);
        c.gridheight = 1;
        c.gridwidth = 1;
        c.weightx = 1;
        c.weighty = 0;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0;
        addPanel.add(new JLabel("Furnizor"), c);
        c.gridx++;
        c.weightx = 1;
        c.gridwidth = 5;
        // The edit form gets its own model, loaded by the same getSortedClients(1) call as the
        // filter combo, so the two combos do not share a model.
        editFacturaFurnizoriComboModel = 
                new FilterableListModel(NirService.getInstance().getSortedClients(1));
        editFacturaFurnizoriCombo = 
                new SearchComboBox(editFacturaFurnizoriComboModel, true);
        // The prototype string sets the combo's preferred width, so the width does not follow the
        // longest supplier name.
        editFacturaFurnizoriCombo.setPrototypeDisplayValue("111111111111111111111111111111111");
        editFacturaFurnizoriCombo.addFocusListener(new SupplierAmountFocusListener(this));
        addPanel.add(editFacturaFurnizoriCombo, c);
        c.gridwidth = 1;
        // The supplier combo spans five columns, so the next button starts five cells to the right
        // and spans two.
        c.gridx += 5;
        c.gridwidth = 2;
        JButton afterAdd = new JButton("Adauga si achita");
        afterAdd.addActionListener(new SelectInvoiceRowListener(this, this));
        addPanel.add(afterAdd, c);
        afterAdd.setMnemonic('a');
        c.gridwidth = 1;
        c.gridy++;
        c.gridx = 0;
        c.weightx = 0;
        addPanel.add(new JLabel("Tip cheltuiala"), c);
        contCheltuieli = new ComboWithAddPanel(new ExpenseTypeAddListener(this, this));
        c.gridx++;
        c.weightx = 1;
        addPanel.add(contCheltuieli, c);
        c.gridx++;
        c.weightx = 0;
        addPanel.add(new JLabel("Serie si nr"), c);
        serieFactura = new JTextField(10);
        c.gridx++;
        c.weightx = 1;
        addPanel.add(serieFactura, c);
        c.gridx++;
        c.weightx = 0;
        addPanel.add(new JLabel(UiStrings.data), c);
        c.gridx++;
        c.weightx = 1;
        chooser = new DateTimePanel2("Alege data", false);
        addPanel.add(chooser, c);
        c.gridx++;
        c.weightx = 0;
        // fillForm switches this label to salveaza while an invoice is being edited and back to
        // adauga when the form is cleared.
        salveaza = new JButton(UiStrings.adauga);
        salveaza.addActionListener(new InvoiceRowsOpenListener(this, this));
        addPanel.add(salveaza, c);
        c.gridx++;
        c.weightx = 0;
        renunta = new JButton(UiStrings.renunta);
        renunta.addActionListener(new NewSupplierInvoiceListener(this));
        addPanel.add(renunta, c);

        c.gridx = 0;
        c.gridy++;
        c.weightx = 0;
        addPanel.add(new JLabel("Total general"), c);
        totalGeneral = new JTextField(10);
        totalGeneral.addFocusListener(new AmountValidationListener(this));
        c.gridx++;
        c.weightx = 1;
        addPanel.add(totalGeneral, c);
        c.gridx++;
        c.weightx = 0;
        addPanel.add(new JLabel(UiStrings.tva), c);
        tva = new JComboBox();
        tva.addFocusListener(new FacturiFurnizoriFocusListener(this));
        c.gridx++;
        addPanel.add(tva, c);
        c.gridx++;
        c.weightx = 0;
        addPanel.add(new JLabel("Val fara Tva"), c);
        total = new JTextField(10);
        c.gridx++;
        c.weightx = 1;
        addPanel.add(total, c);
        c.gridx++;
        c.weightx = 0;
        addPanel.add(new JLabel("Val Tva"), c);
        totalTVA = new JTextField(10);
        c.gridx++;
        c.weightx = 1;
        addPanel.add(totalTVA, c);
        tabs.add("Detalii factura", addPanel);
        
        // The tab pane fills the single cell of the outer panel, stretched horizontally.
        c = new GridBagConstraints();
        c.insets = new Insets(2,2,2,2);
        c.gridheight = 1;
        c.gridwidth = 1;
        c.weightx = 1;
        c.weighty = 1;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridy = 0;
        c.gridx = 0;
        mainPanel.add(tabs,c);
        
        return mainPanel;
    }

    @Override
    public final JPanel createCustomParamsPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints c;
        c = new GridBagConstraints();
        c.insets = new Insets(2,2,2,2);
        c.gridheight = 1;
        c.gridwidth = 1;
        c.weightx = 1;
        c.weighty = 1;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridy = 0;
        c.gridx = 0;

        panel.add(new JLabel("Furnizor"), c);
        c.gridx++;
        //Create the combo so I can later refresh it.
        furnizoriComboModel =
                new FilterableListModel(NirService.getInstance().getSortedClients(1));
        // Model and combo stay in fields; getFurnizoriComboModel and getFurnizoriCombo hand them
        // out.
        furnizoriCombo = new SearchComboBox(furnizoriComboModel, true);
        furnizoriCombo.setPrototypeDisplayValue("111111111111111111111111111111111");
        furnizoriCombo.addFocusListener(new SupplierAccountFocusListener(this));
        panel.add(furnizoriCombo, c);
        return panel;
    }

    @Override
    public final void refreshTotals() {
        // Sums amount, paid and balance over every loaded row; with no rows all three labels show
        // zero in money format.
        double facturi = 0.0;
        double platit = 0.0;
        double deplata = 0.0;
        for (int i=0; i < data.size(); i++) {
            AccountEntry entry = (AccountEntry)data.elementAt(i);
            facturi += entry.amount;
            platit += entry.paid;
            deplata += entry.balance;
        }
        totalFacturiLabel.setText(AppUtils.formatMoney2(facturi));
        totalPlatitLabel.setText(AppUtils.formatMoney2(platit));
        totalDePlataLabel.setText(AppUtils.formatMoney2(deplata));
    }

    /**
     * A non-null entry loads its invoice, using the entry's quantity as the invoice id, and puts
     * the form in edit mode. Null clears the text fields and returns to add mode, leaving the
     * date, supplier and expense selections as they were.
     */
    private void fillForm(AccountEntry entry) {
        if (entry != null) {
            Factura theFactura = NirService.getInstance().getFacturaSafe(entry.quantity);
            serieFactura.setText(theFactura.getSerieFactura());
            chooser.setDateTime(theFactura.getDateadd());
            Client supplier = ClientManager.getInstance().
                     loadClient(theFactura.getIdFurnizor());
            editFacturaFurnizoriCombo.setSelectedItem(supplier);
            salveaza.setText(UiStrings.salveaza);
            total.setText(AppUtils.formatMoney2(theFactura.getTotal()));
            totalTVA.setText(AppUtils.formatMoney2(theFactura.getTotalTva()));
            totalGeneral.setText(AppUtils.formatMoney2(theFactura.getTotalGeneral()));
            CostTypeItem cost = NirService.getInstance().getTipCheltuiala(theFactura.
                    getIdTipCheltuiala());
            // With no matching expense type, the combo keeps whatever it showed before, and
            // saveInvoice reads that selection.
            if (cost != null) {
                contCheltuieli.combo.setSelectedItem(cost);
            }
            // Set after the form is filled, so the next saveInvoice updates this invoice.
            toEdit = theFactura;
        }
        else {
            serieFactura.setText("");
            total.setText("");
            totalTVA.setText("");
            totalGeneral.setText("");
            salveaza.setText(UiStrings.adauga);
            toEdit = null;
        }
    }

    @Override
    public void doStuff() {
        // Fills the VAT combo and creates the row source used by print and preview. It then
        // subscribes a refresher to ClientManager, loads the current session's cash-register
        // entries into the account combo, adds the table's mouse listener and loads the expense
        // types.
        LoggerFactory$1.replaceItemsForCombo(tva, TvaService.getInstance().getAll(), false);
        reportInterface = new SupplierInvoicesTableModel(this);
        ClientManager.getInstance().addListener(new SupplierInvoicesRefresher(this),
                                                42);
        // The account list depends on the session id, so it is loaded per session.
        Vector contList = NirService.getInstance().loadRegCasaEntries(AdministrationPanel.session.id);
        LoggerFactory$1.replaceItemsForCombo(cont, contList, false);
        table.addMouseListener(new InvoiceRowPopupListener(this, this));
        reloadExpenseCombo();
    }

    @Override
    public final Comparator getComparator(int comumn) {
        return null;
    }

    /**
     * Replaces the expense combo's items with loadCommonsA(). Called from doStuff and, through
     * reloadExpenseTypes, from outside code.
     */
    private void reloadExpenseCombo() {
        LoggerFactory$1.replaceItemsForCombo(contCheltuieli.combo,
                                           NirService.getInstance().
                                           loadCommonsA(),
                                           false);
    }

    @Override
    public final DateRangeSource createDateSelector() {
        return null;
    }

    /**
     * Builds the payment from the loaded rows. Each row with a non-zero discount adds to the
     * running sum, appends its name and amount to the explanation, and becomes an InvoicePayment
     * for invoice id quantity. Example: rows A with 100 and B with 50 give a payment of 150 and
     * two entries in plati. The explanation holds A-100 and B-50 in formatMoney2's format, each
     * followed by a comma and space, the last one included.
     */
    public static void buildPayments(FacturiFurnizoriReport aRapor) {
        double aCasa = 0d;
        String explic = "";
        aRapor.plati.clear();
        for (int i = 0; i < aRapor.data.size(); i++) {
            AccountEntry entry;
            if (!StringUtils.isZero((entry = (AccountEntry)aRapor.data.
                                       elementAt(i)).discount)) {
                aCasa += entry.discount;
                explic += entry.name + "-" +
                        AppUtils.formatMoney2(entry.discount) + ", ";
                InvoicePayment clientNirs = new InvoicePayment();
                clientNirs.invoiceId = entry.quantity;
                clientNirs.amount = entry.
                                 discount;
                aRapor.plati.add(clientNirs);
            }
        }
        // With a zero sum the payment fields keep their old text, though plati has already been
        // emptied.
        if (!StringUtils.isZero(aCasa)) {
            aRapor.valoarePlata.setText(AppUtils.formatMoney2(aCasa));
            aRapor.anexaPlati.setText(explic);
            // This is the name stored by buildCriteria; it is null while all suppliers are listed.
            String supplierName = (String)aRapor.printCriteria.get("Furnizor");
            aRapor.detaliiPlata.setText(supplierName);
        }
        // Always switches to the payment tab, index 1 as added in createTotalPanel.
        aRapor.tabs.setSelectedIndex(1);
    }

    /**
     * The static methods below give outside code the live private widgets and state of a given
     * panel; each returns the field's own object, never a copy.
     */
    public static SearchComboBox getEditFacturaFurnizoriCombo(FacturiFurnizoriReport aRapor) {
        return aRapor.editFacturaFurnizoriCombo;
    }

    /**
     * Runs the full validation and save and returns saveInvoice's result, -1 when a check or an
     * update fails.
     */
    public static int saveInvoiceFor(FacturiFurnizoriReport aRapor, Component owner) {
        return aRapor.saveInvoice(owner);
    }

    /**
     * getTableModel, getTableModelAlt, getTableModelCopy and getTableModelBackup all return the
     * same tableModel object.
     */
    public static ListTableModel getTableModel(FacturiFurnizoriReport aRapor) {
        return aRapor.tableModel;
    }

    public static ListTableModel getTableModelAlt(FacturiFurnizoriReport aRapor) {
        return aRapor.tableModel;
    }

    public static JTextField getActCasaPlati(FacturiFurnizoriReport aRapor) {
        return aRapor.actCasaPlati;
    }

    public static DateTimePanel2 getPlataChooser(FacturiFurnizoriReport aRapor) {
        return aRapor.plataChooser;
    }

    public static ComboWithAddPanel getContCheltuieli(FacturiFurnizoriReport aRapor) {
        return aRapor.contCheltuieli;
    }

    public static JTextField getDetaliiPlata(FacturiFurnizoriReport aRapor) {
        return aRapor.detaliiPlata;
    }

    public static JButton getAdaugaPlataButton(FacturiFurnizoriReport aRapor) {
        return aRapor.adaugaPlataButton;
    }

    public static JTabbedPane getTabs(FacturiFurnizoriReport aRapor) {
        return aRapor.tabs;
    }

    public static void reloadExpenseTypes(FacturiFurnizoriReport aRapor) {
        aRapor.reloadExpenseCombo();
    }

    /**
     * Passing null returns the form to add mode.
     */
    public static void fillFormWith(FacturiFurnizoriReport aRapor, AccountEntry anEntry) {
        aRapor.fillForm(anEntry);
    }

    public static JTextField getTotalGeneral(FacturiFurnizoriReport aRapor) {
        return aRapor.totalGeneral;
    }

    public static JComboBox getTva(FacturiFurnizoriReport aRapor) {
        return aRapor.tva;
    }

    public static JTextField getTotal(FacturiFurnizoriReport aRapor) {
        return aRapor.total;
    }

    public static JTextField getTotalTVA(FacturiFurnizoriReport aRapor) {
        return aRapor.totalTVA;
    }

    public static JTextField getValoarePlata(FacturiFurnizoriReport aRapor) {
        return aRapor.valoarePlata;
    }

    public static JTextField getAnexaPlati(FacturiFurnizoriReport aRapor) {
        return aRapor.anexaPlati;
    }

    /**
     * The same vector that buildPayments clears and refills, so a held reference sees later
     * rebuilds.
     */
    public static Vector getPlati(FacturiFurnizoriReport aRapor) {
        return aRapor.plati;
    }

    public static JComboBox getCont(FacturiFurnizoriReport aRapor) {
        return aRapor.cont;
    }

    /**
     * The base panel's whatToPrint, which saveInvoice compares with 3.
     */
    public static int getWhatToPrint(FacturiFurnizoriReport aRapor) {
        return aRapor.whatToPrint;
    }

    public static SearchComboBox getFurnizoriCombo(FacturiFurnizoriReport aRapor) {
        return aRapor.furnizoriCombo;
    }

    public static JLabel getTotalFacturiLabel(FacturiFurnizoriReport aRapor) {
        return aRapor.totalFacturiLabel;
    }

    public static JLabel getTotalPlatitLabel(FacturiFurnizoriReport aRapor) {
        return aRapor.totalPlatitLabel;
    }

    public static JLabel getTotalDePlataLabel(FacturiFurnizoriReport aRapor) {
        return aRapor.totalDePlataLabel;
    }

    /**
     * The live table; the supplier name is in it only after buildCriteria has seen a single
     * supplier selected.
     */
    public static Hashtable getPrintCriteria(FacturiFurnizoriReport aRapor) {
        return aRapor.printCriteria;
    }

    public static FilterableListModel getFurnizoriComboModel(FacturiFurnizoriReport aRapor) {
        return aRapor.furnizoriComboModel;
    }

    public static FilterableListModel getEditFacturaFurnizoriComboModel(FacturiFurnizoriReport aRapor) {
        return aRapor.editFacturaFurnizoriComboModel;
    }

    /**
     * Same object as getTableModel, not a copy.
     */
    public static ListTableModel getTableModelCopy(FacturiFurnizoriReport aRapor) {
        return aRapor.tableModel;
    }

    public static ListTableModel getTableModelBackup(FacturiFurnizoriReport aRapor) {
        return aRapor.tableModel;
    }

    /**
     * The table inherited from the base panel, which doStuff gives a mouse listener.
     */
    public static SortableTable getTable(FacturiFurnizoriReport aRapor) {
        return aRapor.table;
    }


}
