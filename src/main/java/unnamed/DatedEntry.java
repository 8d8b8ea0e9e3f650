package unnamed;

import java.util.Date;

/**
 * Simplified data structure.
 *  
 */
public final class DatedEntry
{
    public String label;
    Date date;
    /**
     * The constructor does not set endDate, so it stays null until assigned.
     */
    Date endDate;
    
    /**
     * Public constructor.
     * 
     * @param label
     * @param date
     */
    public DatedEntry(String label, Date date)
    {
        this.label = label;        
        this.date = date;
    }
}
