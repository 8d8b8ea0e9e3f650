/*
 * Lets the user browse and edit the application's configuration entries as a report, filtered by
 * configuration groups and an optional text search. The parameter panel builds the group list and
 * text field; buildCriteria turns them into the query map that queryData reads, and also fills
 * printCriteria, which exportExcel passes to the Excel export. The action panel and table
 * listeners get at the report's private state through the static accessors at the end. When
 * ConfigManager's skipApiFilter is set, extra group-management buttons appear and rows are marked
 * through a custom renderer instead of table selection. Printing and preview only show a message
 * pointing to the Excel export.
 */
package ro.ixsanix.utils.config.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

import jxl.write.WriteException;

import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AddToGroupListener;
import unnamed.AlterationRequestListener;
import unnamed.AppUtils;
import unnamed.ConfigCellRenderer;
import unnamed.ConfigEntry;
import unnamed.ConfigGroupsAction;
import unnamed.DeselectAllListener;
import unnamed.ConfigManager;
import unnamed.ConfigRowMouseListener;
import unnamed.ConfigRowWriter;
import unnamed.ConfigSaveListener;
import unnamed.ConfigTableModel;
import unnamed.ConfirmedExecuteListener;
import unnamed.DateRangeSource;
import unnamed.DialogUtils;
import unnamed.EnterKeySaveListener;
import unnamed.ExcelExporter;
import unnamed.GroupInputListener;
import unnamed.GroupItem;
import unnamed.ListTableModel;
import unnamed.RemoveFromGroupListener;
import unnamed.ReportCloseListener;
import unnamed.ScrollableListPanel;
import unnamed.SelectionToggleListener;
import unnamed.SortableTable;
import unnamed.UiStrings;
import unnamed.UiUtils;

/**
 * Clasa de raport pentru configurarile aplicatiei
 */
public class ConfigReport extends AbstractReportPanel {
    /**
     * Taken from the ConfigManager singleton once in the constructor; queryData and doStuff both
     * read it.
     */
    private ConfigManager config;
    /**
     * Shared by every instance; getColumnNames hands out this same array, so changing it changes
     * the headers of all reports.
     */
    private static String[] columnNames = {"Nume", UiStrings.valoare};
    /**
     * Entries chosen by the user. It is emptied by every queryData call and by deselectAll, so a
     * selection never outlives the rows it was made on.
     */
    private Vector selectedConfigs = new Vector();
    private JButton saveButton;
    private JButton cancelButton;
    private JButton migrateLicence;
    private JButton newLicence;
    private ConfigCellRenderer cellRenderer;
    private JButton stergeSelectia;
    private JButton invertSelection;
    private ScrollableListPanel grupuriCombo;
    private JTextField textField;
    /**
     * Human-readable labels of the last criteria, keyed like the query map. buildCriteria keeps it
     * up to date and exportExcel prints it with the sheet.
     */
    private Hashtable printCriteria = new Hashtable();

    public ConfigReport() {
        // The constructor builds no widgets; grupuriCombo and textField exist only after
        // createCustomParamsPanel has run.
        config = ConfigManager.getInstance();
    }

    /**
     * Defineste criteriile de cautare si de tiparire pentru aceasta pagina
     */
    @Override
    public final Hashtable buildCriteria(Date startDate, Date endDate) {
        // Needs createCustomParamsPanel to have run first, because it reads grupuriCombo and
        // textField. The date arguments are not used.
        Hashtable criteria = new Hashtable();

        Vector grupuriIds = new Vector();
        String grupuriStr = "";
        Vector grupuriSelectate = grupuriCombo.getSelectedItems();
        // Collects the ids of the selected groups for the query and joins their names for
        // printing; groups "A" and "B" give the ids of both and the label "A,B". The comma is only
        // added between names, never after the last one.
        for (int i = 0; i < grupuriSelectate.size(); i++) {
            GroupItem item = (GroupItem) grupuriSelectate.elementAt(i);
            grupuriIds.add(Integer.valueOf(item.id));
            grupuriStr += item.name;
            if (i < grupuriSelectate.size() - 1) {
                grupuriStr += ",";
            }
        }

        // Always stored, even as an empty Vector, because queryData casts it and calls size()
        // without a null check.
        criteria.put("Grupuri", grupuriIds);
        printCriteria.put("Grupuri", grupuriStr);

        String cautare = textField.getText();
        if (Validators.correctString(cautare)) {
            criteria.put("Text", cautare);
            printCriteria.put("Text", cautare);
        } else {
            // Removed so that an export does not print a search text from an earlier query after
            // the field was cleared.
            printCriteria.remove("Text");
        }

        return criteria;
    }

    @Override
    public final void printReport() {
        // Neither printing nor preview is done here; both only show a message to the user.
        DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Functie indisponibila. Incercat Excel", UiStrings.nuPotContinua);
    }

