package unnamed;

public final class PriceItem {

    public String name;
    
    public boolean active;
    
    public boolean fixedPrice;
    
    /** costs by unit without vat*/
    public double cost;
    
    /** price with vat*/
    public double price;
    
    public double vatRate;
    
    /** (price with vat) / (cost w/o vat * (1 + vatRate)) */
    public double priceRatio;
    
    /** ((price with vat) / (cost w/o vat * (1 + vatRate)) -1) * 100 */
    public double markupPercent;
    
    /** 
     * profit = price w/o vat - cost w/o vat
     * w/o vat - without vat
     */
    public double profit;
    
    public int quantity = 0;
    
    public int unitId = 0;

    public final void setPrice(double price_)  {
        this.price = price_;
        // With zero cost and price above zero the ratio is Infinity; with zero for both it is NaN.
        double ratio = price / ((1 + vatRate) * cost);
        this.priceRatio = ratio;
        this.markupPercent = (ratio - 1) * 100;
        // Example: price 119, vatRate 0.19, cost 80 gives ratio 1.25, markup 25 and profit 100 -
        // 80 = 20.
        this.profit = (price / (1 + vatRate)) - cost;
    }

    /**
     * Sets the price from a markup percent (as in 10 for a 10% increase) applied to the cost with VAT,
     * so for a 100% increase price = cost * (1 + vatRate) * 2.
     *
     * @param percent the markup percent
     */
    public final void setMarkupPercent( double percent ) {
        // Example: percent 25 gives ratio 1.25; cost 80 and vatRate 0.19 then give price 119.
        double priceRatio = ( percent + 100 ) / 100;
        double price_ = cost * priceRatio * ( 1 + vatRate );
        setPrice( price_ );
    }
}
