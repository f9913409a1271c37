/*
 * Holds the Croatian strings for the workbook composer pages in a ListResourceBundle. The static
 * contents table maps each public key constant to its translated text. ResourceBundle.getBundle
 * selects this class for an hr locale and reads the table through getContents when a key is first
 * requested. It then serves getString calls from its cached map and falls back to the base bundle
 * of the chain for any key missing here. The keys, groups and message id values match the Canadian
 * French bundle, so code that looks up one locale works against the other unchanged.
 */
package oracle.adf.workbookcomposer.view.res.bundles;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle builds the bundle with the implicit public no-argument constructor.
 * Adding a constructor that takes arguments, with no nullary one beside it, would make loading
 * fail for this locale.
 */
public class PageResourceBundle_hr extends ListResourceBundle{
    /**
     * The rows are turned into a lookup map only once per bundle instance. A null key or value in
     * them stops that load with NullPointerException, and of two rows sharing a key, the later one
     * is kept.
     */
    @Override
    public Object[][] getContents(){
        // Hands out the static array itself, not a copy, so a change to its rows would be seen by
        // every instance.
        return contents;
    }

    /**
     * Every key's value is the constant's own name, apart from the two MSGID keys, whose values
     * end in .MSGID. Lookups succeed only while these values equal the first element of a row in
     * contents.
     */
    public static final String WORKBOOK_OVERVIEW_TRAIN_STOP_LABEL = "WORKBOOK_OVERVIEW_TRAIN_STOP_LABEL";
    public static final String CHANGE_SUMMARY_TRAIN_STOP_LABEL =    "CHANGE_SUMMARY_TRAIN_STOP_LABEL";
    /**
     * The Croatian text ends with a {0} slot for one argument. The caller formats it, for example
     * with MessageFormat, since getString leaves the braces as they are.
     */
    public static final String WORKBOOK_OVERVIEW_HEADLINE =         "WORKBOOK_OVERVIEW_HEADLINE";
    public static final String WORKSHEETS_TABLE_TEXT =              "WORKSHEETS_TABLE_TEXT";
    public static final String COMPONENTS_TABLE_TEXT =              "COMPONENTS_TABLE_TEXT";

    //Warning dialog - cannot delete last worksheet
    public static final String CANNOT_DELETE_WORKSHEET_DIALOG_TITLE =           "CANNOT_DELETE_WORKSHEET_DIALOG_TITLE";
    public static final String WARNING_CANNOT_DELETE_WORKSHEET_DIALOG =         "WARNING_CANNOT_DELETE_WORKSHEET_DIALOG";
    /**
     * The contents row gives this key the String 56000, the same value as the Canadian French
     * bundle, so the id stays the same whichever locale is loaded.
     */
    public static final String WARNING_CANNOT_DELETE_WORKSHEET_DIALOG_MSGID =   "WARNING_CANNOT_DELETE_WORKSHEET_DIALOG.MSGID";

    //warning dialog - cannot delete reserved column
    public static final String CANNOT_DELETE_RESERVED_COLUMN_DIALOG_TITLE =             "CANNOT_DELETE_RESERVED_COLUMN_DIALOG_TITLE";
    public static final String WARNING_CANNOT_DELETE_RESERVED_COLUMN_DIALOG =           "WARNING_CANNOT_DELETE_RESERVED_COLUMN_DIALOG";
    /**
     * The paired value is the String 56001, which matches the French bundle too. It is read with
     * getString like any label.
     */
    public static final String WARNING_CANNOT_DELETE_RESERVED_COLUMN_DIALOG_MSGID =     "WARNING_CANNOT_DELETE_RESERVED_COLUMN_DIALOG.MSGID";

    
    /**
     * Two ordered slots. With MessageFormat and the arguments 3 and 1, the text becomes:
     * Izmijenjene stavke: 3, izbrisane stavke: 1. The order matches the French pattern, so callers
     * pass the modified count first and the deleted count second for both locales.
     */
    public static final String CHANGE_SUMMARY_TEXT =                    "CHANGE_SUMMARY_TEXT";

    //save changes dialog
    public static final String SAVE_CHANGES_DIALOG_TITLE =              "SAVE_CHANGES_DIALOG_TITLE";
    /**
     * Question text for the save dialog; its title has a key of its own, as the discard dialog's
     * does below.
     */
    public static final String SAVE_CHANGES_DIALOG_TEXT =               "SAVE_CHANGES_DIALOG_TEXT";

