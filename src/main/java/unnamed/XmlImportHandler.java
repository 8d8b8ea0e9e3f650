/*
 * Imports a catalogue from SAX events for nested sectie, categorie and produs elements, matched
 * without regard to case. Each element creates a record, or updates an existing one found by its
 * cod. Two fields hold the ids of the enclosing section and category, set at the start tag and
 * reset to 0 at the end tag. A category is imported only inside a section with a positive id, and
 * a product only inside such a category. Sections and categories go through ProductManager, and
 * product data through both ProductManager and RestLogic.
 */
package unnamed;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Logger;

public final class XmlImportHandler
        extends DefaultHandler {
    /**
     * Both fields are 0 outside their element. If creation returns an id of 0 or less, nested
     * elements are skipped.
     */
    private int currentSectionId;
    private int currentCategoryId;
    private ProductManager dataStore = ProductManager.getInstance();
    private RestLogic restLogic = RestLogic.copyCount();

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (qName.equalsIgnoreCase("sectie")) {
            String label = attributes.getValue("label");
            // Integer.parseInt throws NumberFormatException for a missing or non-numeric
            // attribute, and that exception propagates out of the parse.
            int cod = Integer.parseInt(attributes.getValue("cod"));

            CategoryItem section = dataStore.getCachedCategoryByNumber(cod);
            if (section == null) {
                currentSectionId = dataStore.insertCategoryWithParent(label, cod, "", "");
            } else {
                currentSectionId = section.id;
                // An existing section keeps its id and only gets its label replaced.
                section.name = label;
                dataStore.updateCategory(section);
            }
        }
        if ((qName.equalsIgnoreCase("categorie"))
                && (currentSectionId > 0)) {
            String label = attributes.getValue("label");
            int idx = Integer.parseInt(attributes.getValue("cod"));
            int color = Integer.parseInt(attributes.getValue("color"));
            int ordine = Integer.parseInt(attributes.getValue("ordine"));
            boolean pretKG = Boolean.parseBoolean(attributes.getValue("pretKg"));
            String codDepartament = attributes.getValue("cod_departament");
            // Without cod_departament the enclosing section id is used as text; for example,
            // section id 12 gives "12".
            if (codDepartament == null) {
                codDepartament = new StringBuilder().append(currentSectionId).toString();
            }
            int idTVA = Integer.parseInt(attributes.getValue("idTva"));

            ColoredItem subCategory;
            // The cod attribute is used as the subcategory id for the lookup. For an existing
            // subcategory, color, label, ordine, the section id and pretKg overwrite its fields
            // before saving.
            if ((subCategory = dataStore.fetchSubCategoryById(idx)) == null) {
                currentCategoryId = dataStore.addSubCategory(currentSectionId, label, color, idx, ordine, codDepartament, idTVA, pretKG);
            } else {
                currentCategoryId = subCategory.id;
                subCategory.colorRgb = color;
                subCategory.label = label;
                subCategory.count = ordine;
                subCategory.sortKey = currentSectionId;
                subCategory.active = pretKG;
                dataStore.saveSubCategory(subCategory);
            }
        }
        if ((qName.equalsIgnoreCase("produs"))
                && (currentCategoryId > 0)) {
            String label = attributes.getValue("label");
            int cod = Integer.parseInt(attributes.getValue("cod"));
            String codeBare = attributes.getValue("codBare");
            double pret = StringUtils.parsePrice(attributes.getValue("pret"));
            String shortLabel = attributes.getValue("short_label");
            String sectieLabel = attributes.getValue("sectie_label");
            String liber1 = attributes.getValue("liber1");
            String liber2 = attributes.getValue("liber2");
            String labelPrep = attributes.getValue("mod_preparare");
            // Boolean.parseBoolean yields false for a missing value or anything other than "true"
            // in any case.
            boolean uzIntern = Boolean.parseBoolean(attributes.getValue("uz_intern"));
            boolean productie = Boolean.parseBoolean(attributes.getValue("productie"));
            Product product = dataStore.getProductSafe(cod);
            // codBare holds comma-separated barcodes, which replace the product's whole barcode
            // set in both branches below.
            Vector bareCodes = StringUtils.splitValues(codeBare, ',');
            if (product == null) {
                // A new product is created through saveOrder, and the id it returns is used to
                // store the barcodes.
                int itemId = restLogic.saveOrder(currentCategoryId, label, pret, new Vector(), cod, shortLabel, sectieLabel, liber1, liber2, labelPrep, uzIntern, productie, false, new Vector(), null, String.valueOf(cod), bareCodes, 1);


                dataStore.replaceBarcodesSafe(itemId, bareCodes);
            } else {
                product.setName(label);
                product.setIdCategorie(currentCategoryId);
                product.setNumeCasa(shortLabel);
                product.setNumeSectie(sectieLabel);
                product.setLiber1(liber1);
                product.setLiber2(liber2);

                // An existing product's preparation label, production flag and price are set
                // through RestLogic by the index returned for its id. Its other fields go through
                // saveProductWithWeight.
                int pIdx = this.restLogic.getItemCountSafe(product.getId());
                this.restLogic.setLabel(pIdx, labelPrep);
                product.setUzIntern(uzIntern);
                this.restLogic.setFlag(pIdx, productie);
                dataStore.saveProductWithWeight(product, pret, new Vector());
                dataStore.replaceBarcodesSafe(product.getId(), bareCodes);
                this.restLogic.setStock(pIdx, pret, false);
            }
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        // Clearing the ids here stops sibling elements after a closed section or category from
        // attaching to it.
        if (qName.equalsIgnoreCase("sectie")) {
            currentSectionId = 0;
        }
        if (qName.equalsIgnoreCase("categorie")) {
            currentCategoryId = 0;
        }
    }

    /**
     * Warnings and recoverable errors are only logged, so parsing continues. Fatal errors keep
     * DefaultHandler's behaviour of throwing.
     */
    @Override
    public final void warning(SAXParseException exception) {
        Logger.logException(this, exception);
    }

    @Override
    public final void error(SAXParseException exception) {
        Logger.logException(this, exception);
    }
}
