/*
 * Lets the user build an amount by pressing value buttons. Each NumericOption gets a button and a
 * read-only field. Presses are counted in howManyForEachValue, and refreshTotal sums value times
 * count into grandTotal and totalLabel. Cancel clears every count, while OK only calls
 * okButtonInterface, so the caller reads grandTotal or the counts itself. The three maps use the
 * same options as keys, so NumericOption needs consistent equals and hashCode.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public final class QuantityPickerPanel extends JPanel
{

    /**
     * Sum of option value times count, rebuilt from zero by every refreshTotal call.
     */
    public double grandTotal = 0.0;
    /**
     * Press count per option. An option gets an entry only on its first press.
     */
    Map<NumericOption , Integer>  howManyForEachValue = new HashMap<NumericOption , Integer>();

    Map<NumericOption , JTextField> fields = new HashMap<NumericOption , JTextField>();
    Map<NumericOption , JButton> buttons = new HashMap<NumericOption , JButton>();

    /**
     * Optional callbacks, where null means nobody is notified. okButtonInterface fires on OK, and
     * individualButtonActionInterface fires after each value press.
     */
    public OkHandler okButtonInterface;
    public OkHandler individualButtonActionInterface;

    public final void clearAll()
    {

        /* TODO: don't use the above structures to determine which controls to clear.*/
        /* clear the running totals */
        howManyForEachValue.clear();

        // Walks fields rather than the counts, because the counts were just emptied and every
        // field still needs blanking.
        final Collection<NumericOption> keys = fields.keySet();
        for (NumericOption i : keys)
        {
            final JTextField thisCell = fields.get(i);
            thisCell.setText("");
        }
        // With no counts left, the total becomes 0.
        refreshTotal();
    }

    final void refreshTotal()
    {
        // Rounding with MathUtils.round(…, 2) runs after each addition, not once at the end. For
        // example, 0.5 pressed three times and 10 pressed once give 1.5 + 10 = 11.5.
        grandTotal = 0.0D;

        final Set<NumericOption> keys = howManyForEachValue.keySet();
        for (NumericOption i : keys)
        {
            final Integer howMany = howManyForEachValue.get(i);
            grandTotal += i.asDouble() * howMany;
            grandTotal = MathUtils.round(grandTotal, 2);
        }

        totalLabel.setText(StringUtils.formatAmount(grandTotal));
    }

    /**
     * Field initializers run before the constructor body, so totalLabel exists when the
     * constructor calls refreshTotal, even though it is declared below the methods that use it.
     */
    JLabel totalLabel = new JLabel("");
    JButton okButton, cancelButton;

    public QuantityPickerPanel(List<NumericOption> values)
    {
        super(new MigLayout("", "grow", "grow"));

        this.totalLabel.setFocusable(false);

        int i = 1;

        for (final NumericOption value : values)
        {
            // i starts at 1, so every third option panel ends a row. For example, five options lay
            // out as a row of three and a row of two.
            this.add(qpair(value), (((i % 3) == 0) && (i != 0)) ? "wrap,grow" : "grow");
            i++;
        }

        // When the option count is not a multiple of three, TOTAL and its value continue the last
        // option row.
        JLabel totalLabelPrefix = new JLabel("TOTAL");
        totalLabelPrefix.setFocusable(false);
        this.add(totalLabelPrefix);

        totalLabel.setForeground(Color.RED);
        totalLabel.setFont(new Font(null, Font.PLAIN, AppSettings3.getInstance().fontSize));
        this.add(totalLabel, "wrap");

        // Every button and field here is made non-focusable, so pressing them does not take
        // keyboard focus.
        this.cancelButton = new JButton("Cancel");
        this.cancelButton.addActionListener(new CancelButtonListener2(this));
        this.cancelButton.setForeground(Color.RED);
        this.cancelButton.setFont(new Font(null, Font.PLAIN, AppSettings3.getInstance().fontSize));
        this.cancelButton.setFocusable(false);

        this.add(cancelButton, "growx");

        this.okButton = new JButton("OK");
        this.okButton.addActionListener(new OkButtonListener2(this));
        this.okButton.setFocusable(false);
        this.okButton.setForeground(Color.RED);
        this.okButton.setFont(new Font(null, Font.PLAIN, AppSettings3.getInstance().fontSize));

        this.add(this.okButton, "growx");

        // Shows the starting total of 0, formatted by StringUtils.formatAmount.
        refreshTotal();
    }

    /**
     * Builds one option's bordered cell: a button labelled with the option's text and a read-only,
     * initially empty field for its count.
     */
    private JPanel qpair(final NumericOption forValue)
    {
        final int fs = AppSettings3.getInstance().fontSize;

        final JPanel jpanel = new JPanel(new MigLayout("insets 3 3 3 3", "[] [grow]"));
        final JTextField f = new JTextField(6);
        f.setEditable(false);
        f.setFont(new Font(null, Font.PLAIN, fs));
        f.setForeground(Color.RED);
        f.setText("");
        f.setFocusable(false);

        final JButton b = new JButton(forValue.toString());
        b.addActionListener(new QuantityItemButtonListener(this, forValue));
        b.setFocusable(false);
        b.setFont(new Font(null, Font.PLAIN, fs));
        b.setMargin(new Insets(5, 5, 5, 5));

        // Both maps are keyed by the option. If the list holds a duplicate option, the later pair
        // replaces the earlier one in both maps.
        buttons.put(forValue, b);
        jpanel.add(b);

        jpanel.add(f, "grow");
        jpanel.setBorder(new EtchedBorder());

        fields.put(forValue, f);

        jpanel.setFocusable(false);

        return jpanel;
    }

    /**
     * Enables or disables OK, Cancel, every value button and every field. The counts and the total
     * are left as they are.
     */
    public final void setControlsEnabled(boolean value)
    {
        okButton.setEnabled(value);
        cancelButton.setEnabled(value);

        final Set<NumericOption> keys1 = this.buttons.keySet();
        for (final NumericOption model : keys1)
        {
            final JButton button = this.buttons.get(model);
            button.setEnabled(value);
        }

        final Collection<JTextField> keys = this.fields.values();
        for (final JTextField quantityTextField : keys)
        {
            quantityTextField.setEnabled(value);
        }
    }
}