    //discard changes dialog
    public static final String DISCARD_CHANGES_DIALOG_TITLE =           "DISCARD_CHANGES_DIALOG_TITLE";
    public static final String DISCARD_CHANGES_DIALOG_TEXT =            "DISCARD_CHANGES_DIALOG_TEXT";

    //change summary text fields
    public static final String MODIFIED_ITEMS_TEXT =                    "MODIFIED_ITEMS_TEXT";
    /**
     * Headings for the change summary lists and their columns. None of these texts has a
     * placeholder.
     */
    public static final String DELETED_ITEMS_TEXT =                     "DELETED_ITEMS_TEXT";
    public static final String CHANGED_ATTRIBUTE_COLUMN_TEXT =          "CHANGED_ATTRIBUTE_COLUMN_TEXT";
    public static final String OLD_VALUE_COLUMN_TEXT =                  "OLD_VALUE_COLUMN_TEXT";
    public static final String NEW_VALUE_COLUMN_TEXT =                  "NEW_VALUE_COLUMN_TEXT";

    //button control labels
    public static final String DELETE_BTN_TEXT =                        "DELETE_BTN_TEXT";
    public static final String SAVE_BTN_TEXT =                          "SAVE_BTN_TEXT";
    public static final String CANCEL_BTN_TEXT =                        "CANCEL_BTN_TEXT";

    /**
     * Column and property labels for the worksheet and component tables. Each key here has one row
     * in contents, so none falls back to a parent bundle.
     */
    public static final String NAME_COLUMN_TEXT =                       "NAME_COLUMN_TEXT";
    public static final String ANNOTATION_COLUMN_TEXT =                 "ANNOTATION_COLUMN_TEXT";
    public static final String LOCATION_COLUMN_TEXT =                   "LOCATION_COLUMN_TEXT";
    public static final String TYPE_COLUMN_TEXT =                       "TYPE_COLUMN_TEXT";
    public static final String PURPOSE_COLUMN_TEXT =                    "PURPOSE_COLUMN_TEXT";
    public static final String VALUE_COLUMN_TEXT =                      "VALUE_COLUMN_TEXT";
    public static final String VISIBLE_COLUMN_TEXT =                    "VISIBLE_COLUMN_TEXT";
    public static final String HEADERLABEL_COLUMN_TEXT =                "HEADERLABEL_COLUMN_TEXT";
    public static final String HEADERSTYLE_COLUMN_TEXT =                "HEADERSTYLE_COLUMN_TEXT";
    public static final String STYLE_COLUMN_TEXT =                      "STYLE_COLUMN_TEXT";
    public static final String READONLY_TEXT =                          "READONLY_TEXT";
    public static final String TOOLTIP_COLUMN_TEXT =                    "TOOLTIP_COLUMN_TEXT";
    public static final String CELLSTYLE_COLUMN_TEXT =                  "CELLSTYLE_COLUMN_TEXT";
    public static final String HEIGHT_TEXT =                            "HEIGHT_TEXT";
    public static final String WIDTH_TEXT =                             "WIDTH_TEXT";
    public static final String LABEL_TEXT =                             "LABEL_TEXT";
    public static final String SOURCE_URL_TEXT =                        "SOURCE_URL_TEXT";
    public static final String SHORT_DESCRIPTION_TEXT =                 "SHORT_DESCRIPTION_TEXT";
    public static final String LISTID_TEXT =                            "LISTID_TEXT";
    public static final String TABLE_TEXT =                             "TABLE_TEXT";
    public static final String TABLE_COLUMNS_TEXT =                     "TABLE_COLUMNS_TEXT";
    public static final String RIBBON_BUTTON_TEXT =                     "RIBBON_BUTTON_TEXT";
    public static final String BUTTON_TEXT =                            "BUTTON_TEXT";
    public static final String IMAGE_TEXT =                             "IMAGE_TEXT";
    
    public static final String FORM_COMPONENT_TEXT =                    "FORM_COMPONENT_TEXT";
    public static final String NOT_SUPPORTED_TEXT =                     "NOT_SUPPORTED_TEXT"; 
    /**
     * Last key of the class; its row is also the last in contents, and it ends the table without a
     * trailing comma.
     */
    public static final String UNEXPECTED_EXCEPTION_SUMMARY =           "UNEXPECTED_EXCEPTION_SUMMARY";  

