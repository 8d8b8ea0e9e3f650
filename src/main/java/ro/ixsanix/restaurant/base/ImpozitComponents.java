package ro.ixsanix.restaurant.base;

/**
 * The parts of the tax computed from a client's monthly discount: the discount total itself, and
 * the components whose percents come from the procentImpozitDinDiscount setting.
 */
public enum ImpozitComponents {
    TOTAL_DISCOUNT,
    CONTRIBUTII,
    IMPOZIT;

    /** The name shown next to the component's value, e.g. "Total discount". */
    public String getLabel() {
        return name().charAt(0) + name().substring(1).toLowerCase().replace('_', ' ');
    }
}
