/*
 * Plain holder for three public string values, with no behaviour.
 */
package unnamed;

public final class LabelledText {
   public String firstValue;
   public String secondValue;
   public String thirdValue;
}
