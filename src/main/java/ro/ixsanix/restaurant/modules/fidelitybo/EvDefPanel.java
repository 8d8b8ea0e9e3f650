/*
 * Editing screen for event definitions: a list table of all definitions above a form for one
 * definition. doStuff runs the inherited init, attaches a mouse listener to the table, fills the
 * event type combo from EventManager and narrows the last column. Rows come from getRows, and the
 * form's save button goes to EventDefSaveListener. The static accessors, clearForm and fillForm
 * let other classes read the form fields and switch between editing a given definition and a blank
 * form, which is tracked in currentEvDef.
 */
package ro.ixsanix.restaurant.modules.fidelitybo;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.Action;
import unnamed.EventDefSaveListener;
import unnamed.EventDefTableMouseListener;
import unnamed.EventDefinition;
import unnamed.EventManager;
import unnamed.EventType2;
import unnamed.ListTableModel;
import unnamed.RowCellProvider;

public class EvDefPanel extends AbstractListPanel implements Action {
    private JTextField label;
    private JTextField nrPuncte;
    private JTextField smsPeriod;
    private JTextField emailPeriod;
    private JTextField deltaInainte;
    private JTextField deltaDupa;
    private JCheckBox active;
    private JComboBox<EventType2> tipEveniment;
    /**
     * The definition currently shown in the form; clearForm sets it to null and fillForm sets it
     * to the definition passed in.
     */
    private EventDefinition currentEvDef = null;
    /**
     * Holds this panel itself and is exposed through the static getParent.
     */
    private JComponent parent = this;

    @Override
    public final void execute() {

    }

    @Override
    public void doStuff() {
            // init must run first, because the lines below use table and tipEveniment, and
            // tipEveniment exists only once createBottomPanel has run.
            init();
            table.addMouseListener(new EventDefTableMouseListener(this));
            LoggerFactory$1.replaceItemsForCombo(tipEveniment, EventManager.getInstance().getAllEventTypes(), false);
            // Index 7 is the eighth column, the Boolean "Activ" one, capped at 50 pixels.
            table.getColumnModel().getColumn(7).setMaxWidth(50);
    }

    @Override
    public final ListTableModel createTableModel() {
        // Names and classes are matched by index, so both arrays must keep the same length, eight
        // here; only the last column is typed Boolean.
        tableModel = new ListTableModel(new String[]{
                "Nume",
                "Tip eveniment",
                "Puncte",
                "SMS minutes period",
                "Email minutes period",
                "Minute inainte",
                "Minute dupa",
                "Activ"}, new Class[]{
                String.class,
                String.class,
                String.class,
                String.class,
                String.class,
                String.class,
                String.class,
                Boolean.class},
                new RowCellProvider());

        return tableModel;
    }

    @Override
    public final JPanel createBottomPanel() {
        final JPanel bottomPanel;
        // Six column constraints, with the value columns growing; the first row holds four
        // label-field pairs and wraps after the Minute dupa field.
        bottomPanel = new JPanel(new MigLayout("", "[][grow][][grow][][grow]", ""));

        bottomPanel.add(new JLabel("Nume"));
        label = new JTextField();
        bottomPanel.add(label, "growx");

        bottomPanel.add(new JLabel("Nr puncte"));
        nrPuncte = new JTextField();
        bottomPanel.add(nrPuncte, "growx");

        bottomPanel.add(new JLabel("Minute inainte"));
        deltaInainte = new JTextField();
        bottomPanel.add(deltaInainte, "growx");

        bottomPanel.add(new JLabel("Minute dupa"));
        deltaDupa = new JTextField();
        bottomPanel.add(deltaDupa, "growx, wrap");

        bottomPanel.add(new JLabel("Tip"));
        tipEveniment = new JComboBox<>();
        bottomPanel.add(tipEveniment, "growx");

        bottomPanel.add(new JLabel("SMS minutes period"));
        smsPeriod = new JTextField();
        bottomPanel.add(smsPeriod, "growx");

        bottomPanel.add(new JLabel("Email minutes period"));
        emailPeriod = new JTextField();
        bottomPanel.add(emailPeriod, "growx");

        // The checkbox shows its text to the left of the box and starts unchecked, the same state
        // clearForm restores.
        active = new JCheckBox("Activ");
        active.setSelected(false);
        active.setHorizontalTextPosition(JCheckBox.LEFT);
        bottomPanel.add(active, "growx");

        final JButton saveBtn;
        saveBtn = new JButton("Salveaza");

        // Saving is handled by the listener, which receives this panel.
        saveBtn.addActionListener(new EventDefSaveListener(this));
        bottomPanel.add(saveBtn, "growx");

        return bottomPanel;
    }

