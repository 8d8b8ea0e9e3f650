package ro.prinezo.android.kitchendroid;

/**
 * The sales of one order on a kitchen display tablet, with the delivery details (header) text.
 */
public class KitchenOrderBean implements java.io.Serializable {
    private int idOrder;
    private String detaliiLivrare;
    private java.util.List<KitchenSaleBean> sales;

    public int getIdOrder() {
        return idOrder;
    }

    public void setIdOrder(int idOrder) {
        this.idOrder = idOrder;
    }

    public String getDetaliiLivrare() {
        return detaliiLivrare;
    }

    public void setDetaliiLivrare(String detaliiLivrare) {
        this.detaliiLivrare = detaliiLivrare;
    }

    public java.util.List<KitchenSaleBean> getSales() {
        return sales;
    }

    public void setSales(java.util.List<KitchenSaleBean> sales) {
        this.sales = sales;
    }

}
