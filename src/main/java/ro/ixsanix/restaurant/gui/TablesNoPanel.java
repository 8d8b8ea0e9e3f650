/*
 * Manages open orders. A top form holds a name field with an add button and a location combo with
 * a sterge button, and a table below lists the open tables. The constructor loads the open tables
 * from the logic, wraps them in a MasaTableModel, builds the form and the table, and attaches
 * listeners that receive this panel. doStuff then registers a combo refresh listener with the
 * counter logic. The listeners reach the panel's state through the static accessors. reloadTables
 * queries the logic again and pushes the result into the model, while refreshModel only pushes the
 * loaded vector.
 */
package ro.ixsanix.restaurant.gui;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import ro.ixsanix.restaurant.logic.RestLogic;

import unnamed.Action;
import unnamed.TabColorPanel;
import unnamed.AddAmountListener;
import unnamed.CloseOrderListener2;
import unnamed.MasaTableModel;
import unnamed.Messages;
import unnamed.PriceInfo;
import unnamed.TableRowSelectListener;
import unnamed.TablesComboRefreshListener;

public class TablesNoPanel extends TabColorPanel implements Action {

    private JTable tabel;
    private RestLogic logic = RestLogic.counter();
    private Vector tables;
    private MasaTableModel model;
    private JLabel locatieLabel;
    private JComboBox locatii;
    private JTextField numeTF;
    private JButton addButton;
    private JButton stergeButton;
    private JLabel numeLabel;
    private PriceInfo selected;

    public TablesNoPanel() {
        // This must run before the model is built, because MasaTableModel is handed the tables
        // vector loaded here.
        this.loadTables();
        model = new MasaTableModel(tables);
        tabel = new JTable(model);
        tabel.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        tabel.addMouseListener(new TableRowSelectListener(this));

        String adauga = Messages.adauga;
        String sterge = Messages.sterge;
        addButton = new JButton(adauga);
        addButton.addActionListener(new AddAmountListener(this));
        stergeButton = new JButton(sterge);
        stergeButton.addActionListener(new CloseOrderListener2(this, this));

        locatieLabel = new JLabel(Messages.locatie);
        numeLabel = new JLabel("Nume comanda");
        numeTF = new JTextField(10);
        locatii = new JComboBox();
        // The combo is filled here once, from getOrderItems(-1); this constructor never fills it
        // again.
        LoggerFactory$1.replaceItemsForCombo(locatii, logic.getOrderItems(-1), false);

        // The panel stacks three sections vertically with c1: a title in row 0, the form in row 1
        // and the table in row 2.
        this.setLayout(new GridBagLayout());

        GridBagConstraints c1 = new GridBagConstraints();
        c1.fill = GridBagConstraints.BOTH;
        c1.anchor = GridBagConstraints.CENTER;
        c1.weightx = 0.5;
        c1.gridx = 0;
        c1.gridy = 0;
        c1.insets = new Insets(20, 5, 10, 5);
        String szTitle1 = "Adauga / modifica / sterge comenzi";
        GridBagConstraints c11 = new GridBagConstraints();
        c11.anchor = GridBagConstraints.CENTER;
        c11.fill = GridBagConstraints.NONE;
        c11.insets = new Insets(5, 5, 5, 5);
        c11.gridx = 0;
        c11.gridy = 0;
        JPanel p1 = new JPanel(new GridBagLayout());
        p1.add(new JLabel(szTitle1), c11);
        this.add(p1, c1);
        // c1 is reused, so only gridy and insets change here; weighty is still the default 0 for
        // this row.
        c1.gridy = 1;
        c1.insets = new Insets(5, 5, 5, 5);
        JPanel p2 = new JPanel(new GridBagLayout());
        // The form is a three-by-two grid: name label, field and add button on row 0, and location
        // label, combo and sterge button on row 1.
        GridBagConstraints c12 = new GridBagConstraints();
        c12.fill = GridBagConstraints.BOTH;
        c12.insets = new Insets(5, 10, 5, 10);
        c12.gridx = 0;
        c12.gridy = 0;
        c12.anchor = GridBagConstraints.NORTHWEST;
        p2.add(numeLabel, c12);
        c12.gridx = 1;
        c12.gridy = 0;
        c12.anchor = GridBagConstraints.NORTH;
        p2.add(numeTF, c12);
        c12.gridx = 2;
        c12.gridy = 0;
        c12.anchor = GridBagConstraints.NORTHEAST;
        p2.add(addButton, c12);
        c12.gridx = 0;
        c12.gridy = 1;
        c12.anchor = GridBagConstraints.WEST;
        p2.add(locatieLabel, c12);
        c12.gridx = 1;
        c12.gridy = 1;
        c12.anchor = GridBagConstraints.CENTER;
        p2.add(locatii, c12);
        c12.gridx = 2;
        c12.gridy = 1;
        c12.anchor = GridBagConstraints.EAST;
        p2.add(stergeButton, c12);
        p2.setBorder(new TitledBorder("Modifica comanda"));
        this.add(p2, c1);
        c1.gridy = 2;
        // Only the table section gets vertical weight, so any extra height goes to the table
        // rather than to the title or the form.
        c1.weighty = 1.0;
        c1.insets = new Insets(5, 5, 5, 5);
        JPanel p3 = new JPanel(new GridBagLayout());
        GridBagConstraints c13 = new GridBagConstraints();
        c13.anchor = GridBagConstraints.CENTER;
        c13.fill = GridBagConstraints.NONE;
        c13.insets = new Insets(5, 5, 0, 0);
        c13.gridx = 0;
        c13.gridy = 0;
        c13.weightx = 1.0;
        c13.weighty = 1.0;
        c13.anchor = GridBagConstraints.CENTER;
        c13.fill = GridBagConstraints.BOTH;
        p3.add(new JScrollPane(tabel), c13);
        p3.setBorder(new TitledBorder("Vizualizare comenzi"));
        this.add(p3, c1);
    }

    @Override
    public void doStuff() {
        // Registration happens only here, so no refresh listener exists until doStuff is called.
        RestLogic.counter().addListener(new TablesComboRefreshListener(
                this), 54);
    }

    private void loadTables() {
        tables = new Vector(logic.getOpenTables());
    }


    @Override
    public final void execute() {
        // Clears only what the model displays; the tables field is kept, so refreshModel can show
        // the same rows again without a new query.
        model.setData(new Vector());
    }

    public static JTextField getNumeTF(TablesNoPanel panel) {
        return panel.numeTF;
    }

    public static JComboBox getLocatiiCombo(TablesNoPanel panel) {
        return panel.locatii;
    }

    public static RestLogic getLogic(TablesNoPanel panel) {
        return panel.logic;
    }

    /**
     * Null until setSelected stores a value.
     */
    public static PriceInfo getSelected(TablesNoPanel panel) {
        return panel.selected;
    }

    public static JTable getTabel(TablesNoPanel panel) {
        return panel.tabel;
    }

    public static Vector getTables(TablesNoPanel panel) {
        return panel.tables;
    }

    public static void setSelected(TablesNoPanel panel, PriceInfo selected) {
        panel.selected = selected;
    }

    // reads the open tables again and shows them
    public static void reloadTables(TablesNoPanel panel) {
        // Replaces the tables vector before handing it to the model, so any reference taken
        // earlier through getTables points to the old vector.
        panel.loadTables();
        refreshModel(panel);
    }

    // pushes the currently loaded tables into the table model
    public static void refreshModel(TablesNoPanel panel) {
        panel.model.setData(panel.tables);
    }
}
