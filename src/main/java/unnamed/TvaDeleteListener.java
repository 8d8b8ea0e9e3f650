/*
 * Button handler that, after confirmation, deletes the rate currently under edit in a TvaPanel and
 * then resets that panel. The delete runs on a pooled connection from TvaService. It binds the
 * statement, executes it and commits. On SQLException it logs the error and rolls back, also
 * logging a failed rollback. The connection is released in every case.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JPanel;

import ro.ixsanix.utils.db.TvaDao;
import ro.ixsanix.utils.tva.TvaPanel;
import ro.prinezo.utils.noarch.Logger;

public final class TvaDeleteListener implements ActionListener
{

    /** fereastra parinte */
    private JPanel panel;

    /** panou cote tva */
    private TvaPanel tvaPanel;

    /**
     *
     * @param tvaPanel1 panou cote tva
     * @param panel1 fereastra parinte
     */
    public TvaDeleteListener(TvaPanel tvaPanel1,JPanel panel1)
    {
        this.tvaPanel = tvaPanel1;
        this.panel = panel1;
    }

    /**
     * Elimina cota selectata
     *
     * @param e actiunea butonului
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // If the dialog is declined nothing is deleted, but the refresh, reset and refocus after
        // this block still run.
        if(DialogUtils.confirm(panel,UiStrings.stergemCotaTva,UiStrings.confirmare))
        {
            TvaService service = TvaService.getInstance();
            TvaRate rate = TvaPanel.getEditableTva(tvaPanel);
            try
            {
                TvaDao dao = service.getDao();
                // The rate's id is the only parameter the delete statement receives.
                dao.deleteStmt.setInt(1,rate.id);
                dao.deleteStmt.execute();
                service.pool.commitConnection();
            }
            catch(SQLException ex)
            {
                Logger.logException(service,ex);
                try
                {
                    service.pool.rollbackConnection();
                }
                catch(SQLException ex1)
                {
                    Logger.logException(service,ex1);
                }
            }
            finally
            {
                // Releasing in finally returns the connection to the pool whether the commit
                // succeeded or the rollback path ran.
                service.pool.releaseConnection();
            }
        }
        // These run for both outcomes: reload the list, clear the edited rate, then put focus back
        // on the rate field for the next entry.
        tvaPanel.refresh();
        tvaPanel.setTva(null);
        TvaPanel.getCotaText(tvaPanel).requestFocus();
    }
}
