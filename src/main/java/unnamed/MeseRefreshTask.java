package unnamed;

import java.util.Vector;

import ro.ixsanix.productie.gui.ProductieMese;
import ro.prinezo.utils.noarch.Validators;

/**
 * Reloads the table list every 5 seconds and runs the configured command when an urgent table is
 * waiting.
 */
public final class MeseRefreshTask implements Runnable {
    private ProductieMese mese;

    public MeseRefreshTask(final ProductieMese mese) {
        this.mese = mese;
    }

    @Override
    public final void run() {
        while (true) {
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
            }
            final Vector orders = this.mese.getRows();
            ProductieMese.getTableModel(this.mese).setData(orders);
            final KitchenProductionManager logic = ProductieMese.getLogic(this.mese);
            final Vector order = orders;
            final KitchenProductionManager uselessLogic = logic;
            // The command runs only with rows present, a positive delay, a valid command and more
            // than delayMinutes times 1000 ms since its last run.
            if (order.size() > 0 && uselessLogic.delayMinutes > 0 && Validators.correctString(uselessLogic.command) && uselessLogic.lastRunTime + uselessLogic.delayMinutes * 1000 < System.currentTimeMillis()) {
                boolean criticalOrderFound = false;
                // One urgent row is enough, so the scan stops at the first.
                for (int i = 0; i < order.size(); ++i) {
                    final TableInfo2 r = (TableInfo2) order.elementAt(i);
                    if (r.viewed) {
                        criticalOrderFound = true;
                        break;
                    }
                }
                if (criticalOrderFound) {
                    uselessLogic.runCommand();
                }
            }
        }
    }
}
