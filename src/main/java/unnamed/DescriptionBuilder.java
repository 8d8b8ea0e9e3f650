/*
 * Strategy that builds the account text of one export row and appends validation messages to
 * errors.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.stocks.Stock;

interface DescriptionBuilder {

  String buildDescription(Vector<String> errors,
                          ArticleInfo p,
                          Stock stock,
                          boolean goods,
                          int semnCategorie);

}
