/*
 * Background loop that checks reachability of the monitored hosts in the network panel's table.
 * Instead of the inherited sleep-then-refresh loop, run polls every 800 ms and starts a pass once
 * nextRefreshTime has passed, and refresh() only pulls that time forward to now. Each pass first
 * marks the monitored rows unknown, then probes them one by one and updates each table row as it
 * goes.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.util.Iterator;
import java.util.Vector;

import ro.ixsanix.monitor.gui.ReteaPanel;

public final class NetworkRefreshThread extends RefreshThread4 {

    private ReteaPanel reteaPanel;
    private Long nextRefreshTime = System.currentTimeMillis() + 10000;

    public NetworkRefreshThread(ReteaPanel modulCuReteaQueThread) {
        this.reteaPanel = modulCuReteaQueThread;
        this.delay = 10000;
        // reteaPanel and delay must be set before this call, because getInterval reads the panel's
        // time input and uses delay as the floor.
        this.nextRefreshTime = System.currentTimeMillis() + getInterval();
    }

    @Override
    public final void run() {
        while (true) {
            if (this.nextRefreshTime < System.currentTimeMillis()) {
                // The next deadline is set before the pass starts, so a pass that outlasts the
                // interval, or a refresh() call, stops the probing loop below.
                nextRefreshTime = System.currentTimeMillis() + getInterval();
                refreshTable(reteaPanel.model);
            } else {
                try {
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    @Override
    protected final long getInterval() {
        TimeInput timePanel = this.reteaPanel.timePanel;
        long interval = (timePanel.getHours() * 60 + timePanel.getMinutes()) * 60 * 1000;
        return Math.max(this.delay, interval);
    }

    @Override
    public final void refresh() {
        this.nextRefreshTime = System.currentTimeMillis();
    }

    private synchronized void refreshTable(ListTableModel model) {
        try {
            @SuppressWarnings({"unchecked"})
            Vector<NetworkRecord> currentData = model.data;
            // row counts every record, monitored or not, so it stays equal to the model index
            // passed to fireTableRowsUpdated.
            int row = 0;
            NetworkRecord o;

            for (Iterator iter = currentData.iterator(); iter.hasNext(); row++) {
                o = (NetworkRecord) iter.next();

                if (o.monitor) {
                    o.isUnknown = true;
                    model.fireTableRowsUpdated(row, row);
                }
            }

            row = 0;

            // stops early when a new refresh is requested
            for (Iterator iter = currentData.iterator(); iter.hasNext() && this.nextRefreshTime >= System.currentTimeMillis(); row++) {
                o = (NetworkRecord) iter.next();

                if (o.monitor) {
                    o.setReachable(LoggerFactory$1.isReachable(o.host, o.port));
                    model.fireTableRowsUpdated(row, row);
                }
            }
        } catch (Throwable th) {
            // An error ends only this pass; the loop in run keeps going.
            th.printStackTrace();
        }
    }
}
