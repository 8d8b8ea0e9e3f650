/*
 * Builds a Swing settings panel whose table crosses rows against printers: one row per order type
 * and list entry, one "Note" row per entry, and one row per label from the manager, with a check
 * column for each printer. buildContent reads every list from the PrinterManager singleton, fills
 * data with TableRow objects, lays out the title, type selectors, table and buttons, and hands
 * data to the model last. The save and reset actions get the panel itself and reach its state only
 * through the static accessors at the end, while rebuild reruns the whole build.
 */
package ro.ixsanix.print.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

import unnamed.CellRenderer;
import unnamed.DialogUtils;
import unnamed.ListItem2;
import unnamed.ListTableModel;
import unnamed.PrinterConfig;
import unnamed.PrinterManager;
import unnamed.ResetAction;
import unnamed.SaveAction;
import unnamed.PrinterLabel;
import unnamed.KeyValuePair;
import unnamed.TabColorPanel;
import unnamed.TableRow;
import unnamed.TypeChangeListener;
import unnamed.UiStrings;

/**
 * Panel with one column of stacked sections; all content comes from buildContent, never from
 * doStuff.
 */
public class PrintersPanel extends TabColorPanel {

    private PrinterManager logic;
    private JTable tabel;
    private JButton salveazaButton;
    private JButton resetButton;

    /**
     * buildContent assigns the manager's own printers vector here, so this field and the manager
     * share one list object.
     */
    private Vector<PrinterConfig> currentPrinters = new Vector<PrinterConfig>();

    /**
     * Column headers: a blank header over the row-label column, then one per printer, e.g.
     * printers A and B give {"", "A", "B"}.
     */
    private String[] getPrinterNames() {
        String[] result = new String[currentPrinters.size() + 1];
        result[0] = "";
        for (int i = 0; i < currentPrinters.size(); i++) {
            result[i + 1] = currentPrinters.elementAt(i).name;
        }
        return result;
    }

    /**
     * Must stay the same length as getPrinterNames, since index i in both arrays describes the
     * same column: String for labels, Boolean for each printer.
     */
    private Class[] getColumnClasses() {
        Class[] result = new Class[currentPrinters.size() + 1];

        result[0] = String.class;
        for (int i = 1; i < result.length; i++) {
            result[i] = Boolean.class;
        }
        return result;
    }

    /**
     * Rows shown in the table; cleared at the start of each build so a rebuild does not append a
     * second copy.
     */
    private Vector data = new Vector();
    private ListTableModel model;

    /**
     * Left empty; nothing here refreshes the table.
     */
    @Override
    public void doStuff() {
    }

    /**
     * Caches the manager singleton before building, since buildContent reads logic for its lists.
     */
    public PrintersPanel() {
        logic = PrinterManager.getInstance();
        buildContent();
    }

