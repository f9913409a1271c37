/*
 * Supplies Croatian display text for the workbook composer model as a java.util.ListResourceBundle
 * keyed by the string constants declared below. The contents table pairs each key with its text,
 * and getContents hands that table to ListResourceBundle, which builds its lookup map from it on
 * first use. Callers then fetch text by key, and a key absent here is looked up in the parent
 * bundle, if one is set, before getString throws MissingResourceException.
 */
package oracle.adf.workbookcomposer.model.res.bundles;

import java.util.ListResourceBundle;

public class ModelResourceBundle_hr extends ListResourceBundle
{

    /**
     * Each key constant's value equals its own name, so the constant and the literal work alike.
     * Lookup matches the string value, so it must stay identical to the same key in the other
     * locale bundles.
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
     * This group names component kinds rather than changed properties; COMPONENT_TYPE_LABEL and
     * CHANGED_PROPERTY_LABEL are separate keys, even though both map to the same text here.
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
     * The value is a pattern with two MessageFormat-style placeholders, so a caller must format it
     * with two arguments, for example a sheet name for {0} and a cell reference for {1}.
     */
    public static final String COMPONENT_COMPLETE_LOCATION = "COMPONENT_COMPLETE_LOCATION";

    
    /**
     * Each row is a key/value pair, and ListResourceBundle casts the first element to String. A
     * null key or value makes it throw NullPointerException when loading, and a repeated key lets
     * the later row win. The trailing comma is legal Java and adds no empty row.
     */
    static final Object[][] contents = 
        new Object[][] 
                         { { CHANGED_PROPERTY_LOCATION, "Lokacija" }, 
                                { CHANGED_PROPERTY_VISIBILITY, "Vidljivost" }, 
                                { CHANGED_PROPERTY_HEADERLABEL, "Oznaka zaglavlja" }, 
                                { CHANGED_PROPERTY_HEADERSTYLE, "Stil zaglavlja" },
                                { CHANGED_PROPERTY_COLUMNINDEX, "Indeks stupca" }, 
                                { CHANGED_PROPERTY_STYLE, "Stil" }, 
                                { CHANGED_PROPERTY_TOOLTIP, "Opis alata" },
                                { CHANGED_PROPERTY_CELLSTYLE, "Stil ćelije" }, 
                                { CHANGED_PROPERTY_HEIGHT, "Visina" }, 
                                { CHANGED_PROPERTY_WIDTH, "Širina" },
                                { CHANGED_PROPERTY_LABEL, "Oznaka" }, 
                                { CHANGED_PROPERTY_READONLY, "Samo za čitanje " },
                                { CHANGED_PROPERTY_SOURCE_URL, "Izvorni URL" }, 
                                { CHANGED_PROPERTY_SHORT_DESCRIPTION, "Kratak opis" },
                                    // Component types
                                { COMPONENT_TYPE_LABEL, "Oznaka" }, { COMPONENT_TYPE_TABLE, "Tablica" },
                                { COMPONENT_TYPE_RIBBON_BUTTON, "Gumb na vrpci" }, 
                                { COMPONENT_TYPE_BUTTON , "Gumb " },
                                { COMPONENT_TYPE_IMAGE, "Slika" }, 
                                { COMPONENT_TYPE_OUTPUT_FIELD, "Polje izlaza" },
                                { COMPONENT_TYPE_INPUT_FIELD, "Polje unosa" }, 
                                { COMPONENT_TYPE_DATE_FIELD, "Polje datuma" },
                                { COMPONENT_TYPE_READ_ONLY_TABLE, "Tablica samo za čitanje" }, 
                                { COMPONENT_TYPE_LIST_OF_VALUES, "Padajući popis" },
                                { COMPONENT_TYPE_WORKSHEET, "Radni list" }, 
                                { COMPONENT_TYPE_TABLE_COLUMN, "Stupac" },
                                { COMPONENT_COMPLETE_LOCATION, "Radni list:{0}, ćelija:{1}" }, };
    

    @Override
    public Object[][] getContents()
    {
        // The shared static array is returned without copying; ListResourceBundle reads it once
        // and serves later lookups from its own map.
        return contents;
    }
}
