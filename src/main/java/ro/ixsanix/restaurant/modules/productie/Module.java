/*
 * Links the shared KitchenProductionManager singleton with the restaurant counter, configures it
 * from command-line style arguments, and offers one menu entry for the production screen. getItems
 * only lists that entry, and setParameters does all of the setup. setParameters reads each option
 * with AppUtils.lookup or lookupOrDefault and copies the parsed value into a manager field, in a
 * fixed order. A rejected read-ids, show-statuses or modify-statuses value shows an error dialog
 * and returns. Fields assigned before that point keep their new values, and later ones are left as
 * they were.
 */
package ro.ixsanix.restaurant.modules.productie;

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
        // A new Vector is built on each call, holding one pair that maps the class name string to
        // the label "Productie".
        Vector data = new Vector();
        data.add(new KeyValue("ro.ixsanix.productie.gui.ProductieMain", "Productie"));
        return data;
    }

    @Override
    public final void setParameters(String[] args, Hashtable table)
    {
        // The two-way link is set before any option is read, so it is in place even when a later
        // check returns early.
        KitchenProductionManager manager = KitchenProductionManager.getInstance();
        RestLogic.counter().bonManager = manager;
        manager.tableService = RestLogic.counter();
        // -productieTimeout=4
        String parameter = null;
        // retryCount keeps -1 unless Validators.correctInteger accepts the looked-up value; for
        // example "-productieTimeout=4" stores 4.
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
        // delayMinutes receives the number exactly as given (300 stays 300) or -1 when the value
        // is rejected.
        if (Validators.correctInteger(parameter = unnamed.AppUtils.lookup("-productieAlertSeconds", args)))
            productieAlertSeconds = Integer.parseInt(parameter);
        manager.delayMinutes = productieAlertSeconds;
        // -productieAlertCommand=zenity
        if (Validators.correctString(parameter = unnamed.AppUtils.lookup("-productieAlertCommand", args)))
            manager.command = parameter;
        // -productieReadIds=1,2,3
        if (!Validators.correctString(parameter = unnamed.AppUtils.lookup("-productieReadIds", args)))
        {
            // Read ids are mandatory. Without them the method stops here, before pendingItems,
            // orderRefs, the status lists, the notify codes and the station name are assigned.
            unnamed.DialogUtils.showNimbusMessage(unnamed.UiUtils.mainFrame, "Productie: parametrul \"-productieReadIds\" incorect. Modulul neincarcat", "Eroare la instantiere modul");
            return;
        }
        // Each comma-separated piece goes through Integer.parseInt, so "1,2,3" yields 1, 2 and 3.
        // A non-numeric piece throws NumberFormatException out of setParameters.
        Vector allPrepareIds = StringUtils.split(parameter, ',');
        Vector pendingItems = new Vector();
        for (int i = 0; i < allPrepareIds.size(); i++)
            pendingItems.add(Integer.valueOf(Integer.parseInt((String) allPrepareIds.elementAt(i))));
        // -productieWriteIds=1,2,3
        Vector orderRefs = new Vector();
        // Write ids are optional: if the value is rejected, orderRefs stays an empty Vector.
        if (Validators.correctString(parameter = unnamed.AppUtils.lookup("-productieWriteIds", args)))
        {
            allPrepareIds = StringUtils.split(parameter, ',');
            for (int i = 0; i < allPrepareIds.size(); i++)
                orderRefs.add(Integer.valueOf(Integer.parseInt((String) allPrepareIds.elementAt(i))));
        }
        // Both lists are stored only after every read id parsed, and they are stored even if a
        // status check below fails.
        manager.pendingItems = pendingItems;
        manager.orderRefs = orderRefs;
        // -productieShowStatuses=[1,5,6]
        if (!Validators.correctString(parameter = unnamed.AppUtils.lookupOrDefault("-productieShowStatuses", args, "1,5,6")))
        {
            unnamed.DialogUtils.showNimbusMessage(unnamed.UiUtils.mainFrame, "Productie: parametrul \"-productieShowStatuses\" incorect. Modulul neincarcat", "Eroare la instantiere modul");
            return;
        }
        allPrepareIds = StringUtils.split(parameter, ',');
        Vector allSections = new Vector();
        for (int i = 0; i < allPrepareIds.size(); i++)
            allSections.add(Integer.valueOf(Integer.parseInt((String) allPrepareIds.elementAt(i))));
        manager.sectionIds = allSections;
        // -productieNotifyStatuses=[5,6,8]
        for (String notifyStatuses : unnamed.AppUtils.lookupOrDefault("-productieNotifyStatuses", args, "5,6,8").split(","))
            manager.addStatusCode(Integer.parseInt(notifyStatuses));
        // -productieStationName=Productie PC
        manager.stationName = unnamed.AppUtils.lookupOrDefault("-productieStationName", args, unnamed.AppUtils.getLabel());
        // -productieModifyStatuses=[1,5,6]
        if (!Validators.correctString(parameter = unnamed.AppUtils.lookupOrDefault("-productieModifyStatuses", args, "1,5,6")))
        {
            // This check runs after addStatusCode has registered the notify codes and stationName
            // has been set, so a return here leaves those in effect.
            unnamed.DialogUtils.showNimbusMessage(unnamed.UiUtils.mainFrame, "Productie: parametrul \"-productieModifyStatuses\" incorect. Modulul neincarcat", "Eroare la instantiere modul");
            return;
        }
        allPrepareIds = StringUtils.split(parameter, ',');
        Vector allowedSections = new Vector();
        for (int i = 0; i < allPrepareIds.size(); i++)
            allowedSections.add(Integer.valueOf(Integer.parseInt((String) allPrepareIds.elementAt(i))));
        manager.allowedSections = allowedSections;
        // -sorteazaDupaSectie=false
        boolean showDone = false;
        // includeDone stays false unless correctBoolean accepts the -sorteazaDupaSectie value and
        // it parses as true.
        if (Validators.correctBoolean(parameter = unnamed.AppUtils.lookup("-sorteazaDupaSectie", args)))
            showDone = Boolean.parseBoolean(parameter);
        manager.includeDone = showDone;
    }
}
