/*
 * Payment methods whose string form is the stored name, matching each constant's name.
 */
package unnamed;

public
enum PaymentMethod
{
    NUMERAR("NUMERAR"), CEC("CEC"), TICKET("TICKET"), EUR("EUR");

    private String name;

    PaymentMethod(String name) { this.name = name; }

    @Override public
    String toString() { return this.name;}
}
