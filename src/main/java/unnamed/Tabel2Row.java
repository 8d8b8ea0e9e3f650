package unnamed;

/**
 * Model for row in fiscal and interior tables.
 */
public class Tabel2Row {
    /**
     * Row used by Tabel 2 and by Tabel 3; recalculate derives every computed field from quantity,
     * unitCost, unitPrice and coefficient.
     */
    public int id;//id_rt
    public String name;//nume rt

    public double quantity; // direct
    public double roundedQuantity; // rotunjit
    //fisc
    public double unitCost; // pret vanzare => valoare amp fisc
    public double totalCost;// amp fisc
    public double unitPrice; // pret intern => valoare amp intern!!!
    public double margin; // diferenta neta
    // interior
    public double roundedValue;// =rot*pret => valoare servire ampienta interna
    public double roundedMargin;// ampienta rotunjita => cost-valoare servire
    protected double coefficient; //factor impartire
    protected double unitValue;// margin/coef (interior)
    protected double adjustedCost;//cost *coef
    //diferente
    public double finalMargin;// valoare consum - cost ajustat
    public double totalPrice; // fisc

    public double roundedCost;

    /**
     * Accessor pentru coeficientul de consum
     */
    public final double getCoefficient() {
        return coefficient;
    }

    /**
     * Accessor pentru coeficientul de consum
     */
    public final void setCoefficient(double coefficient) {
        this.coefficient = coefficient;
    }

    /**
     * Accessor pentru valoarea interna per produs.
     */
    public final double getUnitValue() {
        return this.unitValue;
    }

    /**
     * Accessor pentru amp impartita
     */
    public final double getAdjustedCost() {
        return this.adjustedCost;
    }

    public void recalculate() {
        roundedQuantity = MathUtils.round(quantity, 3);

        totalCost = quantity * unitCost;
        roundedValue = roundedQuantity * unitPrice;

        //fiscal
        totalCost = quantity * unitCost;
        totalPrice = quantity * unitPrice;
        margin = totalPrice - totalCost;

        //interior
        roundedCost = roundedQuantity * unitCost;
        roundedValue = roundedQuantity * unitPrice;
        roundedMargin = roundedValue - roundedCost;

        // A coefficient of 0 makes unitValue Infinity or NaN; no exception is thrown. Example: a
        // margin of 20 with coef 4 gives 5, and a cost of 3 becomes 12.
        unitValue = roundedMargin / coefficient;
        adjustedCost = unitCost * coefficient;
        // finalMargin uses the rounded margin, not the exact one.
        finalMargin = roundedMargin - adjustedCost;
    }

}
