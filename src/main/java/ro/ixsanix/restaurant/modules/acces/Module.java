/*
 * Supplies one item pairing a panel class name with the label "Acces", and from startup arguments
 * sets that panel's static state. It points the subscription rate table at a price lookup, sets
 * card-reader use, and fills the panel's location list.
 */
package ro.ixsanix.restaurant.modules.acces;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.acces.gui.AccesFOPanel;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppUtils;
import unnamed.DataProvider;
import unnamed.KeyValue;
import unnamed.ListItem2;
import unnamed.StringUtils;
import unnamed.SubscriptionService;

public class Module
    implements DataProvider
{


    public Module()
    {
    }

    @Override
    public final Collection getItems()
    {
        Vector result;
        (result = new Vector()).add(new KeyValue("ro.ixsanix.restaurant.modules.acces.gui.AccesFOPanel", "Acces"));

        return result;
    }

    @Override
    public final void setParameters(String[] commandArguments, Hashtable currentProperties)
    {
        // The receiver from copyCount() is evaluated once, here, so later lookups go to that same
        // object.
        SubscriptionService.getInstance().rateTable = RestLogic.copyCount()::getPriceSafe;
        // The empty default sends control to the else branch below.
        String accesLocations = AppUtils.lookupOrDefault("-acceslocations", commandArguments, "");

        String hardwareCardReaders = AppUtils.lookupOrDefault("-hardwarereader", commandArguments, "false");
        // Only a valid boolean string changes the flag; the "false" default turns card reading
        // off.
        if (Validators.correctBoolean(hardwareCardReaders))
        {
            AccesFOPanel.useCardReader = Boolean.parseBoolean(hardwareCardReaders);
        }
        // Use only the locations given on the command line, otherwise all locations of type 1
        if (Validators.correctString(accesLocations))
        {
            // Names are split on commas and sorted, so lookups and additions run in sorted order.
            Vector locations = StringUtils.splitSorted(accesLocations, ',');

            // Entries are appended to the existing list, so repeated calls accumulate them.
            for (String locationName : (Vector<String>) locations)
            {
                ListItem2 location = RestLogic.copyCount().fetchLocationByName(locationName);
                AccesFOPanel.cachedCardListeners.add(location);
            }
        }
        else
        {
            AccesFOPanel.cachedCardListeners.addAll(RestLogic.copyCount().getOrderItems(1));
        }

    }
}
