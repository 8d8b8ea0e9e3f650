/*
 * Report line whose toString gives six tab-separated fields: ordinal, quantity, the moment in the
 * platform date-time format, description, amount as money, and a fixed zero money amount.
 */
package unnamed;

import java.util.Date;

import ro.prinezo.utils.noarch.Formatters;

public final class ReportLine {
    public int ordinal ;
    public int quantity ;
    public double amount ;
    public String description ;
    public java.util.Date moment ;
    @Override
    public String toString(){
        return ordinal + "\t" + quantity + "\t" +
                Formatters.PLATFORMA_DATE_AND_TIME_FORMAT.format(moment) + "\t" +
                description + "\t" + AppUtils.formatMoney2(amount) + "\t" + AppUtils.formatMoney2(0.0);
    }
}
