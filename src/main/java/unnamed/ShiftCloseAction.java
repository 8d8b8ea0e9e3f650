/*
 * Popup menu action that sends a shift-close request to one remote server, identified by the
 * bean's ip and port, then hides the menu and starts reloading that server's table row.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.admin.multiserver.MultiServerBean;
import ro.ixsanix.restaurant.gui.admin.multiserver.MultiServerPanel;

final class ShiftCloseAction implements ActionListener {

    private MultiServerBean bean;

    private JPopupMenu menu;

    /**
     * Row of the server table this action reloads after the request.
     */
    private int rowIndex;

    private MultiServerMouseListener owner;

    ShiftCloseAction(MultiServerMouseListener owner, MultiServerBean bean, JPopupMenu menu, int rowIndex) {
        this.owner = owner;
        this.bean = bean;
        this.menu = menu;
        this.rowIndex = rowIndex;
    }


    @Override
    public final void actionPerformed(ActionEvent e) {
        MultiServerFetcher.getInstance();
        int port = bean.getPort();
        String ip = bean.getIp();
        // The request goes to the bean's host and port over plain HTTP.
        String response = HistoryRow.fetch("http://" + ip + ":" + port + "/system/shiftclose?password=YOUR_WEBSERVICE_PASSWORD");
        if (response != null) {
            response.equalsIgnoreCase("OK");
        }
        // Runs for any response, including null, so the row always shows the server's state after
        // the attempt.
        menu.setVisible(false);
        MultiServerPanel.startLoad(owner.panel, rowIndex, bean);
    }

}
