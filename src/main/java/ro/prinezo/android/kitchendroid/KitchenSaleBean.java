package ro.prinezo.android.kitchendroid;

/**
 * One sale (production row) shown on a kitchen display tablet.
 */
public class KitchenSaleBean implements java.io.Serializable {
    private int idProductie;
    private int idOrder;
    private int idProduct;
    private String product;
    private double quantity;
    private String options;
    private String servire;
    private String locatie;
    private String masa;
    private String categorie;
    private String sectie;
    private java.util.Date orderDate;
    private java.util.Date saleDate;
    private KitchenDroidStatus status;
    private KitchenDroidTimeStatus timeStatus = KitchenDroidTimeStatus.NORMAL;
    private long millisSinceCreation;

    public int getIdProductie() {
        return idProductie;
    }

    public void setIdProductie(int idProductie) {
        this.idProductie = idProductie;
    }

    public int getIdOrder() {
        return idOrder;
    }

    public void setIdOrder(int idOrder) {
        this.idOrder = idOrder;
    }

    public int getIdProduct() {
        return idProduct;
    }

    public void setIdProduct(int idProduct) {
        this.idProduct = idProduct;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getServire() {
        return servire;
    }

    public void setServire(String servire) {
        this.servire = servire;
    }

    public String getLocatie() {
        return locatie;
    }

    public void setLocatie(String locatie) {
        this.locatie = locatie;
    }

    public String getMasa() {
        return masa;
    }

    public void setMasa(String masa) {
        this.masa = masa;
    }

    public String getCategorie() {
        return categorie;
    }

    public void setCategorie(String categorie) {
        this.categorie = categorie;
    }

    public String getSectie() {
        return sectie;
    }

    public void setSectie(String sectie) {
        this.sectie = sectie;
    }

    public java.util.Date getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(java.util.Date orderDate) {
        this.orderDate = orderDate;
    }

    public java.util.Date getSaleDate() {
        return saleDate;
    }

    public void setSaleDate(java.util.Date saleDate) {
        this.saleDate = saleDate;
    }

    public KitchenDroidStatus getStatus() {
        return status;
    }

    public void setStatus(KitchenDroidStatus status) {
        this.status = status;
    }

    public KitchenDroidTimeStatus getTimeStatus() {
        return timeStatus;
    }

    public void setTimeStatus(KitchenDroidTimeStatus timeStatus) {
        this.timeStatus = timeStatus;
    }

    public long getMillisSinceCreation() {
        return millisSinceCreation;
    }

    public void setMillisSinceCreation(long millisSinceCreation) {
        this.millisSinceCreation = millisSinceCreation;
    }

}
