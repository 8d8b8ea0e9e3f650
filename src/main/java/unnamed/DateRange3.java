/*
 * Holds one numbered date range and renders it as "index: start - end" using a shared
 * date-and-time formatter.
 */
package unnamed;

import java.util.Date;

import ro.prinezo.utils.noarch.Formatters;

public final class DateRange3{

    public Date startDate;
    public Date endDate;
    public int index;

    public final String toString(){
        return index+": "+Formatters.DATE_AND_TIME_FORMAT.format(startDate)+" - "+Formatters.DATE_AND_TIME_FORMAT.format(endDate);
    }
}
