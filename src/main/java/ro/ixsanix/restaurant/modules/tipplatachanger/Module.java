/*
 * Starts a background table synchronisation thread named TipPlataChanger, but only while the
 * current time is before a fixed end date parsed from a constant.
 */
package ro.ixsanix.restaurant.modules.tipplatachanger;

import java.text.ParseException;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;

import ro.prinezo.utils.noarch.Formatters;

import unnamed.DataProvider;
import unnamed.TableSyncThread;

public class Module implements DataProvider {

    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(String[] args, Hashtable _props) {

        TableSyncThread tableSyncThread = new TableSyncThread();
        tableSyncThread.setName("TipPlataChanger");
        String date = "2021-01-15";
        try {
            Date endDate = Formatters.DATE_FORMAT.parse(date);
            Date now = new Date();
            // From the end date onward the thread is created but never started; a parse failure
            // also leaves it unstarted.
            if (now.before(endDate)) {
                tableSyncThread.start();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
