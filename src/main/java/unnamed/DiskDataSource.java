package unnamed;

/**
 * Text helpers for the data written to disk: XML escaping, hex dumps and the checks that keep
 * names usable inside XML files and as file names. The XML and hex helpers are those of AppUtils2.
 */
public final class DiskDataSource
{
    private DiskDataSource()
    {
    }

    public static boolean isBooleanString(String val)
    {
        return AppUtils2.isBooleanString(val);
    }

    public static String escapeXml(String value)
    {
        return AppUtils2.escapeXml(value);
    }

    public static void appendXml(Object bean, StringBuffer buffer, String beanElementName, String extraAttributes)
    {
        AppUtils2.appendXml(bean, buffer, beanElementName, extraAttributes);
    }

    public static String bytesToHex(byte[] bytes)
    {
        return AppUtils2.bytesToHex(bytes);
    }

    /**
     * method escape
     *
     * @param value text to put inside an XML template; null is treated as an empty string
     *
     * @return the text with markup characters as entities; backslashes and dollars are entities
     *         too, so the result can be the replacement of String.replaceAll
     */
    public static String escape(String value)
    {
        if (value == null)
        {
            return "";
        }

        StringBuffer result = new StringBuffer(value.length());

        for (int i = 0; i < value.length(); ++i)
        {
            char c = value.charAt(i);

            switch (c)
            {
                case '&':
                    result.append("&amp;");
                    break;
                case '<':
                    result.append("&lt;");
                    break;
                case '>':
                    result.append("&gt;");
                    break;
                case '"':
                    result.append("&quot;");
                    break;
                case '\'':
                    result.append("&apos;");
                    break;
                case '\\':
                    result.append("&#92;");
                    break;
                case '$':
                    result.append("&#36;");
                    break;
                default:
                    result.append(c);
            }
        }

        return result.toString();
    }

    /**
     * method sanitize
     *
     * @param name a name kept as an XML attribute value
     *
     * @return the name without markup characters and quotes
     */
    public static String sanitize(String name)
    {
        if (name == null)
        {
            return "";
        }

        return name.replaceAll("[&<>\"']", "");
    }

    /**
     * method normalize
     *
     * @param name a name that also names a file
     *
     * @return the name without the characters a file name cannot hold, trimmed
     */
    public static String normalize(String name)
    {
        if (name == null)
        {
            return "";
        }

        return name.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "").trim();
    }
}
