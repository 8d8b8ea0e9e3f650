/*
 * Holds one line of an issued document: product, warehouse, quantity, VAT-inclusive value, VAT
 * rate and department, plus a check for negative amounts.
 */
package unnamed;

public final class FacturaEmisaItem {
    public int idProdus;
    public int idMagazie;
    public Double cantitate;
    public Double valoareCuTva;
    public Double cotaTva;
    public String departament;
    
    /**
     * True if either amount is negative. The quantity is compared with zero passed through
     * MathUtils.scale at three decimals, and the value is first rounded to two decimals. A null
     * quantity throws when unboxed.
     */
    public final boolean hasNegativeAmounts() {
        return this.cantitate < MathUtils.scale(0.0D, 3) || MathUtils.round(this.valoareCuTva, 2) < 0.0D;
    }
    
    @Override
    public final String toString() {
        return "FacturaEmisaSauBfItem{" +
                "idProdus=" + this.idProdus +
                ", idMagazie=" + this.idMagazie +
                ", cantitate=" + this.cantitate +
                ", valoareCuTva=" + this.valoareCuTva +
                ", cotaTva=" + this.cotaTva +
                ", departament='" + this.departament + '\'' +
                '}';
    }
}
