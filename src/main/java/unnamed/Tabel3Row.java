package unnamed;

/**
 * Modelul pentru Tabelul 3. Derived from 2
 */
public final class Tabel3Row extends Tabel2Row {
    public double scaledValue;// valoare consum ajustata
    public double surplus; // diferenta amp cu valoare ajustata

    /**
     * Recalculeaza valorile bazate pe coeficientul si costul respectiv.
     */
    @Override
    public final void recalculate() {
        super.recalculate();
        // unitValue * coefficient gives back roundedMargin, except when the coefficient is 0.
        scaledValue = unitValue * coefficient;
        surplus = scaledValue - adjustedCost;
    }

}
