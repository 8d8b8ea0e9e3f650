/*
 * Every minute, saves a message with the sum and number of bills currently held in the validator,
 * read from the controller's validator state, with a six-hour expiry through saveMessage. The loop
 * never ends and ignores interrupts.
 */
package unnamed;

import ro.prinezo.cashkiosk.ValidatorStateBean;

final class StatisticsThread extends Thread {

    private CashkioskController controller;

    StatisticsThread(final CashkioskController controller){
        this.controller = controller;
    }
    @Override
    public final void run() {
        while(true) {
            try {
                Thread.sleep(1000 * 60 * 1);
            } catch (InterruptedException e) {
            }
            final ValidatorStateBean state = controller.validator.state;
            controller.saveMessage("STATISTICA: LEI : " + state.getSummInValidator()
                    + " bancnote : "
                    + state.getBillsInValidator(),
                    6*60*60*1000);




        }
    }
}
