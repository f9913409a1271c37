/*
 * Supplies the Canadian French strings for the workbook composer pages as a ListResourceBundle.
 * Each public constant is a lookup key, and the contents table pairs each key with its translated
 * text. ResourceBundle.getBundle picks this class for a fr_CA locale and calls getContents once to
 * build its key map; later getString calls read from that map. A key absent here is sought in the
 * parent bundles of the locale chain, and getString throws MissingResourceException if none has
 * it. The key values are the same as in the Croatian bundle, so either class's constants work as
 * keys against whichever bundle was loaded.
 */
package oracle.adf.workbookcomposer.view.res.bundles;

import java.util.ListResourceBundle;

/**
 * No constructor is declared, and ResourceBundle.getBundle creates the bundle through the implicit
 * public no-argument constructor, so the class has to stay public and keep that constructor
 * reachable.
 */
public class PageResourceBundle_fr_CA extends ListResourceBundle{
    /**
     * ListResourceBundle copies the returned rows into its own map when a key is first looked up.
     * A null key or value makes that load throw NullPointerException, and a repeated key keeps the
     * later row.
     */
    @Override
    public Object[][] getContents(){
        // Returns the shared static table itself, so every instance of this class hands back the
        // same array.
        return contents;
    }

    /**
     * Each key constant holds its own name as its value, except the two MSGID keys, which end in
     * .MSGID. Changing a value without changing the matching key in the Croatian bundle would
     * split the two locales onto different keys.
     */
    public static final String WORKBOOK_OVERVIEW_TRAIN_STOP_LABEL = "WORKBOOK_OVERVIEW_TRAIN_STOP_LABEL";
    public static final String CHANGE_SUMMARY_TRAIN_STOP_LABEL =    "CHANGE_SUMMARY_TRAIN_STOP_LABEL";
    /**
     * The text holds a {0} placeholder. getString returns the braces unchanged, so the caller has
     * to fill them, for example with MessageFormat and the workbook name as the only argument.
     */
    public static final String WORKBOOK_OVERVIEW_HEADLINE =         "WORKBOOK_OVERVIEW_HEADLINE";
    public static final String WORKSHEETS_TABLE_TEXT =              "WORKSHEETS_TABLE_TEXT";
    public static final String COMPONENTS_TABLE_TEXT =              "COMPONENTS_TABLE_TEXT";

    //Warning dialog - cannot delete last worksheet
    public static final String CANNOT_DELETE_WORKSHEET_DIALOG_TITLE =           "CANNOT_DELETE_WORKSHEET_DIALOG_TITLE";
    public static final String WARNING_CANNOT_DELETE_WORKSHEET_DIALOG =         "WARNING_CANNOT_DELETE_WORKSHEET_DIALOG";
    /**
     * Its entry in contents is the string 56000, the same as in the Croatian bundle. It is stored
     * as a String, so getString returns it without a cast.
     */
    public static final String WARNING_CANNOT_DELETE_WORKSHEET_DIALOG_MSGID =   "WARNING_CANNOT_DELETE_WORKSHEET_DIALOG.MSGID";

    //warning dialog - cannot delete reserved column
    public static final String CANNOT_DELETE_RESERVED_COLUMN_DIALOG_TITLE =             "CANNOT_DELETE_RESERVED_COLUMN_DIALOG_TITLE";
    public static final String WARNING_CANNOT_DELETE_RESERVED_COLUMN_DIALOG =           "WARNING_CANNOT_DELETE_RESERVED_COLUMN_DIALOG";
    /**
     * Like the worksheet message id above, the value 56001 is a String and is identical in the
     * Croatian bundle.
     */
    public static final String WARNING_CANNOT_DELETE_RESERVED_COLUMN_DIALOG_MSGID =     "WARNING_CANNOT_DELETE_RESERVED_COLUMN_DIALOG.MSGID";

    
    /**
     * The pattern takes two arguments in order. With MessageFormat and the arguments 3 and 1, it
     * reads: Modification de 3 élément(s); suppression de 1 élément(s). An apostrophe added to a
     * pattern like this would have to be written twice, because MessageFormat treats a single
     * quote as the start of quoted text.
     */
    public static final String CHANGE_SUMMARY_TEXT =                    "CHANGE_SUMMARY_TEXT";

    //save changes dialog
    public static final String SAVE_CHANGES_DIALOG_TITLE =              "SAVE_CHANGES_DIALOG_TITLE";
    /**
     * The title and question text are separate keys, so each can be looked up and changed on its
     * own.
     */
    public static final String SAVE_CHANGES_DIALOG_TEXT =               "SAVE_CHANGES_DIALOG_TEXT";

    //discard changes dialog
    public static final String DISCARD_CHANGES_DIALOG_TITLE =           "DISCARD_CHANGES_DIALOG_TITLE";
    public static final String DISCARD_CHANGES_DIALOG_TEXT =            "DISCARD_CHANGES_DIALOG_TEXT";

