/*
 * Callback for the XML import. Each product's price text is turned into a number by
 * StringUtils.parseDouble and added with its quantity to the importing action's order panel, with
 * an empty string as the last argument.
 */
package unnamed;

import ro.ixsanix.nomenclatura.Product;

final class XmlProductListener implements ProductPriceSetter {

    private ImportXmlAction parent;

    XmlProductListener(ImportXmlAction parent) {
        this.parent = parent;
    }

    public final void setProductPrice(Product product, String price, double qty) {
        double _prc = StringUtils.parseDouble(price);
        parent.orderPanel.addProductWithPrice(product, _prc, qty, parent.panel, "");
    }

}
