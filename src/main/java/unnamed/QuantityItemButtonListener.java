/*
 * Handles a press on one value button of QuantityPickerPanel. It adds one to that option's count,
 * shows the count in the option's field, recomputes the total, then notifies
 * individualButtonActionInterface if one is set.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class QuantityItemButtonListener implements ActionListener
{

    private NumericOption unit, item;
    private QuantityPickerPanel panel;

    QuantityItemButtonListener(QuantityPickerPanel panel, NumericOption unit)
    {
        this.panel = panel;
        // unit and item hold the same option; item is the one used as the map key.
        this.unit = this.item = unit;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // The first press finds no entry, so counting starts from 0. For example, a third press
        // shows "3 * " followed by the option's text.
        Integer doesItExist = panel.howManyForEachValue.get(item);
        if (doesItExist == null)
            doesItExist = 0;

        panel.howManyForEachValue.put(item, doesItExist + 1);

        panel.fields.get(item).setText(panel.howManyForEachValue.get(item) + " * " + this.item);
        // The total is refreshed before the callback runs, so the callback can read the updated
        // grandTotal.
        panel.refreshTotal();

        if (panel.individualButtonActionInterface != null) /* if someone else is interested in getting the relevant information ... */
        {
            panel.individualButtonActionInterface.okPressed(); /* call the method implemented somewhere else */
        }
    }

}
