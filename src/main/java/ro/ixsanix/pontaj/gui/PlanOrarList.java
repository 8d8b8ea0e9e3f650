/*
 * Shows the time intervals from ReportService.listIntervals in a four-column table, with a form
 * below it for start time, stop time and paid hours, plus save and delete buttons. fillForm loads
 * a chosen row into the fields and stores it in toEdit. Passing null to fillForm clears the fields
 * and toEdit. The save and delete listeners receive this panel, and the static accessors give
 * outside code the form fields, toEdit and the inherited table model. createBottomPanel creates
 * the fields, so it must run before fillForm or any accessor is used.
 */
package ro.ixsanix.pontaj.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import ro.ixsanix.utils.gui.table.AbstractListPanel;
import ro.prinezo.utils.noarch.Formatters;

import unnamed.AppUtils;
import unnamed.ListTableModel;
import unnamed.PlanOrarDeleteListener;
import unnamed.PlanOrarRow;
import unnamed.PlanOrarRowClickListener;
import unnamed.PlanOrarSaveListener;
import unnamed.PlanOrarTableModel;
import unnamed.ReportService;
import unnamed.UiStrings;

public class PlanOrarList extends AbstractListPanel {
    private JTextField startT;
    private JTextField stopT;
    private JTextField payedT;
    /**
     * Row whose values are currently in the form, or null after fillForm is given null.
     */
    private PlanOrarRow toEdit;

    /**
     * Crearea modelului de date pentru tabel
     */
    @Override
    public final ListTableModel createTableModel() {
        final String[] columnNames = getColumnNames();
        // Every column is typed as String, one class per column name, so four classes here.
        final Class[] columnClasses = AppUtils.stringClasses(getColumnNames().length);
        return new ListTableModel(columnNames, columnClasses, new PlanOrarTableModel());
    }

    /**
     * Crearea panelului de jos al ecranului
     */
    @Override
    public final JPanel createBottomPanel() {
        // All controls sit on a single row, with gridx stepping from 0 to 7: a label and a
        // five-column field each for start, stop and paid hours, then save, then delete.
        JPanel bottomPanel = new JPanel(new GridBagLayout());
        final GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridwidth = 1;
        final Insets insets = new Insets(2, 0, 2, 0);
        gridBagConstraints.insets = insets;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        bottomPanel.add(new JLabel("Ora start"), gridBagConstraints);
        gridBagConstraints.gridx++;
        startT = new JTextField(5);
        bottomPanel.add(startT, gridBagConstraints);

        gridBagConstraints.gridx++;
        bottomPanel.add(new JLabel("Ora stop"), gridBagConstraints);
        gridBagConstraints.gridx++;
        stopT = new JTextField(5);
        bottomPanel.add(stopT, gridBagConstraints);


        gridBagConstraints.gridx++;
        bottomPanel.add(new JLabel("Ore platite"), gridBagConstraints);
        gridBagConstraints.gridx++;
        payedT = new JTextField(5);
        bottomPanel.add(payedT, gridBagConstraints);

        gridBagConstraints.gridx++;
        final JButton saveButton = new JButton(UiStrings.salveaza);
        saveButton.addActionListener(new PlanOrarSaveListener(this, this));
        bottomPanel.add(saveButton, gridBagConstraints);

        gridBagConstraints.gridx++;
        final JButton deleteButton = new JButton(UiStrings.sterge);
        deleteButton.addActionListener(new PlanOrarDeleteListener(this, this));
        bottomPanel.add(deleteButton, gridBagConstraints);

        bottomPanel.setBorder(new TitledBorder("Salvare/stergere"));
        return bottomPanel;
    }

    @Override
    public final Vector getRows() {
        return ReportService.getInstance().listIntervals();
    }

    private static String[] getColumnNames() {
        return new String[]{
                "Ora start",
                "Ora stop",
                "Ore lucrate",
                "Ore platite"
        };
    }

    @Override
    public void doStuff() {
        // The table's row clicks are handled by PlanOrarRowClickListener, which is attached after
        // init() has run.
        init();
        table.addMouseListener(new PlanOrarRowClickListener(this));
    }

    /**
     * Static accessors for code that holds the panel: they return its private form fields, the row
     * being edited and the table model.
     */
    public static JTextField getStartField(PlanOrarList planOrarList) {
        return planOrarList.startT;
    }

    public static JTextField getStopField(PlanOrarList planOrarList) {
        return planOrarList.stopT;
    }

    public static JTextField getPayedField(PlanOrarList planOrarList) {
        return planOrarList.payedT;
    }

    public static PlanOrarRow getToEdit(PlanOrarList planOrarList) {
        return planOrarList.toEdit;
    }

    /**
     * Copies a row into the form: start and stop go through Formatters.TIME_FORMAT and hours
     * through AppUtils.formatMoney2, while a null row blanks all three fields. In both cases
     * toEdit ends up holding the argument, so getToEdit always matches what the form was last
     * filled from.
     */
    public static void fillForm(PlanOrarList planOrarList, PlanOrarRow planOrarRow) {
        if (planOrarRow != null) {
            planOrarList.startT.setText(Formatters.TIME_FORMAT.format(planOrarRow.start));
            planOrarList.stopT.setText(Formatters.TIME_FORMAT.format(planOrarRow.stop));
            planOrarList.payedT.setText(AppUtils.formatMoney2(planOrarRow.hours));

        } else {
            planOrarList.startT.setText("");
            planOrarList.stopT.setText("");
            planOrarList.payedT.setText("");
        }
        planOrarList.toEdit = planOrarRow;
    }

    public static ListTableModel getTableModel(PlanOrarList planOrarList) {
        return planOrarList.tm;
    }
}
