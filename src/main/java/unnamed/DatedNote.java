/*
 * Pairs a text note with an optional date; toString puts the formatted date and a colon before the
 * text only when a date is set.
 */
package unnamed;

import java.util.Date;

import ro.prinezo.utils.noarch.Formatters;

public final class DatedNote {
    public Date date;
    public String text;

    @Override
    public final String toString() {
        return ( this.date != null ? Formatters.DATE_FORMAT.format( this.date ) + ": " : "" ) + this.text;
    }
}
