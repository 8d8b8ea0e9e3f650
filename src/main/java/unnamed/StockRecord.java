package unnamed;

import java.util.Date;
import java.util.Objects;

/**
 * An object of this class represents a record
 */
public class StockRecord {
    public int id;
    public String name;
    public String displayName;
    public String code;
    public String unit;
    public boolean active;
    public String description;
    public String notes;
    public int quantity;

    /**
     * Constructor
     */
    public StockRecord(int id, String displayName, String name, String code, int quantity, String unit, String description, boolean active, String notes) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.displayName = displayName;
        this.quantity = quantity;
        this.unit = unit;
        this.description = description;
        this.active = active;
        this.notes = notes;
    }

    /**
     * The date
     */
    public Date date;

    /**
     * Equals
     */
    @Override
    public boolean equals(Object obj) {
        // Two records are equal when their ids match; all other fields are ignored.
        if (obj == null) {
            return false;
        }//end if

        if (!(obj instanceof StockRecord)) {
            return false;
        }//end if

        StockRecord tp = (StockRecord) obj;

        if (this.id != tp.id) {
            return false;
        }//end if

        return true;
    }//end equals

    /**
     * Hash code
     */
    @Override
    public int hashCode() {
        // Built from id, code, name, displayName and description.
        return Objects.hash(this.id, this.code, this.name, this.displayName, this.description);
    }//end hashCode

    /**
     * To string
     */
    @Override
    public String toString() {
        // Lists display displayName, which is separate from name.
        return this.displayName;
    }//end toString
}//end StockRecord
