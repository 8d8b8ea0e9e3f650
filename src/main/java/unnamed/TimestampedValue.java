package unnamed;

import java.util.Date;

public final class TimestampedValue implements Cloneable {
    /**
     * Milliseconds since the epoch, as taken by java.util.Date.
     */
    long time;
    Integer number; //can be null

    /**
     * Clone
     */
    @Override
    protected final Object clone() {
        // Builds a new object instead of using super.clone, so no CloneNotSupportedException is
        // raised.
        TimestampedValue tv = new TimestampedValue();

        tv.time = time;
        // The Integer reference is shared; no new Integer is created.
        tv.number = number;

        return tv;
    }//end clone

    @Override
    public final String toString() {
        return "long: " + time + " date: " + new Date(time) + " int: " + number;
    } //end toString
} //end TimestampedValue
