/*
 * An ActionListener whose actionPerformed does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EmptyActionListener implements ActionListener {
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
    }
}
