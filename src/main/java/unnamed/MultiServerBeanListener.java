package unnamed;

import ro.ixsanix.restaurant.gui.admin.multiserver.MultiServerBean;

/*
 * when data for a bean is loaded, this will call back with the new bean
 * should re-render table
 */
public interface MultiServerBeanListener {

    /**
     * Implementations may be called off the event thread, from the fetch thread.
     */
    public void onBeanReady(MultiServerBean b);
}
