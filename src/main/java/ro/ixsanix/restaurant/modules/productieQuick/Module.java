/*
 * Configures the kitchen production module from command-line style options in strings, writing
 * each parsed value into the KitchenProductionManager singleton or into static fields. The
 * hashtable argument is never read. getItems offers a single entry, the QuickProductieMain class
 * name labelled "Productie". setParameters first links the manager and RestLogic.copyCount() to
 * each other, then parses the options in a fixed order. A missing or invalid required list shows
 * an error dialog and returns at once, so anything assigned before that point stays set.
 */
package ro.ixsanix.restaurant.modules.productieQuick;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.productie.ProductieType;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppUtils;
import unnamed.AppSettings3;
import unnamed.DataProvider;
import unnamed.DialogUtils;
import unnamed.KeyValue;
import unnamed.KitchenProductionManager;
import unnamed.MasaOrderPanel;
import unnamed.StringUtils;
import unnamed.UiUtils;

public class Module implements DataProvider {

    public Module() {
    }

    /**
     * Builds a new one-element Vector on each call, so callers never share the returned
     * collection.
     */
    @Override
    public final Collection getItems() {
        final Vector items = new Vector();
        items.add(new KeyValue("ro.ixsanix.productie.gui.quick.QuickProductieMain", "Productie"));
        return items;
    }

