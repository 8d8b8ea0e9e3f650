/*
 * Turns spreadsheet cell callbacks into entries for an EntrySink. While a row is open, cells are
 * stored per column. When the row ends, a row that passed every check is saved with values derived
 * from the constructor's figures, and a failed row is reported by number only. Row 0 is treated as
 * a header, and the calls must come in the order startRow, onCell for each cell, endRow.
 */
package unnamed;

import ro.prinezo.utils.noarch.Validators;

public final class ReportRowCollector
  implements LineHandler2
{
  /**
   * Both start at -1; startRow resets rate to 0 for each row, but tax keeps its last value until a
   * column 7 cell sets it again.
   */
  private double rate = -1.0D;
  private double tax = -1.0D;
  private String name;
  private String account;
  private String reference;
  private String code;
  private String description;
  private String note;
  private double amount;
  private double total;
  private boolean skipping;
  private boolean valid;
  private int rowNumber = 0;
  private EntrySink sink;
  private double grossValue;
  private double netValue;
  private double ratio;
  private double multiplier;

  public ReportRowCollector(EntrySink sink, double grossValue, double netValue, double ratio, double multiplier) {
    this.sink = sink;
    this.grossValue = grossValue;
    this.netValue = netValue;
    this.ratio = ratio;
    this.multiplier = multiplier;
  }

  @Override
  public final void startRow() {
    // Only valid, rate and note are reset here; the other fields keep the previous row's values
    // until their cells arrive.
    this.valid = true;
    this.rate = 0.0D;
    this.note = null;
  }

  @Override
  public final void startSheet(String text)
  {
  }

  @Override
  public final void endSheet(String text)
  {
  }

  @Override
  public final void endRow()
  {
    // Each row is counted, the header included, so after a header row the first data row is
    // reported as row 2.
    this.rowNumber += 1;
    if (this.skipping) {
      return;
    }
    if (this.valid) {
      // total is scaled in place by the multiplier before it is used below and saved.
      this.total *= this.multiplier;
      double derivedValue = 0;
      double ratioValue = 0;
      if (this.netValue != 0.0D) {
        // E.g. total 10, amount 2, net 19 and gross 119 give 10*2*19/(119-19) = 3.8, and a ratio
        // of 5 then gives 5*3.8/19 = 1.0; both stay 0 when net is 0, and ratioValue also stays 0
        // when the ratio is 0.
        derivedValue = this.total * this.amount * this.netValue / (this.grossValue - this.netValue);
        if (this.ratio != 0.0D) {
          ratioValue = this.ratio * derivedValue / this.netValue;
        }
      }
      this.sink.saveEntry(this.name, this.description, this.account, this.reference, this.code, this.amount, this.total, this.rate, this.rowNumber, this.tax, derivedValue, ratioValue, this.note);
    } else {
      this.sink.endRow(this.rowNumber);
    }
  }

  @Override
  public final void onCell(int row, int column, String value)
  {
    // Any cell of row 0 marks the row as skipped; a cell of a later row clears the flag.
    if (row == 0) {
      this.skipping = true;
      return;
    }
    this.skipping = false;

    // After the first failed check, the rest of the row's cells are ignored.
    if (!this.valid) {
      return;
    }
    switch (column) {
    case 0:
      if (Validators.correctString(value))
        this.name = value;
      else
        this.valid = false;
      break;
    case 1:
      if (Validators.correctString(value))
        this.description = value;
      else
        this.valid = false;
      break;
    case 2:
      if (Validators.correctString(value))
        this.account = value;
      else
        this.valid = false;
      break;
    case 3:
      if (Validators.correctString(value))
        this.reference = value;
      else
        this.valid = false;
      break;
    case 4:
      if (Validators.correctString(value))
        this.code = value;
      else
        this.valid = false;
      break;
    case 5:
      if (Validators.correctDouble(value))
        this.amount = StringUtils.parseNumber(value);
      else
        this.valid = false;
      break;
    case 6:
      if (Validators.correctDouble(value))
        this.total = StringUtils.parseNumber(value);
      else
        this.valid = false;
      break;
    case 7:
      if (Validators.correctDouble(value))
        this.tax = StringUtils.parseNumber(value);
      else
        this.valid = false;
      break;
    // Rate and note are optional: a value that fails its check leaves rate at 0 or note null
    // without failing the row.
    case 8:
      if (Validators.correctDouble(value))
        this.rate = StringUtils.parseNumber(value);
      break;
    case 9:
      if (Validators.correctString(value))
        this.note = value; 
      break;
    }
  }
}