    private void buildContent() {
        // Discovery runs before printers are read, so the table uses the list as it stands
        // afterwards; any non-empty result is shown to the user.
        Vector discovered = PrinterManager.getInstance().discoverPrinters();
        if (discovered.size() > 0) {
            DialogUtils.showListMessage(this, discovered, UiStrings.atentie);
        }
        currentPrinters = PrinterManager.getInstance().printers;

        data.clear();

        // Rows are added in three blocks, in this order: type-by-entry, Note, labels. With 3 types
        // and 4 entries that gives 12 rows, then 4 Note rows, then one row per label.
        Vector hours = logic.printerFilter.listPrinters();
        Vector orderTypes = logic.configStore.getOrderTypes();
        for (int i = 0; i < orderTypes.size(); i++) {
            KeyValuePair type = (KeyValuePair) orderTypes.elementAt(i);
            for (int j = 0; j < hours.size(); j++) {
                ListItem2 single = (ListItem2) hours.elementAt(j);
                // occupied[pos] and printers[pos] are parallel, so array slot pos matches header
                // pos+1 from getPrinterNames.
                TableRow row = new TableRow(currentPrinters.size());
                row.label = type.key + "-" + single.title;
                for (int pos = 0; pos < currentPrinters.size(); pos++) {
                    PrinterConfig printer = currentPrinters.elementAt(pos);
                    // A printer is checked when it holds this pair of type value and entry id.
                    boolean found = printer.hasPair(type.value.intValue(), single.getId());
                    row.occupied[pos] = found;
                    row.printers[pos] = printer;
                }
                // The row keeps the entry id and type value so the actions can map a checkbox back
                // to hasPair's arguments.
                row.index = single.getId();
                row.count = type.value;
                data.add(row);
            }
        }

        // Note rows check only the entry id via hasSingle and leave count unset.
        for (int j = 0; j < hours.size(); j++) {
            ListItem2 single = (ListItem2) hours.elementAt(j);
            TableRow row = new TableRow(currentPrinters.size());
            row.label = "Note-" + single.title;
            for (int pos = 0; pos < currentPrinters.size(); pos++) {
                PrinterConfig printer = currentPrinters.elementAt(pos);
                boolean found = printer.hasSingle(single.getId());
                row.occupied[pos] = found;
                row.printers[pos] = printer;
            }
            row.index = single.getId();
            data.add(row);
        }

        // Label rows are matched by setting.key, kept in limit; index and count are left unset.
        Vector labels = logic.listPrinterLabels();
        for (int i = 0; i < labels.size(); i++) {
            TableRow row = new TableRow(currentPrinters.size());
            PrinterLabel setting = (PrinterLabel) labels.elementAt(i);
            row.label = setting.label;
            for (int pos = 0; pos < currentPrinters.size(); pos++) {
                PrinterConfig printer = currentPrinters.elementAt(pos);
                boolean found = printer.containsId(setting.key);
                row.occupied[pos] = found;
                row.printers[pos] = printer;
            }
            row.limit = setting.key;
            data.add(row);
        }

        // Headers and column classes both derive from currentPrinters, so they agree with each
        // row's array size.
        model = new ListTableModel(getPrinterNames(), getColumnClasses(), new CellRenderer());
        tabel = new JTable(model);

        tabel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Ends an open cell edit when the table loses focus, so pressing a button commits the last
        // change first.
        tabel.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        String salveaza = UiStrings.salveaza;
        String reseteaza = "Valori initiale";
        salveazaButton = new JButton(salveaza);
        salveazaButton.addActionListener(new SaveAction(this));
        resetButton = new JButton(reseteaza);
        resetButton.addActionListener(new ResetAction(this));
        Vector printers = currentPrinters;

        // Clears the previous build's components so a rebuild does not stack a second layout.
        removeAll();

        // gridCon is reused for every section in column 0, with gridy stepping for title, type
        // panel, table and buttons; the NORTH anchor below overrides CENTER.
        setLayout(new GridBagLayout());
        GridBagConstraints gridCon = new GridBagConstraints();

        gridCon.fill = GridBagConstraints.BOTH;
        gridCon.anchor = GridBagConstraints.CENTER;
        gridCon.weightx = 0.5;
        gridCon.gridx = 0;
        gridCon.anchor = GridBagConstraints.NORTH;

        gridCon.gridy = 0;
        gridCon.insets = new Insets(2, 2, 2, 2);
        String titlu = "Configurare imprimanta";

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(5, 5, 5, 5);
        constraints.gridx = 0;
        constraints.gridy = 0;
        JPanel panel = new JPanel(new GridBagLayout());
        panel.add(new JLabel(titlu), constraints);
        add(panel, gridCon);

        gridCon.gridy++;
        gridCon.weighty = 0;
        JPanel selectorPanel = createTypePanel(printers);
        add(selectorPanel, gridCon);

        gridCon.gridy++;
        gridCon.anchor = GridBagConstraints.CENTER;
        // Only the table section gets weighty 1, so it takes all spare vertical space.
        gridCon.weighty = 1;
        gridCon.insets = new Insets(2, 2, 2, 2);

        JPanel scrollPane = new JPanel(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();
        cons.anchor = GridBagConstraints.CENTER;
        cons.fill = GridBagConstraints.NONE;
        cons.insets = new Insets(5, 5, 0, 0);
        cons.gridx = 0;
        cons.gridy = 0;
        cons.weightx = 1;
        cons.weighty = 1;

        // BOTH replaces the NONE set above so the scroll pane fills its bordered wrapper.
        cons.anchor = GridBagConstraints.CENTER;
        cons.fill = GridBagConstraints.BOTH;
        JScrollPane scroll = new JScrollPane(tabel);

        scrollPane.add(scroll, cons);

        scrollPane.setBorder(new TitledBorder("Imprimante"));
        add(scrollPane, gridCon);

        gridCon.anchor = GridBagConstraints.SOUTH;
        gridCon.gridy++;
        gridCon.weighty = 0;
        gridCon.insets = new Insets(2, 2, 2, 2);

        JPanel butoane = new JPanel(new GridBagLayout());
        GridBagConstraints cons2 = new GridBagConstraints();

        cons2.fill = GridBagConstraints.BOTH;
        cons2.insets = new Insets(5, 10, 5, 10);
        cons2.gridx = 0;
        cons2.gridy = 0;
        cons2.anchor = GridBagConstraints.CENTER;
        butoane.add(salveazaButton, cons2);
        // Buttons sit side by side in one row.
        cons2.gridx++;
        cons2.anchor = GridBagConstraints.CENTER;
        butoane.add(resetButton, cons2);

        butoane.setBorder(new TitledBorder(UiStrings.actiuni));

        add(butoane, gridCon);

        // Data is set only after the table and layout exist, with rows sized to the same printer
        // count.
        model.setData(data);
    }

    /**
     * One row per printer: its name, then a combo of type names preselected to its className. A
     * non-editable JComboBox given a value not in its list keeps the first entry selected.
     */
    private static JPanel createTypePanel(Vector printers) {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.weightx = 1;
        gc.weighty = 0;
        gc.gridheight = 1;
        gc.gridwidth = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.CENTER;
        gc.insets = new Insets(2, 0, 2, 0);
        gc.gridx = 0;
        gc.gridy = 0;
        for (int i = 0; i < printers.size(); i++) {
            PrinterConfig printer = (PrinterConfig) printers.elementAt(i);
            panel.add(new JLabel(printer.name), gc);
            gc.gridx++;

            JComboBox selector = new JComboBox();
            selector.addItem("AsciiPrinter");
            selector.addItem("SlipPrinter");
            selector.addItem("LaserPrinter");
            selector.addItem("InkjetPrinter");
            selector.addItem("star.TSP600");
            selector.addItem("star.SP212");
            selector.addItem("epson.TMU220");
            selector.addItem("epson.ChineseTMU220");
            selector.addItem("epson.NewTMU220");
            selector.addItem("epson.TMT70");
            selector.addItem("PdfPrinter");
            selector.addItem("NewAsciiPrinter");
            selector.addItem("GuiAsciiPrinter");
            selector.addItem("GenericLabelPrinter");
            selector.addItem("datecs.EP50");
            selector.addItem("datecs.LP50");
            selector.addItem("DirectNewAsciiPrinter");
            selector.addItem("FiscalWire");
            selector.addItem("FreemarkerDirectPrinter");
            selector.setSelectedItem(printer.className);
            panel.add(selector, gc);

            // The listener is attached after setSelectedItem, so the initial selection does not
            // fire a type change.
            selector.addActionListener(new TypeChangeListener(selector, printer));

            // Back to column 0 on the next row for the next printer.
            gc.gridy++;
            gc.gridx = 0;
        }

        panel.setBorder(new TitledBorder("Tip imprimanta"));
        return panel;
    }

    // Accessors used by the button listeners
    public static Vector getCurrentPrinters(PrintersPanel printersPanel) {
        // Returns the shared vector itself, so changes made by the actions affect the manager's
        // list.
        return printersPanel.currentPrinters;
    }

    public static PrinterManager getLogic(PrintersPanel printersPanel) {
        return printersPanel.logic;
    }

    /**
     * Repeats discovery, reloads every list and replaces the table model and components.
     */
    public static void rebuild(PrintersPanel printersPanel) {
        printersPanel.buildContent();
    }
}
