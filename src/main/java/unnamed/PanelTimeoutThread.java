/*
 * Polls a ProductiePanel once a second. When the panel is focused and no action has been recorded
 * for retryCount seconds, it sends the panel back to the orders view.
 */
package unnamed;

import ro.ixsanix.productie.gui.ProductiePanel;

public final class PanelTimeoutThread extends Thread {
    private ProductiePanel panel;

    public PanelTimeoutThread(final ProductiePanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void run() {
        while (true) {
            // The timeout is retryCount × 1000 ms, so a value of 30 gives 30000 ms. The sleep
            // happens only on the non-timeout branch.
            if (ProductiePanel.isFocused(this.panel) && ProductiePanel.getLastAction(this.panel) + KitchenProductionManager.getInstance().retryCount * 1000 < System.currentTimeMillis()) {
                ProductiePanel.returnToOrders(this.panel);
            } else {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