    @Override
    public final Vector getRows() {
        // Fetches the definitions for every event type known to EventManager, so the table lists
        // all of them.
        return EventManager.getInstance().findEventDefs(EventManager.getInstance().getAllEventTypes());
    }
    /**
     * Static accessors expose the private form fields of a given panel instance.
     */
    public static JTextField getLabel(EvDefPanel evDefPanel) {
        return evDefPanel.label;
    }

    public static JTextField getNrPuncte(EvDefPanel evDefPanel) {
        return evDefPanel.nrPuncte;
    }

    public static JTextField getDeltaInainte(EvDefPanel evDefPanel) {
        return evDefPanel.deltaInainte;
    }

    public static JTextField getDeltaDupa(EvDefPanel evDefPanel) {
        return evDefPanel.deltaDupa;
    }

    public static JTextField getSmsPeriod(EvDefPanel evDefPanel) {
        return evDefPanel.smsPeriod;
    }

    public static JTextField getEmailPeriod(EvDefPanel evDefPanel) {
        return evDefPanel.emailPeriod;
    }

    public static JCheckBox getActive(EvDefPanel evDefPanel) {
        return evDefPanel.active;
    }

    public static JComboBox getTipEveniment(EvDefPanel evDefPanel) {
        return evDefPanel.tipEveniment;
    }

    public static JComponent getParent(EvDefPanel evDefPanel) {
        return evDefPanel.parent;
    }

    public static EventDefinition getCurrentEvDef(EvDefPanel evDefPanel) {
        return evDefPanel.currentEvDef;
    }

    /**
     * Resets the form to a blank state and drops currentEvDef. The type combo goes to its first
     * item only when it has items, because setSelectedIndex(0) on an empty combo throws
     * IllegalArgumentException.
     */
    public static void clearForm(EvDefPanel evDefPanel) {
        evDefPanel.currentEvDef = null;
        evDefPanel.label.setText("");
        evDefPanel.nrPuncte.setText("");
        evDefPanel.smsPeriod.setText("");
        evDefPanel.emailPeriod.setText("");
        evDefPanel.deltaInainte.setText("");
        evDefPanel.deltaDupa.setText("");
        evDefPanel.active.setSelected(false);
        if (evDefPanel.tipEveniment.getModel().getSize() > 0) {
            evDefPanel.tipEveniment.setSelectedIndex(0);
        }
    }

    /**
     * Returns the inherited table model that createTableModel assigned.
     */
    public static ListTableModel getTableModel(EvDefPanel evDefPanel) {
        return evDefPanel.tableModel;
    }

    /**
     * Copies every field of the definition into the form and records it as currentEvDef. Numbers
     * are shown through string concatenation, so a points value of 10 becomes "10". The type is
     * selected only if an equal item is in the combo, because a non-editable JComboBox ignores
     * items it does not hold.
     */
    public static void fillForm(EvDefPanel evDefPanel, EventDefinition currentEvDef) {
        evDefPanel.currentEvDef = currentEvDef;
        evDefPanel.label.setText(currentEvDef.label);
        evDefPanel.nrPuncte.setText("" + currentEvDef.points);
        evDefPanel.smsPeriod.setText("" + currentEvDef.smsPeriod);
        evDefPanel.emailPeriod.setText("" + currentEvDef.emailPeriod);
        evDefPanel.deltaInainte.setText("" + currentEvDef.deltaBefore);
        evDefPanel.deltaDupa.setText("" + currentEvDef.deltaAfter);
        evDefPanel.active.setSelected(currentEvDef.active);
        final EventType2 type;
        type = currentEvDef.type;
        evDefPanel.tipEveniment.setSelectedItem(type);
    }
}
