/*
 * Repeats a fixed notification forever. Every 10 seconds it passes event code 701 and the
 * constructor's payload to the module's object listeners, sending the first one as soon as the
 * thread starts.
 */
package unnamed;

import ro.ixsanix.restaurant.modules.tcpcardreader.Module;

/**
 * Sends notification 701 with the payload to the module's listeners every 10 seconds
 * 
 */
public final class TimedNotifier extends Thread {

    private String payload;

    private Module module;

    public TimedNotifier(Module module, String payload) {
        super();
        this.module = module;
        this.payload = payload;
    }

    @Override
    public final void run() {
        while (true) {
            module.notifyObjectListeners(701, payload);
            try {
                // An interrupt only cuts one wait short; the loop keeps sending.
                Thread.sleep(10000L);
            } catch (InterruptedException e) {
            }
        }
    }

}
