/*
 * Refills the production panel's product combo whenever the restaurant logic notifies it.
 */
package unnamed;

final class ProductsRefreshListener implements Notifiable
{
    @Override
    public final void onNotify() 
    {
        panel.reloadProducts();
    }

    /**
     * @param panel
     */
    ProductsRefreshListener(ProductionPanel panel) {
        this.panel = panel;
    }

    /**
     * panel
     */
    private ProductionPanel panel;
}
