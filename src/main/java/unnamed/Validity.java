package unnamed;

import java.util.Date;

import ro.prinezo.utils.noarch.Formatters;

public final class Validity {
    public Date startDate;
    public Date endDate;
    public int type;
    public String label;

    public Validity(final Date validFrom, final Date validTo, final int intervalType, final String intervalLabel) {
        super();
        this.type = intervalType;
        this.startDate = validFrom;
        this.endDate = validTo;
        this.label = intervalLabel;
    }

    /**
     * Checks the day-of-week mask first, then the interval type: 1 date range, 2 time of day, 3
     * always. Boundaries are exclusive because after and before are strict.
     */
    public static boolean isValidOn(final String zile, final int intervalTip, final String dinLa, final String panaLa, final Date dataCurenta, final Date validFromDate, final Date validToDate) {

        // Times are applied to today, not to dataCurenta, so the time-of-day check assumes
        // dataCurenta is the current day.
        Date timeFrom = DateUtils.applyTimeString(new Date(), dinLa);
        Date timeTo = DateUtils.applyTimeString(new Date(), panaLa);
        timeTo = DateUtils.addMinutes(timeTo, 1);

        // end of the interval is inclusive up to the last millisecond of its minute
        timeTo = DateUtils.addMillis(timeTo, -1);

        final boolean matches = DateUtils.matchesDayOfWeek(zile, dataCurenta.getTime());
        if (!matches) {
            return false;
        }

        switch (intervalTip) {
        case 1: {// date range
            final Date realFromDate = DateUtils.startOfDay(validFromDate);
            final Date realToDate = DateUtils.endOfDay(validToDate);
            return dataCurenta.after(realFromDate) && dataCurenta.before(realToDate);
        }
        case 2: {// time of day, may span midnight
            // An end earlier than the start, e.g. 22:00 to 02:00, means the window runs past
            // midnight: before today's end the start moves to the previous day, otherwise the end
            // moves to the next day.
            if (timeTo.before(timeFrom)) {
                if (dataCurenta.before(timeTo)) {
                    timeFrom = DateUtils.addDays(timeFrom, -1);
                } else {
                    timeTo = DateUtils.nextDay(timeTo);
                }
            }
            return dataCurenta.after(timeFrom) && dataCurenta.before(timeTo);
        }
        case 3: {// always valid
            return true;
        }
        default: {
            return false;
        }
        }
    }

    public final String formatStartDate() {
        if (this.type == 1) { return Formatters.DATE_FORMAT.format(this.startDate); }
        if (this.type == 2) { return Formatters.TIME_FORMAT.format(this.startDate); }
        return "-";
    }

    public final String formatEndDate() {
        if (this.type == 1) { return Formatters.DATE_FORMAT.format(this.endDate); }
        if (this.type == 2) { return Formatters.TIME_FORMAT.format(this.endDate); }
        return "-";

    }

    @Override
    public final String toString() {
        return this.type + " " + this.formatStartDate() + " " + this.formatEndDate() + " (" + this.label + ")";
    }
}
