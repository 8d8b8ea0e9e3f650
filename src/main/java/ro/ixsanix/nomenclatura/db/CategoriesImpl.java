package ro.ixsanix.nomenclatura.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import lombok.SneakyThrows;
import ro.ixsanix.nomenclatura.Product;
import ro.prinezo.utils.noarch.Validators;

import unnamed.CategoryItem;
import unnamed.ColoredItem;
import unnamed.PooledConnection;
import unnamed.ProductInfo;
import unnamed.StatementBuilder;
import unnamed.StringUtils;

public class CategoriesImpl implements StatementBuilder {
    /**
     * DataBase.
     */
    public PooledConnection database;

    /**
     * Subcategorie dupa id.
     */
    public PreparedStatement subcategoryById;
    /**
     * Subcategorie dupa codul.
     */
    public PreparedStatement subcategoryByCod;
    /**
     * Subcategorie dupa numele.
     */
    private PreparedStatement subcategoryByLabelAndCategory;
    /**
     * Subcategorii active.
     */
    private PreparedStatement activeSubcategories;
    /**
     * Subcategorii filtrate.
     */
    private PreparedStatement subcategoriesFiltered;
    /**
     * Categorie dupa id.
     */
    public PreparedStatement categoryById;
    /**
     * Categorie dupa codul.
     */
    public PreparedStatement categoryByCod;
    /**
     * Categorie dupa subcategorie.
     */
    public PreparedStatement categoryBySubcategory;
    /**
     * Categorie dupa produs.
     */
    public PreparedStatement categoryByProduct;
    /**
     * Categorie dupa numele.
     */
    public PreparedStatement categoryByLabel;
    /**
     * Categorii dupa stare.
     */
    private PreparedStatement categoriesByStatus;
    /**
     * Adauga o categorie.
     */
    private PreparedStatement insertCategory;
    /**
     * Adauga o subcategorie.
     */
    private PreparedStatement insertSubcategory;
    /**
     * Dezactiveaza o subcategorie.
     */
    public PreparedStatement deactivateSubcategory;
    /**
     * Update sortare subcategorie.
     */
    private PreparedStatement updateSubcategoryOrder;
    /**
     * Update categorie.
     */
    public PreparedStatement updateCategory;
    /**
     * Update codul pentru o subcategorie.
     */
    private PreparedStatement updateSubcategoryCod;
    /**
     * Update codul pentru o categorie.
     */
    private PreparedStatement updateCategoryCod;
    /**
     * Maximum cod produs.
     */
    private PreparedStatement maxProductCod;
    /**
     * Produs dupa id.
     */
    private PreparedStatement productById;
    /**
     * Produse dupa stare.
     */
    private PreparedStatement productsByStatus;
    /**
     * Produse dupa categorie.
     */
    private PreparedStatement productsByCategory;
    /**
     * Produse dupa subcategorie.
     */
    private PreparedStatement productsBySubcategory;
    /**
     * Update produs.
     */
    private PreparedStatement updateProduct;
    /**
     * Adauga un produs.
     */
    private PreparedStatement insertProduct;
    /**
     * Update -> uz intern pentru produs.
     */
    public PreparedStatement updateProductInternUse;
    /**
     * Gaseste produs dupa codul.
     */
    private PreparedStatement productByCod;
    /**
     * Gaseste produs dupa barcode.
     */
    private PreparedStatement productByBarcode;
    /**
     * Gaseste produs dupa codul de sincronizare.
     */
    private PreparedStatement productBySyncCode;
    /**
     * Gaseste lista de barcode-uri ale unui produs.
     */
    public PreparedStatement barcodesByProduct;
    /**
     * Adauga un barcode.
     */
    private PreparedStatement insertProductBarcode;
    /**
     * Sterge toate barcode-urile pentru un produs.
     */
    public PreparedStatement deleteBarcodesByProduct;
    /**
     * Toate barcode-urile.
     */
    public PreparedStatement allBarcodes;
    /**
     * Dezactiveaza un produs folosind id-ul.
     */
    public PreparedStatement deactivateProduct;
    /**
     * Cauta produse dupa nume.
     */
    private PreparedStatement productsByLabel;
    /**
     * Cauta produse dupa barcode.
     */
    public PreparedStatement productsByBareCode;
    /**
     * Listeaza produsele ce trebuie exportate.
     */
    private PreparedStatement productsForExport;
    /**
     * Adauga un atribut -> value pentru un produs.
     */
    private PreparedStatement insertProductAttribute;
    /**
     * Sterg atributele pentru un produs.
     */
    private PreparedStatement deleteProductAttributes;
    /**
     * Listez toate atributele.
     */
    public PreparedStatement productAttributes;
    /**
     * Cauta un atribut dupa nume.
     */
    public PreparedStatement productAttributesByLabel;
    /**
     * Cauta atributele dupa produs.
     */
    private PreparedStatement productAttributesByProduct;
    /**
     * Obtin flag-ul pret_kg al subcategoriei unui produs.
     */
    public PreparedStatement subcategoryPricePerKg;
    /**
     * Lista de poze pentru un produs.
     */
    public PreparedStatement picturesByProduct;
    /**
     * Adauga un mapping intre produs si o poza.
     */
    private PreparedStatement insertProductPicture;
    /**
     * Sterg pozele unui produs.
     */
    private PreparedStatement deleteProductPictures;
    /**
     * Update-ul printing flag.
     */
    private PreparedStatement updateProductPrinted;
    /**
     * Update-ul modifica o subcategorie.
     */
    private PreparedStatement updateSubcategory;
    /**
     * Update-ul modifica o subcategorie, inclusiv valuta.
     */
    public PreparedStatement updateSubcategoryCurrency;
    /**
     * Update-ul modifica doar campul de valuta pentru o subcategorie.
     */
    public PreparedStatement updateSubcategoryValuta;
    /**
     * Id-urile parintilor pentru o subcategorie.
     */
    public PreparedStatement parentCategoryIds;
    /**
     * Produsele RELATED pentru produsul cu id-ul dat ca parametru.
     */
    private PreparedStatement relatedProducts;
    /**
     * Adauga un produs in lista de produse related.
     */
    public PreparedStatement insertRelatedProduct;
    /**
     * Sterge un produs din lista de produse related.
     */
    public PreparedStatement deleteRelatedProduct;
    public PreparedStatement insertRelatedStmt, deleteRelatedStmt;
    /**
     * Produsele GARANTIE pentru produsul cu id-ul dat ca parametru.
     */
    private PreparedStatement warrantyProducts;
    /**
     * Adauga un produs in lista de produse garantie.
     */
    public PreparedStatement insertWarrantyProduct;
    /**
     * Sterge un produs in lista de produse garantie.
     */
    public PreparedStatement deleteWarrantyProduct;
    /**
     * Update ordinea pentru produsul in cantar!
     */
    public PreparedStatement updateCantarOrder;
    /**
     * Obtin ordinea in cantar, pentru un produs.
     */
    public PreparedStatement cantarOrderByProduct;
    /**
     * Produse cu pretul de vanzare, dupa nume.
     */
    public PreparedStatement productWithPriceByLabel;
    /**
     * Subcategoria pentru fiecare produs dintr-o lista de id-uri.
     */
    private PreparedStatement productSubcategoryIds;
    public PreparedStatement childIdsStatement, cantarExportStatement;

