/*
 * Turns a request code into a list of suggestion ids. It looks up five option groups by fixed
 * keys, takes named options from each, and for a known code adds the order value of a fixed set of
 * those options in a fixed sequence; no other field of the request is read.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// Provides suggestion ids based on request codes
public final class SuggestionRule implements IdResolver {
    @Override
    public final List<Integer> resolveIds(RequestContext request, Map<String, OptionGroup> suggestionGroups) {
        List<Integer> suggestionIds = new ArrayList<Integer>();

        // Group keys must match the map keys exactly, since the lookup uses String equality and is
        // case-sensitive.
        OptionGroup meatGroup = suggestionGroups.get("meat");
        OptionGroup allergyGroup = suggestionGroups.get("alergen");
        OptionGroup mealGroup = suggestionGroups.get("diet");
        OptionGroup cuisineGroup = suggestionGroups.get("cuisine");
        OptionGroup methodGroup = suggestionGroups.get("preparation");

        // An option absent from its group comes back null, which only matters for the codes that
        // read it.
        KeyedStringStore porkMeat = meatGroup.getOption("pork");
        KeyedStringStore chickenMeat = meatGroup.getOption("chicken");
        KeyedStringStore vegMeat = meatGroup.getOption("veggy");

        KeyedStringStore glutenAllergy = allergyGroup.getOption("gluten");
        KeyedStringStore eggAllergy = allergyGroup.getOption("egg");

        KeyedStringStore ketoMeal = mealGroup.getOption("keto");
        KeyedStringStore ketoLowMeal = mealGroup.getOption("lowcarb");
        KeyedStringStore lowFatMeal = mealGroup.getOption("lowfat");

        KeyedStringStore romanianCuisine = cuisineGroup.getOption("romanian");
        KeyedStringStore italianCuisine = cuisineGroup.getOption("italian");

        KeyedStringStore steamedMethod = methodGroup.getOption("steamy");
        KeyedStringStore lowClass2Method = methodGroup.getOption("mild_spicy");
        KeyedStringStore mediumClass2Method = methodGroup.getOption("more_spicy");
        KeyedStringStore veryClass2Method = methodGroup.getOption("very_spicy");

        // An unknown code matches no case and returns an empty list.
        switch (request.code) {
            case 609:
                suggestionIds.add(Integer.valueOf(porkMeat.order));
                suggestionIds.add(Integer.valueOf(vegMeat.order));
                suggestionIds.add(Integer.valueOf(romanianCuisine.order));
                suggestionIds.add(Integer.valueOf(mediumClass2Method.order));
                break;

            // Example: code 611 returns the order values of chicken, italian and very_spicy, in
            // that sequence.
            case 611:
                suggestionIds.add(Integer.valueOf(chickenMeat.order));
                suggestionIds.add(Integer.valueOf(italianCuisine.order));
                suggestionIds.add(Integer.valueOf(veryClass2Method.order));
                break;

            // Codes 611 and 621 share chicken and very_spicy and differ only in their middle id.
            case 621:
                suggestionIds.add(Integer.valueOf(chickenMeat.order));
                suggestionIds.add(Integer.valueOf(steamedMethod.order));
                suggestionIds.add(Integer.valueOf(veryClass2Method.order));
                break;

            case 846:
                suggestionIds.add(Integer.valueOf(eggAllergy.order));
                suggestionIds.add(Integer.valueOf(glutenAllergy.order));
                suggestionIds.add(Integer.valueOf(lowFatMeal.order));
                break;

            case 988:
                suggestionIds.add(Integer.valueOf(chickenMeat.order));
                suggestionIds.add(Integer.valueOf(eggAllergy.order));
                suggestionIds.add(Integer.valueOf(glutenAllergy.order));
                suggestionIds.add(Integer.valueOf(ketoMeal.order));
                suggestionIds.add(Integer.valueOf(steamedMethod.order));
                break;

            case 938:
                suggestionIds.add(Integer.valueOf(lowClass2Method.order));
                suggestionIds.add(Integer.valueOf(ketoLowMeal.order));
                break;
        }

        // The list is created anew on each call, so the caller owns it.
        return suggestionIds;
    }
}
