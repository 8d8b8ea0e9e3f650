/*
 * Shows a cash book for a date range and an optional account, with tabs under the table for adding
 * payments, receipts and transfers between accounts. buildCriteria turns the chosen dates and
 * account into query parameters and also fills printCriteria with readable text for print and
 * Excel headers. queryData then fetches rows from NirService, and refreshTotals sums those rows
 * into four balance fields that are shown in the totals strip and passed to printing. The form
 * fields are private, and the submit and row-delete listeners reach them through static accessors.
 * doStuff fills the three account combos, so createCustomParamsPanel and createTotalPanel must
 * have built them first.
 */
package ro.ixsanix.contabilitate.gui;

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

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import jxl.write.WriteException;

import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.ixsanix.utils.users.gui.AdministrationPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.NirService;
import unnamed.AppSettings;
import unnamed.CashEntry;
import unnamed.IdentifiedLabel;
import unnamed.CashEntrySubmitListener;
import unnamed.CashRowDeleteListener;
import unnamed.DateTimePanel2;
import unnamed.ExcelExporter;
import unnamed.IncomeSubmitListener;
import unnamed.ListTableModel;
import unnamed.Messages;
import unnamed.NumberFormatter;
import unnamed.RegCasaExcelExporter;
import unnamed.RegCasaTableModel;
import unnamed.DisplayKeys;
import unnamed.SortableTable;
import unnamed.TransferSubmitListener;
import unnamed.WinMentorExporter;
import unnamed.Dialogs;

