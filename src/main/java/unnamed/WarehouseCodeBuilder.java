/*
 * Builds an account by putting the warehouse code into the #{codmagazie} placeholder of the
 * configured warehouse account pattern; the other arguments are unused and no errors are added.
 */
package unnamed;

import java.util.Vector;

import net.andreinc.aleph.AlephFormatter;

import ro.ixsanix.stocks.Stock;

final class WarehouseCodeBuilder implements DescriptionBuilder {

  WarehouseCodeBuilder(SagaConsumptionExporter consumptionExporter) {
  }

  @Override
  public String buildDescription(Vector<String> errors,
                                 ArticleInfo p,
                                 Stock stock,
                                 boolean goods,
                                 int semnCategorie) {

    return AlephFormatter.str(AppSettings2.getInstance().warehouseAccountPattern)
      .arg("codmagazie", p.code)
      .fmt();
  }
}
