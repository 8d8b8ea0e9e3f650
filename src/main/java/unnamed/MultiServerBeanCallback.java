package unnamed;

import ro.ixsanix.restaurant.gui.admin.multiserver.MultiServerBean;
import ro.ixsanix.restaurant.gui.admin.multiserver.MultiServerPanel;

/*
 * when data for a bean is loaded, this will call back with the new bean
 * should re-render table
 */
public final class MultiServerBeanCallback implements MultiServerBeanListener {

    private int rowIndex;

    private MultiServerPanel panel;

    public MultiServerBeanCallback(MultiServerPanel panel, int rowIndex) {
        this.panel = panel;
        this.rowIndex = rowIndex;
    }

    @Override
    public final void onBeanReady(MultiServerBean bean) {
        //update row here
        MultiServerPanel.updateRow(panel, rowIndex, bean);

    }
}
