/*
 * Adds a preparation mode by name. A valid field text is bound to the DAO's insert statement,
 * executed and committed through the logic's transaction manager, and then listeners are notified
 * with code 7. An SQLException is logged and the transaction rolled back, and a failed rollback is
 * logged as well. The transaction manager is closed in every case.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JPanel;
import javax.swing.JTextField;

import ro.ixsanix.restaurant.gui.ModPrepararePanel;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.store.cl.ModPreparareDao;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class AddModPreparareAction implements ActionListener {

    private JTextField nameField;
    private JPanel panel;
    private ModPrepararePanel modPanel;

    public AddModPreparareAction(ModPrepararePanel modPanel, JTextField nameField, JPanel panel) {
        this.modPanel = modPanel;
        this.nameField = nameField;
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent ae) {
        String name = nameField.getText();
        if (Validators.correctString(name)) {
            final RestLogic logic = RestLogic.copyCount();
            try {
                final ModPreparareDao dao = logic.getModPreparareDao();
                // Parameter 1 of the DAO's insert statement is set right before execute, so a
                // value bound by an earlier call is replaced.
                dao.insertPreparareStatement.setString(1, name);
                dao.insertPreparareStatement.execute();
                logic.transactionManager.commit();
                logic.notifyListeners(7);
            } catch (final SQLException e) {
                Logger.logException(logic, e);
                try {
                    logic.transactionManager.rollback();
                } catch (final SQLException e1) {
                    Logger.logException(logic, e1);
                }
            } finally {
                logic.transactionManager.close();
            }
            // The panel refresh and field reset sit outside the try block, so they also run after
            // a failed insert.
            modPanel.refresh();
            nameField.setText("");
            nameField.requestFocus();
        } else {
            DialogUtils.showNimbusMessage(panel, UiStrings.modPreparareCompletati, UiStrings.nuPotContinua);
            nameField.requestFocus();
        }
    }

}
