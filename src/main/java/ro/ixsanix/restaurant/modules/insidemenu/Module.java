/*
 * Builds a restaurant menu export from the product database and writes it as three JSON files:
 * filter groups, the product catalog, and per-channel menus. setParameters does all the work in a
 * fixed order. First it builds hard-coded localized filter groups. Then it builds one Menu per
 * top-level category, holding subcategory sections with product contents, and indexes every
 * content by product id. Next, each sales channel's stock lines attach values to those same
 * content objects. Finally each structure is serialized with Gson, printed to stdout and written
 * to the temp directory, and the GsonFactory session is committed and released.
 */
package ro.ixsanix.restaurant.modules.insidemenu;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.ProductRole;
import ro.prinezo.utils.noarch.Validators;

import unnamed.KeyedStringStore;
import unnamed.PriorityLevels;
import unnamed.ModeFlags;
import unnamed.IdResolver;
import unnamed.GsonFactory;
import unnamed.SuggestionRule;
import unnamed.MenuSection;
import unnamed.Menu;
import unnamed.MenuItem;
import unnamed.Tag;
import unnamed.Language;
import unnamed.RequestContext;
import unnamed.AttributeKey;
import unnamed.Catalog;
import unnamed.Category;
import unnamed.OptionGroup;
import unnamed.DataProvider;
import unnamed.AppUtils2;
import unnamed.MathUtils;
import unnamed.CategoryItem;
import unnamed.ColoredItem;
import unnamed.ProductManager;
import unnamed.ProductRecord2;
import unnamed.NamedOption;
import unnamed.OrderLine2;
import unnamed.AppSettings3;

/**
 * A DataProvider whose only real output is the set of JSON files produced as a side effect of
 * setParameters.
 */
public class Module implements DataProvider {


    /**
     * Always returns null, so callers get nothing from this provider through the collection
     * interface.
     */
    @Override
    public final Collection getItems() {
        return null;
    }

