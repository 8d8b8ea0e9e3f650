package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ro.ixsanix.restaurant.modules.afisajclientserial.Module;

/**
 * XML handler used to load message configurations
 *
 */
public final class MessageConfigHandler extends DefaultHandler {
    private Module module;
    /**
     * Constructor
     */
    public MessageConfigHandler(Module _module) {
	module = _module;
    }

    /**
     * Called when an XML tag is open. If this is a message tag, it will be
     * interpreted as a message format.
     *
     * @param uri
     * @param localName
     * @param name
     * @param attrs
     */
    @Override
    public final void startElement(String uri, String localName, String name,
	    Attributes attrs) {
	// Only "message" elements are read, case-insensitively; other elements are ignored.
	if (name.equalsIgnoreCase("message")) {
	    String eventType = attrs.getValue("type");
	    // An unknown or missing type attribute throws, stopping the parse.
	    EventType type = EventType.valueOf(eventType);

	    /**
	     * Get the string representing this template
	     */
	    String text = attrs.getValue("text");
	    /**
	     * Put template to hashtable
	     */
	    Module.getResultTemplates(module).put(type, text);
	}
    }
}