    //change summary text fields
    public static final String MODIFIED_ITEMS_TEXT =                    "MODIFIED_ITEMS_TEXT";
    /**
     * These keys and the three column keys after them label the change summary lists. The texts
     * have no placeholders and can be shown as returned.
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
     * This run of keys names column headers and property labels. Each has a row in contents, so
     * none of them falls back to a parent bundle.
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
    /**
     * The French entry for this key is a full sentence rather than a column label. It has no
     * placeholder even though it contains an apostrophe.
     */
    public static final String NOT_SUPPORTED_TEXT =                     "NOT_SUPPORTED_TEXT"; 
    public static final String UNEXPECTED_EXCEPTION_SUMMARY =           "UNEXPECTED_EXCEPTION_SUMMARY";  

    /**
     * Each row is a two-element array: the key constant, then its translated String. Rows are
     * loaded into a map, so their order does not change lookups, and the grouping comments only
     * mirror the constant groups above. Every key constant declared in the class has exactly one
     * row here, and none appears twice.
     */
    static final Object[][] contents = {
        //page overview
        {WORKBOOK_OVERVIEW_TRAIN_STOP_LABEL, "Modifier"},
        {CHANGE_SUMMARY_TRAIN_STOP_LABEL, "Confirmer"},
        {WORKBOOK_OVERVIEW_HEADLINE, "Gérer le classeur personnalisable : {0}"},
        {WORKSHEETS_TABLE_TEXT, "Feuilles de calcul"},
        {COMPONENTS_TABLE_TEXT, "Composants"},


        {CANNOT_DELETE_WORKSHEET_DIALOG_TITLE, "Supprimer la feuille de calcul"},
        {WARNING_CANNOT_DELETE_WORKSHEET_DIALOG, 
        "Impossible de supprimer la feuille de calcul. Il doit y avoir au moins une feuille de calcul."},
        {WARNING_CANNOT_DELETE_WORKSHEET_DIALOG_MSGID, "56000"},


        {CANNOT_DELETE_RESERVED_COLUMN_DIALOG_TITLE, "Supprimer la colonne"},
        {WARNING_CANNOT_DELETE_RESERVED_COLUMN_DIALOG, 
        "Impossible de supprimer la colonne de table réservée."},
        {WARNING_CANNOT_DELETE_RESERVED_COLUMN_DIALOG_MSGID, "56001"},

        {CHANGE_SUMMARY_TEXT, "Modification de {0} élément(s); suppression de {1} élément(s)"},
        
        //save changes dialog
        {SAVE_CHANGES_DIALOG_TITLE, "Enregistrer les modifications"},
        {SAVE_CHANGES_DIALOG_TEXT, "Voulez-vous enregistrer toutes ces modifications?"},
        
        //discard changes dialog
        {DISCARD_CHANGES_DIALOG_TITLE, "Abandonner les modifications"},
        {DISCARD_CHANGES_DIALOG_TEXT, "Voulez-vous abandonner toutes les modifications?"},
        
        //change summary text fields
        {MODIFIED_ITEMS_TEXT, "Éléments modifiés"},
        {DELETED_ITEMS_TEXT, "Éléments supprimés"},
        {CHANGED_ATTRIBUTE_COLUMN_TEXT, "Attribut modifié"},
        {OLD_VALUE_COLUMN_TEXT, "Ancienne valeur"},
        {NEW_VALUE_COLUMN_TEXT, "Nouvelle valeur"},
 
        //button control labels
        {DELETE_BTN_TEXT,"Supprimer"},
        {SAVE_BTN_TEXT,"Enregistrer"},
        {CANCEL_BTN_TEXT, "Annuler"},


        {NAME_COLUMN_TEXT, "Nom"},
        
        {ANNOTATION_COLUMN_TEXT, "Commentaire du développeur"},
        {LOCATION_COLUMN_TEXT, "Emplacement"},
        {TYPE_COLUMN_TEXT, "Type"},
        {PURPOSE_COLUMN_TEXT, "Objectif"},
        {VALUE_COLUMN_TEXT, "Valeur"},
        {VISIBLE_COLUMN_TEXT, "Visible"},
        {HEADERLABEL_COLUMN_TEXT, "Étiquette d'en-tête"},
        {HEADERSTYLE_COLUMN_TEXT, "Style d'en-tête"},
        {STYLE_COLUMN_TEXT, "Style"},
        {READONLY_TEXT, "Lecture seule"},
        {TOOLTIP_COLUMN_TEXT, "Infobulle"},
        {CELLSTYLE_COLUMN_TEXT, "Style de cellule"},
        {HEIGHT_TEXT, "Hauteur"},
        {WIDTH_TEXT, "Largeur"},
        {LABEL_TEXT, "Étiquette"},
        {SOURCE_URL_TEXT, "URL source"},
        {SHORT_DESCRIPTION_TEXT, "Description abrégée"},
        {LISTID_TEXT, "ID liste"},
        {TABLE_TEXT, "Table"},
        {TABLE_COLUMNS_TEXT, "Colonnes de table"},
        {RIBBON_BUTTON_TEXT, "Bouton ruban"},
        {BUTTON_TEXT, "Bouton"},
        {IMAGE_TEXT, "Image"},
        {FORM_COMPONENT_TEXT, "Composant de formulaire "},


        {NOT_SUPPORTED_TEXT, "La personnalisation n'est pas prise en charge pour ce composant."},
        {UNEXPECTED_EXCEPTION_SUMMARY, "Détection d'une exception inattendue. Classeur rechargé."}

    };
}
