/*
 * Orders StockRow2 objects by name ignoring case; ties are broken by name2, also ignoring case.
 */
package unnamed;

import java.util.Comparator;

public final class StockRow2NameComparator implements Comparator {
@Override
public int compare(Object o1,Object o2){ 
  int out = ((StockRow2)o1).name.compareToIgnoreCase(((StockRow2)o2).name); 
  if(out==0){
    out=((StockRow2)o1).name2.compareToIgnoreCase(((StockRow2)o2).name2); 
  }
  return out;
}
}
