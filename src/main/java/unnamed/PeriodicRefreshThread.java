/*
 * Refreshes the right-hand side of a ProductieMainComplex every intervalSeconds, in an endless
 * loop.
 */
package unnamed;

import ro.ixsanix.productie.gui.ProductieMainComplex;

public final class PeriodicRefreshThread extends Thread {
    private int intervalSeconds;
    private ProductieMainComplex complex;

    public PeriodicRefreshThread(final ProductieMainComplex complex, final int seconds) {
        super();
        this.complex = complex;
        this.intervalSeconds = seconds;
    }

    @Override
    public final void run() {
        while (true) {
            try {
                // An interrupt is logged, and the refresh then runs early instead of being
                // skipped.
                Thread.sleep(this.intervalSeconds * 1000);
            } catch (InterruptedException e) {
                System.out.println("interrupted 1");
            }
            this.complex.right.refresh();
        }
    }
}
