/*
 * Unit of work run through its no-argument, void execute method.
 */
package unnamed;

public interface Task
{
  public void execute();
}
