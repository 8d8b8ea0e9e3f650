/*
 * Runs an endless background loop on the kitchen's tables screen. Every 5 seconds it reloads the
 * order rows from ProductieMese into that screen's table model. When a reminder is due, it calls
 * the manager's runCommand.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.productie.gui.ProductieMese;
import ro.prinezo.utils.noarch.Validators;

public final class MeseRefreshTask implements Runnable {
    private ProductieMese mese;

    public MeseRefreshTask(final ProductieMese mese) {
        this.mese = mese;
    }

    @Override
    public final void run() {
        while (true) {
            try {
                // Interrupts are swallowed, and the refresh runs as usual.
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
            }
            final Vector orders = this.mese.getRows();
            ProductieMese.getTableModel(this.mese).setData(orders);
            final KitchenProductionManager logic = ProductieMese.getLogic(this.mese);
            // A run requires at least one order, a positive delayMinutes and a command accepted by
            // Validators. lastRunTime plus delayMinutes × 1000 must also be in the past, so with
            // 30 the gap is 30000 ms.
            if (orders.size() > 0 && logic.delayMinutes > 0 && Validators.correctString(logic.command) && logic.lastRunTime + logic.delayMinutes * 1000 < System.currentTimeMillis()) {
                boolean criticalOrderFound = false;
                // The command runs as soon as any order has viewed set; a single such order is
                // enough.
                for (int i = 0; i < orders.size(); ++i) {
                    final TableInfo2 r = (TableInfo2) orders.elementAt(i);
                    if (r.viewed) {
                        criticalOrderFound = true;
                        break;
                    }
                }
                if (criticalOrderFound) {
                    logic.runCommand();
                }
            }
        }
    }
}
