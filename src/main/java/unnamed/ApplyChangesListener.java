/*
 * Saves the PDA grid's checked cells as database rows when the action fires. It runs
 * deletePdaMeseStatement, then walks every row of the panel's table model and inserts one (row id,
 * seat number) pair for each set flag. All statements go through the same RestLogic copy and are
 * committed together. The transaction is released in the finally block whether or not the save
 * succeeded.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.pda2.MesePdaPanel;
import ro.ixsanix.restaurant.store.cl.ClDaoImpl;

/**
 * Saves the PDA table assignments
 * 
 */
public final class ApplyChangesListener implements ActionListener {

    private JPanel panel;
    private MesePdaPanel mesePanel;

    public ApplyChangesListener(MesePdaPanel mesePanel, JPanel panel) {
        this.mesePanel = mesePanel;
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        //
        // salveaza modificarile
        //
        final RestLogic rl = RestLogic.copyCount();

        final Vector data = MesePdaPanel.getTableModel(mesePanel).data;
        try {
            // Runs before any insert and inside the same transaction, so a failure in a later
            // insert rolls this statement back as well.
            rl.getClDaoFactory().deletePdaMeseStatement.execute();
            for (int i = 0; i < data.size(); i++) {
                final MesePdaRow x = (MesePdaRow) data.elementAt(i);
                // j is one-based because it is the stored value, while flags is zero-based, so
                // seat 1 reads flags[0]; flags must hold at least seatCount entries. Example: with
                // seatCount 3 and flags {true,false,true}, the rows (id,1) and (id,3) are
                // inserted.
                for (int j = 1; j <= AppSettings2.getInstance().seatCount; j++) {
                    if (x.flags[j - 1]) {
                        final ClDaoImpl dao = rl.getClDaoFactory();
                        dao.insertPdaMeseStatement.setInt(1, x.id);
                        dao.insertPdaMeseStatement.setInt(2, j);
                        dao.insertPdaMeseStatement.execute();
                    }
                }
            }
            rl.transactionManager.commit();
        } catch (SQLException e) {
            e.printStackTrace();
            try {
                rl.transactionManager.rollback();
            } catch (SQLException e1) {
                e.printStackTrace();
            }
            // Returning here skips the success dialog after a failed save; the finally block still
            // releases the transaction.
            return;
        } finally {
            rl.transactionManager.release();
        }
        // The success message is shown only when the save was committed.
        Dialogs.showError(panel, "Operatie efectuata", Messages.succes);
    }
}
