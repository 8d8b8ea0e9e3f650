/*
 * Creates a secondary ECR printer of the configured type. When sections are listed, it sets
 * RestLogic.copyCount().filterEnabled from the disjunct parameter and adds the ids of those
 * product categories to its allowedIds. Whenever a printer was created, it is stored on RestLogic,
 * given the PaymentRepository and has its printing thread started.
 */
package ro.ixsanix.restaurant.modules.secondarydatecs;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Logger;

import unnamed.AppUtils;
import unnamed.CategoryItem;
import unnamed.DataProvider;
import unnamed.EcrFactory;
import unnamed.EcrPrinterBase;
import unnamed.PaymentRepository;
import unnamed.ProductManager;
import unnamed.StringUtils;

public class Module implements DataProvider {

    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(final String[] params, final Hashtable namedParams) {

        String dateEcrType2 = AppUtils.lookupOrDefault("-secondaryEcrType",
                params, "datecs.Generic");

        EcrPrinterBase dataSource2 = EcrFactory.createEcr(dateEcrType2, null, true);


        String secEcrSection = AppUtils.lookupOrDefault("-secondaryEcrSectii", params, "");
        // When split returns no entries, filterEnabled, the printer's connected flag and
        // allowedIds are left untouched.
        Vector sectii = StringUtils.split(secEcrSection, ',');

        if (sectii.size() > 0) {
            String disjunctStr = AppUtils.lookupOrDefault("-secondaryEcrDisjunctSectii", params, "false");
            // Boolean.parseBoolean gives true only for "true" in any letter case; every other
            // value, including the default, gives false.
            boolean disjunct = Boolean.parseBoolean(disjunctStr);
            RestLogic.copyCount().filterEnabled = disjunct;

            if (dataSource2 != null) {
                // connected is set only when sections exist; without sections the printer is still
                // published below.
                dataSource2.connected = true;
            }

            // se iau sectiile
            for (final Object sectii1 : sectii) {
                String sectie = (String) sectii1;
                CategoryItem ci = ProductManager.getInstance().findCategoryByNameSafe(sectie);
                RestLogic.copyCount().allowedIds.add(ci.id);

                String msg = "Sectie pentru casa secundara : " + ci.name;
                System.out.println(msg);
                Logger.logDebug(this, msg);
            }
        }

        // The secondary printer is published on RestLogic even when no sections were configured;
        // without a printer RestLogic keeps its dummy one.
        if (dataSource2 != null) {
            RestLogic.copyCount().dataSource2 = dataSource2;
            dataSource2.setRepository(PaymentRepository.getInstance());
            dataSource2.startPrintingThread();
        }
    }
}
