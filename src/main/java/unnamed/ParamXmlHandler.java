/*
 * SAX handler that fills a shared Properties object while an XML document is parsed. Each param
 * element adds its name/value pair, and module, section, application and ecr elements store one
 * attribute under that fixed key.
 */
package unnamed;

import java.util.Properties;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ro.prinezo.utils.noarch.Validators;

final class ParamXmlHandler extends DefaultHandler {

    private boolean validate;

    private Properties properties;

    ParamXmlHandler(boolean validate, Properties properties) {
        this.validate = validate;
        this.properties = properties;
    }

    @Override
    public final void startElement(String namespaceUri, String localName, String qName, Attributes attrs) {
        if (qName.equalsIgnoreCase("param")) {
            String key = attrs.getValue("name");
            String val = attrs.getValue("value");
            // With validate true every param is stored. Otherwise only values that
            // Validators.correctString accepts are kept.
            if (validate || Validators.correctString(val)) {
                // Properties rejects null keys and values, so a param missing its name or value
                // attribute throws NullPointerException here.
                properties.put(key, val);
            }
        }
        // A later module, section, application or ecr element overwrites the value stored by an
        // earlier one.
        if (qName.equalsIgnoreCase("module")) {
            String val = attrs.getValue("name");
            properties.put("module", val);
        }
        if (qName.equalsIgnoreCase("section")) {
            String val = attrs.getValue("value");
            properties.put("section", val);
        }
        if (qName.equalsIgnoreCase("application")) {
            String val = attrs.getValue("class");
            properties.put("application", val);
        }
        if (qName.equalsIgnoreCase("ecr")) {
            String val = attrs.getValue("name");
            properties.put("ecr", val);
        }
    }
}
