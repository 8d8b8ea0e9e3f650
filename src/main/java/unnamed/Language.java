/*
 * Languages keying every localized-name map, each holding a name string.
 */
package unnamed;

public enum Language {
    RO("Romana"),
    EN("English"),
    CN("官话");

    private String language;

    Language(String language) {
        this.language = language;
    }
}
