/*
 * Thread that waits two seconds and then sets the owner's label foreground back to black.
 */
package unnamed;

import java.awt.Color;

final class DelayedColorReset extends Thread {
    private ColorOwner owner;

    DelayedColorReset(ColorOwner arg) {
        this.owner = arg;
    }

    @Override
    public final void run() {
        try {
            // An interrupt only cuts the wait short, and the color reset still happens.
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
        }
        this.owner.label.setForeground(Color.BLACK);
    }
}
