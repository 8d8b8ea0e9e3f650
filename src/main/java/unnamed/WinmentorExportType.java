package unnamed;

/**
 * Enumeration with the types of exports supported.
 */
enum WinmentorExportType {
    /**
     * The handover note.
     */
    NOTA_PREDARE("export_winmentor_note_predare", "Nota Predare"),
    /**
     * The consumption type.
     */
    BON_CONSUM("export_winmentor_bon_consum", "Bon Consum"),
    /**
     * The price modification type.
     */
    MODIFICARE_PRET("export_winmentor_modificare_pret", "Modificare pret"),
    /**
     * The transfer type.
     */
    BON_TRANSFER("export_winmentor_bon_transfer", "Bon transfer"),
    /**
     * The cash count entry.
     */
    MONETAR("export_winmentor_monetar", "Monetar");

    /**
     * Field for the key of the entry.
     */
    String key;

    /**
     * Field for the display name of the entry.
     */
    String nume;

    /**
     * Standard constructor.
     * 
     * @param key
     *            The key of the entry.
     * @param nume
     *            The description of the entry
     */
    WinmentorExportType(final String key, final String nume) {
        // The key identifies the export type and nume is the text shown to the user. Keys must
        // stay distinct so each export type can be told apart.
        this.key = key;
        this.nume = nume;
    }
}
