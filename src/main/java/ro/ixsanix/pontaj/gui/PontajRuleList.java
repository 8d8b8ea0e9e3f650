/*
 * Edits attendance rules. A table lists the rules from ReportService.listRules, and a form below
 * holds the rule name, three minute values and two tabbed shift panels, one for work periods and
 * one for breaks. fillForm copies a rule into the fields, loads its kind 1 (work) and kind 2
 * (break) records into the shift panels, and stores it in toEdit; null clears all of these. The
 * save and delete listeners receive this panel and read its fields, toEdit and shift panels
 * through the static accessors. createBottomPanel creates every field and both shift panels, so it
 * must run before fillForm.
 */
package ro.ixsanix.pontaj.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.AppUtils;
import unnamed.DeleteRuleListener;
import unnamed.EntryTableValueSource;
import unnamed.ListTableModel;
import unnamed.PontajRuleRowClickListener;
import unnamed.ReportService;
import unnamed.Rule;
import unnamed.SaveRuleListener;
import unnamed.UiStrings;

public class PontajRuleList extends AbstractListPanel {
    private JTextField nume;
    private JTextField early;
    private JTextField late;
    private JTextField overtime;
    /**
     * Rule currently shown in the form, or null after fillForm(null).
     */
    private Rule toEdit;

    /**
     * Shift panel built with kind 1, the same kind fillForm uses to load work periods; pauza uses
     * kind 2 for breaks.
     */
    private PontajShiftPanel lucru;
    private PontajShiftPanel pauza;

    /**
     * Crearea modelului de date pentru tabel
     */
    @Override
    public final ListTableModel createTableModel() {
        final String[] columnNames = getColumnNames();
        final Class[] columnClasses = AppUtils.stringClasses(getColumnNames().length);
        // Four columns, each typed as String, one per name from getColumnNames.
        return new ListTableModel(columnNames, columnClasses, new EntryTableValueSource());
    }

    /**
     * Crearea panelului de jos al ecranului
     */
    @Override
    public final JPanel createBottomPanel() {
        // The left side is a two-column grid: labels in column 0 and fields in column 1 on rows 0
        // to 3, then save on row 4 and delete on row 5, each spanning both columns.
        JPanel bottomPanel = new JPanel(new GridBagLayout());
        final GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridwidth = 1;
        final Insets insets = new Insets(2, 0, 2, 0);
        gridBagConstraints.insets = insets;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        bottomPanel.add(new JLabel("Nume regula"), gridBagConstraints);
        gridBagConstraints.gridx++;
        nume = new JTextField(5);
        bottomPanel.add(nume, gridBagConstraints);

        gridBagConstraints.gridy++;
        gridBagConstraints.gridx = 0;
        bottomPanel.add(new JLabel("Inainte de program necontorizat (minute)"), gridBagConstraints);
        gridBagConstraints.gridx++;
        early = new JTextField(5);
        bottomPanel.add(early, gridBagConstraints);

        gridBagConstraints.gridy++;
        gridBagConstraints.gridx = 0;
        bottomPanel.add(new JLabel("Intarziere permisa (minute)"), gridBagConstraints);
        gridBagConstraints.gridx++;
        late = new JTextField(5);
        bottomPanel.add(late, gridBagConstraints);

        gridBagConstraints.gridy++;
        gridBagConstraints.gridx = 0;
        bottomPanel.add(new JLabel("Prag ore suplimentare (minute)"), gridBagConstraints);
        gridBagConstraints.gridx++;
        overtime = new JTextField(5);
        bottomPanel.add(overtime, gridBagConstraints);

        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridy++;
        gridBagConstraints.gridx = 0;
        final JButton saveButton = new JButton(UiStrings.salveaza);
        saveButton.addActionListener(new SaveRuleListener(this, this));
        bottomPanel.add(saveButton, gridBagConstraints);

        gridBagConstraints.gridy++;
        gridBagConstraints.gridx = 0;
        final JButton deleteButton = new JButton(UiStrings.sterge);
        deleteButton.addActionListener(new DeleteRuleListener(this, this));
        bottomPanel.add(deleteButton, gridBagConstraints);

        // The tabs start at column 2, row 0 and span two columns and six rows, so they sit beside
        // all six rows of the left side.
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        JTabbedPane tabs = new JTabbedPane();

        lucru = new PontajShiftPanel(1);
        // Each shift panel runs its doStuff before it is added to the tabs.
        lucru.doStuff();
        tabs.add("Lucru", lucru);


        pauza = new PontajShiftPanel(2);
        pauza.doStuff();
        tabs.add("Pauza", pauza);

        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 6;
        bottomPanel.add(tabs, gridBagConstraints);

        bottomPanel.setBorder(new TitledBorder("Salvare/stergere"));
        return bottomPanel;
    }

    public final void fillForm(Rule aRule) {
        if (aRule != null) {
            nume.setText(aRule.name);
            // Numeric rule values are turned into text by concatenation with an empty string; the
            // overtime field is filled from nightRoundOvertime.
            early.setText(aRule.earlyTollerance + "");
            late.setText(aRule.lateTollerance + "");
            overtime.setText(aRule.nightRoundOvertime + "");
            // Each shift panel's shifts list is replaced, and refresh is called so the panel shows
            // the new list. Both lists are looked up by the rule's id, with kind 1 for work and
            // kind 2 for breaks.
            Vector workPeriods = ReportService.getInstance().listRecords(aRule.ruleId, 1);
            lucru.shifts = workPeriods;
            lucru.refresh();


            Vector breakPeriods = ReportService.getInstance().listRecords(aRule.ruleId, 2);
            pauza.shifts = breakPeriods;
            pauza.refresh();

        } else {
            nume.setText("");
            early.setText("");
            late.setText("");
            overtime.setText("");
            // Clearing gives each shift panel a new empty Vector rather than null, so refresh
            // always gets a list to show.
            lucru.shifts = new Vector<>();
            pauza.shifts = new Vector<>();
            lucru.refresh();
            pauza.refresh();

        }
        // Runs in both branches, so toEdit always matches what the form was last filled from.
        toEdit = aRule;
    }

    @Override
    public final Vector getRows() {
        return ReportService.getInstance().listRules();
    }

    private static String[] getColumnNames() {
        return new String[]{
                "Nume",
                "Inainte necontorizat",
                "Intarziere permisa",
                "Prag ore suplimentare",
        };
    }

    @Override
    public void doStuff() {
        init();
        // Row clicks on the table are handled by PontajRuleRowClickListener, which is attached
        // after init() has run.
        table.addMouseListener(new PontajRuleRowClickListener(this));
    }

    /**
     * Static accessors for code that holds the panel: they return its form fields, the rule being
     * edited, both shift panels and the table model.
     */
    public static JTextField getNameField(PontajRuleList list) {
        return list.nume;
    }

    public static JTextField getEarlyField(PontajRuleList list) {
        return list.early;
    }

    public static JTextField getLateField(PontajRuleList list) {
        return list.late;
    }

    public static JTextField getOvertimeField(PontajRuleList list) {
        return list.overtime;
    }


    public static Rule getToEdit(PontajRuleList list) {
        return list.toEdit;
    }

    public static PontajShiftPanel getWorkPanel(PontajRuleList list) {
        return list.lucru;
    }

    public static PontajShiftPanel getBreakPanel(PontajRuleList list) {
        return list.pauza;
    }

    public static ListTableModel getTableModel(PontajRuleList pontajRuleList) {
        return pontajRuleList.tm;
    }
}
