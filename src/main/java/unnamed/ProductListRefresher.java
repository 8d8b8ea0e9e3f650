package unnamed;

/**
 * Class for notify listener
 */
public final class ProductListRefresher implements Notifiable {
    /**
     * List model that receives the full product list on each notification.
     */
    private FilterableListModel model;

    /**
     * Constructor
     */
    public ProductListRefresher(FilterableListModel model) {
        this.model = model;
    }

    /**
     *  Handle
     */
    @Override
    public final void onNotify() {
        // Replaces every item in the model with the current product list.
        model.setItems(ProductManager.getInstance().getProducts(-1, 1));
    }//end onNotify
}//end ProductListRefresher
