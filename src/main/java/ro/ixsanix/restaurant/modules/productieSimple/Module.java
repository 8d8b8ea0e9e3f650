/*
 * Configures the simple production module by reading a subset of the options that the quick module
 * reads and writing them into the KitchenProductionManager singleton. getItems offers the
 * SimpleProductieMain class labelled "Productie". setParameters links the manager and
 * RestLogic.copyCount() both ways, then parses the options in order, stopping with an error dialog
 * only when the read IDs are invalid.
 */
package ro.ixsanix.restaurant.modules.productieSimple;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppUtils;
import unnamed.DataProvider;
import unnamed.DialogUtils;
import unnamed.KeyValue;
import unnamed.KitchenProductionManager;
import unnamed.StringUtils;
import unnamed.UiUtils;

public class Module implements DataProvider {

    public Module() {
    }

    @Override
    public final Collection getItems() {
        final Vector items = new Vector();
        items.add(new KeyValue("ro.ixsanix.productie.gui.SimpleProductieMain", "Productie"));
        return items;
    }

    @Override
    public final void setParameters(String[] strings, Hashtable hashtable) {
        final KitchenProductionManager productieManager = KitchenProductionManager.getInstance();
        // Two-way link: the manager becomes copyCount()'s bonManager, and copyCount() becomes the
        // manager's tableService.
        RestLogic.copyCount().bonManager = productieManager;
        productieManager.tableService = RestLogic.copyCount();
        boolean groupProducts = true;
        String grpParam;
        if (Validators.correctBoolean((grpParam = AppUtils.lookup("-productieGroupProducts", strings)))) {
            groupProducts = Boolean.parseBoolean(grpParam);
        }
        productieManager.includeCancelled = groupProducts;

        final Vector readIdList = new Vector();
        final String readIdsParam;
        // "-productieReadIds" is the one required option; when it fails, the links and
        // includeCancelled are already set but no later field is touched.
        if (!Validators.correctString(readIdsParam = AppUtils.lookup("-productieReadIds", strings))) {
            DialogUtils.showNimbusMessage(UiUtils.mainFrame, "SimpleProductie: parametrul \"-productieReadIds\" incorect. Modulul neincarcat", "Eroare la instantiere modul");
            return;
        } else {
            final Vector readIds = StringUtils.splitSorted(readIdsParam, ',');
            for (int i = 0; i < readIds.size(); i++) {
                // A non-numeric part such as "2,a" makes Integer.valueOf throw
                // NumberFormatException.
                readIdList.add(Integer.valueOf((String) readIds.elementAt(i)));
            }
        }

        final Vector writeIdList = new Vector();
        final String writeIds;
        // Optional; when absent, orderRefs receives an empty list.
        if (Validators.correctString(writeIds = AppUtils.lookup("-productieWriteIds", strings))) {
            final Vector writeIdsVector = StringUtils.splitSorted(writeIds, ',');
            for (int i = 0; i < writeIdsVector.size(); i++) {
                writeIdList.add(Integer.valueOf((String) writeIdsVector.elementAt(i)));
            }
        }

        productieManager.pendingItems = readIdList;
        productieManager.orderRefs = writeIdList;
        // Defaults to false, so includeDone is always written even without the option.
        boolean sortBySection = false;
        final String sectionParam;
        if (Validators.correctBoolean((sectionParam = AppUtils.lookup("-sorteazaDupaSectie", strings)))) {
            sortBySection = Boolean.parseBoolean(sectionParam);
        }

        productieManager.includeDone = sortBySection;
        final String statuses = AppUtils.lookupOrDefault("-productieNotifyStatuses", strings, "5,6,8");
        // Codes are added in the given order; "5, 6" would throw, because Integer.parseInt(" 6")
        // rejects the space.
        final String[] statusArray = statuses.split(",");
        for (final String s : statusArray) {
            productieManager.addStatusCode(Integer.parseInt(s));
        }
        // Falls back to AppUtils.getLabel() when no station name is configured.
        final String configuredStationName = AppUtils.lookupOrDefault("-productieStationName", strings, AppUtils.getLabel());
        productieManager.stationName = configuredStationName;
    }
}