@SuppressWarnings("unchecked")
public class RegCasaPanel
  extends AbstractReportPanel
{
  /**
   * Seven headers; the count must match the seven string column classes given in createTableModel.
   */
  public static final String[] columnNames = { "Cont", "Nr. act casa", "Nr. anexa", "Explicatii", Messages.incasari, "Plati", Messages.data};
  private NirService contaLogic;
  private JComboBox cont;
  private JComboBox contSursa;
  private JComboBox contDestinatie;
  /**
   * Holds the text shown in print and Excel headers. It persists between searches, so
   * buildCriteria overwrites or removes each key on every call.
   */
  private Hashtable printCriteria = new Hashtable();
  /**
   * Set by refreshTotals from the current rows and handed to printRegCasa and sendRegCasa, so they
   * only match the data after refreshTotals has run on it.
   */
  private double totalIn;
  private double totalOut;
  private double totalLeft;
  private double totalStart;
  /**
   * Display labels for the totals strip, created in createTotalPanel and updated only by
   * refreshTotals.
   */
  private JLabel soldInitial, soldFinal, totalIncasari, totalPlati;
  /**
   * These payment-tab inputs are kept as fields, unlike most other tab inputs, so they can be read
   * back through the static getters at the end of the class.
   */
  private JTextField valoarePlata;
  private JTextField anexaPlati;
  private JTextField actCasaPlati;
  private DateTimePanel2 plataChooser;
  private DateTimePanel2 incasareChooser;

  public RegCasaPanel(NirService contaLogic)
  {
    this.contaLogic = contaLogic;
  }

  @Override
  public final Hashtable buildCriteria(Date start, Date stop)
  {
    // Builds two maps: queryParams goes to queryData, while printCriteria keeps formatted strings
    // for the report headers.
    Hashtable queryParams = new Hashtable();
    queryParams.put(DisplayKeys.startKey, start);
    queryParams.put(DisplayKeys.stopKey, stop);
    this.printCriteria.put(Messages.start, 
      Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start));
    this.printCriteria.put(Messages.stop, 
      Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stop));
    // With a specific account selected, its id filters the query and its label appears in the
    // header.
    if (LoggerFactory$1.anythingButAllSelected(this.cont)) {
      IdentifiedLabel item = (IdentifiedLabel)this.cont.getSelectedItem();
      queryParams.put("id_cont_key", item.id);
      this.printCriteria.put("id_cont_key", item.label);
    } else {
      // -1 stands for no account filter, and the header entry is removed so an earlier account
      // label does not linger after switching back.
      queryParams.put("id_cont_key", -1);
      this.printCriteria.remove("id_cont_key");
    }
    return queryParams;
  }

  @Override
  public final void printReport()
  {
    // Reads the start and stop strings that buildCriteria stored, so a search must have run before
    // printing. For example, the header becomes "<start> - <stop>" built from those two strings.
    String start = (String)this.printCriteria.get(Messages.start);
    String stop = (String)this.printCriteria.get(Messages.stop);
    this.contaLogic.printRegCasa(this.data, "", start + " - " + stop, this.totalIn, this.totalOut, this.totalStart, this.totalLeft);
  }

  @Override
  public final void previewReport() {
    String start = (String)this.printCriteria.get(Messages.start);
    String stop = (String)this.printCriteria.get(Messages.stop);
    // Same inputs as printReport, but the report goes through sendRegCasa instead of printRegCasa.
    this.contaLogic.sendRegCasa(this.data, "", start + " - " + stop, this.totalIn, this.totalOut, this.totalStart, this.totalLeft);
  }

  @Override
  public final Vector queryData(Hashtable criteria)
  {
    // The Integer unboxing relies on buildCriteria always putting a value under this key, either
    // an account id or -1.
    int contid = ((Integer)criteria.get("id_cont_key")).intValue();

    Date start = (Date)criteria.get(DisplayKeys.startKey);
    Date stop = (Date)criteria.get(DisplayKeys.stopKey);
    return this.contaLogic.getCashBook(start, stop, contid, this.whatToPrint);
  }

  @Override
  public final void exportExcel(File selectedFile) {
    try {
      // Write and IO failures are only logged, so the caller gets no signal that the export
      // failed.
      ExcelExporter.exportExcel(selectedFile, this.data, new RegCasaExcelExporter(this), this.printCriteria);
    }
    catch (WriteException e) {
      Logger.logException(this, e);
    } catch (IOException e) {
      Logger.logException(this, e);
    }
  }

  @Override
  public String getName()
  {
    return "Registru casa";
  }

  @Override
  public final ListTableModel createTableModel()
  {
    // All seven columns are typed as strings; RegCasaTableModel supplies the cell values for each
    // row.
    this.tableModel = new ListTableModel(columnNames, NumberFormatter.stringClasses(7), new RegCasaTableModel());
    return this.tableModel;
  }

  @Override
  public final void exportDbf() {
    AppSettings settings = AppSettings.getInstance();
    // Runs only when the sagaExportEnabled setting is true and the user confirms; otherwise
    // nothing happens.
    if ((settings.getBooleanQuiet("sagaExportEnabled")) && 
      (Dialogs.confirm(this, "Exportam datele pentru Saga", Messages.confirmare))) {
      String dir = WinMentorExporter.getInstance().exportToDirectory(this, this.contaLogic.cacheManager);
      // A null directory from exportToDirectory is treated as failure; otherwise the returned path
      // is shown to the user.
      if (dir != null)
        Dialogs.showError(this, "Datele au fost salvate la " + dir, Messages.succes);
      else
        Dialogs.showNimbusMessage(this, "Export esuat", Messages.eroare);
    }
  }

  @Override
  public final void dbfAction()
  {
    exportDbf();
  }

  @Override
  public final boolean hasDbfButton()
  {
    return true;
  }

  @Override
  public final boolean showTotalBorder()
  {
    return false;
  }

  @Override
  public final JPanel createTotalPanel()
  {
    // Stacks two rows: the tabbed entry forms on row 0 and the totals strip on row 1.
    JPanel totalPanel = new JPanel(new GridBagLayout());
    GridBagConstraints cons = new GridBagConstraints();
    cons.insets = new Insets(2, 2, 2, 2);
    cons.gridheight = 1;
    cons.gridwidth = 1;
    cons.weightx = 1.0D;
    cons.weighty = 0.0D;
    // Each stacked panel stretches across the width.
    cons.anchor = GridBagConstraints.WEST;
    cons.gridx = 0;
    cons.fill = GridBagConstraints.HORIZONTAL;
    cons.gridy = 0;

    JTabbedPane tabPanel = new JTabbedPane();

    JPanel cashOut = new JPanel(new GridBagLayout());

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(2, 2, 2, 2);
    gbc.gridheight = 1;
    gbc.gridwidth = 1;
    gbc.weightx = 1.0D;
    gbc.weighty = 0.0D;
    // Labels get weightx 0 and fields get weightx 1, so only the
    // fields absorb extra width.
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0.0D;
    cashOut.add(new JLabel("Act casa"), gbc);
    gbc.gridx += 1;
    gbc.weightx = 1.0D;
    this.actCasaPlati = new JTextField(25);
    cashOut.add(this.actCasaPlati, gbc);
    gbc.gridx += 1;
    gbc.weightx = 0.0D;
    cashOut.add(new JLabel("Valoare plata"), gbc);
    gbc.gridx += 1;
    gbc.weightx = 1.0D;
    this.valoarePlata = new JTextField(25);
    cashOut.add(this.valoarePlata, gbc);
    gbc.gridx += 1;
    gbc.weightx = 0.0D;
    cashOut.add(new JLabel(Messages.data), gbc);
    gbc.gridx += 1;
    gbc.weightx = 1.0D;
    this.plataChooser = new DateTimePanel2("Alege data platii");
    cashOut.add(this.plataChooser, gbc);
    gbc.gridx = 0;
    gbc.gridy += 1;
    gbc.weightx = 0.0D;
    cashOut.add(new JLabel("Numar anexa"), gbc);
    gbc.gridx += 1;
    gbc.weightx = 1.0D;
    this.anexaPlati = new JTextField(25);
    cashOut.add(this.anexaPlati, gbc);
    gbc.gridx += 1;
    gbc.weightx = 0.0D;
    cashOut.add(new JLabel("Explicatii"), gbc);
    gbc.gridx += 1;
    gbc.weightx = 1.0D;
    JTextField cashOutWhy = new JTextField(25);
    cashOut.add(cashOutWhy, gbc);
    gbc.gridx += 1;
    gbc.gridwidth = 2;
    gbc.weightx = 1.0D;
    JButton cashAdd = new JButton(Messages.adauga);
    // Only the explanation field and the panel are passed to the listener; the other payment
    // inputs are read from this panel's fields through the static getters.
    cashAdd.addActionListener(new CashEntrySubmitListener(this, cashOutWhy, cashOut));
    cashOut.add(cashAdd, gbc);
    cashOut.setBorder(new TitledBorder("Adauga plata"));

    tabPanel.add(cashOut, "Adauga plata");

    JPanel cashIn = new JPanel(new GridBagLayout());

    gbc = new GridBagConstraints();
    gbc.insets = new Insets(2, 2, 2, 2);
    gbc.gridheight = 1;
    gbc.gridwidth = 1;
    gbc.weightx = 1.0D;
    gbc.weighty = 0.0D;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0.0D;
    cashIn.add(new JLabel("Nr act casa"), gbc);
    gbc.weightx = 1.0D;
    JTextField actCasaIncasare = new JTextField(25);
    gbc.gridx += 1;
    cashIn.add(actCasaIncasare, gbc);
    gbc.gridx += 1;
    gbc.weightx = 0.0D;
    cashIn.add(new JLabel("Nr anexa"), gbc);
    gbc.weightx = 1.0D;
    JTextField anexaIncasare = new JTextField(25);
    gbc.gridx += 1;
    cashIn.add(anexaIncasare, gbc);
    gbc.gridx += 1;
    gbc.weightx = 0.0D;
    cashIn.add(new JLabel(Messages.data), gbc);
    gbc.gridx += 1;
    gbc.weightx = 1.0D;
    this.incasareChooser = new DateTimePanel2("Alege data incasarii");
    cashIn.add(this.incasareChooser, gbc);
    gbc.gridx = 0;
    gbc.gridy += 1;
    gbc.weightx = 0.0D;
    cashIn.add(new JLabel("Explicatii"), gbc);
    JTextField cashInWhy = new JTextField(25);
    gbc.gridx += 1;
    gbc.weightx = 1.0D;
    cashIn.add(cashInWhy, gbc);
    gbc.gridx += 1;
    gbc.weightx = 0.0D;
    cashIn.add(new JLabel("Incasare"), gbc);
    gbc.weightx = 1.0D;
    JTextField incasareField = new JTextField(25);
    gbc.gridx += 1;
    cashIn.add(incasareField, gbc);
    gbc.gridx += 1;
    gbc.weighty = 1.0D;
    gbc.weightx = 0.0D;
    gbc.gridwidth = 2;
    JButton incasareAdd = new JButton(Messages.adauga);
    // Here the listener receives the receipt inputs directly; only incasareChooser is kept as a
    // field and read through getIncasareChooser.
    incasareAdd.addActionListener(new IncomeSubmitListener(this, actCasaIncasare, incasareField, anexaIncasare, cashInWhy, cashIn));
    cashIn.add(incasareAdd, gbc);
    cashIn.setBorder(new TitledBorder("Adauga incasare"));

    tabPanel.add(cashIn, "Adauga incasare");

    JPanel transferPanel = new JPanel(new GridBagLayout());

    gbc = new GridBagConstraints();
    gbc.insets = new Insets(2, 2, 2, 2);
    gbc.gridheight = 1;
    gbc.gridwidth = 1;
    gbc.weightx = 1.0D;
    gbc.weighty = 0.0D;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridx = 0;
    gbc.gridy = 0;

    gbc.weightx = 0.0D;
    transferPanel.add(new JLabel("Cont sursa"), gbc);
    gbc.weightx = 1.0D;
    gbc.gridx += 1;
    // Source and destination combos are fields so doStuff can fill them and the transfer listener
    // can read them through the getters.
    this.contSursa = new JComboBox();
    transferPanel.add(this.contSursa, gbc);
    gbc.gridx += 1;
    gbc.weightx = 0.0D;
    transferPanel.add(new JLabel("Comision cont sursa"), gbc);
    gbc.weightx = 1.0D;
    JTextField comisionSursa = new JTextField(25);
    gbc.gridx += 1;
    transferPanel.add(comisionSursa, gbc);
    gbc.gridx += 1;
    gbc.weightx = 0.0D;
    transferPanel.add(new JLabel("Act casa"), gbc);
    gbc.weightx = 1.0D;
    // Prefilled with the word "Transfer" as the default cash document number, not a width in
    // columns like the other fields.
    JTextField actCasaTransfer = new JTextField("Transfer");
    gbc.gridx += 1;
    transferPanel.add(actCasaTransfer, gbc);
    gbc.gridx = 0;
    gbc.gridy += 1;
    gbc.weightx = 0.0D;
    transferPanel.add(new JLabel("Cont destinatie"), gbc);
    gbc.weightx = 1.0D;

    this.contDestinatie = new JComboBox();
    gbc.gridx += 1;
    transferPanel.add(this.contDestinatie, gbc);
    gbc.gridx += 1;
    gbc.weightx = 0.0D;
    transferPanel.add(new JLabel("Comision cont destinatie"), gbc);
    gbc.weightx = 1.0D;
    JTextField comisionDestinatie = new JTextField(25);
    gbc.gridx += 1;
    transferPanel.add(comisionDestinatie, gbc);
    gbc.gridx += 1;
    gbc.weightx = 0.0D;
    transferPanel.add(new JLabel("Explicatii"), gbc);
    JTextField transferWhy = new JTextField(25);
    gbc.gridx += 1;
    gbc.weightx = 1.0D;
    transferPanel.add(transferWhy, gbc);
    gbc.gridx = 0;
    gbc.gridy += 1;
    gbc.weightx = 0.0D;
    transferPanel.add(new JLabel("Suma"), gbc);
    gbc.weightx = 1.0D;
    JTextField sumaTransfer = new JTextField(25);
    gbc.gridx += 1;
    transferPanel.add(sumaTransfer, gbc);
    gbc.gridx += 1;
    gbc.weightx = 0.0D;
    transferPanel.add(new JLabel(Messages.data), gbc);
    gbc.gridx += 1;
    gbc.weightx = 1.0D;
    DateTimePanel2 transferIncasareChooser = new DateTimePanel2("Alege data incasarii");
    transferPanel.add(transferIncasareChooser, gbc);

    gbc.gridx += 1;
    gbc.weightx = 0.0D;
    transferPanel.add(new JLabel("Nr anexa"), gbc);
    gbc.weightx = 1.0D;
    JTextField anexaTransfer = new JTextField(25);
    gbc.gridx += 1;
    transferPanel.add(anexaTransfer, gbc);

    // The fill is then replaced by VERTICAL. Together with gridheight 3, the button stands at
    // column 6 beside all three rows, past the six field columns.
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridx = 6;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.VERTICAL;
    gbc.weightx = 0.0D;
    gbc.weighty = 0.0D;
    gbc.gridheight = 3;
    gbc.gridwidth = 2;
    JButton transferAdd = new JButton(Messages.adauga);
    // The listener receives the date, document number, explanation, annex, amount and both
    // commission fields; the two account combos are reached through the getters.
    transferAdd.addActionListener(new TransferSubmitListener(this, transferIncasareChooser, actCasaTransfer, transferWhy, anexaTransfer, sumaTransfer, comisionSursa, comisionDestinatie));
    transferPanel.add(transferAdd, gbc);

    transferPanel.setBorder(new TitledBorder("Adauga transfer"));

    tabPanel.add(transferPanel, "Adauga transfer");

    totalPanel.add(tabPanel, cons);
    cons.gridy += 1;

    JPanel totalValuesPanel = new JPanel(new GridBagLayout());

    gbc = new GridBagConstraints();
    gbc.insets = new Insets(2, 2, 2, 2);
    gbc.gridheight = 1;
    gbc.gridwidth = 1;
    gbc.weightx = 1.0D;
    gbc.weighty = 0.0D;
    // NONE keeps the total labels at their natural size, left-aligned.
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    // The values start empty and are filled only when refreshTotals runs.
    this.soldInitial = new JLabel();
    this.soldFinal = new JLabel();
    this.totalIncasari = new JLabel();
    this.totalPlati = new JLabel();

    gbc.gridy = 0;
    gbc.gridx = 0;
    totalValuesPanel.add(new JLabel("Sold initial"), gbc);
    gbc.gridx += 1;
    totalValuesPanel.add(this.soldInitial, gbc);
    gbc.gridx += 1;
    totalValuesPanel.add(new JLabel("Total incasari"), gbc);
    gbc.gridx += 1;
    totalValuesPanel.add(this.totalIncasari, gbc);
    gbc.gridx += 1;
    totalValuesPanel.add(new JLabel("Total plati"), gbc);
    gbc.gridx += 1;
    totalValuesPanel.add(this.totalPlati, gbc);
    gbc.gridx += 1;
    totalValuesPanel.add(new JLabel("Sold final"), gbc);
    gbc.gridx += 1;
    totalValuesPanel.add(this.soldFinal, gbc);

    totalValuesPanel.setBorder(new TitledBorder(Messages.total));

    totalPanel.add(totalValuesPanel, cons);

    return totalPanel;
  }

  @Override
  public final JPanel createCustomParamsPanel()
  {
    // A single account filter combo; it stays empty until doStuff fills it.
    JPanel customParamsPanel = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(2, 2, 2, 2);
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0D;
    gbc.weighty = 1.0D;

    gbc.gridx = 0;
    gbc.gridy = 0;
    customParamsPanel.add(new JLabel("Cont"), gbc);
    gbc.gridx += 1;
    this.cont = new JComboBox();
    customParamsPanel.add(this.cont, gbc);

    return customParamsPanel;
  }

  @Override
  public final void refreshTotals()
  {
    Vector values = this.data;
    this.totalIn = 0.0D;
    this.totalOut = 0.0D;
    this.totalLeft = 0.0D;
    this.totalStart = 0.0D;
    // Example: rows (receipt, payment) of (100, 0), (50, 20) and (0, 30) give start 100, receipts
    // 50, payments 50 and final 100. The first row's payment still counts toward payments. With no
    // rows, all four totals stay 0.
    for (int i = 0; i < values.size(); i++) {
      CashEntry row = (CashEntry)values.elementAt(i);
      this.totalIn += row.incasare;
      this.totalOut += row.plata;
      // the first row carries the opening balance
      if (i == 0) {
        this.totalStart = row.incasare;
        // Clears the first row's receipt from the receipts total, because that amount is already
        // counted as the opening balance.
        this.totalIn = 0.0D;
      }
    }
    this.totalLeft = (this.totalStart + this.totalIn - this.totalOut);

    this.totalIncasari.setText(NumberFormatter.formatMoney2(this.totalIn));
    this.totalPlati.setText(NumberFormatter.formatMoney2(this.totalOut));
    this.soldFinal.setText(NumberFormatter.formatMoney2(this.totalLeft));
    this.soldInitial.setText(NumberFormatter.formatMoney2(this.totalStart));
  }

  @Override
  public void doStuff()
  {
    // Loads the accounts for the logged-in session's user id and puts the same list into all three
    // combos. The filter combo gets true and the two transfer combos get false for the third
    // argument.
    Vector accounts = this.contaLogic.loadRegCasaEntries(AdministrationPanel.session.id);

    LoggerFactory$1.replaceItemsForCombo(this.cont, accounts, true);
    LoggerFactory$1.replaceItemsForCombo(this.contSursa, accounts, false);
    LoggerFactory$1.replaceItemsForCombo(this.contDestinatie, accounts, false);
    // Row deletion is handled by a mouse listener on the table, which gets this panel so it can
    // reach the data and its fields.
    this.table.addMouseListener(new CashRowDeleteListener(this));
  }

  @Override
  public final Comparator getComparator(int column)
  {
    // Returning null gives no column a custom comparator.
    return null;
  }

  /**
   * Static accessors let the listener classes read this panel's private fields. getPrintMode,
   * getPrintType and getPrintFormat all return the same whatToPrint value, and getTable and
   * getTableView both return the same table.
   */
  public static JTextField getValoarePlataField(RegCasaPanel panel) {
    return panel.valoarePlata; } 
  public static JTextField getActCasaPlataField(RegCasaPanel panel) { return panel.actCasaPlati; } 
  public static JTextField getAnexaPlatiField(RegCasaPanel panel) { return panel.anexaPlati; } 
  public static JComboBox getContField(RegCasaPanel panel) { return panel.cont; } 
  public static DateTimePanel2 getPlataChooser(RegCasaPanel panel) { return panel.plataChooser; } 
  public static int getPrintMode(RegCasaPanel panel) { return panel.whatToPrint; } 
  public static NirService getContaLogic(RegCasaPanel panel) { return panel.contaLogic; } 
  public static DateTimePanel2 getIncasareChooser(RegCasaPanel panel) { return panel.incasareChooser; } 
  public static int getPrintType(RegCasaPanel panel) { return panel.whatToPrint; } 
  public static JComboBox getContSursaField(RegCasaPanel panel) { return panel.contSursa; } 
  public static JComboBox getContDestinatieField(RegCasaPanel panel) { return panel.contDestinatie; } 
  public static int getPrintFormat(RegCasaPanel panel) { return panel.whatToPrint; } 
  public static SortableTable getTable(RegCasaPanel panel) { return panel.table; } 
  public static ListTableModel getTableModel(RegCasaPanel panel) { return panel.tableModel; } 
  public static SortableTable getTableView(RegCasaPanel panel) { return panel.table;
  }
}
