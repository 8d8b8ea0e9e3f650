/*
 * Orders RoomRow objects so flagged rows come first; two rows with the same flag compare equal, so
 * a stable sort such as Collections.sort keeps their previous order.
 */
package unnamed;

import java.util.Comparator;

/**
 * sorteaza camerele murdare mai la inceput
 *
 */
public final class DirtyFirstComparator implements Comparator {
  @Override
  public final int compare(final Object objectP, final Object objectP1) {
    int returnValue = 0;
    RoomRow firstRow = ((RoomRow)objectP);
    RoomRow secondRow = ((RoomRow)objectP1);
    
    if (firstRow.flagged && secondRow.flagged) {
      returnValue = 0;
    }
    else if (!firstRow.flagged && !secondRow.flagged) {
      returnValue = 0;
    }
    else if (firstRow.flagged) {
      returnValue = -1;
    }
    else {
      returnValue = 1;
    }
    
    return returnValue;
  }
}
