package unnamed;

/**
 * One name/value item of a verified license section (an application or module with its expiry
 * date, or a hardware id).
 */
public final class LicenseEntry {
    public String name;
    public String value;
}
