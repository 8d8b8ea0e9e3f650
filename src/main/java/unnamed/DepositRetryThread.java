/*
 * Background loop that credits queued cash: every 100 ms, when loadingQueue has entries, it sums
 * each client's queued amounts and calls topUpAccount once with the total, using the payment type
 * named by tipPlataAlimentareContCash (default "Cash"). A successful top-up removes the client's
 * entry; a failed one logs a warning and leaves the entry, so it is tried again on the next pass.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import ro.prinezo.utils.noarch.Logger;

final class DepositRetryThread extends Thread {

    private CashkioskController controller;

    DepositRetryThread(final CashkioskController controller){
        this.controller = controller;
    }
    @Override
    public final void run() {
        while (true) {
            if (this.controller.loadingQueue.size() > 0) {
                for (ClientBean client : this.controller.loadingQueue.keys()) {
                    Vector<Double> loads = this.controller.loadingQueue.get(client);
                    double total = 0d;
                    // Queued bills of 50 and 100 give a single top-up of 150.
                    for (Double aDouble : loads) {
                        total += aDouble;
                    }
                    
                    String paymentTypeStr = CashkioskController.config.getProperty("tipPlataAlimentareContCash","Cash");
            		final PaymentType tipPlata = PaymentTypeService.getInstance().findByName(paymentTypeStr.trim());
                    
                    if (this.controller.topUpAccount(total, client, tipPlata)) {
                        try {
                            // Removal failures are only printed; the entry then stays and would be
                            // credited again on the next pass.
                            this.controller.loadingQueue.remove(client);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }else{
                        Logger.logWarning(this,"Nu am reusit alimentarea pentru card "
                                        + client.cardCode
                                        + " CAS "
                                        + client.casCode
                                        + " bancnota "
                                        + total
                                        + ". "
                                        + "TREBUIE OPERAT MANUAL !!!"                        
                        );
                    }
                }
            }
            try{
                Thread.sleep(100);
            }catch(InterruptedException ex){
                //ok
            }

        }
    }
}
