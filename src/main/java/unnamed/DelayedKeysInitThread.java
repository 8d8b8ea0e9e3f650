/*
 * Waits five seconds off the calling thread, then sizes the order table of the given
 * KeysTouchMain, setting column widths through KeysTouchSizeProvider and a row height of 20.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;

/**
 * Thread to delay width/height fitting.
 */
public final class DelayedKeysInitThread extends Thread {

    private KeysTouchMain keysPanel;

    public DelayedKeysInitThread(KeysTouchMain keysPanel) {
        super();
        this.keysPanel = keysPanel;
    }

    @Override
    public final void run() {
        try {
            // An interrupt ends the wait early, and the sizing still runs.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
        }
        // size widths and heights of tables
        UiUtils.fitColumnWidths(KeysTouchMain.getOrderTable(keysPanel), new KeysTouchSizeProvider());
        UiUtils.setTableRowHeight(KeysTouchMain.getOrderTable(keysPanel), 20);
    }
}