    /**
     * Constructorul clasei.
     * @param database Baza de date.
     */
    public CategoriesImpl(final PooledConnection database) {
        this.database = database;
        buildPreparedStatements();
    }

    /**
     * Contruiect statement-uile.
     */
    @Override
    public void buildPreparedStatements() {
        // Every statement is prepared once here and reused by all calls, so each instance holds
        // shared mutable parameter state; two threads setting parameters on the same statement at
        // once can mix their values.
        cantarOrderByProduct = database.prepare("select cantar_order from products where id = ?");
        updateCantarOrder = database.prepare("update products set cantar_order = ? , last_updated = CURRENT_TIMESTAMP where id = ?");

        warrantyProducts = database.prepare("select * from produse_garantie where id_parent = ANY(?)");
        insertWarrantyProduct = database.prepare("insert into produse_garantie (id_parent, id_child) values (?,?)");
        deleteWarrantyProduct = database.prepare("delete from produse_garantie where id_parent = ? and id_child = ?");

        relatedProducts = database.prepare("select * from produse_related where id_parent = ?");
        insertRelatedProduct = database.prepare("insert into produse_related (id_parent, id_child) values (?,?)");
        deleteRelatedProduct = database.prepare("delete from produse_related where id_parent = ? and id_child = ?");
        insertRelatedStmt = insertRelatedProduct; deleteRelatedStmt = deleteRelatedProduct;

        parentCategoryIds = database.prepare("select distinct id_parent from subcategories_ierarchy where id_child = ?");
        childIdsStatement = database.prepare("select distinct id_child from subcategories_ierarchy where id_parent = ?");
        cantarExportStatement = database.prepare("select export_cantar from products where id = ?");

        insertProductPicture = database.prepare("insert into product_picture (id_file, id_product) values ( ?,?)");
        deleteProductPictures = database.prepare("delete from product_picture where id_product = ?");
        picturesByProduct = database.prepare("select * from product_picture where id_product = ?");

        insertProductAttribute = database.prepare("insert into mapping_product_attribute (id_product,id_attribute, value) values (?,?, ?)");
        deleteProductAttributes = database.prepare("delete from mapping_product_attribute where id_product = ?");
        productAttributes = database.prepare("select product_attribute.label as label, product_attribute.export_field as export_key, product_attribute.id as id_attribute from product_attribute");
        productAttributesByLabel = database.prepare("select product_attribute.label as label, product_attribute.export_field as export_key, product_attribute.id as id_attribute from product_attribute where label = ?");
        productAttributesByProduct = database.prepare("select coalesce(mapping_product_attribute.value, '') as value, product_attribute.label as label, product_attribute.export_field as export_key, product_attribute.id as id_attribute from product_attribute inner join mapping_product_attribute on product_attribute.id = mapping_product_attribute.id_attribute where id_product = ?");

        subcategoryPricePerKg = database.prepare("select pret_kg from subcategories where id in ( select id_subcategory from products where id = ? )");
        // This prepares a statement whose result is not kept in any field, so it is never executed
        // from this class.
        database.prepare("delete from products");

        maxProductCod = database.prepare("select max(cod) from products");

        activeSubcategories = database.prepare("select * from subcategories where status = 1");
        subcategoryById = database.prepare("select * from subcategories where id = ?");
        subcategoryByCod = database.prepare("select * from subcategories where cod = ?");
        // The third parameter set to '__null__' turns off the category label filter; a category
        // label equal to that literal would also turn it off.
        subcategoryByLabelAndCategory = database.prepare("select subcategories.* from subcategories inner join categories on subcategories.id_category = categories.id where subcategories.label = ? and ( categories.label = ? or ? = '__null__')");
        // Passing -1 as both the first and second parameter drops the category filter, and -1 as
        // the third and fourth drops the status filter; each value must be bound twice, once for
        // the match and once for the wildcard test.
        subcategoriesFiltered = database.prepare("select * from subcategories where (id_category = ? OR ? = -1) and (status = ? or ? = -1)");
        // New subcategories always start with status 1; the remaining seven values are bound by
        // insertSubcategory.
        insertSubcategory = database.prepare("insert into subcategories ( id_category, label, color, status, cod_departament, id_tva, pret_kg, comision ) values ( ? , ?, ?, 1 , ?, ?, ?, ? )");
        updateSubcategoryOrder = database.prepare("update subcategories set nr_ordine = ? , last_updated = CURRENT_TIMESTAMP where id = ?");
        updateSubcategoryCod = database.prepare("update subcategories set cod = ? , last_updated = CURRENT_TIMESTAMP where id = ?");
        updateCategoryCod = database.prepare("update categories set cod = ? , last_updated = CURRENT_TIMESTAMP where id = ?");
        // Deactivation only sets status 2 and leaves the row in place; the active lookups filter
        // on status 1.
        deactivateSubcategory = database.prepare("update subcategories set status = 2, last_updated = CURRENT_TIMESTAMP  where id = ?");
        updateSubcategory = database.prepare("update subcategories set label=?, nr_ordine = ?, id_category = ?, color = ?, cod_departament = ?, id_tva = ?, pret_kg = ?, comision = ? , last_updated = CURRENT_TIMESTAMP where id= ? ");

        categoryById = database.prepare("select * from categories where id = ?");
        categoryByCod = database.prepare("select * from categories where cod = ?");
        // Shared column list reused by the lookup by subcategory and the lookup by product; the
        // column aliases are the names that mapCategory reads.
        String categoriesBySubcategoryStatement = "select categories.id as id, categories.label as label, categories.cod as cod, categories.analitic as analitic, categories.analitic_tva as analitic_tva, categories.last_updated, categories.status from categories inner join subcategories on categories.id = subcategories.id_category";
        categoryBySubcategory = database.prepare(categoriesBySubcategoryStatement + " where subcategories.id = ?");
        categoryByProduct = database.prepare(categoriesBySubcategoryStatement + " inner join products on products.id_subcategory = subcategories.id where products.id = ?");
        categoryByLabel = database.prepare("select * from categories where label = ?");
        // Status -1 returns every category; the same value must be bound to both parameters.
        categoriesByStatus = database.prepare("select * from categories where status = ? or ? = -1");
        insertCategory = database.prepare("insert into categories (label, analitic, analitic_tva, status) values ( ?, ?, ?, 1 )");
        updateCategory = database.prepare("update categories set label = ?, analitic = ?, analitic_tva = ? , last_updated = CURRENT_TIMESTAMP where id = ?");
        database.prepare("delete from subcategories");
        database.prepare("delete from categories");
        productById = database.prepare("select * from products where id = ?");
        productByCod = database.prepare("select * from products where products.cod = ? and products.status = 1");
        productByBarcode = database.prepare("select products.* from products inner join products_barcodes on products.id = products_barcodes.id_product where products_barcodes.barcode = ? and products.status = 1");
        productBySyncCode = database.prepare("select * from products where cod_sync = ? and products.status = 1");

        productsByBareCode = database.prepare("select * from products where cod_bare like ? and products.status = 1");
        // The label is compared against the lower-cased column with LIKE, so callers supply their
        // own wildcards; a state of -1 matches every status.
        productsByLabel = database.prepare("select * from products where lower(products.label) like ? and ((products.status = ?) OR ( ? = -1))");
        productsByStatus = database.prepare("select * from products where products.status = ? or ? = -1");
        // Uz_intern -1 drops the internal-use filter; only active products (status 1) are
        // returned, sorted by label.
        productsBySubcategory = database.prepare("select * from products where id_subcategory = ? and (uz_intern = ? or ? = -1) and status = 1 order by label");
        // Takes an array parameter, so one call can set the internal-use flag on many products.
        updateProductInternUse = database.prepare("update products set uz_intern = ? where id = ANY(?)");
        insertProduct = database.prepare("insert into products  (label, short_label, sectie_label, liber1, liber2, id_subcategory, cod, status, uz_intern, export_cantar, cod_sync, require_lot )  values ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )");
        deactivateProduct = database.prepare("update products set status = 2, last_updated = CURRENT_TIMESTAMP where id = ?");
        insertProductBarcode = database.prepare("insert into products_barcodes ( id_product, barcode ) values ( ?, ? ) ");
        database.prepare("delete from products_barcodes where id_product = ? and barcode = ?");
        deleteBarcodesByProduct = database.prepare("delete from products_barcodes where id_product = ?");
        barcodesByProduct = database.prepare("select * from products_barcodes where id_product = ?");
        updateProduct = database.prepare("update products set label = ?, short_label = ?, sectie_label = ?, liber1 = ?, liber2 = ?, id_subcategory = ?, cod = ?, uz_intern = ?, export_cantar = ?, require_lot = ?, last_updated = CURRENT_TIMESTAMP where id = ?");
        productsByCategory = database.prepare("select * from products inner join subcategories on products.id_subcategory = subcategories.id where id_category = ? and uz_intern = 0 and products.status = 1 order by products.label");
        // The left join keeps products that have no ZileExpirare attribute, and those rows get the
        // text '-1'; a missing cantar order becomes -1 the same way. Only active products marked
        // for scale export are listed.
        productsForExport = database.prepare("select *, coalesce(cantar_order, -1) as cantarorder_ , coalesce(mpa.value, '-1') as zile_expirare from products left outer join mapping_product_attribute mpa on (products.id = mpa.id_product and id_attribute = ( select id from product_attribute where label = 'ZileExpirare' )) where status = 1 and export_cantar = 1");
        // Id -1 updates the print flag on every product.
        updateProductPrinted = database.prepare("update products set to_print = ? where ( id = ? or ? = -1 )");
        database.prepare("update products set to_print = ( case when to_print = 1 then 0 else 1 end ) where ( id = ? or ? = -1 )");

        allBarcodes = database.prepare("select * from products_barcodes");
        // obtin produsele impreuna cu pretul de vanzare din stoc
        productWithPriceByLabel = database.prepare("select products.*, stocks.sell_price from products " +
                " inner join produse_finite on produse_finite.id_product = products.id" +
                " inner join stocks on stocks.id = produse_finite.id_stock  " +
                " where products.label = ? and ((products.status = ?) OR ( ? = -1))");

        updateSubcategoryCurrency = database.prepare("update subcategories set label=?, nr_ordine = ?, id_category = ?, color = ?, cod_departament = ?, id_tva = ?, pret_kg = ?, comision = ?, id_valuta = ? , last_updated = CURRENT_TIMESTAMP where id = ? ");
        updateSubcategoryValuta = database.prepare("update subcategories set id_valuta = ? , last_updated = CURRENT_TIMESTAMP where id = ?");
        // The product id is aliased to product_id_, and findSubcategoryIdsByProducts reads it
        // under that name.
        productSubcategoryIds = database.prepare("select id_subcategory, products.id as product_id_ from products where id = ANY(?)");
    }

