/*
 * Parses the tax registration number reply. Depending on the field count, it takes the number from
 * a separate field or cuts it out of a single combined field.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.response.informationToHost;

import ro.prinezo.utils.noarch.ProguardKeepMethods;

import unnamed.Response2;

public class TaxRegistrationNumber extends Response2 implements ProguardKeepMethods {
    private String registrationNumber;
    private String comment;


    public TaxRegistrationNumber(String[] res, boolean isEndLine) {
        super(isEndLine);
        if (res.length == 2) {
            // With two fields, the number is the second field and comment stays null.
            registrationNumber = res[1];
        } else if (res.length > 0) {
            // From one combined field, characters 0 to 3 become the comment, index 4 is skipped,
            // and the number runs from index 5.
            registrationNumber = res[0].substring(5);
            comment = res[0].substring(0, 4);
        }
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public String getComment() {
        return comment;
    }
}
