/*
 * Handles the generate-tickets button of the tombola report. It asks how many tickets the selected
 * client gets, checks for a card and for entry points from the last 12 hours, and saves a tombola
 * entry. A missing card or missing points only triggers a warning the operator may accept, and the
 * warning texts are saved with the entry. Saving also needs exactly one active location, a
 * parseable event date from the settings and an authenticated operator. Any failed check ends the
 * action with nothing saved.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.fidelitybo.TombolaReport;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * asculta apasari pe butonul de generare tichete
 */
public final class GenerateTicketsListener implements ActionListener
{
    private TombolaReport report;
    private Component dialogParent;

    public GenerateTicketsListener(TombolaReport report,
        Component dialogParent)
    {
        super();
        this.report = report;
        this.dialogParent = dialogParent;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Stops at once unless LoggerFactory$1.anythingButAllSelected accepts the report's client
        // selector; the selected item is then read as a Client.
        if (!LoggerFactory$1.anythingButAllSelected(TombolaReport
            .getClienti(report)))
        {
            return;
        }

        Client client = (Client) TombolaReport.getClienti(report)
            .getSelectedItem();

        if (client == null)
        {
            return;
        }

        String nrTichetePrimite = JOptionPane.showInputDialog(dialogParent,
            "Alege numarul de tichete pentru client", "");

        // The count is parsed only at saving, with Integer.parseInt, and this check is what lets
        // that call run on the typed text.
        if (!Validators.correctInteger(nrTichetePrimite))
        {
            return;
        }

        boolean lipsaCarduri = false;
        // "-" is saved as the card number when the client has no card.
        String numarCard = "-";
        String mesajCarduri = "";
        String mesajPuncte = "";

        // verificam daca exista card jenerat ca sa putem determina numarul lui
        Vector cards = PromotionManager.getInstance().getCouponsByPromotion(
            client.getId());

        // When the client has several cards, only the first one the iterator yields is used.
        if (cards.size() > 0)
        {
            Iterator iterator = cards.iterator();
            numarCard = ((ClientCard) iterator.next()).cardCode;
        }
        else
        {
            lipsaCarduri = true;
        }

        // Starts true so that a client without a card is also reported as having no points; the
        // points search runs only when a card exists.
        boolean lipsaPuncte = true;

        if (lipsaCarduri == false)
        {
            // exista card jenerat;
            Vector puncteClienti;
            Iterator iterator;
            Date acum = new Date();
            // 720 minutes are the 12 hours named in the warning. A record counts only when it was
            // created strictly after now minus 12 hours.
            Date dataIntrariLimit = DateUtils.addMinutes(acum, -720);
            FidelityRecord puncte;

            puncteClienti = EventManager.getInstance()
                .getLoyaltyRulesByLocation(client.getId());

            iterator = puncteClienti.iterator();

            while (iterator.hasNext())
            {
                puncte = (FidelityRecord) iterator.next();
                if (puncte.createdAt.after(dataIntrariLimit))
                {
                    lipsaPuncte = false;
                    break;
                }
            }
        }

        if (lipsaCarduri == true)
        {
            mesajCarduri = "Clientul " + client + " nu are card !!";
        }

        if (lipsaPuncte == true)
        {
            mesajPuncte = "Clientul " + client
                + " nu are puncte de intrare in ultimele 12h ";
        }

        // With neither card nor points, the operator confirms twice, once per message, and
        // declining either confirmation ends the action.
        if (lipsaCarduri == true)
        {
            if (!DialogUtils.confirm(dialogParent, mesajCarduri,
                UiStrings.confirmare))
            {
                DialogUtils.showNimbusMessage(dialogParent,
                    UiStrings.nuPotContinua, UiStrings.operatieEsuata);
                return;

            }
        }

        if (lipsaPuncte == true)
        {
            if (!DialogUtils.confirm(dialogParent, mesajPuncte,
                UiStrings.confirmare))
            {
                DialogUtils.showNimbusMessage(dialogParent,
                    UiStrings.nuPotContinua, UiStrings.operatieEsuata);
                return;

            }
        }

        Vector numarLocatiiActive = RestLogic.counter().getOrderItems(-1);
        ListItem2 locatie;

        // getOrderItems(-1) must return exactly one entry. With none or several, the operator is
        // told that tickets cannot be added from the server.
        if (numarLocatiiActive.size() == 1)
        {
            locatie = (ListItem2) numarLocatiiActive.get(0);

            if (DialogUtils.confirm(dialogParent, "Generam tichete pt clientul "
                + client + " pentru locatia " + locatie, UiStrings.confirmare))
            {
                Date dataExtragere;

                try
                {
                    // The draw date comes from AppSettings3.eventDate in the Romanian date format;
                    // if it fails to parse, the error is logged and nothing is saved.
                    dataExtragere = Formatters.DATE_FORMAT_RO
                        .parse(AppSettings3.getInstance().eventDate);
                }
                catch (ParseException ex)
                {
                    Logger.logException(TombolaReport.class, ex);
                    return;
                }

                // cerem autentificarea operatorului
                StockRecord operator = AccessManager.getInstance()
                    .requestAccess(UiUtils.mainFrame, true, true);

                // A null result from requestAccess means no operator authenticated, so nothing is
                // saved.
                if (operator == null)
                {
                    DialogUtils.showNimbusMessage(dialogParent,
                        UiStrings.neautentificat, UiStrings.nuPotContinua);
                    return;
                }

                // The boolean result chooses the message shown; the authenticated operator's id is
                // stored with the entry.
                if (ClientManager.getInstance().saveTombolaEntry(
                    AppSettings3.getInstance().operatorCode, client,
                    Integer.parseInt(nrTichetePrimite), numarCard,
                    dataExtragere, locatie, mesajCarduri, mesajPuncte,
                    operator.id))
                {
                    DialogUtils.showError(dialogParent,
                        UiStrings.operatieExecutata, UiStrings.succes);
                }
                else
                {
                    DialogUtils.showNimbusMessage(dialogParent,
                        UiStrings.operatieEsuata, UiStrings.eroare);
                }
            }
        }
        else
        {
            DialogUtils.showNimbusMessage(dialogParent,
                "Numarul de locatii active trebuie sa fie 1 . Nu puteti adauga tichete de pe server !!",
                UiStrings.nuPotContinua);
        }
    }
}
