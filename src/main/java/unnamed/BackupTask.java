/*
 * Scheduled database backup: each cycle waits the time panel's hours and minutes, but at least
 * delay (3000 ms), then backs up the "monitor" database.
 */
package unnamed;

public final class BackupTask extends RefreshThread4 {

    private TimeInputPanel timePanel;

    public BackupTask(TimeInputPanel timePanel) {
        this.timePanel = timePanel;
    }

    @Override
    protected final long getInterval() {
        // For example, 1 h 30 min gives 90*60*1000 = 5,400,000 ms, and 0 h 0 min falls back to the
        // 3000 ms delay; the panel is reread every cycle, so edits apply to the next wait.
        long interval = (timePanel.getHours() * 60 + timePanel.getMinutes()) * 60 * 1000;
        return Math.max(delay, interval);
    }

    @Override
    public final void refresh() {
        System.out.println("Must do backup");
        DatabaseBackup.backupDatabase("monitor");
    }
}
