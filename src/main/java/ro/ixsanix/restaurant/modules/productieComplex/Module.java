/*
 * Configures the shared KitchenProductionManager singleton from command-line style arguments and
 * offers one menu entry that points at the complex production screen. setParameters first links
 * the manager and RestLogic.counter() to each other. It then reads each option with
 * AppUtils.lookup or lookupOrDefault and copies the parsed value into a manager field. Read ids,
 * show statuses and modify statuses are checked in that order, and a rejected value shows an error
 * dialog and returns. The notify status codes and the station name are set last, so they take
 * effect only when all three checks pass.
 */
package ro.ixsanix.restaurant.modules.productieComplex;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Validators;

import unnamed.DataProvider;
import unnamed.KeyValue;
import unnamed.KitchenProductionManager;
import unnamed.StringUtils;

public class Module implements DataProvider
{
    @Override
    public final Collection getItems()
    {
        Vector data = new Vector();
        // Each call returns a fresh one-element Vector pairing the class name string with the
        // label "Productie".
        data.add(new KeyValue("ro.ixsanix.productie.gui.ProductieMainComplex", "Productie"));
        return data;
    }

    @Override
    public final void setParameters(String[] args, Hashtable table)
    {
        // Both links are set before any option is read, so an early return further down still
        // leaves them in place.
        KitchenProductionManager manager = KitchenProductionManager.getInstance();
        RestLogic.counter().bonManager = manager;
        manager.tableService = RestLogic.counter();
        // -productieTimeout=4
        String parameter = null;
        // -1 is kept in retryCount whenever Validators.correctInteger rejects the value;
        // "-productieTimeout=4" stores 4.
        int productieTimeout = -1;
        if (Validators.correctInteger(parameter = unnamed.AppUtils.lookup("-productieTimeout", args)))
            productieTimeout = Integer.parseInt(parameter);
        manager.retryCount = productieTimeout;
        // -productieGroupProducts=true
        boolean productieGroupProducts = true;
        if (Validators.correctBoolean(parameter = unnamed.AppUtils.lookup("-productieGroupProducts", args)))
            productieGroupProducts = Boolean.parseBoolean(parameter);
        manager.includeCancelled = productieGroupProducts;
        // -productieAlertSeconds=300
        int productieAlertSeconds = -1;
        // delayMinutes gets the given number unchanged, for example 300, or -1 when it is
        // rejected.
        if (Validators.correctInteger(parameter = unnamed.AppUtils.lookup("-productieAlertSeconds", args)))
            productieAlertSeconds = Integer.parseInt(parameter);
        manager.delayMinutes = productieAlertSeconds;
        // -productieAlertCommand=zenity
        if (Validators.correctString(parameter = unnamed.AppUtils.lookup("-productieAlertCommand", args)))
            manager.command = parameter;
        // -productieReadIds=1,2,3
        if (!Validators.correctString(parameter = unnamed.AppUtils.lookup("-productieReadIds", args)))
        {
            // Read ids are required. Returning here skips every later assignment, including the
            // notify codes and the station name at the end.
            unnamed.DialogUtils.showNimbusMessage(unnamed.UiUtils.mainFrame, "Productie: parametrul \"-productieReadIds\" incorect. Modulul neincarcat", "Eroare la instantiere modul");
            return;
        }
        // "1,2,3" becomes the Integers 1, 2 and 3. A piece that is not a number throws
        // NumberFormatException from Integer.parseInt and aborts the method.
        Vector allPrepareIds = StringUtils.split(parameter, ',');
        Vector pendingItems = new Vector();
        for (int i = 0; i < allPrepareIds.size(); i++)
            pendingItems.add(Integer.valueOf(Integer.parseInt((String) allPrepareIds.elementAt(i))));
        // -productieWriteIds=1,2,3
        Vector orderRefs = new Vector();
        // The write-id list starts empty and stays empty when the option is rejected.
        if (Validators.correctString(parameter = unnamed.AppUtils.lookup("-productieWriteIds", args)))
        {
            allPrepareIds = StringUtils.split(parameter, ',');
            for (int i = 0; i < allPrepareIds.size(); i++)
                orderRefs.add(Integer.valueOf(Integer.parseInt((String) allPrepareIds.elementAt(i))));
        }
        // Both lists are stored before the status checks, so they remain set even if one of those
        // checks returns.
        manager.pendingItems = pendingItems;
        manager.orderRefs = orderRefs;
        // -productieShowStatuses=[1,5,6]
        if (!Validators.correctString(parameter = unnamed.AppUtils.lookupOrDefault("-productieShowStatuses", args, "1,5,6")))
        {
            // The message prefix here is "SimpleProductie", unlike the "Productie" prefix of the
            // read-ids message.
            unnamed.DialogUtils.showNimbusMessage(unnamed.UiUtils.mainFrame, "SimpleProductie: parametrul \"-productieShowStatuses\" incorect. Modulul neincarcat", "Eroare la instantiere modul");
            return;
        }
        // With the fallback "1,5,6", sectionIds becomes the Integers 1, 5 and 6.
        allPrepareIds = StringUtils.split(parameter, ',');
        Vector allSections = new Vector();
        for (int i = 0; i < allPrepareIds.size(); i++)
            allSections.add(Integer.valueOf(Integer.parseInt((String) allPrepareIds.elementAt(i))));
        manager.sectionIds = allSections;
        // -productieModifyStatuses=[1,5,6]
        if (!Validators.correctString(parameter = unnamed.AppUtils.lookupOrDefault("-productieModifyStatuses", args, "1,5,6")))
        {
            unnamed.DialogUtils.showNimbusMessage(unnamed.UiUtils.mainFrame, "SimpleProductie: parametrul \"-productieModifyStatuses\" incorect. Modulul neincarcat", "Eroare la instantiere modul");
            return;
        }
        allPrepareIds = StringUtils.split(parameter, ',');
        Vector allowedSections = new Vector();
        for (int i = 0; i < allPrepareIds.size(); i++)
            allowedSections.add(Integer.valueOf(Integer.parseInt((String) allPrepareIds.elementAt(i))));
        manager.allowedSections = allowedSections;
        // -sorteazaDupaSectie=false
        boolean showDone = false;
        // includeDone is false unless correctBoolean accepts the value and it parses as true.
        if (Validators.correctBoolean(parameter = unnamed.AppUtils.lookup("-sorteazaDupaSectie", args)))
            showDone = Boolean.parseBoolean(parameter);
        // Everything after this point runs only when all three list checks above have passed.
        manager.includeDone = showDone;
        // -productieNotifyStatuses=[5,6,8]
        for (String notifyStatuses : unnamed.AppUtils.lookupOrDefault("-productieNotifyStatuses", args, "5,6,8").split(","))
            manager.addStatusCode(Integer.parseInt(notifyStatuses));
        // -productieStationName=Productie PC
        manager.stationName = unnamed.AppUtils.lookupOrDefault("-productieStationName", args, unnamed.AppUtils.getLabel());
    }
}
