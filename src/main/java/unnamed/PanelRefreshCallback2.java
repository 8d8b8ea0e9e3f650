package unnamed;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

/**
 * Notification hook that reloads the panel's warehouses each time it fires.
 */
public final class PanelRefreshCallback2 implements Notifiable
{

    private EditNirPanel panel;

    public PanelRefreshCallback2(EditNirPanel editNirPanel)
    {
    	this.panel = editNirPanel;
    }

    @Override
    public final void onNotify()
    {
        EditNirPanel.reloadWarehouses(this.panel);
    }
}
