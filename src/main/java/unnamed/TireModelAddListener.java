/*
 * Collects a new tyre model through a TyreDetailsPanel dialog and stores it. Producer and profile
 * are required, a blank load index becomes "0", and the speed index is stored as typed. The insert
 * runs on the DAO's prepared statement, after which the session is committed and listeners are
 * notified with code 901. An SQL failure is logged and rolled back, and the session is released in
 * every case. The model combo's selection is then cleared.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import ro.ixsanix.restaurant.modules.hotelanvelope.EditFisaPanel;
import ro.ixsanix.restaurant.modules.hotelanvelope.HaDao;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class TireModelAddListener implements ActionListener
{
    private EditFisaPanel panel;

    public TireModelAddListener(EditFisaPanel panel)
    {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent e)
    {
        TyreDetailsPanel details;
        // The fields are read as soon as setVisible returns.
        Dialogs.createDialog(details = new TyreDetailsPanel(), MainWindow.mainFrame, "Introduceti modelul", 2.0d).setVisible(true);

        String producer = details.producator.getText();
        String profile = details.profil.getText();
        String load = "0";
        // For example, an empty load field stores "0" and "91" stores "91".
        if (Validators.correctString(details.indiceIncarcare.getText()))
            load = details.indiceIncarcare.getText();
        String speed = details.indiceViteza.getText();
        // If either required field is blank, the entered values are dropped without a message.
        if (Validators.correctString(producer) && Validators.correctString(profile))
        {
            AnvelopeService service = AnvelopeService.getInstance();
            try
            {
                HaDao dao = service.getDao();
                // Parameters are bound in the order speed, producer, profile, load, which must
                // match the placeholders of insertModel.
                dao.insertModel.setString(1, speed);
                dao.insertModel.setString(2, producer);
                dao.insertModel.setString(3, profile);
                dao.insertModel.setString(4, load);
                dao.insertModel.execute();
                service.sessionManager.commit();
                // Listeners are notified only after the commit succeeds; any SQL failure skips
                // this call.
                service.notifyListeners(901);
            }
            catch (SQLException ex)
            {
                Logger.logException(service, ex);
                try
                {
                    service.sessionManager.rollback();
                }
                catch (SQLException ex1)
                {
                    Logger.logException(service, ex1);
                }
            }
            finally
            {
                // release runs after the commit or the rollback, even when the rollback itself
                // throws.
                service.sessionManager.release();
            }
            // The selection is cleared whether or not the insert succeeded.
            EditFisaPanel.getTyreModelCombo(panel).setSelectedItem(null);
        }
    }
}