    /**
     * Lista de barcode-uri pentru produsul cu id-ul dat ca parametru.
     * @param idProduct Id product.
     * @return Vector de barcode-uri.
     */
    @SneakyThrows
    public final Vector<String> findBarcodes(final int idProduct) {
        // Reuses the shared statement; an empty vector means the product has no barcodes.
        final Vector<String> result = new Vector<>();
        barcodesByProduct.setInt(1, idProduct);
        final ResultSet resultSet = barcodesByProduct.executeQuery();
        while (resultSet.next()) {
            result.add(resultSet.getString("barcode"));
        }
        resultSet.close();
        return result;
    }

    /**
     * Adaug un barcode.
     * @param idProduct Id product.
     * @param barCode Barcode.
     * @throws SQLException exception
     */
    public final void addBarcode(final int idProduct, final String barCode) throws SQLException {
        insertProductBarcode.setInt(1, idProduct);
        insertProductBarcode.setString(2, barCode);
        insertProductBarcode.execute();
    }

    /**
     * Lista de produse RELATED pentru produsul cu id-ul dat ca parametru.
     * @param idProduct Id product.
     * @return Vector de produse.
     * @throws SQLException exception
     */
    public final Vector<Integer> findRelatedProductIds(final int idProduct) throws SQLException {
        final Vector<Integer> result = new Vector<>();
        relatedProducts.setInt(1, idProduct);
        final ResultSet resultSet = relatedProducts.executeQuery();
        while (resultSet.next()) {
            result.add(resultSet.getInt("id_child"));
        }
        resultSet.close();
        return result;
    }

