package ro.ixsanix.restaurant.gui.admin.prices;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.MathUtils;

/**
 Holds a special price and quantity for a product, with its computed margin and discount
 */
public class PriceQtyBean implements Serializable, ProguardKeepMethods, ProguardKeepNames {
    private int idProduct;
    private double price;
    private double qty;
    /**
     * Null until compute runs.
     */
    private Double margin;
    private Double discount;
    private String tagname;

    /**
     * Calculate margin and discount for this price
     * @param buyPrice the product buy price
     * @param vatRate the vat rate
     * @param datePrice the current price of the product
     */
    public void compute(double buyPrice, int vatRate, double datePrice) {
        // Both margin and discount use prices with VAT, and the rate is passed in as a fraction,
        // so 19 becomes 0.19.
        double cv1 = MathUtils.applyTax(price, vatRate / 100.);

        // Margin is the gain over the buy price as a percentage; a zero buy price gives infinity
        // or NaN. Example: 119 with VAT against a buy price of 100 gives 19.
        margin = (cv1 - buyPrice)/buyPrice*100;
        margin = MathUtils.round(margin, 2);

        double cv2 = MathUtils.applyTax(datePrice, vatRate / 100.);
        // Discount is the percentage below the current price with VAT. Example: 119 special
        // against 140 current gives 15. A price above the current one gives a negative discount.
        discount = (cv2 - cv1)/cv2*100;
        discount = MathUtils.round(discount, 2);
    }
    /**
     * Creates an entry for a price in the special price list for a product
     * @param price the product price
     * @param qty the qty
     * @param idProduct the idproduct
     * @param tagname the tag
     */
    public PriceQtyBean(double price, double qty, int idProduct, String tagname) {
        this.price = price;
        this.qty = qty;
        this.idProduct = idProduct;
        this.tagname = tagname;
    }

    /**
     * Get the product price
     * @return a double with the product price
     */
    public double getPrice() {
        return price;
    }

    /**
     * Get the product qty
     * @return a double with the product qty
     */
    public double getQty() {
        return qty;
    }

    /**
     * Get product margin
     * @return a double with the product margin
     */
    public Double getMargin() {
        return margin;
    }

    /**
     * Get product discount
     * @return a double with the product discount
     */
    public Double getDiscount() {
        return discount;
    }

    /**
     * Get the product id
     * @return an int with the product id
     */
    public int getIdProduct() {
        return idProduct;
    }
    /**
     * Set the product id
     * @param idProduct an int with the product id
     */
    public void setIdProduct(int idProduct) {
        this.idProduct = idProduct;
    }

    /**
     * Get the tagname for the price
     * @return The tagname for the price
     */
    public String getTagname() {
        return tagname;
    }

    /**
     * Set the price tag name
     * @param tagname the tag name
     */
    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    /**
     * Set a double with the product price
     * @param price the product price
     */
    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Set a double with the product qty
     * @param qty the product qty
     */
    public void setQty(double qty) {
        this.qty = qty;
    }

}
