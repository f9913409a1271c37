/*
 * Supplies Norwegian display text for the workbook composer model as a
 * java.util.ListResourceBundle whose keys are the string constants declared below. The contents
 * table maps each key to its text and is handed over by getContents, from which ListResourceBundle
 * builds a lookup map on first access. Callers ask for text by key, with missing keys searched in
 * the parent bundle, if one is set, before getString throws MissingResourceException.
 */
package oracle.adf.workbookcomposer.model.res.bundles;

import java.util.ListResourceBundle;

public class ModelResourceBundle_no extends ListResourceBundle
{

    /**
     * Every key constant's value repeats its name. Lookup matches on that value, so it must equal
     * the same key in the other locale bundles, or the entry resolves only in some languages.
     */
    public static final String CHANGED_PROPERTY_LOCATION = "CHANGED_PROPERTY_LOCATION";
    public static final String CHANGED_PROPERTY_VISIBILITY = "CHANGED_PROPERTY_VISIBILITY";
    
    public static final String CHANGED_PROPERTY_HEADERLABEL = "CHANGED_PROPERTY_HEADERLABEL";
    public static final String CHANGED_PROPERTY_HEADERSTYLE = "CHANGED_PROPERTY_HEADERSTYLE";
    public static final String CHANGED_PROPERTY_COLUMNINDEX = "CHANGED_PROPERTY_COLUMNINDEX";
    
    public static final String CHANGED_PROPERTY_STYLE = "CHANGED_PROPERTY_STYLE";
    public static final String CHANGED_PROPERTY_TOOLTIP = "CHANGED_PROPERTY_TOOLTIP";
    public static final String CHANGED_PROPERTY_CELLSTYLE = "CHANGED_PROPERTY_CELLSTYLE";
    public static final String CHANGED_PROPERTY_HEIGHT = "CHANGED_PROPERTY_HEIGHT";
    public static final String CHANGED_PROPERTY_WIDTH = "CHANGED_PROPERTY_WIDTH";
    public static final String CHANGED_PROPERTY_LABEL = "CHANGED_PROPERTY_LABEL";
    public static final String CHANGED_PROPERTY_READONLY = "CHANGED_PROPERTY_READONLY";
    
    public static final String CHANGED_PROPERTY_SOURCE_URL = "CHANGED_PROPERTY_SOURCE_URL";
    public static final String CHANGED_PROPERTY_SHORT_DESCRIPTION ="CHANGED_PROPERTY_SHORT_DESCRIPTION";
    
    /**
     * These keys describe component kinds; COMPONENT_TYPE_LABEL and CHANGED_PROPERTY_LABEL are
     * distinct keys, although here they map to the same text.
     */
    public static final String COMPONENT_TYPE_LABEL = "COMPONENT_TYPE_LABEL";
    public static final String COMPONENT_TYPE_TABLE = "COMPONENT_TYPE_TABLE";
    public static final String COMPONENT_TYPE_RIBBON_BUTTON =
        "COMPONENT_TYPE_RIBBON_BUTTON";
    
    public static final String  COMPONENT_TYPE_BUTTON="COMPONENT_TYPE_BUTTON";
    public static final String  COMPONENT_TYPE_IMAGE="COMPONENT_TYPE_IMAGE";
    public static final String  COMPONENT_TYPE_OUTPUT_FIELD="COMPONENT_TYPE_OUTPUT_FIELD";
    public static final String  COMPONENT_TYPE_INPUT_FIELD="COMPONENT_TYPE_INPUT_FIELD";
    public static final String  COMPONENT_TYPE_DATE_FIELD="COMPONENT_TYPE_DATE_FIELD";
    public static final String  COMPONENT_TYPE_READ_ONLY_TABLE="COMPONENT_TYPE_READ_ONLY_TABLE";
    public static final String  COMPONENT_TYPE_LIST_OF_VALUES="COMPONENT_TYPE_LIST_OF_VALUES";
    public static final String  COMPONENT_TYPE_WORKSHEET="COMPONENT_TYPE_WORKSHEET";
    public static final String  COMPONENT_TYPE_TABLE_COLUMN="COMPONENT_TYPE_TABLE_COLUMN";
    
    /**
     * This entry holds a pattern rather than plain text. Its {0} and {1} use MessageFormat
     * placeholder syntax, so a caller must supply two arguments, the worksheet name and the cell
     * reference.
     */
    public static final String COMPONENT_COMPLETE_LOCATION = "COMPONENT_COMPLETE_LOCATION";

    
    /**
     * Every row is a key/value pair with a String first element, as ListResourceBundle casts it.
     * Loading throws NullPointerException if any key or value is null, and a repeated key would
     * let the later row replace the earlier one. The final trailing comma creates no extra row.
     */
    static final Object[][] contents = 
        new Object[][] 
                         { { CHANGED_PROPERTY_LOCATION, "Plassering" }, 
                                { CHANGED_PROPERTY_VISIBILITY, "Synlighet" }, 
                                { CHANGED_PROPERTY_HEADERLABEL, "Hodeetikett" }, 
                                { CHANGED_PROPERTY_HEADERSTYLE, "Hodestil" },
                                { CHANGED_PROPERTY_COLUMNINDEX, "Kolonneindeks" }, 
                                { CHANGED_PROPERTY_STYLE, "Stil" }, 
                                { CHANGED_PROPERTY_TOOLTIP, "Verktøytips" },
                                { CHANGED_PROPERTY_CELLSTYLE, "Cellestil" }, 
                                { CHANGED_PROPERTY_HEIGHT, "Høyde" }, 
                                { CHANGED_PROPERTY_WIDTH, "Bredde" },
                                { CHANGED_PROPERTY_LABEL, "Etikett" }, 
                                { CHANGED_PROPERTY_READONLY, "Skrivebeskyttet" },
                                { CHANGED_PROPERTY_SOURCE_URL, "Kilde-URL" }, 
                                { CHANGED_PROPERTY_SHORT_DESCRIPTION, "Kort beskrivelse" },
                                    // Component types
                                { COMPONENT_TYPE_LABEL, "Etikett" }, 
                                { COMPONENT_TYPE_TABLE, "Tabell" },
                                { COMPONENT_TYPE_RIBBON_BUTTON, "Båndknapp" }, 
                                { COMPONENT_TYPE_BUTTON , "Knapp" },
                                { COMPONENT_TYPE_IMAGE, "Bilde" }, 
                                { COMPONENT_TYPE_OUTPUT_FIELD, "Utdatafelt" },
                                { COMPONENT_TYPE_INPUT_FIELD, "Inndatafelt" }, 
                                { COMPONENT_TYPE_DATE_FIELD, "Datofelt" },
                                { COMPONENT_TYPE_READ_ONLY_TABLE, "Skrivebeskyttet tabell" }, 
                                { COMPONENT_TYPE_LIST_OF_VALUES, "Rullegardinliste" },
                                { COMPONENT_TYPE_WORKSHEET, "Regneark" }, 
                                { COMPONENT_TYPE_TABLE_COLUMN, "Kolonne" },
                                { COMPONENT_COMPLETE_LOCATION, "Regneark: {0}, celle: {1}" }, };
    

    @Override
    public Object[][] getContents()
    {
        // This returns the shared static array rather than a copy; ListResourceBundle reads it
        // once and serves all later lookups from its own map.
        return contents;
    }
}