    /**
     * Two-element rows of key constant and Croatian String, loaded into a map so that their order
     * has no effect on lookup. The table has exactly one row for each key constant declared above,
     * with no duplicates.
     */
    static final Object[][] contents = {
        //page overview
        {WORKBOOK_OVERVIEW_TRAIN_STOP_LABEL, "Uredi"},
        {CHANGE_SUMMARY_TRAIN_STOP_LABEL, "Potvrdi"},
        {WORKBOOK_OVERVIEW_HEADLINE, "Upravljaj radnom knjigom koja se može prilagoditi: {0}"},
        {WORKSHEETS_TABLE_TEXT, "Radni listovi"},
        {COMPONENTS_TABLE_TEXT, "Komponente"},


        {CANNOT_DELETE_WORKSHEET_DIALOG_TITLE, "Izbriši radni list"},
        {WARNING_CANNOT_DELETE_WORKSHEET_DIALOG, 
        "Radni list ne može se izbrisati. Mora postojati najmanje jedan radni list."},
        {WARNING_CANNOT_DELETE_WORKSHEET_DIALOG_MSGID, "56000"},


        {CANNOT_DELETE_RESERVED_COLUMN_DIALOG_TITLE, "Izbriši stupac"},
        {WARNING_CANNOT_DELETE_RESERVED_COLUMN_DIALOG, 
        "Rezervirani stupac tablice ne može se izbrisati."},
        {WARNING_CANNOT_DELETE_RESERVED_COLUMN_DIALOG_MSGID, "56001"},

        {CHANGE_SUMMARY_TEXT, "Izmijenjene stavke: {0}, izbrisane stavke: {1}"},
        
        //save changes dialog
        {SAVE_CHANGES_DIALOG_TITLE, "Spremi promjene"},
        {SAVE_CHANGES_DIALOG_TEXT, "Želite li spremiti sve promjene?"},

        //discard changes dialog
        {DISCARD_CHANGES_DIALOG_TITLE, "Odbaci promjene"},
        {DISCARD_CHANGES_DIALOG_TEXT, "Želite li odbaciti sve promjene?"},
        
        //change summary text fields
        {MODIFIED_ITEMS_TEXT, "Izmijenjene stavke"},
        {DELETED_ITEMS_TEXT, "Izbrisane stavke"},
        {CHANGED_ATTRIBUTE_COLUMN_TEXT, "Promijenjeni atribut"},
        {OLD_VALUE_COLUMN_TEXT, "Stara vrijednost"},
        {NEW_VALUE_COLUMN_TEXT, "Nova vrijednost"},

        //button control labels
        {DELETE_BTN_TEXT,"Izbriši"},
        {SAVE_BTN_TEXT,"Spremi"},
        {CANCEL_BTN_TEXT, "Odustani"},
        
        {NAME_COLUMN_TEXT, "Naziv"},
        
        {ANNOTATION_COLUMN_TEXT, "Komentar programera"},
        {LOCATION_COLUMN_TEXT, "Lokacija"},
        {TYPE_COLUMN_TEXT, "Vrsta"},
        {PURPOSE_COLUMN_TEXT, "Namjena"},
        {VALUE_COLUMN_TEXT, "Vrijednost"},
        {VISIBLE_COLUMN_TEXT, "Vidljivo"},
        {HEADERLABEL_COLUMN_TEXT, "Oznaka zaglavlja"},
        {HEADERSTYLE_COLUMN_TEXT, "Stil zaglavlja"},
        {STYLE_COLUMN_TEXT, "Stil"},
        {READONLY_TEXT, "Samo za čitanje"},
        {TOOLTIP_COLUMN_TEXT, "Opis alata"},
        {CELLSTYLE_COLUMN_TEXT, "Stil ćelije"},
        {HEIGHT_TEXT, "Visina"},
        {WIDTH_TEXT, "Širina"},
        {LABEL_TEXT, "Oznaka"},
        {SOURCE_URL_TEXT, "Izvorni URL"},
        {SHORT_DESCRIPTION_TEXT, "Kratak opis"},
        {LISTID_TEXT, "ID popisa"},
        {TABLE_TEXT, "Tablica"},
        {TABLE_COLUMNS_TEXT, "Stupci tablice"},
        {RIBBON_BUTTON_TEXT, "Gumb na vrpci"},
        {BUTTON_TEXT, "Gumb "},
        {IMAGE_TEXT, "Slika"},
        {FORM_COMPONENT_TEXT, "Komponenta obrasca "},


        {NOT_SUPPORTED_TEXT, "Nije podržana prilagodba ove komponente."},
        {UNEXPECTED_EXCEPTION_SUMMARY, "Došlo je do neočekivane iznimke. Radna knjiga ponovo učitana."}

    };
}
