/*
 * Action listener that passes every action to AddBonConsumPanel.addItem for the panel given at
 * construction; the event itself is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.stocks.gui.AddBonConsumPanel;

public final class ConsumActionListener implements ActionListener {
    private AddBonConsumPanel panel;

    public ConsumActionListener(AddBonConsumPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent e){
        AddBonConsumPanel.addItem(panel);
    }
}
