/*
 * Logs out the customer held by CashkioskController once logoutSeconds pass without activity,
 * polling every 100 ms while nobody is logged in and every second while someone is. It reads the
 * controller's shared atomics currentCustomer and lastActivityTime, which other threads update,
 * and either calls logout or publishes the remaining seconds as event 708.
 */
package unnamed;

final class AutoLogoffThread extends Thread {

    private CashkioskController controller;

    AutoLogoffThread(final CashkioskController controller){
        this.controller = controller;
    }
    @Override
    public final void run() {

        while (true) {
            if (this.controller.currentCustomer.get() != null) {
                try  {
                    Thread.sleep(1000);
                }catch(InterruptedException e){
                    // ok
                }
                long sumeIn = this.controller.lastActivityTime.get();
                long currentTimeMillis = System.currentTimeMillis();
                if((currentTimeMillis-sumeIn) > this.controller.logoutSeconds * 1000){
                    this.controller.logout();
                } else {
                    // Integer division truncates: with logoutSeconds 15 and 4,300 ms idle, (15000
                    // - 4300) / 1000 gives 10.
                    final int remaining = (int)((this.controller.logoutSeconds * 1000 - (currentTimeMillis-sumeIn))/1000);
                    this.controller.notifyObjectListeners(708, remaining);
                }
            }else{
                try{
                    Thread.sleep(100);
                }catch(InterruptedException ex){
                    //ok
                }

            }
        }
    }
}
