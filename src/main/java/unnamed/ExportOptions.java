package unnamed;

/**
 * Holder class for the options for exporting an entry.
 * 
 */
public final class ExportOptions {
    /**
     * The name.
     */
    public String name;
    /**
     * The quantity to export, as integer.
     */
    public int quantity;
    /**
     * The unitId to use for the export.
     */
    public int unitId;
    /**
     * Optional field with a description of the unitId. Empty by default.
     */
    public String unit = "";
    /**
     * Optional note for this entry. Empty by default.
     */
    public String note = "";
}
