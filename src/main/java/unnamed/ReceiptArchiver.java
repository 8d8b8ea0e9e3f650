/*
 * Archives one register's receipts in the background. It waits five minutes after starting, then
 * every two hours it lists the receipts, groups consecutive files by day and hands each finished
 * group to archiveReceipts.
 */
package unnamed;

import java.util.ArrayList;

final class ReceiptArchiver extends Thread {
    private int cashRegisterId;

    ReceiptArchiver(int cashRegisterId) {
        this.cashRegisterId = cashRegisterId;
    }

    @Override
    public final void run() {
        CashRegisterDetector.sleepMillis(300000);
        ArrayList bonuriPozitie = new ArrayList();
        // Loops forever; sleepMillis swallows interrupts, so interrupting the thread does not end
        // it.
        while (true) {
            ArrayList logs = CashRegisterDetector.listReceipts(cashRegisterId);
            if (logs.size() > 0) {
                bonuriPozitie.clear();
                bonuriPozitie.add(logs.get(0));

                // fisierele se grupeaza pe zi; ultimul grup nu se arhiveaza
                for (int i = 1; i < logs.size(); i++) {
                    LogFile2 log = (LogFile2) logs.get(i);
                    if (log.dataKey.equals(((LogFile2) bonuriPozitie.get(0)).dataKey)) {
                        bonuriPozitie.add(log);
                    } else {
                        // A group is archived only when a later day appears, so the newest day in
                        // the folder always stays in place.
                        CashRegisterDetector.archiveReceipts(bonuriPozitie, cashRegisterId);
                        bonuriPozitie.clear();
                        bonuriPozitie.add(log);
                    }
                }
            }

            CashRegisterDetector.sleepMillis(7200000);
        }
    }

}
