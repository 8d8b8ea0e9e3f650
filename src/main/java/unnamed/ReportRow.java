/*
 * A plain holder for one report line: a name, a creation time, contact fields and an amount that
 * may be null.
 */
package unnamed;

import java.sql.Timestamp;

/**
 * One report row
 * 
 */
public final class ReportRow {

    public String name;

    public Timestamp createdAt;

    public String firstName;
    public String lastName;
    public String phone;
    public String email;

    public Double amount;

}
