/*
 * Configures the shared KitchenProductionManager singleton without adding any menu entry: getItems
 * returns an empty Vector, and setParameters does all the work. It links the manager with
 * RestLogic.counter() and reads options with AppUtils.lookup or lookupOrDefault into manager
 * fields. It also sets the button list on MasaOrderPanel and copies printer and warning settings
 * from the AppSettings3 singleton into static fields. Read ids, show statuses and modify statuses
 * must pass their checks in that order. A rejected one shows a dialog and returns, leaving every
 * later setting unassigned, including the static ones.
 */
package ro.ixsanix.restaurant.modules.productieHeadless;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.productie.ProductieType;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppSettings3;
import unnamed.DataProvider;
import unnamed.KitchenProductionManager;
import unnamed.MasaOrderPanel;
import unnamed.StringUtils;

public class Module implements DataProvider
{
    @Override
    public final Collection getItems()
    {
        // An empty collection means this module contributes no entries for others to list.
        return new Vector();
    }

    @Override
    public final void setParameters(String[] args, Hashtable table)
    {
        KitchenProductionManager manager = KitchenProductionManager.getInstance();
        // The mutual link is made first, so it survives an early return from any check below.
        RestLogic.counter().bonManager = manager;
        manager.tableService = RestLogic.counter();
        // -productieGroupProducts=true
        boolean productieGroupProducts = true;
        String parameter;
        // includeCancelled defaults to true and changes only when correctBoolean accepts the given
        // value.
        if (Validators.correctBoolean(parameter = unnamed.AppUtils.lookup("-productieGroupProducts", args)))
            productieGroupProducts = Boolean.parseBoolean(parameter);
        manager.includeCancelled = productieGroupProducts;
        // -productieReadIds=1,2,3
        if (!Validators.correctString(parameter = unnamed.AppUtils.lookup("-productieReadIds", args)))
        {
            // Without read ids nothing after this point is configured, neither the flags nor the
            // AppSettings3 values nor the station name.
            unnamed.DialogUtils.showNimbusMessage(unnamed.UiUtils.mainFrame, "SimpleProductie: parametrul \"-productieReadIds\" incorect. Modulul neincarcat", "Eroare la instantiere modul");
            return;
        }
        // Each comma-separated piece is parsed with Integer.parseInt. A non-numeric piece throws
        // NumberFormatException instead of reaching this dialog.
        Vector allPrepareIds = StringUtils.split(parameter, ',');
        Vector pendingItems = new Vector();
        for (int i = 0; i < allPrepareIds.size(); i++)
            pendingItems.add(Integer.valueOf(Integer.parseInt((String) allPrepareIds.elementAt(i))));
        // -productieWriteIds=1,2,3
        Vector orderRefs = new Vector();
        // orderRefs stays an empty Vector when the write-ids value is rejected.
        if (Validators.correctString(parameter = unnamed.AppUtils.lookup("-productieWriteIds", args)))
        {
            allPrepareIds = StringUtils.split(parameter, ',');
            for (int i = 0; i < allPrepareIds.size(); i++)
                orderRefs.add(Integer.valueOf(Integer.parseInt((String) allPrepareIds.elementAt(i))));
        }
        // Both lists are stored here, before the status checks, so they remain even if one of
        // those checks returns.
        manager.pendingItems = pendingItems;
        manager.orderRefs = orderRefs;
        // -productieShowStatuses=[1,5,6]
        if (!Validators.correctString(parameter = unnamed.AppUtils.lookupOrDefault("-productieShowStatuses", args, "1,5,6")))
        {
            unnamed.DialogUtils.showNimbusMessage(unnamed.UiUtils.mainFrame, "SimpleProductie: parametrul \"-productieShowStatuses\" incorect. Modulul neincarcat", "Eroare la instantiere modul");
            return;
        }
        allPrepareIds = StringUtils.split(parameter, ',');
        Vector allSections = new Vector();
        for (int i = 0; i < allPrepareIds.size(); i++)
            allSections.add(Integer.valueOf(Integer.parseInt((String) allPrepareIds.elementAt(i))));
        // With the fallback "1,5,6", sectionIds holds 1, 5 and 6.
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
        // The flag options that follow each change their field only when the validator accepts the
        // value; otherwise the manager keeps whatever it already held.
        manager.allowedSections = allowedSections;
        // -productieShowButtons=[Zoom,Incep,Terminat,Servit,Detalii]
        MasaOrderPanel.buttonNames = unnamed.AppUtils.lookupOrDefault("-productieShowButtons", args, "Zoom,Incep,Terminat,Servit,Detalii");
        // -productieFree1Filters=a,b,c
        if (Validators.correctString(parameter = unnamed.AppUtils.lookup("-productieFree1Filters", args)))
            manager.statusFilters = StringUtils.split(parameter, ',');
        // -servitTriggersNota=true
        if (Validators.correctBoolean(parameter = unnamed.AppUtils.lookup("-servitTriggersNota", args)))
            manager.requireWaiter = Boolean.parseBoolean(parameter);
        // -servitTriggersIncasat=true
        if (Validators.correctBoolean(parameter = unnamed.AppUtils.lookup("-servitTriggersIncasat", args)))
            manager.requirePassword = Boolean.parseBoolean(parameter);
        // -incepePrintsBonMarcaj=false
        if (Validators.correctBoolean(parameter = unnamed.AppUtils.lookup("-incepePrintsBonMarcaj", args)))
            manager.autoClose = Boolean.parseBoolean(parameter);
        // -terminatPrintsBonMarcaj=false
        if (Validators.correctBoolean(parameter = unnamed.AppUtils.lookup("-terminatPrintsBonMarcaj", args)))
            manager.printReceipts = Boolean.parseBoolean(parameter);
        // -lastOrderFirst=true
        if (Validators.correctBoolean(parameter = unnamed.AppUtils.lookup("-lastOrderFirst", args)))
            manager.showAll = Boolean.parseBoolean(parameter);
        // -controller=false
        manager.waitersSelection = !Boolean.valueOf(unnamed.AppUtils.lookupOrDefault("-controller", args, String.valueOf(true)));
        // -sorteazaDupaSectie=false
        boolean showDone = false;
        // waitersSelection, set just above, inverts -controller. The fallback "true" gives false,
        // while "false" or any value other than a case-insensitive "true" gives true. includeDone
        // stays false unless correctBoolean accepts -sorteazaDupaSectie and it parses as true.
        if (Validators.correctBoolean(parameter = unnamed.AppUtils.lookup("-sorteazaDupaSectie", args)))
            showDone = Boolean.parseBoolean(parameter);
        manager.includeDone = showDone;
        // -productieAlertCommand=zenity
        if (Validators.correctString(parameter = unnamed.AppUtils.lookup("-productieAlertCommand", args)))
            manager.command = parameter;
        // values taken from the application settings
        KitchenProductionManager.printerName = AppSettings3.getInstance().printerName;
        // These assignments write static fields, so they apply to the class as a whole, and
        // getInstance() is called again for each value. The following defaultType is static too.
        // ProductieType.valueOf falls back to RESTAURANT, and it throws IllegalArgumentException
        // for a name that is not an exact constant name.
        KitchenProductionManager.firstWarningMinutes = AppSettings3.getInstance().firstWarningMinutes;
        KitchenProductionManager.lateWarningMinutes = AppSettings3.getInstance().lateWarningMinutes;
        KitchenProductionManager.debugMode = AppSettings3.getInstance().debugMode;
        KitchenProductionManager.overdueMinutes = AppSettings3.getInstance().overdueMinutes;
        // -productieMode=RESTAURANT
        KitchenProductionManager.defaultType = ProductieType.valueOf(unnamed.AppUtils.lookupOrDefault("-productieMode", args, ProductieType.RESTAURANT.name()));
        // -servitTriggersDeliverySms=true
        if (Validators.correctBoolean(parameter = unnamed.AppUtils.lookup("-servitTriggersDeliverySms", args)))
            manager.requireCode = Boolean.parseBoolean(parameter);
        // -productieNotifyStatuses=[5,6,8]
        for (String notifyStatuses : unnamed.AppUtils.lookupOrDefault("-productieNotifyStatuses", args, "5,6,8").split(","))
            manager.addStatusCode(Integer.parseInt(notifyStatuses));
        // -productieStationName=Productie PC
        manager.stationName = unnamed.AppUtils.lookupOrDefault("-productieStationName", args, unnamed.AppUtils.getLabel());
    }
}
