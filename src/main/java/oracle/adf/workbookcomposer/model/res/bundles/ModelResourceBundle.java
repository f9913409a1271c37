/*
 * Supplies the English base texts that name a changed workbook property or a component type, plus
 * one location pattern, looked up through java.util.ResourceBundle by the key strings declared
 * below. ResourceBundle.getBundle loads this class, calls getContents and serves lookups from the
 * pairs it returns; locale variants named with a locale suffix fall back to these texts for any
 * key they lack. Each key constant's value equals its own name, so code passes the constant and
 * the bundle finds the row with that string.
 */
package oracle.adf.workbookcomposer.model.res.bundles;

import java.util.ListResourceBundle;

/**
 * English (base) names of the workbook properties and component types that a change can touch.
 */
public class ModelResourceBundle extends ListResourceBundle
{
    /**
     * Each row is a key and its English text. The rows name the constants declared further down;
     * this forward use works because those constants are compile-time String literals, which the
     * compiler inlines, so if one were ever computed at run time its row would read null during
     * class initialization and bundle loading would throw NullPointerException. When a key is
     * listed twice, the later row's text wins.
     */
    static final Object[][] contents =
    {
        { ModelResourceBundle.CHANGED_PROPERTY_LOCATION, "Location" },
        { ModelResourceBundle.CHANGED_PROPERTY_VISIBILITY, "Visibility" },
        { ModelResourceBundle.CHANGED_PROPERTY_HEADERLABEL, "Header Label" },
        { ModelResourceBundle.CHANGED_PROPERTY_HEADERSTYLE, "Header Style" },
        { ModelResourceBundle.CHANGED_PROPERTY_COLUMNINDEX, "Column Index" },
        { ModelResourceBundle.CHANGED_PROPERTY_STYLE, "Style" },
        { ModelResourceBundle.CHANGED_PROPERTY_TOOLTIP, "Tooltip" },
        { ModelResourceBundle.CHANGED_PROPERTY_CELLSTYLE, "Cell Style" },
        { ModelResourceBundle.CHANGED_PROPERTY_HEIGHT, "Height" },
        { ModelResourceBundle.CHANGED_PROPERTY_WIDTH, "Width" },
        { ModelResourceBundle.CHANGED_PROPERTY_LABEL, "Label" },
        { ModelResourceBundle.CHANGED_PROPERTY_READONLY, "Read-Only" },
        { ModelResourceBundle.CHANGED_PROPERTY_SOURCE_URL, "Source URL" },
        { ModelResourceBundle.CHANGED_PROPERTY_SHORT_DESCRIPTION, "Short Description" },
        { ModelResourceBundle.COMPONENT_TYPE_LABEL, "Label" },
        { ModelResourceBundle.COMPONENT_TYPE_TABLE, "Table" },
        { ModelResourceBundle.COMPONENT_TYPE_RIBBON_BUTTON, "Ribbon Button" },
        { ModelResourceBundle.COMPONENT_TYPE_BUTTON, "Button" },
        { ModelResourceBundle.COMPONENT_TYPE_IMAGE, "Image" },
        { ModelResourceBundle.COMPONENT_TYPE_OUTPUT_FIELD, "Output Field" },
        { ModelResourceBundle.COMPONENT_TYPE_INPUT_FIELD, "Input Field" },
        { ModelResourceBundle.COMPONENT_TYPE_DATE_FIELD, "Date Field" },
        { ModelResourceBundle.COMPONENT_TYPE_READ_ONLY_TABLE, "Read-Only Table" },
        { ModelResourceBundle.COMPONENT_TYPE_LIST_OF_VALUES, "Drop-Down List" },
        { ModelResourceBundle.COMPONENT_TYPE_WORKSHEET, "Worksheet" },
        { ModelResourceBundle.COMPONENT_TYPE_TABLE_COLUMN, "Column" },
        { ModelResourceBundle.COMPONENT_COMPLETE_LOCATION, "Worksheet: {0}, Cell: {1}" }
    };

    /**
     * ListResourceBundle calls this on the first lookup and copies the pairs into its own lookup
     * table, so the array is handed over as is, and changes made to it after that first lookup are
     * not seen.
     */
    @Override
    public Object[][] getContents()
    {
        return contents;
    }

    // Message keys:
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
    public static final String CHANGED_PROPERTY_SHORT_DESCRIPTION = "CHANGED_PROPERTY_SHORT_DESCRIPTION";
    /**
     * Component-type keys are separate from the property keys, so the two "Label" texts can be
     * translated apart.
     */
    public static final String COMPONENT_TYPE_LABEL = "COMPONENT_TYPE_LABEL";
    public static final String COMPONENT_TYPE_TABLE = "COMPONENT_TYPE_TABLE";
    public static final String COMPONENT_TYPE_RIBBON_BUTTON = "COMPONENT_TYPE_RIBBON_BUTTON";
    public static final String COMPONENT_TYPE_BUTTON = "COMPONENT_TYPE_BUTTON";
    public static final String COMPONENT_TYPE_IMAGE = "COMPONENT_TYPE_IMAGE";
    public static final String COMPONENT_TYPE_OUTPUT_FIELD = "COMPONENT_TYPE_OUTPUT_FIELD";
    public static final String COMPONENT_TYPE_INPUT_FIELD = "COMPONENT_TYPE_INPUT_FIELD";
    public static final String COMPONENT_TYPE_DATE_FIELD = "COMPONENT_TYPE_DATE_FIELD";
    public static final String COMPONENT_TYPE_READ_ONLY_TABLE = "COMPONENT_TYPE_READ_ONLY_TABLE";
    /**
     * The text shown for this key is "Drop-Down List", not the key's words.
     */
    public static final String COMPONENT_TYPE_LIST_OF_VALUES = "COMPONENT_TYPE_LIST_OF_VALUES";
    public static final String COMPONENT_TYPE_WORKSHEET = "COMPONENT_TYPE_WORKSHEET";
    public static final String COMPONENT_TYPE_TABLE_COLUMN = "COMPONENT_TYPE_TABLE_COLUMN";
    /**
     * Pattern with two placeholders, where {0} takes the worksheet and {1} the cell, so the
     * arguments "Sheet1" and "B3" give "Worksheet: Sheet1, Cell: B3".
     */
    public static final String COMPONENT_COMPLETE_LOCATION = "COMPONENT_COMPLETE_LOCATION";
}
