/*
 * Periodic disk refresh: every cycle, at least 10 s apart and otherwise the panel's hours and
 * minutes, replaces the disk panel's table data with AppUtils2.getDiskInfos().
 */
package unnamed;

import ro.ixsanix.monitor.gui.DiskPanel;

public final class DiskRefreshTask extends RefreshThread4 {

    private DiskPanel diskPanel;

    public DiskRefreshTask(DiskPanel diskPanel) {
        this.delay = 10000;
        this.diskPanel = diskPanel;
    }

    @Override
    protected final long getInterval() {
        TimeInput timePanel = this.diskPanel.timePanel;
        long interval = (timePanel.getHours() * 60 + timePanel.getMinutes()) * 60 * 1000;
        return Math.max(this.delay, interval);
    }

    @Override
    public final void refresh() {
        this.diskPanel.model.setData(AppUtils2.getDiskInfos());
    }
}
