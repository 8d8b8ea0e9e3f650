/*
 * Builds the tab where a festive event is put together: a client, a date and a time, a table of
 * served items, and labels for total, profit and cost. The constructor lays out the widgets, fills
 * the three combos, registers callbacks that each receive this panel, and starts the table empty.
 * Printing, saving and row removal all read the same itemsTm.data vector. updateTotals writes the
 * three totals into fields, and saveEvent sends those stored values rather than recomputing them.
 * Static helpers let outside listeners reach the private loaders, fields and back button.
 */
package ro.ixsanix.restaurant.gui.festive;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import mseries.Calendar.MDefaultPullDownConstraints;
import mseries.ui.MDateEntryField;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;

import unnamed.FestiveItemTableModel;
import unnamed.FestiveEditListener;
import unnamed.FestiveResetListener;
import unnamed.FestiveTableAdapter;
import unnamed.FestiveAddItemListener;
import unnamed.FestiveRowRemoveListener;
import unnamed.FestiveSaveCallback;
import unnamed.FestiveClearCallback;
import unnamed.FestiveUpdateCallback;
import unnamed.FestiveRedrawCallback;
import unnamed.CaseInsensitiveStringComparator;
import unnamed.CaseInsensitiveLabelComparator;
import unnamed.CaseInsensitiveNameComparator;
import unnamed.FestiveDeleteListener;
import unnamed.FestiveReportRow;
import unnamed.FestiveService;
import unnamed.ClientManager;
import unnamed.DateUtils;
import unnamed.DialogUtils;
import unnamed.TabColorPanel;
import unnamed.AppUtils;
import unnamed.ListTableModel;
import unnamed.FilterableListModel;
import unnamed.SearchComboBox;
import unnamed.UiStrings;
import unnamed.Activatable;
import unnamed.ProductManager;
import unnamed.PrinterManager;

public class FestiveEditPanel extends TabColorPanel {
    private FestiveService logic = FestiveService.getInstance();
    private SearchComboBox clienti;
    public JComboBox feluri = new JComboBox();
    public JComboBox produse = new JComboBox();
    private FilterableListModel clientsComboModel;
    public JTextField pret;
    private JTextField time;
    public JTextField cantitate;
    private JButton adaugaProdus, salveaza, inapoi, print;
    private MDateEntryField data;
    private JLabel total, profit, cost;
    /**
     * Totals from the last updateTotals call; saveEvent and getTotal read these instead of
     * recomputing them.
     */
    private double totalFloat;
    private double profitFloat, costFloat;
    /**
     * Set from outside; FestivePanel.doStuff assigns a FestiveTabActivator here.
     */
    Activatable action;
    private FestiveReportRow eveniment;
    public ListTableModel itemsTm;
    /**
     * Five headings for the item table, matching the five column classes requested at the table
     * model's construction.
     */
    public static final String[] columnNames = {UiStrings.servire, UiStrings.produs, UiStrings.cantitate, UiStrings.pret, UiStrings.valoare};

