/*
 * Supplies Hebrew display text for the workbook composer model through
 * java.util.ListResourceBundle, keyed by the string constants below. getContents returns the
 * contents table, ListResourceBundle turns it into a lookup map the first time the bundle is
 * queried, and callers retrieve text by key. A key not listed here falls back to the parent
 * bundle, if any, and getString throws MissingResourceException when no bundle has it.
 */
package oracle.adf.workbookcomposer.model.res.bundles;

import java.util.ListResourceBundle;

public class ModelResourceBundle_iw extends ListResourceBundle
{

    /**
     * Each key's value is the same as its constant name. Lookup compares these string values, so
     * each must match the corresponding key in the sibling locale bundles, or the entry resolves
     * in some languages but not this one.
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
     * Component-type keys are distinct from the changed-property keys above; COMPONENT_TYPE_LABEL
     * and CHANGED_PROPERTY_LABEL stay separate keys even where they share a translation.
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
     * Unlike the other entries, this value is a pattern. Its placeholders {0} and {1} are in
     * MessageFormat syntax, so it needs two arguments, a worksheet name and a cell reference,
     * before display.
     */
    public static final String COMPONENT_COMPLETE_LOCATION = "COMPONENT_COMPLETE_LOCATION";

    
    /**
     * Rows are two-element key/value pairs whose first element ListResourceBundle casts to String.
     * It throws NullPointerException on a null key or value while loading, and lets a later
     * duplicate key overwrite an earlier one. The comma after the last row adds no element.
     */
    static final Object[][] contents = 
        new Object[][] 
                         { { CHANGED_PROPERTY_LOCATION, "מיקום" }, 
                                { CHANGED_PROPERTY_VISIBILITY, "נראות" }, 
                                { CHANGED_PROPERTY_HEADERLABEL, "תווית כותרת" }, 
                                { CHANGED_PROPERTY_HEADERSTYLE, "סגנון כותרת" },
                                { CHANGED_PROPERTY_COLUMNINDEX, "אינדקס עמודות" }, 
                                { CHANGED_PROPERTY_STYLE, "סגנון" }, 
                                { CHANGED_PROPERTY_TOOLTIP, "תיאור כלי" },
                                { CHANGED_PROPERTY_CELLSTYLE, "סגנון תא" }, 
                                { CHANGED_PROPERTY_HEIGHT, "גובה" }, 
                                { CHANGED_PROPERTY_WIDTH, "רוחב" },
                                { CHANGED_PROPERTY_LABEL, "תווית" }, 
                                { CHANGED_PROPERTY_READONLY, "לקריאה בלבד" },
                                { CHANGED_PROPERTY_SOURCE_URL, "URL המקור" }, 
                                { CHANGED_PROPERTY_SHORT_DESCRIPTION, "תיאור קצר" },
                                    // Component types
                                { COMPONENT_TYPE_LABEL, "תווית" }, 
                                { COMPONENT_TYPE_TABLE, "טבלה" },
                                { COMPONENT_TYPE_RIBBON_BUTTON, "לחצן רצועה" }, 
                                { COMPONENT_TYPE_BUTTON , "לחצן" },
                                { COMPONENT_TYPE_IMAGE, "תמונה" }, 
                                { COMPONENT_TYPE_OUTPUT_FIELD, "שדה פלט" },
                                { COMPONENT_TYPE_INPUT_FIELD, "שדה קלט" }, 
                                { COMPONENT_TYPE_DATE_FIELD, "שדה תאריך" },
                                { COMPONENT_TYPE_READ_ONLY_TABLE, "טבלה לקריאה בלבד" }, 
                                { COMPONENT_TYPE_LIST_OF_VALUES, "רשימה נפתחת" },
                                { COMPONENT_TYPE_WORKSHEET, "גיליון עבודה" }, 
                                { COMPONENT_TYPE_TABLE_COLUMN, "עמודה" },
                                { COMPONENT_COMPLETE_LOCATION, "גיליון עבודה: {0}, תא: {1}" }, };
    

    @Override
    public Object[][] getContents()
    {
        // The static array itself is returned, not a copy; ListResourceBundle reads it once and
        // serves later lookups from the map it builds.
        return contents;
    }
}
