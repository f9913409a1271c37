/*
 * Supplies the Slovak display strings for the workbook composer pages as a
 * java.util.ListResourceBundle. ResourceBundle lookup calls getContents to load the key/value
 * table, then answers getString requests from it. The public String constants repeat each key, so
 * callers can name an entry through a compile-time constant instead of typing its key. Some values
 * hold positional placeholders that the caller must fill. Entries whose key ends in ".MSGID" hold
 * a message number for the warning text with the matching key.
 */
package oracle.adf.workbookcomposer.view.res.bundles;

import java.util.ListResourceBundle;

/**
 * The "_sk" suffix on the class name is what lets ResourceBundle.getBundle choose this class for a
 * Slovak locale when it is asked for the PageResourceBundle base name in this package.
 */
public class PageResourceBundle_sk extends ListResourceBundle
{  
  /**
   * Returns the same static array on every call rather than a copy. ListResourceBundle reads it
   * into its lookup map the first time a key is requested, and it throws NullPointerException if
   * any key or value in the table is null.
   */
  public Object[][] getContents()
  {
      return contents;
  }
  /**
   * Each inner array is one entry with exactly two elements: the key String at index 0 and the
   * Slovak text at index 1. CHANGE_SUMMARY_TEXT takes two arguments: filling {0} with 3 and {1}
   * with 1 gives "Modifikované položky: 3, odstránené položky: 1". The ".MSGID" rows hold their
   * numbers as Strings, not as integers.
   */
  static final Object[][] contents =
  {
    {
       "WORKBOOK_OVERVIEW_TRAIN_STOP_LABEL",
       "Upraviť"
    },
    {
       "CHANGE_SUMMARY_TRAIN_STOP_LABEL",
       "Potvrdiť"
    },
    {
       "WORKBOOK_OVERVIEW_HEADLINE",
       "Spravovať prispôsobiteľný zošit: {0}"
    },
    {
       "WORKSHEETS_TABLE_TEXT",
       "Pracovné hárky"
    },
    {
       "COMPONENTS_TABLE_TEXT",
       "Komponenty"
    },
    {
       "CANNOT_DELETE_WORKSHEET_DIALOG_TITLE",
       "Odstrániť pracovný hárok"
    },
    {
       "WARNING_CANNOT_DELETE_WORKSHEET_DIALOG",
       "Pracovný hárok nemožno odstrániť. Musí existovať aspoň jeden pracovný hárok."
    },
    {
       "WARNING_CANNOT_DELETE_WORKSHEET_DIALOG.MSGID",
       "56000"
    },
    {
       "CANNOT_DELETE_RESERVED_COLUMN_DIALOG_TITLE",
       "Odstrániť stĺpec"
    },
    {
       "WARNING_CANNOT_DELETE_RESERVED_COLUMN_DIALOG",
       "Nemožno odstrániť vyhradený stĺpec tabuľky."
    },
    {
       "WARNING_CANNOT_DELETE_RESERVED_COLUMN_DIALOG.MSGID",
       "56001"
    },
    {
       "CHANGE_SUMMARY_TEXT",
       "Modifikované položky: {0}, odstránené položky: {1}"
    },
    {
       "SAVE_CHANGES_DIALOG_TITLE",
       "Uložiť zmeny"
    },
    {
       "SAVE_CHANGES_DIALOG_TEXT",
       "Chcete uložiť všetky tieto zmeny?"
    },
    {
       "DISCARD_CHANGES_DIALOG_TITLE",
       "Vyradiť zmeny"
    },
    {
       "DISCARD_CHANGES_DIALOG_TEXT",
       "Chcete vyradiť všetky zmeny?"
    },
    {
       "MODIFIED_ITEMS_TEXT",
       "Modifikované položky"
    },
    {
       "DELETED_ITEMS_TEXT",
       "Odstránené položky"
    },
    {
       "CHANGED_ATTRIBUTE_COLUMN_TEXT",
       "Zmenený atribút"
    },
    {
       "OLD_VALUE_COLUMN_TEXT",
       "Stará hodnota"
    },
    {
       "NEW_VALUE_COLUMN_TEXT",
       "Nová hodnota"
    },
    {
       "DELETE_BTN_TEXT",
       "Odstrániť"
    },
    {
       "SAVE_BTN_TEXT",
       "Uložiť"
    },
    {
       "CANCEL_BTN_TEXT",
       "Zrušiť"
    },
    {
       "NAME_COLUMN_TEXT",
       "Názov"
    },
    {
       "ANNOTATION_COLUMN_TEXT",
       "Poznámka vývojára"
    },
    {
       "LOCATION_COLUMN_TEXT",
       "Umiestnenie"
    },
    {
       "TYPE_COLUMN_TEXT",
       "Typ"
    },
    {
       "PURPOSE_COLUMN_TEXT",
       "Účel"
    },
    {
       "VALUE_COLUMN_TEXT",
       "Hodnota"
    },
    {
       "VISIBLE_COLUMN_TEXT",
       "Viditeľné"
    },
    {
       "HEADERLABEL_COLUMN_TEXT",
       "Návesť hlavičky"
    },
    {
       "HEADERSTYLE_COLUMN_TEXT",
       "Štýl hlavičky"
    },
    {
       "STYLE_COLUMN_TEXT",
       "Štýl"
    },
    {
       "READONLY_TEXT",
       "Len na čítanie"
    },
    {
       "TOOLTIP_COLUMN_TEXT",
       "Popis"
    },
    {
       "CELLSTYLE_COLUMN_TEXT",
       "Štýl bunky"
    },
    {
       "HEIGHT_TEXT",
       "Výška"
    },
    {
       "WIDTH_TEXT",
       "Šírka"
    },
    {
       "LABEL_TEXT",
       "Návesť"
    },
    {
       "SOURCE_URL_TEXT",
       "Zdrojová adresa URL"
    },
    {
       "SHORT_DESCRIPTION_TEXT",
       "Krátky popis"
    },
    {
       "LISTID_TEXT",
       "ID zoznamu"
    },
    {
       "TABLE_TEXT",
       "Tabuľka"
    },
    {
       "TABLE_COLUMNS_TEXT",
       "Stĺpce tabuľky"
    },
    {
       "RIBBON_BUTTON_TEXT",
       "Tlačidlo pása s nástrojmi"
    },
    {
       "BUTTON_TEXT",
       "Tlačidlo"      
    },
    {
       "IMAGE_TEXT",
       "Obrázok"
    },
    {
       "FORM_COMPONENT_TEXT",
       "Komponent formulára "
    },
    {
       "NOT_SUPPORTED_TEXT",
       "Prispôsobenie tohto komponentu nie je podporované."
    },
    {
       "UNEXPECTED_EXCEPTION_SUMMARY",
       "Zachytila sa neočakávaná výnimka. Zošit sa zavedie znovu."
    }
  };
  /**
   * Each constant's value must match its key in the contents table character for character,
   * because getString looks entries up by that String. If the two differ, the lookup throws
   * MissingResourceException.
   */
  public static final String WORKBOOK_OVERVIEW_TRAIN_STOP_LABEL = "WORKBOOK_OVERVIEW_TRAIN_STOP_LABEL";
  public static final String CHANGE_SUMMARY_TRAIN_STOP_LABEL = "CHANGE_SUMMARY_TRAIN_STOP_LABEL";
  /**
   * The matching text takes one argument, the workbook name shown after the colon, through the {0}
   * placeholder.
   */
  public static final String WORKBOOK_OVERVIEW_HEADLINE = "WORKBOOK_OVERVIEW_HEADLINE";
  public static final String WORKSHEETS_TABLE_TEXT = "WORKSHEETS_TABLE_TEXT";
  public static final String COMPONENTS_TABLE_TEXT = "COMPONENTS_TABLE_TEXT";
  public static final String CANNOT_DELETE_WORKSHEET_DIALOG_TITLE = "CANNOT_DELETE_WORKSHEET_DIALOG_TITLE";
  public static final String WARNING_CANNOT_DELETE_WORKSHEET_DIALOG = "WARNING_CANNOT_DELETE_WORKSHEET_DIALOG";
  /**
   * The Java name ends in _MSGID because an identifier cannot contain a dot, but the value keeps
   * the dot so that it matches the ".MSGID" key in the table.
   */
  public static final String WARNING_CANNOT_DELETE_WORKSHEET_DIALOG_MSGID = "WARNING_CANNOT_DELETE_WORKSHEET_DIALOG.MSGID";
  public static final String CANNOT_DELETE_RESERVED_COLUMN_DIALOG_TITLE = "CANNOT_DELETE_RESERVED_COLUMN_DIALOG_TITLE";
  public static final String WARNING_CANNOT_DELETE_RESERVED_COLUMN_DIALOG = "WARNING_CANNOT_DELETE_RESERVED_COLUMN_DIALOG";
  /**
   * Follows the same naming rule as the worksheet MSGID constant: an underscore in the Java name
   * and a dot in the key.
   */
  public static final String WARNING_CANNOT_DELETE_RESERVED_COLUMN_DIALOG_MSGID = "WARNING_CANNOT_DELETE_RESERVED_COLUMN_DIALOG.MSGID";
  /**
   * The matching text needs two arguments in this order: {0} is the count of modified items and
   * {1} is the count of deleted items.
   */
  public static final String CHANGE_SUMMARY_TEXT = "CHANGE_SUMMARY_TEXT";
  public static final String SAVE_CHANGES_DIALOG_TITLE = "SAVE_CHANGES_DIALOG_TITLE";
  public static final String SAVE_CHANGES_DIALOG_TEXT = "SAVE_CHANGES_DIALOG_TEXT";
  public static final String DISCARD_CHANGES_DIALOG_TITLE = "DISCARD_CHANGES_DIALOG_TITLE";
  public static final String DISCARD_CHANGES_DIALOG_TEXT = "DISCARD_CHANGES_DIALOG_TEXT";
  public static final String MODIFIED_ITEMS_TEXT = "MODIFIED_ITEMS_TEXT";
  public static final String DELETED_ITEMS_TEXT = "DELETED_ITEMS_TEXT";
  public static final String CHANGED_ATTRIBUTE_COLUMN_TEXT = "CHANGED_ATTRIBUTE_COLUMN_TEXT";
  public static final String OLD_VALUE_COLUMN_TEXT = "OLD_VALUE_COLUMN_TEXT";
  public static final String NEW_VALUE_COLUMN_TEXT = "NEW_VALUE_COLUMN_TEXT";
  public static final String DELETE_BTN_TEXT = "DELETE_BTN_TEXT";
  public static final String SAVE_BTN_TEXT = "SAVE_BTN_TEXT";
  public static final String CANCEL_BTN_TEXT = "CANCEL_BTN_TEXT";
  public static final String NAME_COLUMN_TEXT = "NAME_COLUMN_TEXT";
  public static final String ANNOTATION_COLUMN_TEXT = "ANNOTATION_COLUMN_TEXT";
  public static final String LOCATION_COLUMN_TEXT = "LOCATION_COLUMN_TEXT";
  public static final String TYPE_COLUMN_TEXT = "TYPE_COLUMN_TEXT";
  public static final String PURPOSE_COLUMN_TEXT = "PURPOSE_COLUMN_TEXT";
  public static final String VALUE_COLUMN_TEXT = "VALUE_COLUMN_TEXT";
  public static final String VISIBLE_COLUMN_TEXT = "VISIBLE_COLUMN_TEXT";
  public static final String HEADERLABEL_COLUMN_TEXT = "HEADERLABEL_COLUMN_TEXT";
  public static final String HEADERSTYLE_COLUMN_TEXT = "HEADERSTYLE_COLUMN_TEXT";
  public static final String STYLE_COLUMN_TEXT = "STYLE_COLUMN_TEXT";
  public static final String READONLY_TEXT = "READONLY_TEXT";
  public static final String TOOLTIP_COLUMN_TEXT = "TOOLTIP_COLUMN_TEXT";
  public static final String CELLSTYLE_COLUMN_TEXT = "CELLSTYLE_COLUMN_TEXT";
  public static final String HEIGHT_TEXT = "HEIGHT_TEXT";
  public static final String WIDTH_TEXT = "WIDTH_TEXT";
  public static final String LABEL_TEXT = "LABEL_TEXT";
  public static final String SOURCE_URL_TEXT = "SOURCE_URL_TEXT";
  public static final String SHORT_DESCRIPTION_TEXT = "SHORT_DESCRIPTION_TEXT";
  public static final String LISTID_TEXT = "LISTID_TEXT";
  public static final String TABLE_TEXT = "TABLE_TEXT";
  public static final String TABLE_COLUMNS_TEXT = "TABLE_COLUMNS_TEXT";
  public static final String RIBBON_BUTTON_TEXT = "RIBBON_BUTTON_TEXT";
  public static final String BUTTON_TEXT = "BUTTON_TEXT";
  public static final String IMAGE_TEXT = "IMAGE_TEXT";
  public static final String FORM_COMPONENT_TEXT = "FORM_COMPONENT_TEXT";
  public static final String NOT_SUPPORTED_TEXT = "NOT_SUPPORTED_TEXT";
  /**
   * Adding an entry means adding both a row in contents and a constant here. A constant with no
   * row fails only when it is looked up, and a row with no constant can still be found through its
   * literal key.
   */
  public static final String UNEXPECTED_EXCEPTION_SUMMARY = "UNEXPECTED_EXCEPTION_SUMMARY";
}
