/*
 * Base-locale texts of the input list of values dialog, kept as key and text pairs and looked up
 * through the key constants at the foot.
 */
package oracle.adf.desktopintegration.internal.view.backing.res;

import java.util.ListResourceBundle;

/**
 * English (base) texts of the input list of values dialog.
 */
public class InputLovBundle extends ListResourceBundle
{
    /**
     * Each row pairs a key constant with its text. DOCUMENT_TITLE alone has a placeholder, {0},
     * filled in by whoever formats it.
     */
    static final Object[][] contents =
    {
        { InputLovBundle.DOCUMENT_TITLE, "Search and Select: {0}" },
        { InputLovBundle.QUERY_HEADER, "Search" },
        { InputLovBundle.TABLE_EMPTY_TEXT, "No data to display." },
        { InputLovBundle.TABLE_SUMMARY, "Table of search results." },
        { InputLovBundle.TABLE_SHORT_DESCRIPTION, "Table of search results." },
        { InputLovBundle.OK_BTN_LABEL, "OK" },
        { InputLovBundle.CANCEL_BTN_LABEL, "Cancel" }
    };

    @Override
    public Object[][] getContents()
    {
        // Returns the held array itself, not a copy.
        return contents;
    }

    // Message keys:
    public static final String DOCUMENT_TITLE = "DOCUMENT_TITLE";
    public static final String QUERY_HEADER = "QUERY_HEADER";
    public static final String TABLE_EMPTY_TEXT = "TABLE_EMPTY_TEXT";
    public static final String TABLE_SUMMARY = "TABLE_SUMMARY";
    public static final String TABLE_SHORT_DESCRIPTION = "TABLE_SHORT_DESCRIPTION";
    public static final String OK_BTN_LABEL = "OK_BTN_LABEL";
    public static final String CANCEL_BTN_LABEL = "CANCEL_BTN_LABEL";
}
