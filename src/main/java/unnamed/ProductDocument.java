package unnamed;

public final class ProductDocument {

  public String reference;

  public String code;

  public String name;

  public String unit;

  public String supplier;

  public String barcode;

  public String note;

  public double price;

  public double costs;

  public double margin;

  public double vat;

  public int pageCount;

  public int lineCount;

  public String remark;

  public double weight;

  public double volume;

  public int copies;

  public boolean active;

  // the sales report line (RestLogic.loadSaleLines) also fills the fields above: code the
  // category, name the subcategory, unit the product, price the quantity, costs the unit price,
  // vat the line total, volume the VAT rate, remark the promotions, supplier the barcodes,
  // barcode the sync code, weight the discount, margin the original price, lineCount the
  // promotion id, copies the product id, note the client's fiscal code

  public int id;

  public int productId;

  public int saleId;

  public int promoId;

  public String promos;

  public double quantity;

  public double discount;

  public double total;

  public boolean protocol;

  public ProductDocument() {
  }

  public final void setReference(final String value) {
    // Throws on null and stores the value with surrounding spaces removed.
    this.reference = value.trim();
  }

  public final int getCopies() {
    return copies;
  }

  /**
   * Only code, name, unit, price, costs and vat are compared; the other fields do not count.
   * Subclasses never equal the base class. There is no matching hashCode override.
   */
  @Override public final boolean equals(Object o) {
    if(o == null)
      return false;    
    if(!o.getClass().equals(this.getClass()))
      return false;

    ProductDocument other = (ProductDocument)o;
    if(code != null ? !code.equals(other.code) : other.code != null)
      return false;
    if(name != null ? !name.equals(other.name) : other.name != null)
      return false;
    if(unit != null ? !unit.equals(other.unit) : other.unit != null)
      return false;
    if(price != other.price)
      return false;
    if(costs != other.costs)
      return false;
    if(vat != other.vat)
      return false;

    return true;
  }

  @Override public final String toString() {
    // Ends with a literal "null" line.
    return "\n" + code + "\n" + name + "\n" + unit + "\n" + price + "\n" + costs + "\n" + vat + "\n" + (String)null;
  }
}
