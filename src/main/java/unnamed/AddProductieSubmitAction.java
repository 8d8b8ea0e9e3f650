/*
 * Saves the production form. It needs a selected magazie and a date parsed from the panel's date
 * and time fields, and stops silently when either is missing. With no entry loaded for editing, it
 * registers a new production in one transaction and resets the form after commit. Otherwise it
 * passes the edited entry's category id and original createdAt to modifyProduction, and on success
 * clears the edit state and runs the panel's stored action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.gui.AddProductiePanel;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Logger;

public final class AddProductieSubmitAction implements ActionListener {

    private JPanel panel;
    private AddProductiePanel addPanel;

    public AddProductieSubmitAction(AddProductiePanel addPanel, JPanel panel) {
        this.addPanel = addPanel;
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent ae) {
        // getSelectedItem returns null when no storage is selected; the submit then stops.
        final StockItem3 p = (StockItem3) AddProductiePanel.getMagazie(addPanel).getSelectedItem();
        if (p == null) {
            return;
        }
        final Date date = DateUtils.parseDateField(panel, AddProductiePanel.getData(addPanel),
            AddProductiePanel.getTime(addPanel));
        // A null date from parseDateField ends the submit before any database work starts.
        if (date == null) {
            return;
        }
        if (AddProductiePanel.getToEdit(addPanel) == null) {
            final RestLogic logic = AddProductiePanel.getLogic(addPanel);
            // The items table model's data vector is passed directly, so registerProduction
            // receives the rows currently held by the form's table.
            final Vector data = AddProductiePanel.getItemsTm(addPanel).data;
            final int magazieId = p.getId();
            final Timestamp timestamp = new Timestamp(date.getTime());
            try {
                logic.registerProduction(data, magazieId, timestamp);
                // On failure the transaction is rolled back and the connection is always closed;
                // the form is reset only after a successful save.
                logic.transactionManager.commit();
                AddProductiePanel.resetForm(addPanel);
            } catch (final SQLException e) {
                Logger.logException(logic, e);
                try {
                    logic.transactionManager.rollback();
                } catch (final SQLException e1) {
                    Logger.logException(logic, e1);
                }
                // After the rollback, the exception's own message is shown in the dialog, so the
                // user sees the database error text.
                DialogUtils.showNimbusMessage(panel, e.getMessage(), UiStrings.nuPotContinua);
            } finally {
                logic.transactionManager.close();
            }
        } else {
            // The entry's createdAt becomes the old timestamp and the parsed form date the new
            // one. This branch makes no transaction calls itself and acts only on
            // modifyProduction's boolean result.
            final boolean ok = AddProductiePanel.getLogic(addPanel).modifyProduction(
                AddProductiePanel.getToEdit(addPanel).categoryId, p.getId(),
                new Timestamp(AddProductiePanel.getToEdit(addPanel).createdAt.getTime()), new Timestamp(date.getTime()),
                AddProductiePanel.getItemsTm(addPanel).data, panel);
            if (ok) {
                // Loading null leaves the panel without an entry to edit before the stored action
                // runs.
                addPanel.loadProductie(null);
                AddProductiePanel.getAction(addPanel).execute();
            }
        }
    }

}
