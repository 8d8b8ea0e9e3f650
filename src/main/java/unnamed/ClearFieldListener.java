/*
 * Handles the "<-" button: empties codBareField, puts focus back into it and clears the search of
 * produsePrincipaleSelector, so new input starts from nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearFieldListener implements ActionListener
{
    private FastSalePanel panel;

    ClearFieldListener(FastSalePanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        panel.codBareField.setText("");
        panel.codBareField.requestFocus();
        panel.produsePrincipaleSelector.clearSearch();
    }
}
