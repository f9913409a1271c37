/*
 * German texts for changed-property and component-type labels, served through the standard
 * ListResourceBundle lookup. Each key constant holds its own name and is paired with its text in
 * contents, and a key missing here falls back to the parent bundle. Formatted with
 * java.text.MessageFormat using "Blatt1" and "C3", the location pattern gives "Arbeitsblatt:
 * Blatt1, Zelle: C3".
 */
package oracle.adf.workbookcomposer.model.res.bundles;

import java.util.ListResourceBundle;

/**
 * By the ResourceBundle naming convention this class serves German locales for the base name
 * ModelResourceBundle; its keys must match those of the other locale bundles so each lookup finds
 * its counterpart.
 */
public class ModelResourceBundle_de extends ListResourceBundle {
  
    /**
     * Returns the shared static array itself, not a copy; ListResourceBundle reads it when first
     * building its lookup table, and a null key or value fails there with a NullPointerException.
     */
    public Object[][] getContents() {
        return contents;
    }
    
    /**
     * The array comes before the key declarations yet gets their strings, not null: each key is a
     * compile-time constant and is inlined, and the class-qualified name keeps the forward
     * reference legal. CHANGED_PROPERTY_LABEL and COMPONENT_TYPE_LABEL are separate keys sharing
     * the text "Label".
     */
    static final Object[][] contents = {
        {ModelResourceBundle_de.CHANGED_PROPERTY_LOCATION, "Speicherort"}
        , {ModelResourceBundle_de.CHANGED_PROPERTY_VISIBILITY, "Sichtbarkeit"}
        , {ModelResourceBundle_de.CHANGED_PROPERTY_HEADERLABEL, "Headerlabel"}
        , {ModelResourceBundle_de.CHANGED_PROPERTY_HEADERSTYLE, "Headerstil"}
        , {ModelResourceBundle_de.CHANGED_PROPERTY_COLUMNINDEX, "Spaltenindex"}
        , {ModelResourceBundle_de.CHANGED_PROPERTY_STYLE, "Stil"}
        , {ModelResourceBundle_de.CHANGED_PROPERTY_TOOLTIP, "QuickInfo"}
        , {ModelResourceBundle_de.CHANGED_PROPERTY_CELLSTYLE, "Zellenstil"}
        , {ModelResourceBundle_de.CHANGED_PROPERTY_HEIGHT, "Höhe"}
        , {ModelResourceBundle_de.CHANGED_PROPERTY_WIDTH, "Breite"}
        , {ModelResourceBundle_de.CHANGED_PROPERTY_LABEL, "Label"}
        , {ModelResourceBundle_de.CHANGED_PROPERTY_READONLY, "Schreibgeschützt"}
        , {ModelResourceBundle_de.CHANGED_PROPERTY_SOURCE_URL, "Quell-URL"}
        , {ModelResourceBundle_de.CHANGED_PROPERTY_SHORT_DESCRIPTION, "Kurzbeschreibung"}
        , {ModelResourceBundle_de.COMPONENT_TYPE_LABEL, "Label"}
        , {ModelResourceBundle_de.COMPONENT_TYPE_TABLE, "Tabelle"}
        , {ModelResourceBundle_de.COMPONENT_TYPE_RIBBON_BUTTON, "Menübandschaltfläche"}
        , {ModelResourceBundle_de.COMPONENT_TYPE_BUTTON, "Schaltfläche"}
        , {ModelResourceBundle_de.COMPONENT_TYPE_IMAGE, "Bild"}
        , {ModelResourceBundle_de.COMPONENT_TYPE_OUTPUT_FIELD, "Ausgabefeld"}
        , {ModelResourceBundle_de.COMPONENT_TYPE_INPUT_FIELD, "Eingabefeld"}
        , {ModelResourceBundle_de.COMPONENT_TYPE_DATE_FIELD, "Datumsfeld "}
        , {ModelResourceBundle_de.COMPONENT_TYPE_READ_ONLY_TABLE, "Schreibgeschützte Tabelle"}
        , {ModelResourceBundle_de.COMPONENT_TYPE_LIST_OF_VALUES, "Dropdown-Liste"}
        , {ModelResourceBundle_de.COMPONENT_TYPE_WORKSHEET, "Arbeitsblatt"}
        , {ModelResourceBundle_de.COMPONENT_TYPE_TABLE_COLUMN, "Spalte"}    
        , {ModelResourceBundle_de.COMPONENT_COMPLETE_LOCATION, "Arbeitsblatt: {0}, Zelle: {1}"} 
    };
    // Changed properties location
    public static final String CHANGED_PROPERTY_LOCATION = "CHANGED_PROPERTY_LOCATION";
    /**
     * Each key's value equals its own name, so the constant and the literal string find the same
     * entry.
     */
    public static final String CHANGED_PROPERTY_VISIBILITY = "CHANGED_PROPERTY_VISIBILITY";
    // Keys for changed properties for tables properties
    public static final String CHANGED_PROPERTY_HEADERLABEL = "CHANGED_PROPERTY_HEADERLABEL";
    public static final String CHANGED_PROPERTY_HEADERSTYLE = "CHANGED_PROPERTY_HEADERSTYLE";
    public static final String CHANGED_PROPERTY_COLUMNINDEX = "CHANGED_PROPERTY_COLUMNINDEX";

