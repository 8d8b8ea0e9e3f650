/*
 * Describes the necessity report's columns to a generic value source. It takes the labels and
 * column count from the report's column names and turns a ProductRecord into display text per
 * column index.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.achizitii.AchizitiiNecesarReport;

public final class NecessaryReportDescriptor implements ValueSource {

	@Override
	public final int getCount() 
	{
	    
	    return AchizitiiNecesarReport.columnNames.length;
	}

	@Override
	public final int getValueCode(int index) 
	{
	    
	    // Every column reports the same value code, 1, whatever index is asked for.
	    return 1;
	}

	@Override
	public final String getLabel(int index) 
	{
	    
	    return AchizitiiNecesarReport.columnNames[index];
	}

	@Override
	public final String getDescription(int index) 
	{
	    
	    return "";
	}

	@Override
	public final String getTitle() {
		return report.getName();
	}

	@Override
	public final Hashtable getProperties() {
		return new Hashtable();
	}

	@Override
	public final boolean isEnabled() {
	    // The descriptor always reports itself as disabled.
	    return false;
	}

	@Override
	public final String format(Object o, int index) 
	{
	    
	    ProductRecord pr = (ProductRecord)o;
	    
	    // Indexes 0 and 1 are the raw name and code, while 2 to 4 are sell price, cost price and
	    // quantity formatted to two decimals.
	    switch (index)
        {
        case 0:
            return pr.name;
        case 1:
            return pr.code;
        case 2:
            return AppUtils.formatMoney2(pr.sellPrice);
        case 3:
            return AppUtils.formatMoney2(pr.costPrice);
        case 4:
            return AppUtils.formatMoney2(pr.quantity);
            
            
        default:
        break;
        }
        
        
        
        // Any index outside 0 to 4 yields null rather than text.
        return null;
	}

    /**
     * @param report
     */
    public NecessaryReportDescriptor(AchizitiiNecesarReport report) 
    {    
        this.report = report;
    }
    
    private AchizitiiNecesarReport report;
	

}
