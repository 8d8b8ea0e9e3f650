/*
 * Mutable holder for two public strings, first and second.
 */
package unnamed;

public final class TextPair2
{
  public String first;
 
  public String second;
  
}
