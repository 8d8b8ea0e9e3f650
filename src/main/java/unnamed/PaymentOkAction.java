/*
 * On OK, submits a PaymentTask to the frame's executor, so the payment runs off the caller's
 * thread.
 */
package unnamed;

import ro.prinezo.cashkiosk.gui.MainFrame;

public final class PaymentOkAction implements OkHandler {

    final MainFrame frame;

    public PaymentOkAction(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void okPressed() {
        MainFrame.getExecutorService(frame).submit(new PaymentTask(this));
    }
}