    /**
     * Prind toate warranty product pentru un set de produse.
     * @param ids Ids.
     * @return Warranty map.
     * @throws SQLException exception
     */
    public final Map<Integer, Vector<Integer>> findWarrantyMap(final List<Integer> ids) throws SQLException {
        // Insertion order follows the rows the query returns, and parents with no warranty rows
        // are appended at the end by the loop below.
        final Map<Integer, Vector<Integer>> result = Collections.synchronizedMap(new LinkedHashMap<>());
        // Binds every id as a single int array, which the query checks with ANY, so the whole set
        // is fetched in one round trip.
        warrantyProducts.setArray(1, database.createArrayOf("int", StringUtils.toArray(ids)));
        final ResultSet resultSet = warrantyProducts.executeQuery();
        while (resultSet.next()) {
            final int idChild = resultSet.getInt("id_child");
            final int idPartner = resultSet.getInt("id_parent");
            // getOrDefault does not store the new vector, so the put below is what registers the
            // first child for each parent.
            final Vector<Integer> relations = result.getOrDefault(idPartner, new Vector<>());
            result.put(idPartner, relations);
            relations.add(idChild);
        }
        resultSet.close();
        // Every requested id ends up as a key, and ids without warranty products map to an empty
        // vector; duplicate ids in the list collapse into one key.
        for (final Integer productId : ids) {
            result.putIfAbsent(productId, new Vector<>());
        }
        return result;
    }

    /**
     * Update printing.
     * @param printed Printed.
     * @param idProduct Id product.
     * @throws SQLException exception
     */
    public final void updatePrinted(final boolean printed, final int idProduct) throws SQLException {
        // The id is bound to both the second and third parameter, so passing -1 sets the flag on
        // every product.
        updateProductPrinted.setInt(1, printed ? 1 : 0);
        updateProductPrinted.setInt(2, idProduct);
        updateProductPrinted.setInt(3, idProduct);
        updateProductPrinted.execute();
    }

