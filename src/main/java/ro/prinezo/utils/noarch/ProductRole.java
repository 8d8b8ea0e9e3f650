package ro.prinezo.utils.noarch;

/**
 * The sale channels a product can be shown in. The product attribute "Afisat la" lists them by
 * name (e.g. "SingleProductSalePOS=true,MenuSale=false"), so the names are kept as they are.
 */
public enum ProductRole {

	SingleProductSalePOS, MenuSale, DeverTopMenu

}
