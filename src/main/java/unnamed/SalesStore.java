package unnamed;

import java.util.Vector;

/**
 * SalesStore
 * 
 */
public interface SalesStore {
   /**
    * Write plu file
    * @param priceTags rows to write
    * @return path of the written file
    */
   public String writePluFile(Vector priceTags);
}