    /**
     * Default constructor
     */
    public FestiveEditPanel() {
        // The combo model first holds the client list unsorted; loadClients later replaces it with
        // a sorted copy of the list.
        clientsComboModel = new FilterableListModel(ClientManager.getInstance().getAllClients());
        clienti = new SearchComboBox(clientsComboModel, true);
        itemsTm = new ListTableModel(columnNames, AppUtils.stringClasses(5), new FestiveItemTableModel());
        // Outer layout has two rows: the reference panels at gridy 1, and the controls below them.
        GridBagConstraints c = null;
        this.setLayout(new GridBagLayout());
        c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets(1, 1, 1, 1);
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridx = 0;
        c.gridy = 1;

        // REFERINTE
        GridBagConstraints gbc = null;
        JPanel referintePanel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(1, 1, 1, 1);
        // The event panel gets weightx 0.5 and the product panel 1.0, so extra width goes mostly
        // to the product panel.
        gbc.weightx = 0.5;
        gbc.weighty = 0;
        gbc.gridx = 0;
        gbc.gridy = 0;

        // EVENIMENT
        JPanel evenimentPanel = new JPanel();
        evenimentPanel.setLayout(new GridBagLayout());
        evenimentPanel.setBorder(new TitledBorder("Eveniment"));
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.fill = GridBagConstraints.HORIZONTAL;
        gbc2.weightx = 1.0;
        gbc2.anchor = GridBagConstraints.CENTER;
        gbc2.insets = new Insets(1, 1, 1, 1);
        gbc2.gridy = 0;
        gbc2.gridx = 0;
        evenimentPanel.add(new JLabel(UiStrings.client), gbc2);
        gbc2.gridx = 1;
        gbc2.gridwidth = 2;
        evenimentPanel.add(clienti, gbc2);
        gbc2.gridwidth = 1;
        gbc2.gridy++;
        gbc2.gridx = 0;
        evenimentPanel.add(new JLabel(UiStrings.data), gbc2);
        gbc2.gridx = 1;
        gbc2.gridwidth = 1;
        data = new MDateEntryField();
        data.setValue(new Date());
        // The text cannot be typed, so the date changes only through the pull-down calendar
        // configured below.
        data.setEditable(false);
        MDefaultPullDownConstraints pdc = new MDefaultPullDownConstraints();
        // Weeks in the pull-down calendar start on Monday.
        pdc.firstDay = Calendar.MONDAY;
        pdc.changerStyle = 3;
        data.setConstraints(pdc);
        data.setToolTipText("Alege data");
        evenimentPanel.add(data, gbc2);
        gbc2.gridx++;
        time = new JTextField();
        // The time text defaults to midnight; parseDateField combines it with the picked date when
        // saving or printing.
        time.setText("00:00");
        evenimentPanel.add(time, gbc2);
        gbc2.gridy++;
        gbc2.gridx = 0;
        evenimentPanel.add(new JLabel("Total cu tva"), gbc2);
        gbc2.gridx++;
        total = new JLabel();
        evenimentPanel.add(total, gbc2);
        gbc2.gridy++;
        gbc2.gridx = 0;
        evenimentPanel.add(new JLabel("Profit cu tva"), gbc2);
        gbc2.gridx++;
        profit = new JLabel();
        evenimentPanel.add(profit, gbc2);
        gbc2.gridy++;
        gbc2.gridx = 0;
        evenimentPanel.add(new JLabel("Cost cu tva"), gbc2);
        gbc2.gridx++;
        cost = new JLabel();
        evenimentPanel.add(cost, gbc2);
        gbc.gridx = 0;
        gbc.gridy = 0;
        referintePanel.add(evenimentPanel, gbc);
        /////////////////////////////
        gbc.weightx = 1.0;

        // PRODUSE
        JPanel produsePanel = new JPanel();
        produsePanel.setLayout(new GridBagLayout());
        produsePanel.setBorder(new TitledBorder("Date produse"));
        gbc2 = new GridBagConstraints();
        gbc2.fill = GridBagConstraints.HORIZONTAL;
        gbc2.weightx = 1.0;
        gbc2.anchor = GridBagConstraints.CENTER;
        gbc2.insets = new Insets(1, 1, 1, 1);
        gbc2.gridy = 0;
        gbc2.gridx = 0;
        produsePanel.add(new JLabel(UiStrings.servire), gbc2);
        gbc2.gridx++;

        produsePanel.add(feluri, gbc2);
        gbc2.gridx++;
        produsePanel.add(new JLabel(UiStrings.produs), gbc2);
        gbc2.gridx++;
        produsePanel.add(produse, gbc2);
        gbc2.gridy++;
        gbc2.gridx = 0;
        produsePanel.add(new JLabel(UiStrings.pret), gbc2);
        gbc2.gridx++;
        pret = new JTextField(10);
        produsePanel.add(pret, gbc2);
        gbc2.gridx++;
        produsePanel.add(new JLabel(UiStrings.cantitate), gbc2);
        gbc2.gridx++;
        cantitate = new JTextField(10);
                 
        produsePanel.add(cantitate, gbc2);
        gbc2.gridy++;
        gbc2.gridx = 0;
        // The add button spans all four columns of the two label and field rows above it.
        gbc2.gridwidth = 4;
        adaugaProdus = new JButton(UiStrings.adauga);
        adaugaProdus.addActionListener(new FestiveAddItemListener(this));
        produsePanel.add(adaugaProdus, gbc2);
        // This second border replaces the "Date produse" one set earlier, so the panel is titled
        // with UiStrings.produs.
        produsePanel.setBorder(new TitledBorder(UiStrings.produs));
        gbc.gridx++;
        referintePanel.add(produsePanel, gbc);
        /////////////////////////////
        gbc.gridx = 0;
        gbc.gridy++;
        // The items table spans both columns under the event and product panels, and takes the
        // extra height through weighty 1.0.
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;

        // LISTA PRODUSE
        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new GridBagLayout());
        tablePanel.setBorder(new TitledBorder("Date eveniment"));
        gbc2 = new GridBagConstraints();
        gbc2.fill = GridBagConstraints.BOTH;
        gbc2.anchor = GridBagConstraints.CENTER;
        gbc2.weightx = 1;
        gbc2.weighty = 1.0;
        gbc2.insets = new Insets(1, 1, 1, 1);
        gbc2.gridx = 0;
        gbc2.gridy = 0;
        JTable mTable = new JTable(itemsTm);
        mTable.addMouseListener(new FestiveRowRemoveListener(this, this));
        tablePanel.add(new JScrollPane(mTable), gbc2);
        referintePanel.add(tablePanel, gbc);
        /////////////////////////////
        this.add(referintePanel, c);
        c.gridy++;
        c.gridx = 0;
        // weighty 0 keeps the control row at its preferred height, so only the upper panels grow
        // vertically.
        c.weighty = 0.0;

