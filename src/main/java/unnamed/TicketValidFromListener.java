/*
 * Saves the date from which tickets count for the next draw. The operator edits a prompt prefilled
 * with today, and a valid date is stored as typed text under
 * fidelitateTombolaStartDateTicheteValide, the key named in TicketCheckListener's error message.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.JOptionPane;

import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * asculta apasari pe butonul de salvare data pornire
 */
public final class TicketValidFromListener implements ActionListener
{
    private Component dialogParent;

    public TicketValidFromListener(Component dialogParent)
    {
        super();
        this.dialogParent = dialogParent;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        String prompt = "Tichetele valide pt urmatoarea extragere vor fi cele generate dupa : ";
        String dataPornire = JOptionPane.showInputDialog(dialogParent, prompt,
            Formatters.DATE_FORMAT_RO.format(new Date()));

        // Any text that correctDate rejects goes to the else branch, which only shows an error.
        if (Validators.correctDate(dataPornire, Formatters.DATE_FORMAT_RO))
        {
            ClientManager aux = ClientManager.getInstance();

            try
            {
                // actualizam setarea daca exista deja, altfel o adaugam
                if (ConfigManager.getInstance().resolveString(
                    "fidelitateTombolaStartDateTicheteValide", null) != null)
                {
                    ConfigManager.getInstance().setConfigValue(
                        "fidelitateTombolaStartDateTicheteValide", dataPornire);
                }
                else
                {
                    ConfigManager.getInstance().setConfigOrCreate(
                        "fidelitateTombolaStartDateTicheteValide", dataPornire,
                        false);
                }

                // The commit covers whichever of the two writes ran. On SQLException the
                // transaction is rolled back instead, and a failing rollback is only logged.
                aux.dbSession.commitTransaction();
            }
            catch (SQLException ex)
            {
                Logger.logException(aux, ex);

                try
                {
                    aux.dbSession.rollbackTransaction();
                }
                catch (SQLException ex1)
                {
                    Logger.logException(aux, ex);
                }
            }
            finally
            {
                // endSession sits in finally, so the session is closed after a commit or a
                // rollback alike, and also when an unchecked exception escapes.
                aux.dbSession.endSession();
            }
        }
        else
        {
            DialogUtils.showNimbusMessage(dialogParent, "Format data incorect",
                UiStrings.nuPotContinua);

            return;
        }
    }
}
