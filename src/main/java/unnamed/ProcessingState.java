/*
 * Lists production states, and each state carries a numeric level in its public level field.
 */
package unnamed;

public enum ProcessingState
{
  PRODUSE_NEVAZUTE(4),
  ALL_GATA(1),
  ALL_PROCESSING(2),
  PRODUSE_NEINCEPUTE(3);
  public int level;
  
 private ProcessingState(int level) {
   this.level = level;
}

 
}
