/*
 * Parses the device's date and time reply into separate date and hour strings.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.response.informationToHost;

import ro.prinezo.utils.noarch.ProguardKeepMethods;

import unnamed.Response2;

public class ReadingDateResponse extends Response2 implements ProguardKeepMethods {
    private String date;
    private String hour;

    public ReadingDateResponse(String[] res, boolean isEndLine) {
        super(isEndLine);
        if (res.length > 0) {
            // A leading "0" field means the timestamp is in the second field. The first 8
            // characters are the date, index 8 is skipped, and the rest is the hour.
            if (res[0].equals("0")){
                date = res[1].substring(0, 8);
                hour = res[1].substring(9);
            } else {
                date = res[0].substring(0, 8);
                hour = res[0].substring(9);
            }

        }
    }

    public String getDate() {
        return date;
    }

    public String getHour() {
        return hour;
    }
}
