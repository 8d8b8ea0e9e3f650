/*
 * Holds the ordered list of selector levels to use, parsed from a comma-separated string of
 * SelectorLevel names. It maps levels to the limits and counts kept in AppSettings3, and
 * subclasses supply the data for each level.
 */
package unnamed;

import java.util.Vector;

import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public abstract class SelectorBase {

  AppSettings3 settings;

  Vector<SelectorLevel> selectors = new Vector<SelectorLevel>();

  public SelectorBase(final String selectors) {
    this.settings = AppSettings3.getInstance();

    // An input that fails this check gets the default SECTIE, CATEGORIE, PRODUS order instead.
    if (Validators.correctString(selectors)) {
      for (String name : FiscalUtils.splitCommas(selectors)) {
        try {
          SelectorLevel value;
          if ((value = SelectorLevel.valueOf(name)) != null) {
            this.selectors.add(value);
          }
        }
        catch (IllegalArgumentException ex1) {
          Logger.logException(this, ex1);
          System.out.println("INVALID name for selector : " + name);
        }
      }//for;
    }//if(selectors);
    else{
      //pre-load the default ones
      this.selectors.add(SelectorLevel.SECTIE);
      this.selectors.add(SelectorLevel.CATEGORIE);
      this.selectors.add(SelectorLevel.PRODUS);
    }
  }//constructor;

  public final int getMaxCount(final SelectorLevel level) {
    switch (level) {
      case SECTIE:
        return settings.maxSectie;
      case CATEGORIE:
        return settings.maxCategorie;
      case PRODUS:
        return settings.maxProdus;
      // CLICKED has no setting and yields 0 here and -1 from getCount.
      default:
        return 0;
    }
  }//getMaxCount;

  public int getCount(final SelectorLevel level) {
    switch (level) {
      case SECTIE:
        return settings.countSectie;
      case CATEGORIE:
        return settings.countCategorie;
      case PRODUS:
        return settings.countProdus;
      default:
        return -1;
    }
  }

  /**
   * loads the items shown for the given level
   */
  public abstract Vector loadData(final SelectorLevel level, final Object... values);

}//class SelectorBase;
