/*
 * Builds the XML report init request for a start-to-stop date period, sharing command code 0x80
 * with the month variant. Equality and hashing cover the inherited state plus both dates, so two
 * requests for the same period compare equal.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.xmlreports;

import java.util.Date;

import ro.prinezo.utils.noarch.Formatters;

import unnamed.DateFormats;

public class XmlReportInitForPeriodRequest2018 extends XmlReportInit {
    Date dateStart;
    Date dateStop;

    public XmlReportInitForPeriodRequest2018(Date dateStart, Date dateStop) {
        this.CMD = 0x80;
        this.dateStart = dateStart;
        this.dateStop = dateStop;
    }

    // data: "0", start date, stop date, each followed by a tab
    @Override
    public byte[] buildData() {
        String formattedStart = Formatters.getDateTimeFormattedForDatecsEcr(dateStart, DateFormats.shortDateFormat);
        String formattedStop = Formatters.getDateTimeFormattedForDatecsEcr(dateStop, DateFormats.shortDateFormat);
        String data = "0" + "\t" + formattedStart + "\t" + formattedStop + "\t";
        return data.getBytes();
    }

    @Override
    public boolean equals(Object o) {
        // The class must match exactly, so a subclass instance never equals this one.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Inherited fields must match before the dates are compared.
        if (!super.equals(o)) return false;

        XmlReportInitForPeriodRequest2018 that = (XmlReportInitForPeriodRequest2018) o;

        // Both dates are dereferenced, so both must be set.
        if (!dateStart.equals(that.dateStart)) return false;
        return dateStop.equals(that.dateStop);

    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, which keeps equal objects at equal hash
        // codes.
        int result = super.hashCode();
        result = 31 * result + dateStart.hashCode();
        result = 31 * result + dateStop.hashCode();
        return result;
    }
}
