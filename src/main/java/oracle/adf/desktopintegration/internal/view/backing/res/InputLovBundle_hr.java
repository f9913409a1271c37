/*
 * Supplies the Croatian labels for the input list-of-values dialog as a ListResourceBundle, so the
 * standard resource lookup serves this static key/text table for the hr locale through
 * getContents.
 */
package oracle.adf.desktopintegration.internal.view.backing.res;

import java.util.ListResourceBundle;

/**
 * Croatian resource bundle for the UI elements in DIInputLOV dialog.
 *
 */
public class InputLovBundle_hr extends ListResourceBundle {
    /**
     * Returns the contents of this ListResourceBundle.
     *
     * @return this bundle's contents
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Each row pairs a key with its text. The {0} in the title is a MessageFormat-style
     * placeholder that the caller fills in.
     */
    static final Object[][] contents =
    { { "DOCUMENT_TITLE", "Pretra\u017eivanje i odabir: {0}" },
      { "QUERY_HEADER", "Tra\u017ei" },
      { "TABLE_EMPTY_TEXT", "Nema podataka za prikaz." },
      { "TABLE_SUMMARY", "Tablica rezultata pretra\u017eivanja." },
      { "TABLE_SHORT_DESCRIPTION", "Tablica rezultata pretra\u017eivanja." },
      { "OK_BTN_LABEL", "U redu" },
      { "CANCEL_BTN_LABEL", "Odustani" } };

    /**
     * These constants repeat the table's keys so callers need not type the strings. A key renamed
     * here must also be renamed in the table.
     */
    public static final String DOCUMENT_TITLE = "DOCUMENT_TITLE";
    public static final String QUERY_HEADER = "QUERY_HEADER";
    public static final String TABLE_EMPTY_TEXT = "TABLE_EMPTY_TEXT";
    public static final String TABLE_SUMMARY = "TABLE_SUMMARY";
    public static final String TABLE_SHORT_DESCRIPTION =
        "TABLE_SHORT_DESCRIPTION";
    public static final String OK_BTN_LABEL = "OK_BTN_LABEL";
    public static final String CANCEL_BTN_LABEL = "CANCEL_BTN_LABEL";
}
