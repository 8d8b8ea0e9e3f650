/*
 * Serializable record of one sold line: product, quantity, unit price before and after discount,
 * tax data, department and grouping, with the amount still open for return computed on
 * construction.
 */
package unnamed;

import java.io.Serializable;

public final class SaleItem implements Serializable
{
  public String      product;
  public double      quantity;
  public double      ppuDupaDiscount;
  public double      ppuOriginal;
  public double      discountUnitar;
  public double      cotaTva;
  public int         cod;
  public String      departament;
  public String      codTva;
  public String      numeSectie;
  public String      unitateMasura;
  public int         grupa;
  public double      returPending;
  private String     numePromotie;

  // Serial
  public static final long serialVersionUID = -8871460794490181402L;

  public SaleItem(String product, double quantity, double ppuDupaDiscount,
                  double ppuOriginal, double discountUnitar, int cod,
                  String departament, int grupa, String codTva, double cotaTva,
                  String numeSectie, String unitateMasura, String numePromotie)
  {
    this.product = product; // Product Name
    this.quantity = quantity;
    this.ppuDupaDiscount = ppuDupaDiscount;
    this.cod = cod;
    this.departament = departament;
    this.grupa = grupa;
    this.codTva = codTva;
    this.ppuOriginal = ppuOriginal;
    this.discountUnitar = discountUnitar;
    this.cotaTva = cotaTva;
    this.numeSectie = numeSectie;
    this.unitateMasura = unitateMasura;
    this.numePromotie = numePromotie;
    // Uses the absolute value so a negative quantity still gives a positive amount: ppu 12.5 and
    // quantity -2 give 25.0.
    this.returPending = Math.abs(ppuDupaDiscount * quantity);
  }

  /**
   * Omits original price, unit discount, tax rate, section, unit and return amount.
   */
  @Override
  public final String toString()
  {
    // Dump String
    StringBuilder sbld = new StringBuilder();
    sbld.append("Product : ");
    sbld.append(product);
    sbld.append(" quantity : ");
    sbld.append(quantity);
    sbld.append(" ppu : ");
    sbld.append(ppuDupaDiscount);
    sbld.append(" cod : ");
    sbld.append(cod);
    sbld.append(" departament : ");
    sbld.append(departament);
    sbld.append(" grupa : ");
    sbld.append(grupa);
    sbld.append(" codTva : ");
    sbld.append(codTva);
    return sbld.toString();
  }
}