    // Changed properties keys
    public static final String CHANGED_PROPERTY_STYLE = "CHANGED_PROPERTY_STYLE";
    public static final String CHANGED_PROPERTY_TOOLTIP = "CHANGED_PROPERTY_TOOLTIP";
    public static final String CHANGED_PROPERTY_CELLSTYLE = "CHANGED_PROPERTY_CELLSTYLE"; 

    // Changed properties keys
    public static final String CHANGED_PROPERTY_HEIGHT = "CHANGED_PROPERTY_HEIGHT";
    public static final String CHANGED_PROPERTY_WIDTH = "CHANGED_PROPERTY_WIDTH";
    public static final String CHANGED_PROPERTY_LABEL = "CHANGED_PROPERTY_LABEL";
    public static final String CHANGED_PROPERTY_READONLY = "CHANGED_PROPERTY_READONLY";
    public static final String CHANGED_PROPERTY_SOURCE_URL = "CHANGED_PROPERTY_SOURCE_URL";
    public static final String CHANGED_PROPERTY_SHORT_DESCRIPTION = "CHANGED_PROPERTY_SHORT_DESCRIPTION";

    // Changed components types
    public static final String COMPONENT_TYPE_LABEL = "COMPONENT_TYPE_LABEL";
    /**
     * Each component-type key has exactly one pair in contents; a new key needs a pair there and
     * in every other locale bundle, or its lookup falls back to the parent.
     */
    public static final String COMPONENT_TYPE_TABLE = "COMPONENT_TYPE_TABLE";
    public static final String COMPONENT_TYPE_RIBBON_BUTTON = "COMPONENT_TYPE_RIBBON_BUTTON";
    public static final String COMPONENT_TYPE_BUTTON = "COMPONENT_TYPE_BUTTON";
    public static final String COMPONENT_TYPE_IMAGE = "COMPONENT_TYPE_IMAGE";
    public static final String COMPONENT_TYPE_OUTPUT_FIELD = "COMPONENT_TYPE_OUTPUT_FIELD";
    public static final String COMPONENT_TYPE_INPUT_FIELD = "COMPONENT_TYPE_INPUT_FIELD";
    public static final String COMPONENT_TYPE_DATE_FIELD = "COMPONENT_TYPE_DATE_FIELD";
    public static final String COMPONENT_TYPE_READ_ONLY_TABLE = "COMPONENT_TYPE_READ_ONLY_TABLE";
    public static final String COMPONENT_TYPE_LIST_OF_VALUES = "COMPONENT_TYPE_LIST_OF_VALUES";
    public static final String COMPONENT_TYPE_WORKSHEET = "COMPONENT_TYPE_WORKSHEET"; 
    public static final String COMPONENT_TYPE_TABLE_COLUMN = "COMPONENT_TYPE_TABLE_COLUMN";
    
    // Complete location
    public static final String COMPONENT_COMPLETE_LOCATION = "COMPONENT_COMPLETE_LOCATION";
}
