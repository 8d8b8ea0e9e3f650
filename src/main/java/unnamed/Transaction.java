/*
 * One transaction record with public nullable fields; getAmountRounded passes amount through
 * MathUtils.roundToTwoPlaces and returns null when amount is null.
 */
package unnamed;

import java.sql.Timestamp;

public final class Transaction {

    public Integer id = null;
    public Timestamp timestamp = null;
    public String cardNumber = null;
    public Double amount = null;
    public Double balance = null;
    public String description = null;

    public final Double getAmountRounded() {
		return this.amount == null ? null : MathUtils.roundToTwoPlaces(this.amount);
    }
}
