/*
 * Background thread that refreshes stock data, then calls ClientManager's getPersFizice and
 * getPersJuridice in that order.
 */
package unnamed;

import ro.ixsanix.stocks.StockLogic;

final class StartupTask extends Thread {
    @Override
    public void run() {
        StockLogic.getInstance().refresh();

        ClientManager.getInstance().getPersFizice();
        ClientManager.getInstance().getPersJuridice();

    }
}
