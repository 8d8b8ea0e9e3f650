/*
 * Holds one sheet record. toString returns its label, and two records are equal exactly when their
 * ids match, whatever their other fields hold.
 */
package unnamed;

public final class FisaRecord
{
    int id;
    String number;
    String name;
    String notes;
    String label;
    String plate;
    
    public FisaRecord(int id, String name, String number, 
        String label, String plate, 
        String notes)
    {
        this.id = id;
        this.name = name;
        this.number = number;
        this.label = label;
        this.plate = plate;
        this.notes = notes;
    }
    
    @Override
    public final String toString()
    {
        // Lists and combo boxes that call toString show the label field.
        return label;
    }
    
    @Override
    public final boolean equals(Object o) 
    {
        if (!(o instanceof FisaRecord)) {
            return false;
        }
        
        if (((FisaRecord) o).id == 
            this.id) 
        {
            return true;
        }
        
        return false;
    }
}
