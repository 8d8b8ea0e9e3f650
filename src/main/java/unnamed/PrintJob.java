/*
 * Base print job identified by a random UUID made at construction; equals compares only that UUID
 * and demands the exact same class.
 */
package unnamed;

import java.io.Serializable;
import java.util.UUID;

public class PrintJob implements Serializable
{
  public static final long    serialVersionUID = -1111111111111111111L;
  private final UUID          ID               = UUID.randomUUID();
  /**
   * Stays -1 until set; SpoolQueue.removeMatching never removes jobs whose value is 0 or less.
   */
  protected int               idOrder          = -1;

  public final int getIdOrder()
  {
    return idOrder;
  }

  @Override
  public final boolean equals(Object obj)
  {
    // Equality check only on the ID
    if (obj == this) return true;
    if (obj == null || obj.getClass() != getClass()) return false;

    // Compare the UID
    PrintJob rhs = (PrintJob) obj;
    return ID.equals(rhs.ID);
  }
}
