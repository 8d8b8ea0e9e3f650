/*
 * Refreshes the list panel given at construction by calling its refresh method on every
 * notification.
 */
package unnamed;

import ro.ixsanix.clienti.gui.PersFizicaListPanel;

public final class PersFizicaListRefresher implements Notifiable {
    private PersFizicaListPanel panel;

    public PersFizicaListRefresher(PersFizicaListPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onNotify() {
        panel.refresh();
    }

}
