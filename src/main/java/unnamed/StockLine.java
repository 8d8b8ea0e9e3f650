package unnamed;

/** substructura pentru model -  o pozitie */
public final class StockLine {
    /**
     * Matches StockLine.id in stoc_festiv_intrari; Tabel1TableModel uses it as the key when
     * deleting and inserting entries.
     */
    public int id; //id pentru stoc_festiv_intrari
    public double quantity;
}