        // CONTROALE
        JPanel controlPanel = new JPanel();
        controlPanel.setLayout(new GridBagLayout());
        controlPanel.setBorder(new TitledBorder(UiStrings.actiuni));
        gbc2 = new GridBagConstraints();
        gbc2.fill = GridBagConstraints.BOTH;
        gbc2.anchor = GridBagConstraints.CENTER;
        gbc2.weightx = 1;
        gbc2.weighty = 1;
        gbc2.insets = new Insets(1, 1, 1, 1);
        gbc2.gridx = 0;
        gbc2.gridy = 0;
        print = new JButton("Tipareste");
        print.addActionListener(new FestiveDeleteListener(this));
        controlPanel.add(print, gbc2);
        gbc2.gridx++;
        salveaza = new JButton(UiStrings.salveaza);
        salveaza.addActionListener(new FestiveEditListener(this));
        controlPanel.add(salveaza, gbc2);
        gbc2.gridx++;
        inapoi = new JButton(UiStrings.inapoi);
        inapoi.addActionListener(new FestiveResetListener(this));
        // The back button starts disabled; getBackButton exposes it so other code can enable it.
        inapoi.setEnabled(false);
        controlPanel.add(inapoi, gbc2);
        /////////////////////////////
        this.add(controlPanel, c);
        // The loaders run after every combo exists, because each one writes into a combo built
        // above.
        loadClients();
        loadProducts();
        loadServings();
        // The callbacks are registered only after all the fields they receive through this panel
        // are built; the numeric second arguments are passed as given.
        RestLogic.counter().addListener(new FestiveSaveCallback(this), 2);
        logic.addListener(new FestiveClearCallback(this), 2);
        ClientManager.getInstance().addListener(new FestiveUpdateCallback(this), 41);
        ClientManager.getInstance().addListener(new FestiveRedrawCallback(this), 42);
        // The table starts with an empty vector, so updateTotals and removeItem always find a
        // non-null data list.
        this.itemsTm.setData(new Vector());
    }

    @Override
    public void doStuff() {
    }

    /**
     * computeTotals receives the current rows and returns an array read as total, cost and profit
     * at indices 0, 1 and 2. The values are stored first, so a later save sends exactly the
     * figures shown, and each is then displayed through formatMoney2.
     */
    public final void updateTotals() {
        double[] totals = logic.computeTotals(itemsTm.data);
        totalFloat = totals[0];
        costFloat = totals[1];
        profitFloat = totals[2];
        total.setText(AppUtils.formatMoney2(totalFloat));
        cost.setText(AppUtils.formatMoney2(costFloat));
        profit.setText(AppUtils.formatMoney2(profitFloat));
    }

    private void loadClients() {
        Vector cliente = ClientManager.getInstance().getAllClients();
        // The returned vector is sorted in place, ignoring case, before it replaces the combo
        // model's items.
        Collections.sort(cliente, new CaseInsensitiveStringComparator());
        clientsComboModel.setItems(cliente);
    }

    private void loadProducts() {
        // The product list is sorted by label, ignoring case, and then replaces every item in the
        // produse combo.
        Vector produsele = ProductManager.getInstance().getProducts(-1, 1);
        Collections.sort(produsele, new CaseInsensitiveLabelComparator());
        LoggerFactory$1.replaceItemsForCombo(produse, produsele, false);
    }

    private void loadServings() {
        // The serving options are sorted by name, ignoring case, and then replace the items in
        // feluri.
        Vector tipuri = logic.getOptionList();
        Collections.sort(tipuri, new CaseInsensitiveNameComparator());
        LoggerFactory$1.replaceItemsForCombo(this.feluri, tipuri, false);
    }

    /**
     * The three refresh helpers give outside classes access to the private loaders.
     */
    public static void refreshProducts(FestiveEditPanel p) {
        p.loadProducts();
    }

    public static void refreshServings(FestiveEditPanel p) {
        p.loadServings();
    }

    public static void refreshClients(FestiveEditPanel p) {
        p.loadClients();
    }

    public static void addEvent(FestiveEditPanel p) {
        // The selection is cast without a check; the parsed date is the only value tested here.
        Client t = (Client) p.clienti.getSelectedItem();
        java.util.Date date;
        // A null date ends printing before anything is built.
        date = DateUtils.parseDateField(p, p.data, p.time);
        if (date == null)
            return;
        Timestamp data = new Timestamp(date.getTime());
        Vector items = p.itemsTm.data;
        // The client and timestamp are keyed by the UiStrings.client and UiStrings.data labels,
        // and FestiveTableAdapter reads them from there. The items are passed to printReport as
        // the live table vector.
        Hashtable<String, Object> eveniment = new Hashtable<String, Object>();
        eveniment.put(UiStrings.client, t);
        eveniment.put(UiStrings.data, data);
        FestiveTableAdapter adapter = new FestiveTableAdapter(p, eveniment);
        PrinterManager.getInstance().printReport(p, adapter, items);
    }

    /**
     * Saves the items together with the totals last computed by updateTotals, then clears the
     * table and resets the totals to the empty state; a failed save is told and keeps them. The
     * selected client must be non-null, because getId is called on it before any check.
     */
    public static void saveEvent(FestiveEditPanel p) {
        Client t = (Client) p.clienti.getSelectedItem();
        int idClient = t.getId();
        java.util.Date date;
        // A null result from parsing the date and time fields stops the save with nothing stored
        // and the table left unchanged.
        date = DateUtils.parseDateField(p, p.data, p.time);
        if (date == null)
            return;
        Timestamp data = new Timestamp(date.getTime());
        Vector items = p.itemsTm.data;
        if (!p.logic.saveFestive(items, data, idClient, p.totalFloat, p.profitFloat, p.costFloat)) {
            DialogUtils.showNimbusMessage(p, UiStrings.operatieEsuata, UiStrings.nuPotContinua);
            return;
        }
        // A fresh vector replaces the saved one, and updateTotals then recomputes the totals over
        // the empty rows.
        p.itemsTm.setData(new Vector());
        p.updateTotals();
    }

    public static JButton getBackButton(FestiveEditPanel p) {
        return p.inapoi;
    }

    public static Activatable getAction(FestiveEditPanel p) {
        return p.action;
    }

    /**
     * Returns the total from the last updateTotals call; it is not recomputed here.
     */
    public static double getTotal(FestiveEditPanel p) {
        return p.totalFloat;
    }

    /**
     * The row must be a valid index into data, or Vector.removeElementAt throws. For example, with
     * three rows, removing row 1 shifts the old row 2 to index 1. The table is then told to redraw
     * and the totals are recomputed over the remaining rows.
     */
    public static void removeItem(FestiveEditPanel p, int row) {
        p.itemsTm.data.removeElementAt(row);
        p.itemsTm.fireTableDataChanged();
        p.updateTotals();
    }
}