    @Override
    public final void previewReport() {
        DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Functie indisponibila. Incercat Excel", UiStrings.nuPotContinua);
    }


    /**
     * metoda de cautare din baza de date
     */
    @Override
    public final Vector queryData(Hashtable criteria) {
        // A new query replaces the rows, so any earlier selection is dropped.
        selectedConfigs.clear();
        Vector grupuri = (Vector) criteria.get("Grupuri");
        // Null when buildCriteria found no valid search text.
        String cautare = (String) criteria.get("Text");
        // With at least one group selected the search always runs with the flag set to false. With
        // no group, it runs with the flag set to true only in skipApiFilter mode; otherwise an
        // empty Vector comes back without touching ConfigManager.
        if (grupuri.size() > 0) {
            return config.searchConfigs(grupuri, false, cautare);
        } else {
            if (config.skipApiFilter) {
                return config.searchConfigs(grupuri, true, cautare);
            } else {
                return new Vector();
            }
        }
    }

    @Override
    public final void exportExcel(File f) {
        // Exports the rows now in data, not a fresh query, with printCriteria as the header. Write
        // and I/O errors are only logged, so the caller gets no sign of a failed export.
        try {
            ExcelExporter.export(f, data, new ConfigRowWriter(this), printCriteria);
        } catch (WriteException e) {
            Logger.logException(this, e);
        } catch (IOException e) {
            Logger.logException(this, e);
        }
    }

    /**
     * daca datele sunt legate de o anumita perioada trebuie date perioade
     */
    @Override
    public final DateRangeSource createDateSelector() {
        // No date selector is created for this report.
        return null;
    }

    /**
     * poate fi conturi de relatii, produse, etc.
     */
    @Override
    public String getName() {
        return "Configurari";
    }

    @Override
    public final ListTableModel createTableModel() {
        // Both columns are declared as String, one class per column name.
        return new ListTableModel(columnNames, AppUtils.stringClasses(columnNames.length), new ConfigTableModel());
    }

    /**
     * creeaza panelul cu butoanele de actiune
     */
    @Override
    public final JPanel createTotalPanel() {
        // The listeners below take the report twice, once as owner and once as target.

        JPanel panel = new JPanel(new GridBagLayout());
        // One constraints object is reused for every button; only gridx and gridy change between
        // adds, so each button takes the next cell.
        GridBagConstraints panelConstraints = new GridBagConstraints();

        panelConstraints.insets = new Insets(2, 2, 2, 2);
        panelConstraints.weightx = 1;
        panelConstraints.weighty = 0;
        panelConstraints.gridheight = 1;
        panelConstraints.gridwidth = 1;
        panelConstraints.anchor = GridBagConstraints.CENTER;
        panelConstraints.fill = GridBagConstraints.NONE;
        panelConstraints.gridx = 0;
        panelConstraints.gridy = 0;

        saveButton = new JButton(UiStrings.salveaza);
        saveButton.addActionListener(new ConfigSaveListener(this));
        panel.add(saveButton, panelConstraints);
        panelConstraints.gridx++;


        cancelButton = new JButton(UiStrings.renunta);
        cancelButton.addActionListener(new ReportCloseListener(this));
        panel.add(cancelButton, panelConstraints);
        panelConstraints.gridx++;


        cancelButton = new JButton("Valori implicite");
        cancelButton.addActionListener(new ConfirmedExecuteListener(this, this));
        panelConstraints.gridx++;


        newLicence = new JButton("Modifica licenta");
        newLicence.addActionListener(new AlterationRequestListener());


        // Group-management buttons appear only in skipApiFilter mode, the same mode in which
        // doStuff installs the marking renderer.
        if (ConfigManager.getInstance().skipApiFilter) {
            JButton adaugaGrup;
            panelConstraints.gridx++;
            adaugaGrup = new JButton("Adauga grup configurari");
            adaugaGrup.addActionListener(new GroupInputListener(this, this));
            panel.add(adaugaGrup, panelConstraints);


            // Starts a second row at column 0 for the buttons that act on the marked entries.
            panelConstraints.gridy++;
            panelConstraints.gridx = 0;
            invertSelection = new JButton("Inverseaza selectia");
            invertSelection.addActionListener(new SelectionToggleListener(this));
            panel.add(invertSelection, panelConstraints);

            panelConstraints.gridx++;
            stergeSelectia = new JButton("Sterge selectia");
            stergeSelectia.addActionListener(new DeselectAllListener(this));
            panel.add(stergeSelectia, panelConstraints);


            JButton addSelected;
            panelConstraints.gridx++;
            addSelected = new JButton("Adauga selectate in grup");
            addSelected.addActionListener(new AddToGroupListener(this));
            panel.add(addSelected, panelConstraints);

            JButton removeSelected;
            panelConstraints.gridx++;
            removeSelected = new JButton("Sterge selectate din grup");
            removeSelected.addActionListener(new RemoveFromGroupListener(this));
            panel.add(removeSelected, panelConstraints);

            JButton setSelected;
            panelConstraints.gridx++;
            setSelected = new JButton("Seteaza grup selectate");
            setSelected.addActionListener(new ConfigGroupsAction(this));
            panel.add(setSelected, panelConstraints);
        }


        return panel;
    }

