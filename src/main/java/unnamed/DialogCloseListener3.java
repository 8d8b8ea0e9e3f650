/*
 * Closes the SplitProductsDialog it was built with by disposing it, which also frees its window
 * resources.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCloseListener3 implements ActionListener
{

    private SplitProductsDialog owner;

    DialogCloseListener3(SplitProductsDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.dispose();
    }

}
