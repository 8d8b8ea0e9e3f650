/*
 * Accepts a timestamp only if it lies between the configured minimum timestamp and the current
 * time, both ends included. End times use the same check, and both failures report the same fixed
 * message.
 */
package unnamed;

import java.sql.Timestamp;

public final class DateRangeRule implements TimestampBounds {

    @Override
    public final boolean isStartValid(Timestamp timestamp) {
        Timestamp now = DateUtils.nowTimestamp();
        // A null timestamp throws NullPointerException here.
        if (!timestamp.before(AppSettings2.getInstance().getMinTimestamp()) && !timestamp.after(now)) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isEndValid(Timestamp t) {
        return isStartValid(t);
    }

    @Override
    public final String getStartLabel() {
        return "Data si ora nu se incadreaza in intervalul permis";
    }

    @Override
    public final String getEndLabel() {
        return "Data si ora nu se incadreaza in intervalul permis";
    }
}
