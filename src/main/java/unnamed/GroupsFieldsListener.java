package unnamed;

import java.util.Map;

/**
 * A part of the company form that fills itself from the fields of a company directory lookup
 * (keys are AddressFieldType values).
 */
public interface GroupsFieldsListener {

	void fillFields(Map details);
}