    /**
     * Adaug un atribut pentru produs.
     * @param idProduct Id product.
     * @param idAttribute Id attribute.
     * @param value Value.
     * @throws SQLException exception
     */
    public final void addProductAttribute(final int idProduct, final int idAttribute, final String value) throws SQLException {
        insertProductAttribute.setInt(1, idProduct);
        insertProductAttribute.setInt(2, idAttribute);
        insertProductAttribute.setString(3, value);
        insertProductAttribute.execute();
    }

    /**
     * Sterg atributele pentru produs.
     * @param idProduct Id product.
     * @throws SQLException exception
     */
    public final void deleteProductAttributes(final int idProduct) throws SQLException {
        deleteProductAttributes.setInt(1, idProduct);
        deleteProductAttributes.execute();
    }

    /**
     * Mapez obiectul.
     * @param resultSet Rezultatul din baza de date.
     * @return Atributul, fara valoare.
     * @throws SQLException exception
     */
    public static ProductInfo mapAttribute(final ResultSet resultSet) throws SQLException {
        final ProductInfo result = new ProductInfo();
        result.code = resultSet.getString("export_key");
        result.id = resultSet.getInt("id_attribute");
        result.description = resultSet.getString("label");
        // Attribute definitions carry no product value, so the name is left empty instead of null.
        result.name = "";
        return result;
    }

    /**
     * Gassesc toate atributele pentru produs.
     * @param idProduct Id product.
     * @return Vector.
     */
    @SneakyThrows
    public final Vector<ProductInfo> productAttributes(final int idProduct) {
        final Vector<ProductInfo> result = new Vector<>();
        productAttributesByProduct.setInt(1, idProduct);
        final ResultSet resultSet = productAttributesByProduct.executeQuery();
        while (resultSet.next()) {
            final ProductInfo attribute = new ProductInfo();
            attribute.code = resultSet.getString("export_key");
            attribute.id = resultSet.getInt("id_attribute");
            attribute.description = resultSet.getString("label");
            // The query coalesces a null value to an empty string, so name is never null here.
            attribute.name = resultSet.getString("value");
            result.add(attribute);
        }
        resultSet.close();
        return result;
    }

    /**
     * Creaza un nou produs.
     * @param label Label.
     * @param shortLabel short Label.
     * @param sectieLabel sectie Label.
     * @param liber1 liber1 Text.
     * @param liber2 liber2 Text.
     * @param cod Cod.
     * @param idSubcategory Id categorie.
     * @param uzIntern Use intern pentru produs.
     * @param exportCantar Export cantar.
     * @param codSync Cod de sincronizare.
     * @param requireLot Requie lot.
     * @throws SQLException exception
     */
    public final void insertProduct(final String label,
                                    final String shortLabel,
                                    final String sectieLabel,
                                    final String liber1,
                                    final String liber2,
                                    final int cod,
                                    final int idSubcategory,
                                    final boolean uzIntern,
                                    final boolean exportCantar,
                                    final String codSync,
                                    final boolean requireLot) throws SQLException {
        insertProduct.setString(1, label);
        insertProduct.setString(2, shortLabel);
        insertProduct.setString(3, sectieLabel);
        insertProduct.setString(4, liber1);
        insertProduct.setString(5, liber2);
        insertProduct.setInt(6, idSubcategory);
        insertProduct.setInt(7, cod);
        // New products are always inserted with status 1, the active state.
        insertProduct.setInt(8, 1);
        insertProduct.setInt(9, uzIntern ? 1 : 0);
        insertProduct.setInt(10, exportCantar ? 1 : 0);
        insertProduct.setString(11, codSync);
        insertProduct.setBoolean(12, requireLot);
        insertProduct.execute();
    }

    /**
     * Gaseste codul maxim al produselor.
     * @return Cod.
     * @throws SQLException exception.
     */
    public final int maxProductCod() throws SQLException {
        final ResultSet result = maxProductCod.executeQuery();
        // Returns -1 only when no row comes back; MAX over an empty table yields one SQL NULL row,
        // which getInt reads as 0.
        int maxProductCod = -1;
        if (result.next()) {
            maxProductCod = result.getInt(1);
        }
        result.close();
        return maxProductCod;
    }

    /**
     * Adaugam o categorie.
     * @param label Label.
     * @param analitic Analitic.
     * @param analiticTva Analitic TVA.
     * @throws SQLException exception
     */
    public final void insertCategory(final String label, final String analitic, final String analiticTva) throws SQLException {
        insertCategory.setString(1, label);
        insertCategory.setString(2, analitic);
        insertCategory.setString(3, analiticTva);
        insertCategory.executeUpdate();
    }

    /**
     * Update the cod for a category, by the id.
     * @param idCategory Id category.
     * @param cod Codul.
     * @throws SQLException exception
     */
    public final void updateCategoryCod(final int idCategory, final int cod) throws SQLException {
        updateCategoryCod.setInt(1, cod);
        updateCategoryCod.setInt(2, idCategory);
        updateCategoryCod.execute();
    }

    /**
     * Gasesc categoriile din baza de date.
     * @param status Status.
     * @return Vector de categorii.
     * @throws SQLException exception
     */
    public final Vector<CategoryItem> findCategories(final int status) throws SQLException {
        final Vector<CategoryItem> result = new Vector<>();
        // The status is bound twice so that -1 matches every category.
        categoriesByStatus.setInt(1, status);
        categoriesByStatus.setInt(2, status);
        final ResultSet resultSet = categoriesByStatus.executeQuery();
        while (resultSet.next()) {
            result.add(mapCategory(resultSet));
        }
        resultSet.close();
        return result;
    }