    /**
     * creeaza un panel cu parametrii specifici raportului
     */
    @Override
    public final JPanel createCustomParamsPanel() {
        // Creates the widgets that buildCriteria and doStuff read, so it must run before either of
        // them.
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints panelConstraints = new GridBagConstraints();
        panelConstraints.insets = new Insets(2, 2, 2, 2);
        panelConstraints.gridheight = 1;
        panelConstraints.gridwidth = 1;
        panelConstraints.weightx = 1;
        panelConstraints.weighty = 1;
        panelConstraints.anchor = GridBagConstraints.WEST;
        panelConstraints.fill = GridBagConstraints.HORIZONTAL;
        panelConstraints.gridy = 0;

        panelConstraints.gridx = 0;
        // The label column gets no extra width; weightx 1 on the next column lets the group list
        // and the text field take the spare space.
        panelConstraints.weightx = 0;
        panel.add(new JLabel(UiStrings.grup), panelConstraints);
        panelConstraints.gridx++;
        panelConstraints.weightx = 1;
        grupuriCombo = new ScrollableListPanel(new Vector(), 10);
        Vector<GroupItem> grupuri = ConfigManager.getInstance().getFilteredConfigKeys();
        grupuriCombo.setItems( grupuri );
        // Every group starts selected, so the first query covers all of them unless the user
        // narrows the list.
        grupuriCombo.setSelection(grupuri, true );
        panel.add(grupuriCombo, panelConstraints);

        panelConstraints.gridy++;
        panelConstraints.gridx = 0;
        panel.add(new JLabel("Text"), panelConstraints);
        panelConstraints.gridx++;
        textField = new JTextField(10);
        panel.add(textField, panelConstraints);
        return panel;
    }

    @Override
    public final void refreshTotals() {
    }

    /**
     * se face interceptarea editarii
     */
    @Override
    public void doStuff() {
        // Standard JTable client property that commits an open cell edit when the table loses
        // focus, so a value typed and left without Enter is still kept.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        // in acest mod randurile se pot marca prin renderer, cu selectie simpla in tabela
        if (config.skipApiFilter) {
            cellRenderer = new ConfigCellRenderer(tableModel);
            // The same renderer instance goes on every column, so a row is drawn as marked in each
            // of its cells.
            for ( Enumeration e = table.getColumnModel().getColumns(); e.hasMoreElements(); ) {
                ((TableColumn) e.nextElement()).setCellRenderer( cellRenderer );
            }
            // Single selection is enough here because several rows are marked through the
            // renderer, not through the table selection.
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
        table.addMouseListener( new ConfigRowMouseListener( this ));
        // Requires createCustomParamsPanel to have created textField before this runs.
        textField.addKeyListener(new EnterKeySaveListener(this));
    }

    /**
     * Clears both the selection list and each entry's own selected flag so the two stay in step.
     * The model then fires a full data change so the renderer redraws every row as unmarked.
     */
    public static void deselectAll(ConfigReport report){
        report.selectedConfigs.clear();
        for (int i = 0; i < report.data.size(); i++) {
            ConfigEntry entry = (ConfigEntry) report.data.elementAt(i);
            entry.selected = false;
        }
        report.tableModel.fireTableDataChanged();
    }

    /**
     * trebuie sa se intoarca comparatorul potrivit sau null
     */
    @Override
    public final Comparator getComparator(int columnNo) {
        // Returns null for every column.
        return null;
    }

    public static String[] getColumnNames() {
        return columnNames;
    }

    /**
     * getData, getConfigList and getAllConfigs all return the report's own data Vector, so changes
     * made through any of them show in the table after the model is refreshed.
     */
    public static Vector getData(ConfigReport report) {
        return report.data;
    }

    public static ConfigManager getConfig(ConfigReport report) {
        return report.config;
    }

    public static Vector getConfigList(ConfigReport report) {
        return report.data;
    }

    public static Vector getAllConfigs(ConfigReport report) {
        return report.data;
    }

    /**
     * Returns the live list that queryData and deselectAll clear, not a snapshot.
     */
    public static Vector getSelectedConfigs(ConfigReport report) {
        return report.selectedConfigs;
    }

    /**
     * getTableModel, getModel and getRowModel all return the same model instance.
     */
    public static ListTableModel getTableModel(ConfigReport report) {
        return report.tableModel;
    }

    public static ListTableModel getModel(ConfigReport report) {
        return report.tableModel;
    }

    public static ListTableModel getRowModel(ConfigReport report) {
        return report.tableModel;
    }

    public static SortableTable getTable(ConfigReport report) {
        return report.table;
    }
}
