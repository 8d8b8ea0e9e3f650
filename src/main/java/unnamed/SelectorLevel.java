/*
 * Orders the selector levels from SECTIE down to CLICKED, each with a numeric code and a
 * bottom-level flag; next walks that order and returns null past CLICKED.
 */
package unnamed;

public enum SelectorLevel {
  SECTIE(1, false), CATEGORIE(2, false), PRODUS(3, true),
  CLICKED(4, true);

  boolean isBottomLevel;
  int cod;

  SelectorLevel(final int cod, final boolean isBottomLevel) {
    this.cod = cod;
    this.isBottomLevel = isBottomLevel;
  }//constructor;

  static SelectorLevel next(final SelectorLevel current) {
    switch (current) {
      case SECTIE:
        return CATEGORIE;
      case CATEGORIE:
        return PRODUS;
      case PRODUS:
        return CLICKED;
      case CLICKED:
        return null;
    }
    return null;
  }//next;
}//enum SelectorLevel;
