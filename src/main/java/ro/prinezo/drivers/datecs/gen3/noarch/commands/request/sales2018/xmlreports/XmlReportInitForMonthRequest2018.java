/*
 * Builds the XML report init request for a single month, under command code 0x80. The date is
 * formatted in the device's short date form.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.xmlreports;

import java.util.Date;

import ro.prinezo.utils.noarch.Formatters;

import unnamed.DateFormats;

public class XmlReportInitForMonthRequest2018 extends XmlReportInit {
    Date date;

    public XmlReportInitForMonthRequest2018(Date date) {
        this.date = date;
        this.CMD = 0x80;
    }


    @Override
    public byte[] buildData() {
        String formattedDate = Formatters.getDateTimeFormattedForDatecsEcr(date, DateFormats.shortDateFormat);
        // The leading "0" is the first field, and there is one date where the period request sends
        // two.
        String data = "0" + "\t" + formattedDate + "\t";
        return data.getBytes();
    }
}
