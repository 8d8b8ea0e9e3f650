/*
 * Builds the reservations screen as a tabbed pane holding the rooms panel, the reservation list
 * and a stays report. Each tab receives this panel's userLogInterface. execute refreshes the rooms
 * and reservation tabs, so doStuff must run first or their fields are still null.
 */
package ro.ixsanix.restaurant.modules.rezervari;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import ro.ixsanix.restaurant.gui.hotel.HotelCamerePanel;

import unnamed.Action;
import unnamed.TabColorPanel;

public class RezervariPanel extends unnamed.TabColorPanel implements unnamed.Action {

    private javax.swing.JTabbedPane tabbedPane = null;
    private ListaRezervariPanel rezervariPanel;
    HotelCamerePanel camerePanel;


    @Override
    public void doStuff() {
        tabbedPane = new javax.swing.JTabbedPane();
        camerePanel = new HotelCamerePanel();
        camerePanel.doStuff();
        tabbedPane.add("Camere", camerePanel);
        rezervariPanel = new ListaRezervariPanel(this, this);
        tabbedPane.add("Rezervari", rezervariPanel);
        CazariReport cr = new CazariReport();
        cr.doStuff();
        tabbedPane.add(cr.getName(), cr);
        // Every tab is cast to TabColorPanel and given the userLogInterface this panel holds at
        // this moment. A value set after doStuff does not reach the tabs.
        int n = tabbedPane.getTabCount();
        for (int a = 0; a < n; a++) {
            ((unnamed.TabColorPanel) tabbedPane.getComponentAt(a)).userLogInterface = userLogInterface;
        }
        setLayout(new java.awt.GridBagLayout());
        GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        add(tabbedPane, gridBagConstraints);
        // The reservation list is initialised only after it and the pane are in place, unlike the
        // rooms panel and report, which are initialised before being added.
        rezervariPanel.doStuff();
    }


    @Override
    public final void execute() {
        camerePanel.execute();
        rezervariPanel.execute();
    }

}
