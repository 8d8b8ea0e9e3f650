/*
 * Weight listener that puts each reported weight into the keypad panel, then passes it with the
 * stored base value to RestGuiUtils.applyValue.
 */
package unnamed;

final class DoubleValueListener implements WeightListener {
  private NumericKeypadPanel target;
  private Double baseValue;

  DoubleValueListener(NumericKeypadPanel source, Double baseValue) {
    target = source;
    this.baseValue = baseValue;
  }

  @Override public final void onWeight(double value) {
    target.setValue(value);
    RestGuiUtils.applyValue(baseValue, value, target);
  }
}
