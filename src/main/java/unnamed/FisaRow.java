package unnamed;

/**
 * One tyre of a tyre-hotel sheet (hotel anvelope), as stored in the sheet's history rows.
 */
public final class FisaRow {
    // id_anvelopa
    public int rowId;
    // codbare
    public String description;
    // detalii_janta
    public String reference;
    // diametru
    public double vatRate;
    // dot
    public String roomNumber;
    // id_model
    public int quantity;
    // id_product (tariff)
    public int productId;
    // inaltime
    public double discount;
    // are_janta
    public boolean active;
    // latime
    public double unitPrice;
    // model
    public String code;
    // observatii
    public String notes;
    // pozitia_depozit
    public String guestName;
    // pozitia_masina
    public String guestDocument;
    // uzura
    public double amount;
    // ppu (price per unit)
    public double subtotal;
    // discount
    public double paid;
    // id_promotion
    public int categoryId;

    public FisaRow() {
    }

    public FisaRow(int rowId, String description, String reference, double vatRate, String roomNumber,
            int quantity, int productId, double discount, boolean active, double unitPrice, String code,
            String notes, String guestName, String guestDocument, double amount, double subtotal,
            double paid, int categoryId) {
        this.rowId = rowId;
        this.description = description;
        this.reference = reference;
        this.vatRate = vatRate;
        this.roomNumber = roomNumber;
        this.quantity = quantity;
        this.productId = productId;
        this.discount = discount;
        this.active = active;
        this.unitPrice = unitPrice;
        this.code = code;
        this.notes = notes;
        this.guestName = guestName;
        this.guestDocument = guestDocument;
        this.amount = amount;
        this.subtotal = subtotal;
        this.paid = paid;
        this.categoryId = categoryId;
    }
}
