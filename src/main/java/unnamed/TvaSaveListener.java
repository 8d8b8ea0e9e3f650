/*
 * Button handler that saves the rate typed into a TvaPanel. With no rate under edit it inserts a
 * new row; otherwise it updates the edited rate by its id. Both paths read and validate the two
 * text fields first. They write through a pooled TvaService connection, commit on success, log and
 * roll back on SQLException, and always release the connection. Afterwards the panel is refreshed,
 * cleared and refocused. Invalid input only shows a message.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JPanel;

import ro.ixsanix.utils.db.TvaDao;
import ro.ixsanix.utils.tva.TvaPanel;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class TvaSaveListener implements ActionListener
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
    public TvaSaveListener(TvaPanel tvaPanel1,JPanel panel1) {
        this.tvaPanel = tvaPanel1;
        this.panel = panel1;
    }

    /**
     * Salveaza cota completata in baza de date
     *
     * @param r actiunea butonului
     */
    @Override
    public final void actionPerformed(ActionEvent r)
    {
        String y = TvaPanel.getCotaText(tvaPanel).getText();
        String u = TvaPanel.getCodText(tvaPanel).getText();
        // Both fields must pass the Validators checks, y as a double and u as a string, before
        // anything is parsed or written.
        if(Validators.correctDouble(y)&& Validators.correctString(u))
        {
            double val = StringUtils.parseDouble(y);
            // A null editable rate means the panel is in create mode; a non-null one is the
            // selected rate whose fields are being changed.
            if(TvaPanel.getEditableTva(tvaPanel) == null)
            {
                TvaService service = TvaService.getInstance();
                // The id given here is never bound; the insert receives only the rounded value and
                // the name.
                TvaRate rate = new TvaRate(-1,val,u);
                // cota noua: insert
                try
                {
                    TvaDao dao = service.getDao();
                    // The value is rounded with MathUtils.roundValue before storing, the same
                    // rounding TvaTableAdapter applies when displaying it.
                    dao.insertStmt.setDouble(1,MathUtils.roundValue(rate.value));
                    dao.insertStmt.setString(2,rate.name);
                    dao.insertStmt.execute();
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
                    service.pool.releaseConnection();
                }
            }
            else
            {
                // The selected object is modified in place before the update runs, so the panel's
                // rate already holds the new name and value when the statement is bound.
                TvaPanel.getEditableTva(tvaPanel).name = u;
                TvaPanel.getEditableTva(tvaPanel).value = val;
                TvaService service = TvaService.getInstance();
                TvaRate rate = TvaPanel.getEditableTva(tvaPanel);
                // cota existenta: update dupa id
                try
                {
                    TvaDao dao = service.getDao();
                    dao.updateStmt.setDouble(1,MathUtils.roundValue(rate.value));
                    dao.updateStmt.setString(2,rate.name);
                    // Value and name take parameters 1 and 2, and the rate's id takes parameter 3
                    // to select the row to update.
                    dao.updateStmt.setInt(3,rate.id);
                    dao.updateStmt.execute();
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
                    service.pool.releaseConnection();
                }
            }
            // Reached after either path with valid input, including when the database write failed
            // and was rolled back.
            tvaPanel.refresh();
            tvaPanel.setTva(null);
            TvaPanel.getCotaText(tvaPanel).requestFocus();
        }
        else
        {
            // Invalid input leaves the fields, the edited rate and the database untouched.
            DialogUtils.showNimbusMessage(panel,UiStrings.completatiCorectCampurile,
                UiStrings.nuPotContinua);
        }
    }
}