    /**
     * Map a category.
     * @param resultSet resultSet.
     * @return Obiectul.
     * @throws SQLException exception
     */
    public static CategoryItem mapCategory(final ResultSet resultSet) throws SQLException {
        final CategoryItem result = new CategoryItem(resultSet.getInt("id"),
                resultSet.getString("label"),
                resultSet.getInt("cod"),
                resultSet.getString("analitic"),
                resultSet.getString("analitic_tva"));
        result.createdDate = resultSet.getTimestamp("last_updated");
        // The category status is stored in the position field.
        result.position = resultSet.getInt("status");
        return result;
    }

    /**
     * Gasesc subcategoriile dupa categorie si stare.
     * @param idCategory Int id categorie.
     * @param status Status.
     * @return Vector.
     * @throws SQLException exception
     */
    public final Vector findSubcategories(final int idCategory, final int status) throws SQLException {
        final Vector result = new Vector();
        subcategoriesFiltered.setInt(1, idCategory);
        subcategoriesFiltered.setInt(2, idCategory);
        subcategoriesFiltered.setInt(3, status);
        subcategoriesFiltered.setInt(4, status);
        final ResultSet resultSet = subcategoriesFiltered.executeQuery();
        while (resultSet.next()) {
            result.add(mapSubcategory(resultSet));
        }
        resultSet.close();
        return result;
    }

    /**
     * Map subcategory.
     * @param resultSet ResultSet.
     * @return ColoredItem.
     * @throws SQLException exception
     */
    public static ColoredItem mapSubcategory(final ResultSet resultSet) throws SQLException {
        final int id = resultSet.getInt("id");
        final int idCategory = resultSet.getInt("id_category");
        final int color = resultSet.getInt("color");
        final String label = resultSet.getString("label");
        final int idTva = resultSet.getInt("id_tva");
        // pret_kg is stored as an integer flag, and only the value 1 counts as true.
        final int fromKg = resultSet.getInt("pret_kg");
        // Requires an id_valuta column in the row, so this mapper only works on result sets that
        // include it, such as select * from subcategories.
        final int idValuta = resultSet.getInt("id_valuta");
        final ColoredItem result = new ColoredItem(id,
                idCategory,
                label,
                resultSet.getInt("nr_ordine"),
                resultSet.getInt("cod"),
                resultSet.getString("cod_departament"),
                idTva, fromKg == 1,
                resultSet.getDouble("comision"), idValuta);
        result.createdDate = resultSet.getTimestamp("last_updated");
        result.colorRgb = color;
        // The subcategory status is carried in extraTwo.
        result.extraTwo = resultSet.getInt("status");
        return result;
    }

    /**
     * Obtin lista de subcategorii active.
     * @return Lista de subcategorii.
     * @throws SQLException exception
     */
    public final Vector findActiveSubcategories() throws SQLException {
        final Vector result = new Vector();
        final ResultSet resultSet = activeSubcategories.executeQuery();
        while (resultSet.next()) {
            result.add(mapSubcategory(resultSet));
        }
        resultSet.close();
        return result;
    }

    /**
     * Obtin subcategoritia dupa id.
     * @param id Id.
     * @return Subcategoria.
     */
    @SneakyThrows
    public final ColoredItem findSubcategoryById(final int id) {
        subcategoryById.setInt(1, id);
        final ResultSet resultSet = subcategoryById.executeQuery();
        ColoredItem item = null;
        if (resultSet.next()) {
            item = mapSubcategory(resultSet);
        }
        resultSet.close();
        return item;
    }

    /**
     * Cauta o subcategorie dupa label.
     * @param label Label.
     * @param categoryLabel Label-ul categoriei; daca lipseste, nu se filtreaza dupa categorie.
     * @return Subcategoria.
     */
    @SneakyThrows
    public final ColoredItem findSubcategoryByLabel(final String label, final String categoryLabel) {
        subcategoryByLabelAndCategory.setString(1, label);
        subcategoryByLabelAndCategory.setString(2, categoryLabel);
        // A label that fails Validators.correctString, such as null or empty, switches on the
        // wildcard, so the first subcategory with that label in any category is returned.
        if (!Validators.correctString(categoryLabel)) {
            subcategoryByLabelAndCategory.setString(3, "__null__");
        } else {
            subcategoryByLabelAndCategory.setString(3, categoryLabel);
        }
        final ResultSet resultSet = subcategoryByLabelAndCategory.executeQuery();
        ColoredItem item = null;
        // Only the first row is mapped; if a label matches several subcategories, which one is
        // returned depends on row order.
        if (resultSet.next()) {
            item = mapSubcategory(resultSet);
        }
        resultSet.close();
        return item;
    }

    /**
     * Adauga o subcategorie.
     * @param item Elementul.
     */
    @SneakyThrows
    public final void insertSubcategory(final ColoredItem item) {
        insertSubcategory.setInt(1, item.sortKey);
        insertSubcategory.setString(2, item.label);
        insertSubcategory.setInt(3, item.colorRgb);
        // The ColoredItem fields map onto columns by position: description to cod_departament,
        // priority to id_tva, active to pret_kg, weight to comision.
        insertSubcategory.setString(4, item.description);
        insertSubcategory.setInt(5, item.priority);
        insertSubcategory.setInt(6, item.active ? 1 : 0);
        insertSubcategory.setDouble(7, item.weight);
        insertSubcategory.execute();
    }

