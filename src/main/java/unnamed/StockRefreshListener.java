/*
 * Refills the production panel's product combo whenever stock logic reports a stock change.
 */
package unnamed;

final class StockRefreshListener implements Notifiable
{
    @Override
    public final void onNotify() 
    {
        panel.reloadProducts();
    }

    /**
     * @param panel
     */
    StockRefreshListener(ProductionPanel panel) {
        this.panel = panel;
    }

    /**
     * panel
     */
    private ProductionPanel panel;
}
