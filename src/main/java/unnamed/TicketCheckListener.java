/*
 * Checks a tombola ticket by hand. The operator types the lot number, ticket index, location,
 * expiry date and issue date, and each entry is validated before the next prompt. A code is
 * computed from the first four entries and shown, so the operator can compare it with the printed
 * one; a mismatch is reported as possible fraud. A matching ticket is valid for the current draw
 * only if it was issued on or after the tombola's start day from ClientManager. Any invalid entry
 * shows a message and stops the check.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;

import ro.prinezo.utils.noarch.DateUtilsNoarch;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * realizeaza verificarea valabilitatii unui tichet
 */
public final class TicketCheckListener implements ActionListener
{
    private Component dialogParent;

    public TicketCheckListener(Component dialogParent)
    {
        super();
        this.dialogParent = dialogParent;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        String nrLot;
        String locatie;
        String dataVerificare;
        String dataEmitere;
        String index;

        nrLot = JOptionPane.showInputDialog(dialogParent, "Introduceti nr lot",
            "");

        if (!Validators.correctInteger(nrLot))
        {
            DialogUtils.showNimbusMessage(dialogParent, "Valoare incorecta",
                UiStrings.nuPotContinua);

            return;
        }

        index = JOptionPane.showInputDialog(dialogParent,
            "Introduceti Indexul tichetului ( _X_ / Y ", "");

        if (!Validators.correctInteger(index))
        {
            DialogUtils.showNimbusMessage(dialogParent, "Valoare incorecta",
                UiStrings.nuPotContinua);

            return;
        }

        locatie = JOptionPane.showInputDialog(dialogParent,
            "Introduceti locatia exact ca pe bon", "");

        if (!Validators.correctString(locatie))
        {
            DialogUtils.showNimbusMessage(dialogParent, "Valoare incorecta",
                UiStrings.nuPotContinua);

            return;
        }

        dataVerificare = JOptionPane.showInputDialog(dialogParent,
            "Introduceti data expirarii in format zz-ll-aaaa", "");

        // The expiry text goes into the code exactly as typed, without being reparsed, so another
        // spelling of the same day gives a different code.
        if (!Validators.correctDate(dataVerificare, Formatters.DATE_FORMAT_RO))
        {
            DialogUtils.showNimbusMessage(dialogParent,
                "Format data incorect, incercati din nou cu data de forma dd-MM-yyyy",
                UiStrings.nuPotContinua);

            return;
        }

        // acum cerem si data cand a fost jenerat
        dataEmitere = JOptionPane.showInputDialog(dialogParent,
            "Introduceti data emiterii in format zz-ll-aaaa", "");

        if (!Validators.correctDate(dataEmitere, Formatters.DATE_FORMAT_RO))
        {
            DialogUtils.showNimbusMessage(dialogParent,
                "Format data incorect, incercati din nou cu data de forma dd-MM-yyyy",
                UiStrings.nuPotContinua);

            return;
        }

        try
        {
            Date dataEmiterii = Formatters.DATE_FORMAT_RO.parse(dataEmitere);

            // ultima milisecunda a zilei de emitere
            dataEmiterii = DateUtilsNoarch.advanceOneDay(DateUtils
                .startOfDay(dataEmiterii));

            // The start of the next day minus 1 ms is the last millisecond of the issue day; for
            // an issue day D, this gives D at 23:59:59.999.
            dataEmiterii = DateUtils.addMillis(dataEmiterii, -1);

            Vector coduriTichete = new Vector();
            ClientManager clientManager = ClientManager.getInstance();
            // Lot and index pass through Integer.parseInt, so leading zeros drop. Lot "007", index
            // "03" and location "Bar" give "Bar7", then the expiry text, then "3".
            String aux = locatie + Integer.parseInt(nrLot) + dataVerificare
                + Integer.parseInt(index);

            // Only the first element of this vector is ever read, for the comparison prompt.
            coduriTichete.add(clientManager.hashTicketCode(aux));
            // daca acest cod este identic cu cel de pe bon, tichetul este
            // autentic
            if (!DialogUtils.confirm(dialogParent,
                "Comparati codul de pe bon cu " + coduriTichete.get(0)
                    + " . Sunt identice ", UiStrings.confirmare))
            {
                DialogUtils.showNimbusMessage(dialogParent,
                    "Atentie, posibilitate frauda", UiStrings.eroare);

                return;
            }

            Date dataInceputTombola = DateUtils.startOfDay(ClientManager
                .getInstance().getTombolaStartDate());
            // daca data = null nu mai continuam
            if (dataInceputTombola == null)
            {
                // The message names the configuration key that TicketValidFromListener writes, as
                // the setting to correct.
                DialogUtils.showNimbusMessage(dialogParent,
                    "Setare incorecta program : fidelitateTombolaStartDateTicheteValide",
                    "Contactati suportul tehnic");

                return;
            }

            // The start of the tombola's first day is compared with the end of the issue day. A
            // ticket issued on the start day itself is therefore valid, while one issued the day
            // before is not, since that day ends before the start.
            if (dataInceputTombola.before(dataEmiterii))
            {
                DialogUtils.showError(dialogParent,
                    "Felicitari, tichet valid pentru extragerea curenta ",
                    UiStrings.succes);
            }
            else
            {
                DialogUtils.showNimbusMessage(
                    dialogParent,
                    "Tichet valid dar emis ("
                        + Formatters.DATE_FORMAT_RO.format(dataEmiterii)
                        + ") inainte de data de start a tichetelor ce intra in extragerea curenta ("
                        + Formatters.DATE_FORMAT_RO.format(dataInceputTombola)
                        + ")", UiStrings.eroare);
            }
        }
        catch (ParseException ex)
        {
            // A ParseException from either date ends the check after logging, with no message to
            // the operator.
            Logger.logException("TombolaReport", ex);
            return;
        }
    }
}