    /**
     * Update -> Ordine pentru subcategorie.
     * @param idSubcategory Id subcategorie.
     * @param nrOrdine Ordine.
     */
    @SneakyThrows
    public final void updateSubcategoryOrder(final int idSubcategory, final int nrOrdine) {
        updateSubcategoryOrder.setInt(1, nrOrdine);
        updateSubcategoryOrder.setInt(2, idSubcategory);
        updateSubcategoryOrder.execute();
    }

    /**
     * Update -> Codul pentru subcategorie.
     * @param idSubcategory Id subcategorie.
     * @param cod Cod.
     */
    @SneakyThrows
    public final void updateSubcategoryCod(final int idSubcategory, final int cod) {
        updateSubcategoryCod.setInt(1, cod);
        updateSubcategoryCod.setInt(2, idSubcategory);
        updateSubcategoryCod.execute();
    }

    /**
     * Update subcategorie.
     * @param item Item.
     * @throws SQLException exception
     */
    public final void updateSubcategory(final ColoredItem item) throws SQLException {
        updateSubcategory.setString(1, item.label);
        // count is written to nr_ordine; the other fields use the same mapping as
        // insertSubcategory.
        updateSubcategory.setInt(2, item.count);
        updateSubcategory.setInt(3, item.sortKey);
        updateSubcategory.setInt(4, item.colorRgb);
        updateSubcategory.setString(5, item.description);
        updateSubcategory.setInt(6, item.priority);
        updateSubcategory.setInt(7, item.active ? 1 : 0);
        updateSubcategory.setDouble(8, item.weight);
        updateSubcategory.setInt(9, item.id);
        updateSubcategory.execute();
    }

    /**
     * Mapeaza obiectul.
     * @param resultSet Rezultatul din baza de date.
     * @return Obiectul creiat.
     * @throws SQLException exception
     */
    public static Product mapProduct(final ResultSet resultSet) throws SQLException {
        final Product product = new Product();
        product.setCodSync(resultSet.getString("cod_sync"));
        // The product's subcategory id is stored through setIdCategorie.
        product.setIdCategorie(resultSet.getInt("id_subcategory"));
        product.setCod(resultSet.getInt("cod"));
        product.setId(resultSet.getInt("id"));
        product.setUzIntern(resultSet.getInt("uz_intern") == 1);
        product.setExportCantar(resultSet.getInt("export_cantar") == 1);
        product.setName(resultSet.getString("label"));
        product.setNumeCasa(resultSet.getString("short_label"));
        product.setNumeSectie(resultSet.getString("sectie_label"));
        product.setLiber1(resultSet.getString("liber1"));
        product.setLiber2(resultSet.getString("liber2"));
        product.setStatus(resultSet.getInt("status"));
        product.setLastUpdated(resultSet.getTimestamp("last_updated"));
        product.setRequireLot(resultSet.getBoolean("require_lot"));
        return product;
    }

    /**
     * Gasesc produsul dupa id.
     * @param id Id.
     * @return Produsul cu id-ul respectiv.
     */
    @SneakyThrows
    public final Product findProductById(final int id) {
        Product product = null;
        productById.setInt(1, id);
        final ResultSet resultSet = productById.executeQuery();
        if (resultSet.next()) {
            product = mapProduct(resultSet);
        }
        resultSet.close();
        return product;
    }

    /**
     * Obtin lista de produse dupa stare.
     * @param exceptInternUse Except internal use products.
     * @param status Starea.
     * @return Vector cu toate produsele.
     * @throws SQLException exception
     */
    public final Vector<Product> findProductsByStatus(final int exceptInternUse, final int status) throws SQLException {
        final Vector<Product> result = new Vector<>();
        productsByStatus.setInt(1, status);
        productsByStatus.setInt(2, status);
        final ResultSet resultSet = productsByStatus.executeQuery();
        while (resultSet.next()) {
            final Product product = mapProduct(resultSet);
            // Any value other than -1 drops products marked for internal use; this filter runs in
            // memory after the query.
            if (exceptInternUse == -1) {
                result.add(product);
            } else {
                if (!product.isUzIntern()) {
                    result.add(product);
                }
            }
        }
        resultSet.close();
        return result;
    }

    /**
     * Return the products for export.
     *
     * @return Vector
     */
    @SneakyThrows
    public final Vector<Product> findProductsForExport() {

        final Vector<Product> result = new Vector<>();
        final ResultSet resultSet = productsForExport.executeQuery();
        while (resultSet.next()) {
            final Product product = mapProduct(resultSet);
            product.setCantarOrder(resultSet.getInt("cantarorder_"));
            // Remains -1 when the attribute is missing (coalesced to '-1') or its text is not a
            // valid integer, so parseInt never sees bad input.
            int zileExpirare = -1;
            final String zileExpirareText = resultSet.getString("zile_expirare");
            if (Validators.correctInteger(zileExpirareText)) {
                zileExpirare = Integer.parseInt(zileExpirareText);
            }
            product.setZileExpirare(zileExpirare);
            result.add(product);
        }
        resultSet.close();
        return result;

    }

    /**
     * Obtin un produs dupa cod.
     * @param cod Cod
     * @return Produsul cu cod-ul respectiv.
     */
    @SneakyThrows
    public final Product findProductByCod(final int cod) {
        Product result = null;
        productByCod.setInt(1, cod);
        final ResultSet resultSet = productByCod.executeQuery();
        if (resultSet.next()) {
            result = mapProduct(resultSet);
        }
        resultSet.close();
        return result;
    }

