/*
 * Starts one DatecsOnlineTask per ECR number given in -ecrNrLogic, each with a
 * ProcessDocumentHandler built from the first table and the first user obtained from RestLogic.
 * All handlers share one RestLogic copy, whose orderItemsStore ends up pointing at the last task
 * started.
 */
package ro.ixsanix.restaurant.modules.datecsonline;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;

import unnamed.AppSettings2;
import unnamed.AppUtils;
import unnamed.DataProvider;
import unnamed.DatecsOnlineTask;
import unnamed.ListItem2;
import unnamed.PriceInfo;
import unnamed.ProcessDocumentHandler;
import unnamed.StockRecord;
import unnamed.StringUtils;

public class Module implements DataProvider {
    private RestLogic logic;

    public Module() {
        logic = RestLogic.copyCount();
    }
    
    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(String[] args, Hashtable htParams) {
        Vector tables = logic.getOpenTables();
        String locationName = AppUtils.lookupOrDefault("-location", args, "");
        ListItem2 location = logic.fetchLocationByName(locationName);
        if (location != null) {
            tables = logic.getTablesList(location.getId());
        }
        // Throws if the chosen list is empty. With a matching -location, the first table of that
        // location is used, and otherwise the first open table.
        PriceInfo t = (PriceInfo) tables.elementAt(0);

        StockRecord stockRecord = (StockRecord) logic.getFoUsers().elementAt(0);
        RestLogic copy = RestLogic.copyCount();
        // The default "1" gives a single task and "1,2" gives two. A non-numeric entry throws from
        // parseInt after the earlier tasks have already started.
        Vector ECRNrs = StringUtils.splitSorted(AppUtils.lookupOrDefault("-ecrNrLogic", args, "1"), ',');

        for(int i=0; i<ECRNrs.size(); i++)
        {
            int ECRNr = Integer.parseInt((String) ECRNrs.elementAt(i));
            DatecsOnlineTask task = new DatecsOnlineTask(new ProcessDocumentHandler(copy, stockRecord, t), ECRNr, AppSettings2.getInstance().datecsOnlineParam);
            copy.orderItemsStore = task;
            task.start();
        }
    }
}