    @Override
    public final void setParameters(String[] strings, Hashtable hashtable) {
        // Each side gets a reference to the other: the manager becomes copyCount()'s bonManager,
        // and copyCount() becomes the manager's tableService.
        final KitchenProductionManager productieManager = KitchenProductionManager.getInstance();
        RestLogic.copyCount().bonManager = productieManager;
        productieManager.tableService = RestLogic.copyCount();
        // Defaults to true, and is overridden only when the option passes
        // Validators.correctBoolean; the result is stored in includeCancelled.
        boolean groupProducts = true;
        String grpParam;
        if (Validators.correctBoolean((grpParam = AppUtils.lookup("-productieGroupProducts", strings)))) {
            groupProducts = Boolean.parseBoolean(grpParam);
        }
        productieManager.includeCancelled = groupProducts;

        final Vector readIdList = new Vector();
        final String readIdsParam;
        // Read IDs are required: if the option fails the check, an error dialog is shown and setup
        // stops, with only the links and includeCancelled already applied.
        if (!Validators.correctString(readIdsParam = AppUtils.lookup("-productieReadIds", strings))) {
            DialogUtils.showNimbusMessage(UiUtils.mainFrame, "SimpleProductie: parametrul \"-productieReadIds\" incorect. Modulul neincarcat", "Eroare la instantiere modul");
            return;
        } else {
            final Vector readIds = StringUtils.splitSorted(readIdsParam, ',');
            for (int i = 0; i < readIds.size(); i++) {
                // Integer.valueOf throws NumberFormatException for any part that is not a plain
                // integer, for example "3,x".
                readIdList.add(Integer.valueOf((String) readIds.elementAt(i)));
            }
        }

        final Vector writeIdList = new Vector();
        final String writeIds;
        // Write IDs are optional; without a valid option the list stays empty.
        if (Validators.correctString(writeIds = AppUtils.lookup("-productieWriteIds", strings))) {
            final Vector writeIdsVector = StringUtils.splitSorted(writeIds, ',');
            for (int i = 0; i < writeIdsVector.size(); i++) {
                writeIdList.add(Integer.valueOf((String) writeIdsVector.elementAt(i)));
            }
        }

        // Both lists are assigned together, and only after the read IDs parsed without error.
        productieManager.pendingItems = readIdList;
        productieManager.orderRefs = writeIdList;
        String showStatuses;
        // lookupOrDefault supplies "1,5,6" when the option is absent, so the error branch is
        // reached only when a supplied value fails correctString.
        if (!Validators.correctString((showStatuses = AppUtils.lookupOrDefault("-productieShowStatuses", strings, "1,5,6")))) {
            DialogUtils.showNimbusMessage(UiUtils.mainFrame, "SimpleProductie: parametrul \"-productieShowStatuses\" incorect. Modulul neincarcat", "Eroare la instantiere modul");
            return;
        } else {
            final Vector showStatusesVector = StringUtils.splitSorted(showStatuses, ',');
            Vector showStatusIds = new Vector();
            for (int i = 0; i < showStatusesVector.size(); i++) {
                showStatusIds.add(Integer.valueOf((String) showStatusesVector.elementAt(i)));
            }

            Vector modifyStatusIds = new Vector();
            // sectionIds is assigned before the modify statuses are checked, so a bad
            // "-productieModifyStatuses" still leaves the show statuses in place.
            productieManager.sectionIds = showStatusIds;
            String modifyStatuses;
            if (!Validators.correctString((modifyStatuses = AppUtils.lookupOrDefault("-productieModifyStatuses", strings, "1,5,6")))) {
                DialogUtils.showNimbusMessage(UiUtils.mainFrame, "SimpleProductie: parametrul \"-productieModifyStatuses\" incorect. Modulul neincarcat", "Eroare la instantiere modul");
                return;
            } else {
                final Vector modifyStatusesVector = StringUtils.splitSorted(modifyStatuses, ',');
                for (int i = 0; i < modifyStatusesVector.size(); i++) {
                    modifyStatusIds.add(Integer.valueOf((String) modifyStatusesVector.elementAt(i)));
                }

                productieManager.allowedSections = modifyStatusIds;
                // Stored as one comma-separated string in a static field, defaulting to five
                // button names.
                MasaOrderPanel.buttonNames = AppUtils.lookupOrDefault("-productieShowButtons", strings, "Zoom,Incep,Terminat,Servit,Detalii");
                String free1Filters;
                if (Validators.correctString((free1Filters = AppUtils.lookup("-productieFree1Filters", strings)))) {
                    // statusFilters keeps the split parts as strings; they are not converted to
                    // integers.
                    productieManager.statusFilters = StringUtils.splitSorted(free1Filters, ',');
                }

                String servitNota;
                // This and the following boolean options are assigned only when valid; otherwise
                // the singleton keeps whatever value the field already held.
                if (Validators.correctBoolean((servitNota = AppUtils.lookup("-servitTriggersNota", strings)))) {
                    productieManager.requireWaiter = Boolean.parseBoolean(servitNota);
                }

                String servitIncasat;
                if (Validators.correctBoolean((servitIncasat = AppUtils.lookup("-servitTriggersIncasat", strings)))) {
                    productieManager.requirePassword = Boolean.parseBoolean(servitIncasat);
                }

                String incepePrints;
                if (Validators.correctBoolean((incepePrints = AppUtils.lookup("-incepePrintsBonMarcaj", strings)))) {
                    productieManager.autoClose = Boolean.parseBoolean(incepePrints);
                }

                String terminatPrints;
                if (Validators.correctBoolean((terminatPrints = AppUtils.lookup("-terminatPrintsBonMarcaj", strings)))) {
                    productieManager.printReceipts = Boolean.parseBoolean(terminatPrints);
                }

                String lastOrderFirst;
                if (Validators.correctBoolean((lastOrderFirst = AppUtils.lookup("-lastOrderFirst", strings)))) {
                    productieManager.showAll = Boolean.parseBoolean(lastOrderFirst);
                }

                // Inverted: Boolean.valueOf is true only for "true" ignoring case, so the default
                // gives false, and "-controller no" gives Boolean.valueOf("no") = false and so
                // waitersSelection = true.
                productieManager.waitersSelection = !Boolean.valueOf(AppUtils.lookupOrDefault("-controller", strings, "true"));
                boolean sortBySection = false;
                final String sectionParam;
                if (Validators.correctBoolean((sectionParam = AppUtils.lookup("-sorteazaDupaSectie", strings)))) {
                    sortBySection = Boolean.parseBoolean(sectionParam);
                }

                // Unlike the flags above, includeDone is always written, falling back to false
                // when the option is absent or invalid.
                productieManager.includeDone = sortBySection;

                final String alertCommand;
                if (Validators.correctString((alertCommand = AppUtils.lookup("-productieAlertCommand", strings)))) {
                    productieManager.command = alertCommand;
                }

                // Copies five values from the AppSettings3 singleton into static fields, so they
                // apply to every user of KitchenProductionManager.
                KitchenProductionManager.printerName = AppSettings3.getInstance().printerName;
                KitchenProductionManager.firstWarningMinutes = AppSettings3.getInstance().firstWarningMinutes;
                KitchenProductionManager.lateWarningMinutes = AppSettings3.getInstance().lateWarningMinutes;
                KitchenProductionManager.debugMode = AppSettings3.getInstance().debugMode;
                KitchenProductionManager.overdueMinutes = AppSettings3.getInstance().overdueMinutes;
                // Enum.valueOf throws IllegalArgumentException if the option names no
                // ProductieType constant; without the option the mode is RESTAURANT.
                KitchenProductionManager.defaultType = ProductieType.valueOf(AppUtils.lookupOrDefault("-productieMode", strings, ProductieType.RESTAURANT.name()));
                final String restParam;
                if (Validators.correctBoolean((restParam = AppUtils.lookup("-servitTriggersDeliverySms", strings)))) {
                    productieManager.requireCode = Boolean.parseBoolean(restParam);
                }

                // With the default "5,6,8", the loop below calls addStatusCode(5),
                // addStatusCode(6) and addStatusCode(8), in that order.
                final String statuses = AppUtils.lookupOrDefault("-productieNotifyStatuses", strings, "5,6,8");
                // Split with String.split, so codes are added in the order
                // given; spaces or empty parts make Integer.parseInt throw.
                final String[] statusArray = statuses.split(",");
                for (final String s : statusArray) {
                    productieManager.addStatusCode(Integer.parseInt(s));
                }
                // Falls back to AppUtils.getLabel() when no station name is given.
                final String configuredStationName = AppUtils.lookupOrDefault("-productieStationName", strings, AppUtils.getLabel());
                productieManager.stationName = configuredStationName;
            }
        }
    }
}
