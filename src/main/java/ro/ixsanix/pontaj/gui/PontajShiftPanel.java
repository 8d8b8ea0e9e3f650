/*
 * Shows shift time bounds as a two-column table (start, stop) whose rows come from the public
 * shifts vector, with a bottom form of two time fields and save and delete buttons.
 * createBottomPanel creates the fields and attaches the save and delete listeners, and doStuff
 * attaches a row mouse listener to the table; each listener receives this panel. setToEdit copies
 * a shift into the fields and keeps it as the shift being edited, while the static accessors
 * expose the private fields, the tip value and the inherited table model.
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
import unnamed.UiStrings;
import unnamed.ShiftBound;
import unnamed.ShiftTableModel;
import unnamed.SaveShiftListener;
import unnamed.DeleteShiftListener;
import unnamed.ShiftRowMouseListener;

/**
 * <p>Title: Pontaj - Interfata de management pentru orele de program</p>
 */
public class PontajShiftPanel extends AbstractListPanel  {
    private JTextField startT;
    private JTextField stopT;
    /**
     * Shift currently loaded into the fields; null after setToEdit(null).
     */
    private ShiftBound toEdit;
    /**
     * Set only by the constructor and read back only through getTip.
     */
    private int tip;
    /**
     * Returned as-is by getRows as the table's row data, so changing this vector changes the rows.
     */
    public Vector shifts = new Vector();

    public static ShiftBound getToEdit(PontajShiftPanel report) {
        return report.toEdit;
    }

    public static JTextField getStartTextField(PontajShiftPanel report) {
        return report.startT;
    }

    public PontajShiftPanel(int tip) {
        this.tip = tip;
    }

    @Override
    public final ListTableModel createTableModel() {
        // The 2 given to stringClasses matches the two names returned by getColumnNames.
        return new ListTableModel(getColumnNames(), AppUtils.stringClasses(2), new ShiftTableModel());
    }

	@Override
	public final JPanel createBottomPanel() {
        // A single row of six cells: gridx moves right after each component, giving label, start
        // field, label, stop field, save button and delete button in columns 0 to 5; weightx 1
        // spreads spare width among them while fill NONE keeps each component at its own size.
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 1;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(2, 0, 2, 0);
        gbc.gridy = 0;
        gbc.gridx = 0;

        panel.add(new JLabel("Ora start"), gbc);
        gbc.gridx++;
        // The fields exist only after this method runs, so setToEdit and the field accessors need
        // it to have been called first.
        startT = new JTextField(5);
        panel.add(startT, gbc);
        gbc.gridx++;
        panel.add(new JLabel("Ora stop"), gbc);
        gbc.gridx++;
        stopT = new JTextField(5);
        panel.add(stopT, gbc);

        gbc.gridx++;
        // Both listeners get this panel twice.
        JButton jBtn = new JButton(UiStrings.salveaza);
        jBtn.addActionListener(new SaveShiftListener(this , this));
        panel.add(jBtn, gbc);
        gbc.gridx++;

        jBtn = new JButton(UiStrings.sterge);
        jBtn.addActionListener(new DeleteShiftListener(this ,this));
        panel.add(jBtn, gbc);
        panel.setBorder(new TitledBorder("Salvare/stergere"));

        return panel;
	}

    @Override
    public final Vector getRows() {
        return shifts;
    }

	private static String[] getColumnNames() {
		return new String[] { "Ora start", "Ora stop" };
	}

    @Override
    public void doStuff() {
        // init runs before the mouse listener is added to the inherited table.
        init();
        table.addMouseListener(new ShiftRowMouseListener(this));
    }

    /**
     * Fills the time fields with the given shift, or clears them when it is null.
     */
    public void setToEdit(ShiftBound toEdit) {
        if (toEdit != null) {
            startT.setText(Formatters.TIME_FORMAT.format(toEdit.start));
            stopT.setText(Formatters.TIME_FORMAT.format(toEdit.stop));
        } else {
            startT.setText("");
            stopT.setText("");
        }
        this.toEdit = toEdit;
    }

    public static JTextField getStopTextField(PontajShiftPanel report) { return report.stopT; }
    public static int getTip(PontajShiftPanel report) { return report.tip; }
    /**
     * These four accessors all return the same inherited tm model.
     */
    public static ListTableModel getTableModel(PontajShiftPanel report) { return report.tm; }
    public static ListTableModel getListModel(PontajShiftPanel report) { return report.tm; }
    public static ListTableModel getRowModel(PontajShiftPanel report) { return report.tm; }
    public static ListTableModel getDeleteModel(PontajShiftPanel report) { return report.tm; }
    /**
     * Same as calling setToEdit on the given panel.
     */
    public static void setEditFields(PontajShiftPanel report, ShiftBound toEdit) { report.setToEdit(toEdit); }
}
