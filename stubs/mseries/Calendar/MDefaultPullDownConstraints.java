// Stand-in for the MSeries date field library (not served by any registry): only the members this project calls.
package mseries.Calendar;

/**
 * How the pull-down calendar of an MDateEntryField looks: the first day of the week
 * (java.util.Calendar.SUNDAY ... SATURDAY) and how the month is changed: 1 = arrow buttons,
 * 2 = month list and year spinner, 3 = both.
 */
public class MDefaultPullDownConstraints {

    public int firstDay = java.util.Calendar.SUNDAY;
    public int changerStyle = 1;
}