    /**
     * Obtin un produs dupa barcode.
     * @param barCode Barcode.
     * @return Produsul cu cod-ul respectiv.
     */
    @SneakyThrows
    public final Product findProductByBarcode(final String barCode) {
        Product result = null;
        productByBarcode.setString(1, barCode);
        final ResultSet resultSet = productByBarcode.executeQuery();
        if (resultSet.next()) {
            result = mapProduct(resultSet);
        }
        resultSet.close();
        return result;
    }

    /**
     * Obtin un produs dupa codul de sincronizare.
     * @param codSync Cod de sincronizare.
     * @return Produsul cu cod-ul respectiv.
     * @throws SQLException exception
     */
    public final Product findProductBySyncCode(final String codSync) throws SQLException {
        Product result = null;
        productBySyncCode.setString(1, codSync);
        final ResultSet resultSet = productBySyncCode.executeQuery();
        if (resultSet.next()) {
            result = mapProduct(resultSet);
        }
        resultSet.close();
        return result;
    }

    /**
     * Cauta produsele dupa nume.
     * @param label Label.
     * @param state Starea.
     * @return Produsele cu label-ul respectiv.
     */
    @SneakyThrows
    public final Vector<Product> findProductsByLabel(final String label, final int state) {
        final Vector<Product> result = new Vector<>();
        // Lower-casing here matches lower(label) in the query, making the search case-insensitive.
        productsByLabel.setString(1, label.toLowerCase());
        productsByLabel.setInt(2, state);
        productsByLabel.setInt(3, state);
        final ResultSet resultSet = productsByLabel.executeQuery();
        while (resultSet.next()) {
            result.add(mapProduct(resultSet));
        }
        resultSet.close();
        return result;
    }

    /**
     * Cauta produsele dupa subcategorie.
     * @param idSubcategory Id subcategorie.
     * @return Vector cu produsele.
     * @throws SQLException exception
     */
    public final Vector<Product> findProductsBySubcategory(final int idSubcategory) throws SQLException {
        final Vector<Product> result = new Vector<>();
        productsBySubcategory.setInt(1, idSubcategory);
        // Binding 0 to both parameters keeps only products not marked for internal use.
        productsBySubcategory.setInt(2, 0);
        productsBySubcategory.setInt(3, 0);
        final ResultSet resultSet = productsBySubcategory.executeQuery();
        while (resultSet.next()) {
            result.add(mapProduct(resultSet));
        }
        resultSet.close();
        return result;
    }

    /**
     * Cauta produsele dupa Categorie.
     * @param idCategory Id categorie.
     * @return Vector cu produsele.
     * @throws SQLException exception
     */
    public final Vector findProductsByCategory(final int idCategory) throws SQLException {
        final Vector result = new Vector();
        productsByCategory.setInt(1, idCategory);
        final ResultSet resultSet = productsByCategory.executeQuery();
        while (resultSet.next()) {
            result.add(mapProduct(resultSet));
        }
        resultSet.close();
        return result;
    }

    /**
     * Update produs.
     * @param product Produsul de modificat.
     * @throws SQLException exception
     */
    public final void updateProduct(final Product product) throws SQLException {
        updateProduct.setString(1, product.getName());
        updateProduct.setString(2, product.getNumeCasa());
        updateProduct.setString(3, product.getNumeSectie());
        updateProduct.setString(4, product.getLiber1());
        updateProduct.setString(5, product.getLiber2());
        updateProduct.setInt(6, product.getIdCategorie());
        updateProduct.setInt(7, product.getCod());
        updateProduct.setInt(8, product.isUzIntern() ? 1 : 0);
        updateProduct.setInt(9, product.isExportCantar() ? 1 : 0);
        updateProduct.setBoolean(10, product.isRequireLot());
        updateProduct.setInt(11, product.getId());
        updateProduct.execute();
    }

    /**
     * Sterg toate pozele pentru produsul curent si le inlocuiesc cu fisierul dat.
     *
     * @param idProduct Id produs.
     * @param idFile Id file.
     * @throws SQLException exception
     */
    public final void replaceProductPicture(final int idProduct, final int idFile) throws SQLException {
        // The delete runs before the insert, so the product ends up with exactly this one picture.
        // The two statements are not wrapped in a transaction here, so a failed insert leaves the
        // product with no picture.
        deleteProductPictures.setInt(1, idProduct);
        deleteProductPictures.execute();
        insertProductPicture.setInt(1, idFile);
        insertProductPicture.setInt(2, idProduct);
        insertProductPicture.execute();
    }

    /**
     * Selectz IDs pentru categoriile de produse.
     * @param idProducts Id-urile produslor.
     * @return Lista de IDs.
     */
    @SneakyThrows
    public final Map<Integer, Integer> findSubcategoryIdsByProducts(final Integer... idProducts) {
        // All ids go in a single int array for ANY. Ids with no matching product are absent from
        // the returned map, and duplicate ids yield one entry.
        productSubcategoryIds.setArray(1, database.createArrayOf("int", idProducts));

        final ResultSet resultSet = productSubcategoryIds.executeQuery();
        final Map<Integer, Integer> ids = Collections.synchronizedMap(new LinkedHashMap<>());
        while (resultSet.next()) {
            ids.put(resultSet.getInt("product_id_"), resultSet.getInt("id_subcategory"));
        }
        resultSet.close();

        return ids;
    }
}
