/*
 * Delete-button handler for AddProductiePanel. If a production is loaded for editing, it asks for
 * confirmation, then deletes it through the panel's logic by categoryId and creation time. It then
 * clears the form and runs the panel's action. With nothing loaded, it only offers to clear the
 * form.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.gui.AddProductiePanel;

public final class ProductieDeleteListener implements ActionListener {

    private JPanel parentPanel;
    private AddProductiePanel productiePanel;

    public ProductieDeleteListener(AddProductiePanel productiePanel, JPanel parentPanel)
    {
        this.productiePanel = productiePanel;
        this.parentPanel = parentPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        // getToEdit is read again inside the branch, so the same record must still be loaded when
        // the confirmation returns.
        if (AddProductiePanel.getToEdit(productiePanel) != null) {
            if (DialogUtils.confirm(this.parentPanel , "Stergem aceasta productie", UiStrings.confirmare ) == true) {
                // The creation time is rebuilt as a java.sql.Timestamp from its millisecond value
                // before it is passed to deleteProduction.
                AddProductiePanel.getLogic(productiePanel).deleteProduction(
                        AddProductiePanel.getToEdit(productiePanel).categoryId,
                        this.parentPanel,
                        new Timestamp(AddProductiePanel.getToEdit(productiePanel).createdAt.getTime()));
                // The form is cleared with null only after the delete has read the edited record,
                // and before the panel's action runs.
                productiePanel.loadProductie(null);
                AddProductiePanel.getAction(productiePanel).execute();
            }
        } else {
            if (DialogUtils.confirm(this.parentPanel, "Golim ecranul", UiStrings.confirmare) == true) {
                productiePanel.loadProductie(null);
            }
        }

    }

}
