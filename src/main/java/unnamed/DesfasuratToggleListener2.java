/*
 * Flips the owner dialog's left-side flag on each button press, relabels the button from the
 * flipped value, then has the owner reload its tables so they reflect the new state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class DesfasuratToggleListener2 implements ActionListener
{
    private JButton button;
    private SplitProductsDialog owner;

    DesfasuratToggleListener2(SplitProductsDialog owner, JButton button)
    {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        owner.isDesfasuratLeft = !owner.isDesfasuratLeft;
        button.setText(SplitProductsDialog.toggleLabel(owner.isDesfasuratLeft));
        SplitProductsDialog.reloadTables(owner);
    }
}