  /**
   * Runs the whole export synchronously, reading from ProductManager, RestLogic and AppSettings3
   * and writing filters.json, products.json and menus.json in that order.
   */
  @Override
  public final void setParameters(String[] splitClasa, Hashtable parms)
  {
    // The same instance is used for exception logging and for the session commit and release in
    // the finally block.
    GsonFactory deverLogger = GsonFactory.getInstance();
    // Used once per product to match that product's content against the filter groups built below,
    // so those groups must be complete before the product loop starts.
    IdResolver suggestionRule = new SuggestionRule();
    try {
      // Each element is cast to CategoryItem in the category loop, and each becomes one top-level
      // Menu in products.json.
      Vector vector = ProductManager.getInstance().queryCategories(1);
      // primary nav node


      Catalog oMenuCategory = new Catalog();
      // Root object serialized into menus.json; each sales channel is added to its categories list
      // in the channel loop.
      oMenuCategory.setLocalizedName(Language.RO, "Story RO");
      oMenuCategory.setLocalizedName(Language.EN, "Story EN");

      oMenuCategory.setLocalizedDescription(Language.RO, "Contact Data RO");
      oMenuCategory.setLocalizedDescription(Language.EN, "Contact Data EN");

      // add filters
      Map<String, OptionGroup> filterGroups = Collections.synchronizedMap(new LinkedHashMap<String, OptionGroup>());
      {
        // The LinkedHashMap keeps insertion order, so the JSON lists the groups as meat, alergen,
        // cuisine, preparation, diet.
        OptionGroup filterGroup = new OptionGroup();
        int dividerVariant = ModeFlags.SINGLE;
        int priority = PriorityLevels.SECOND;
        filterGroup.setLocalizedName(Language.RO, "Carne/Proteina");
        filterGroup.setLocalizedName(Language.EN, "Meat/Protein");
        // The key must be set before the put, because it is the map key and also the group's own
        // key field in the JSON.
        filterGroup.key = "meat";
        filterGroups.put(filterGroup.key,filterGroup);
        // carne/proteina

        KeyedStringStore  filterOption = new KeyedStringStore ();
        filterOption.put(Language.RO,"Carne Porc");
        filterOption.put(Language.EN,"Pork");
        // Order values run across all groups, not per group: meat uses 1 to 3, allergens 4 to 10,
        // cuisine 11 to 16, preparation 17 to 21 and diet 22 to 24, so a new option must not reuse
        // a number.
        filterOption.order = 1;
        filterOption.label = "pork";
        filterGroup.addOption(filterOption);

        KeyedStringStore  meatFilterOption = new KeyedStringStore ();
        meatFilterOption.put(Language.RO,"Carne Pui");
        meatFilterOption.put(Language.EN,"Chicken");
        meatFilterOption.order = 2;
        meatFilterOption.label = "chicken";
        filterGroup.addOption(meatFilterOption);

        KeyedStringStore  veggyFilterOption = new KeyedStringStore ();
        veggyFilterOption.put(Language.RO,"Vegetarian");
        veggyFilterOption.put(Language.EN,"Veggie");
        veggyFilterOption.order = 3;
        veggyFilterOption.label = "veggy";
        filterGroup.addOption(veggyFilterOption);

      }
      {
        // alergeni
        OptionGroup filterGroup = new OptionGroup();
        int dividerVariant = ModeFlags.SINGLE;
        int priority = PriorityLevels.FIRST;
        filterGroup.setLocalizedName(Language.RO, "Alergeni");
        filterGroup.setLocalizedName(Language.EN, "Alergens");
        filterGroup.key = "alergen";
        filterGroups.put(filterGroup.key,filterGroup);

        KeyedStringStore  filterOption = new KeyedStringStore ();
        filterOption.put(Language.RO,"Gluten");
        filterOption.put(Language.EN,"Gluten");
        filterOption.order = 4;
        filterOption.label = "gluten";

        KeyedStringStore  alergenFilterOption5 = new KeyedStringStore ();
        alergenFilterOption5.put(Language.RO,"Ou");
        alergenFilterOption5.put(Language.EN,"Egg");
        alergenFilterOption5.order = 5;
        alergenFilterOption5.label = "egg";

        KeyedStringStore  alergenFilterOption6 = new KeyedStringStore ();
        alergenFilterOption6.put(Language.RO,"Soia");
        alergenFilterOption6.put(Language.EN,"Soya");
        alergenFilterOption6.order = 6;
        alergenFilterOption6.label = "soya";

        KeyedStringStore  alergenFilterOption7 = new KeyedStringStore ();
        alergenFilterOption7.put(Language.RO,"Telina");
        alergenFilterOption7.put(Language.EN,"Celery");
        alergenFilterOption7.order = 7;
        alergenFilterOption7.label = "celery";

        KeyedStringStore  alergenFilterOption8 = new KeyedStringStore ();
        alergenFilterOption8.put(Language.RO,"Lapte");
        alergenFilterOption8.put(Language.EN,"Milk");
        alergenFilterOption8.order = 8;
        alergenFilterOption8.label = "milk";

        KeyedStringStore  alergenFilterOption10 = new KeyedStringStore ();
        alergenFilterOption10.put(Language.RO,"Nuca");
        alergenFilterOption10.put(Language.EN,"Walnut");
        alergenFilterOption10.order = 9;
        alergenFilterOption10.label = "walnut";

        KeyedStringStore  alergenFilterOption9 = new KeyedStringStore ();
        alergenFilterOption9.put(Language.RO,"Fistic");
        alergenFilterOption9.put(Language.EN,"Pistachio");
        alergenFilterOption9.order = 10;
        alergenFilterOption9.label = "Pistachio";

        // Options are added as pistachio, walnut, milk, celery, egg, gluten, soya, which carry
        // order values 10, 9, 8, 7, 5, 4, 6. Position in the list and the order field therefore
        // give different sequences.
        filterGroup.addOption(alergenFilterOption9);
        filterGroup.addOption(alergenFilterOption10);
        filterGroup.addOption(alergenFilterOption8);
        filterGroup.addOption(alergenFilterOption7);
        filterGroup.addOption(alergenFilterOption5);
        filterGroup.addOption(filterOption);
        filterGroup.addOption(alergenFilterOption6);
      }

      {
        // bucatarie
        OptionGroup filterGroup = new OptionGroup();
        int dividerVariant = ModeFlags.SINGLE;
        int priority = PriorityLevels.SECOND;
        filterGroup.setLocalizedName(Language.RO, "Bucatarie");
        filterGroup.setLocalizedName(Language.EN, "Cuisine");
        filterGroup.key = "cuisine";
        filterGroups.put(filterGroup.key,filterGroup);

        KeyedStringStore  filterOption = new KeyedStringStore ();
        filterOption.put(Language.RO,"International");
        filterOption.put(Language.EN,"International");
        filterOption.label = "international";
        filterOption.order = 11;
        filterGroup.addOption(filterOption);

        KeyedStringStore  filterOption2 = new KeyedStringStore ();
        filterOption2.put(Language.RO,"Italian");
        filterOption2.put(Language.EN,"Italian");
        filterOption2.label = "italian";
        filterOption2.order = 12;
        filterGroup.addOption(filterOption2);

        KeyedStringStore  filterOption3 = new KeyedStringStore ();
        filterOption3.put(Language.RO,"Romanesc");
        filterOption3.put(Language.EN,"Romanian");
        filterOption3.label = "romanian";
        filterOption3.order = 13;
        filterGroup.addOption(filterOption3);

        KeyedStringStore  filterOption4 = new KeyedStringStore ();
        filterOption4.put(Language.RO,"Chinezesc");
        filterOption4.put(Language.EN,"Chinese");
        filterOption4.label = "chinese";
        filterOption4.order = 14;
        filterGroup.addOption(filterOption4);


        KeyedStringStore  filterOption5 = new KeyedStringStore ();
        filterOption5.put(Language.RO,"Grecesc");
        filterOption5.put(Language.EN,"Greek");
        filterOption5.order = 15;
        filterOption5.label = "greek";
        filterGroup.addOption(filterOption5);


        KeyedStringStore  filterOption6 = new KeyedStringStore ();
        filterOption6.put(Language.RO,"Oriental/Mediteranean");
        filterOption6.put(Language.EN,"Oriental/Mediteranean");
        filterOption6.label = "oriental";
        filterOption6.order = 16;
        filterGroup.addOption(filterOption6);
      }

      {
        // preparare 	Rece, Fierbinte, Usor Picant, Mai Picant, Foarte Picant
        OptionGroup filterGroup = new OptionGroup();
        int dividerVariant = ModeFlags.SINGLE;
        int priority = PriorityLevels.SECOND;
        filterGroup.setLocalizedName(Language.RO, "Preparare");
        filterGroup.setLocalizedName(Language.EN, "Prepare");
        filterGroup.key = "preparation";
        filterGroups.put(filterGroup.key,filterGroup);

        KeyedStringStore  filterOption = new KeyedStringStore ();
        filterOption.put(Language.RO,"Rece");
        filterOption.put(Language.EN,"Cold");
        filterOption.label = "cold";
        filterOption.order = 17;
        filterGroup.addOption(filterOption);

        KeyedStringStore  filterOption2 = new KeyedStringStore ();
        filterOption2.put(Language.RO,"Fierbinte");
        filterOption2.put(Language.EN,"Hot/Steamy");
        filterOption2.label = "steamy";
        filterOption2.order = 18;
        filterGroup.addOption(filterOption2);

        KeyedStringStore  filterOption3 = new KeyedStringStore ();
        filterOption3.put(Language.RO,"Usor Picant");
        filterOption3.put(Language.EN,"Mild Spicy");
        filterOption3.label = "mild_spicy";
        filterOption3.order = 19;
        filterGroup.addOption(filterOption3);

        KeyedStringStore  filterOption4 = new KeyedStringStore ();
        filterOption4.put(Language.RO,"Mai Picant");
        filterOption4.put(Language.EN,"More Spicy");
        filterOption4.label = "more_spicy";
        filterOption4.order = 20;
        filterGroup.addOption(filterOption4);


        KeyedStringStore  filterOption5 = new KeyedStringStore ();
        filterOption5.put(Language.RO,"Foarte Picant");
        filterOption5.put(Language.EN,"Very Spicy");
        filterOption5.label = "very_spicy";
        filterOption5.order = 21;
        filterGroup.addOption(filterOption5);


      }


      {
        // dieta
        OptionGroup filterGroup = new OptionGroup();
        int dividerVariant = ModeFlags.SINGLE;
        int priority = PriorityLevels.SECOND;
        filterGroup.setLocalizedName(Language.RO, "Dieta");
        filterGroup.setLocalizedName(Language.EN, "Diet");
        filterGroup.key = "diet";
        filterGroups.put(filterGroup.key,filterGroup);

        KeyedStringStore  filterOption = new KeyedStringStore ();
        filterOption.put(Language.RO,"LowCarb");
        filterOption.put(Language.EN,"LowCarb");
        filterOption.label = "lowcarb";
        filterOption.order = 22;
        filterGroup.addOption(filterOption);

        KeyedStringStore  filterOption2 = new KeyedStringStore ();
        filterOption2.put(Language.RO,"LowFat");
        filterOption2.put(Language.EN,"LowFat");
        filterOption2.label = "lowfat";
        filterOption2.order = 23;
        filterGroup.addOption(filterOption2);

        KeyedStringStore  filterOption3 = new KeyedStringStore ();
        filterOption3.put(Language.RO,"Keto");
        filterOption3.put(Language.EN,"LowFat");
        filterOption3.label = "keto";
        filterOption3.order = 24;
        filterGroup.addOption(filterOption3);

      }

      // add contents

      Language language0 = Language.valueOf(AppSettings3.getInstance().defaultLanguage);

      // liber1
      Language language1 = null;
      // Optional second language. If the setting is null or not a Language constant, language1
      // stays null and the liber1 names are skipped for every product.
      try {
        language1 = Language.valueOf(AppSettings3.getInstance().liber1Language);
      } catch (IllegalArgumentException | NullPointerException illege) {}

      // liber2
      Language language2 = null;
      // Same handling as the liber1 language: an invalid or absent setting leaves language2 null.
      try {
        language2 = Language.valueOf(AppSettings3.getInstance().liber2Language);
      } catch (IllegalArgumentException | NullPointerException illege) {}

      // Indexes each product content by product id so the channel pass can find the same object.
      // If a product appears in two subcategories, the later put replaces the earlier entry, and
      // only that last content receives the channel values.
      Map<Integer,RequestContext > contentHashMap = Collections.synchronizedMap(new LinkedHashMap<Integer,RequestContext >());
        // Only the keys are read later, to create one tag per category in each channel's "Toate
        // produsele" item, in category order.
        Map<Integer, Menu > categoryHashMap = Collections.synchronizedMap(new LinkedHashMap<Integer, Menu >());
        // bring all menus here
        ArrayList productCategoriesElements = new ArrayList();
        {
            for (int i=0;i < vector.size(); i++) {

                CategoryItem categoryItem = (CategoryItem)vector.elementAt(i);

                // primary nav item
                Menu oStoryMenuItem1 = new Menu();
                // Categories and subcategories get a name only in the default language; products
                // can also get liber1 and liber2 names.
                oStoryMenuItem1.localizedNames.put(language0, categoryItem.name);
                categoryHashMap.put(categoryItem.id, oStoryMenuItem1);

                // add subcategories of this menu category
                Vector<ColoredItem>  subcategories = ProductManager.getInstance().getSubCategories(categoryItem.id);
                for (int i2=0;i2<subcategories.size();i2++) {

                    ColoredItem subcategory = subcategories.elementAt(i2);
                    MenuSection subGroup1 = new MenuSection();
                    subGroup1.localizedNames.put(language0, subcategory.label);
                    subGroup1.id = subcategory.id;

                    String logoName = "http://archive.example/emenu/categories/" + subGroup1.id + ".png";



                    oStoryMenuItem1.sections.add(subGroup1);

                    // Products are fetched per subcategory object, and each product yields one
                    // RequestContext placed in that subcategory's section.
                    Vector<Product> products = ProductManager.getInstance().getProductsInSubCategory(subcategory);

                    for (int j=0;j<products.size();j++) {
                        Product product = products.elementAt(j);
                        RequestContext content1 = new RequestContext();
                        content1.setLocalizedName(language0, product.getName());

                        // additional attributes:


                        Hashtable<String, String > attributes = ProductManager.getInstance().getAttributesByName(product.getId());

                        String gramaj = attributes.get("gramaj");
                        Validators.correctString(gramaj);

                        String caloriistring = attributes.get("calorii");
                        // The correctDouble check guards parseDouble, so a missing or non-numeric
                        // calorie value skips the block instead of throwing NumberFormatException.
                        if (  Validators.correctDouble(caloriistring) ) {
                            double calorii = Double.parseDouble(caloriistring);
                            int decimals=0;
                            double caloriiRotunjite = MathUtils.round(calorii, decimals);
                        }


            // The price is stored only under the SingleProductSalePOS role; channel-specific
            // values are added later under the channel role.
            double tvq = RestLogic.copyCount().applyAsDouble(product.getId());
            content1.putAttribute(ProductRole.SingleProductSalePOS, AttributeKey.PRICES, tvq);


                        // product role visibility
                        Map<ProductRole,Boolean> availability = ProductManager.getInstance().parseRoleVisibility(product.getId());

                        // A non-empty visibility map is authoritative: roles absent from it, or
                        // mapped to false, become unavailable. For example, a map with one role
                        // set to true gives true for that role and false for every other
                        // ProductRole value.
                        if ( availability.size() > 0 ) {
                            for (ProductRole productRole: ProductRole.values() ) {
                                Boolean available = availability.get(productRole);
                                // The null test comes first and short-circuits, so a missing role
                                // never reaches the Boolean unboxing in the comparison.
                                boolean available_bool = available!=null && available==true;
                                content1.putAttribute(productRole, AttributeKey.AVAILABLE_IN_THIS_ROLE, available_bool);

                            }
                        } else {

                            // default
                            for (ProductRole productRole: ProductRole.values() ) {
                                // With no visibility data at all, the product is shown in every
                                // role.
                                content1.putAttribute(productRole, AttributeKey.AVAILABLE_IN_THIS_ROLE, true);

                            }
                        }


                        // alte limbi
                        if (Validators.correctString(product.getLiber1()) && language1 != null) {
                            content1.setLocalizedName(language1, product.getLiber1());
                        }
                        if (Validators.correctString(product.getLiber2()) && language2 != null) {
                            content1.setLocalizedName(language2, product.getLiber2());
                        }

                        // The product id is both the key in contentHashMap and the value that
                        // stock lines are matched against through orderId.
                        content1.code = product.getId();

                        String logoImageUrl = "http://archive.example/emenu/products/" + content1.code + ".png";


                        contentHashMap.put(product.getId(), content1);

                        // The same object is stored in the map and in the section. Later changes
                        // through the map, in the channel pass, therefore appear in products.json.
                        subGroup1.items.add(content1);

                        // add filters to the product
                        List<Integer> integers = suggestionRule.resolveIds(content1, filterGroups);
                        content1.matchedIds.addAll(integers);


                    }//endfor products



                }//endfor subcategories

                // The category Menu is added only after all of its sections and products are
                // filled.
                productCategoriesElements.add(oStoryMenuItem1);

            }//endfor categories
        }




      // browse all customer channels
      Vector channels = RestLogic.copyCount().queryAllMenus();
      for (int channelCounter = 0;channelCounter<channels.size();channelCounter++) {
        ProductRecord2 channel = (ProductRecord2)channels.elementAt(channelCounter);
        // create sales channel menu item
        String channelName = AppUtils2.sanitizeXmlAttribute(channel.name);
        Category orderCategory = new Category();
        orderCategory.localizedNames.put(language0, channelName);

        // Every channel writes under this one role. When a product appears on several channels,
        // their values are not kept apart by role.
        ProductRole productRole = ProductRole.DeverTopMenu;

        // Aux lines are looked up by the channel's stockLevel. The same stockLevel, together with
        // each aux line id, selects the stock lines below.
        Vector auxlines = RestLogic.copyCount().queryAuxLines(channel.stockLevel);
        for (int j=0;j<auxlines.size();j++) {
          NamedOption auxline = (NamedOption)auxlines.elementAt(j);

          String deliveryCategoryName = AppUtils2.sanitizeXmlAttribute(auxline.label);
          MenuItem compartimentElement = new MenuItem();
          compartimentElement.setLocalizedName(language0, deliveryCategoryName);
          orderCategory.addItem(compartimentElement);

          Vector<OrderLine2> orderLines = RestLogic.copyCount().getStockLines(channel.stockLevel, auxline.id);

          // add all products from auxline
          if (orderLines.size() > 0 ) {
            for (int linkCounter = 0; linkCounter < orderLines.size(); linkCounter++) {
              OrderLine2 nir_linie = orderLines.elementAt(linkCounter);


              // this is a linked product from catalog. Lets link it to this element

              RequestContext content1 = contentHashMap.get(nir_linie.orderId);
              // a product of an inactive category or subcategory is not in the catalog above
              if (content1 == null) {
                continue;
              }
              // These writes go onto the shared catalog object, so they also show in
              // products.json, which is serialized after this loop.
              content1.putAttribute(productRole, AttributeKey.PRICES, nir_linie.quantity);
              content1.putAttribute(productRole, AttributeKey.WEIGHT_MODIFIER, nir_linie.unitPrice);
              String productName = AppUtils2.sanitizeXmlAttribute(nir_linie.productName);

              // One tag is added to the aux line's item for each stock line whose product exists
              // in the catalog.
              Tag tag1 = new Tag();
              Integer.valueOf(content1.code);


              compartimentElement.addTag(tag1);

            }//endfor
          }


        }//endfor auxlines


        // add secondary menu to channel
        MenuItem aLaCarteElement = new MenuItem();
        // Added after all aux line items, so it is always the channel's last entry.
        aLaCarteElement.setLocalizedName(language0, "Toate produsele");

        orderCategory.addItem(aLaCarteElement);


        // create empty tags, one per category
          for (Integer categoryId : categoryHashMap.keySet() ) {

            // One tag is created per category key, so the count of tags equals the count of
            // top-level categories, in their insertion order.
            Menu someCategoryItem = categoryHashMap.get(categoryId);
            Tag tagBackToProductCategory = new Tag();

            aLaCarteElement.addTag(tagBackToProductCategory);


          }




        // The channel category is attached to the root only after all of its items are built.
        oMenuCategory.categories.add(orderCategory);

      }//endfor channels











      // write filters to file
      String outputFilters = GsonFactory.createGson().toJson(filterGroups);
      System.out.println("FILTERS\n" + outputFilters);
      FileUtils.writeTextToFile(FileUtils.getTempDir() + File.separator + "filters.json", outputFilters);

      // write products to file
      String outputProducts = GsonFactory.createGson().toJson(productCategoriesElements);
      System.out.println("PRODUCTS\n" + outputProducts);
      FileUtils.writeTextToFile(FileUtils.getTempDir() + File.separator + "products.json", outputProducts);


      // write menus to file
      String outputMenus = GsonFactory.createGson().toJson(oMenuCategory);
      System.out.println("MENUS\n" + outputMenus);
      FileUtils.writeTextToFile(FileUtils.getTempDir() + File.separator + "menus.json", outputMenus);

    } catch (SQLException ex) {
      // SQL and IO failures are logged and not rethrown, so the caller sees a normal return even
      // when files were not written.
      Logger.logException(deverLogger, ex);
    } catch (IOException ex) {
        Logger.logException(deverLogger, ex);
        } finally{
      try {
        // Commit runs on success and on failure. A failed commit is only logged, and release still
        // runs because it sits outside that inner try.
        deverLogger.sessionManager.commit();
      } catch (SQLException ex1) {
        Logger.logException(deverLogger, ex1);
      }
      deverLogger.sessionManager.release();
    }
  }

}
