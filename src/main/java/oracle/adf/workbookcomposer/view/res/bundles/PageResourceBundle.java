/*
 * Holds the English base texts of the workbook composer pages: the labels of the two train stops,
 * table and column headings, button captions, the texts of the save, discard and cannot-delete
 * dialogs, and summary lines with placeholders. ResourceBundle.getBundle loads the class and reads
 * the pairs from getContents, and locale variants fall back here for missing keys. Key constants
 * equal their own names except the two .MSGID keys, whose strings add a dot suffix to the warning
 * key they belong to, so each warning's message number sits beside its text under a related key.
 */
package oracle.adf.workbookcomposer.view.res.bundles;

import java.util.ListResourceBundle;

/**
 * English (base) texts of the workbook composer pages. The keys ending in .MSGID hold the message
 * number shown with the message of the same name.
 */
public class PageResourceBundle extends ListResourceBundle
{
    /**
     * Pairs each key with its English text. Forward use of the constants below works only because
     * they are compile-time literals inlined by the compiler; a computed one would still be null
     * here and make loading fail. None of the texts contains a single quote; if these patterns are
     * passed to java.text.MessageFormat, a quote added to a text with placeholders has to be
     * written twice.
     */
    static final Object[][] contents =
    {
        { PageResourceBundle.WORKBOOK_OVERVIEW_TRAIN_STOP_LABEL, "Edit" },
        { PageResourceBundle.CHANGE_SUMMARY_TRAIN_STOP_LABEL, "Confirm" },
        { PageResourceBundle.WORKBOOK_OVERVIEW_HEADLINE, "Manage Customizable Workbook: {0}" },
        { PageResourceBundle.WORKSHEETS_TABLE_TEXT, "Worksheets" },
        { PageResourceBundle.COMPONENTS_TABLE_TEXT, "Components" },
        { PageResourceBundle.CANNOT_DELETE_WORKSHEET_DIALOG_TITLE, "Delete Worksheet" },
        { PageResourceBundle.WARNING_CANNOT_DELETE_WORKSHEET_DIALOG, "The worksheet cannot be deleted. There must be at least one worksheet." },
        { PageResourceBundle.WARNING_CANNOT_DELETE_WORKSHEET_DIALOG_MSGID, "56000" },
        { PageResourceBundle.CANNOT_DELETE_RESERVED_COLUMN_DIALOG_TITLE, "Delete Column" },
        { PageResourceBundle.WARNING_CANNOT_DELETE_RESERVED_COLUMN_DIALOG, "The reserved table column cannot be deleted." },
        { PageResourceBundle.WARNING_CANNOT_DELETE_RESERVED_COLUMN_DIALOG_MSGID, "56001" },
        { PageResourceBundle.CHANGE_SUMMARY_TEXT, "{0} item(s) modified, {1} item(s) deleted" },
        { PageResourceBundle.SAVE_CHANGES_DIALOG_TITLE, "Save Changes" },
        { PageResourceBundle.SAVE_CHANGES_DIALOG_TEXT, "Do you want to save all these changes?" },
        { PageResourceBundle.DISCARD_CHANGES_DIALOG_TITLE, "Discard Changes" },
        { PageResourceBundle.DISCARD_CHANGES_DIALOG_TEXT, "Do you want to discard all changes?" },
        { PageResourceBundle.MODIFIED_ITEMS_TEXT, "Modified Items" },
        { PageResourceBundle.DELETED_ITEMS_TEXT, "Deleted Items" },
        { PageResourceBundle.CHANGED_ATTRIBUTE_COLUMN_TEXT, "Changed Attribute" },
        { PageResourceBundle.OLD_VALUE_COLUMN_TEXT, "Old Value" },
        { PageResourceBundle.NEW_VALUE_COLUMN_TEXT, "New Value" },
        { PageResourceBundle.DELETE_BTN_TEXT, "Delete" },
        { PageResourceBundle.SAVE_BTN_TEXT, "Save" },
        { PageResourceBundle.CANCEL_BTN_TEXT, "Cancel" },
        { PageResourceBundle.NAME_COLUMN_TEXT, "Name" },
        { PageResourceBundle.ANNOTATION_COLUMN_TEXT, "Developer Comment" },
        { PageResourceBundle.LOCATION_COLUMN_TEXT, "Location" },
        { PageResourceBundle.TYPE_COLUMN_TEXT, "Type" },
        { PageResourceBundle.PURPOSE_COLUMN_TEXT, "Purpose" },
        { PageResourceBundle.VALUE_COLUMN_TEXT, "Value" },
        { PageResourceBundle.VISIBLE_COLUMN_TEXT, "Visible" },
        { PageResourceBundle.HEADERLABEL_COLUMN_TEXT, "Header Label" },
        { PageResourceBundle.HEADERSTYLE_COLUMN_TEXT, "Header Style" },
        { PageResourceBundle.STYLE_COLUMN_TEXT, "Style" },
        { PageResourceBundle.READONLY_TEXT, "Read-Only" },
        { PageResourceBundle.TOOLTIP_COLUMN_TEXT, "Tooltip" },
        { PageResourceBundle.CELLSTYLE_COLUMN_TEXT, "Cell Style" },
        { PageResourceBundle.HEIGHT_TEXT, "Height" },
        { PageResourceBundle.WIDTH_TEXT, "Width" },
        { PageResourceBundle.LABEL_TEXT, "Label" },
        { PageResourceBundle.SOURCE_URL_TEXT, "Source URL" },
        { PageResourceBundle.SHORT_DESCRIPTION_TEXT, "Short Description" },
        { PageResourceBundle.LISTID_TEXT, "List ID" },
        { PageResourceBundle.TABLE_TEXT, "Table" },
        { PageResourceBundle.TABLE_COLUMNS_TEXT, "Table Columns" },
        { PageResourceBundle.RIBBON_BUTTON_TEXT, "Ribbon Button" },
        { PageResourceBundle.BUTTON_TEXT, "Button" },
        { PageResourceBundle.IMAGE_TEXT, "Image" },
        { PageResourceBundle.FORM_COMPONENT_TEXT, "Form Component" },
        { PageResourceBundle.NOT_SUPPORTED_TEXT, "Customization is not supported for this component." },
        { PageResourceBundle.UNEXPECTED_EXCEPTION_SUMMARY, "Unexpected exception caught. The workbook was reloaded." }
    };

    /**
     * Called by ListResourceBundle on the first lookup, which loads the pairs into its own table
     * then, so later edits to the array are not seen, and a null key or text in any row makes that
     * load throw NullPointerException.
     */
    @Override
    public Object[][] getContents()
    {
        return contents;
    }

    // Message keys:
    public static final String WORKBOOK_OVERVIEW_TRAIN_STOP_LABEL = "WORKBOOK_OVERVIEW_TRAIN_STOP_LABEL";
    public static final String CHANGE_SUMMARY_TRAIN_STOP_LABEL = "CHANGE_SUMMARY_TRAIN_STOP_LABEL";
    /**
     * {0} takes the workbook's name, so "Budget" gives "Manage Customizable Workbook: Budget".
     */
    public static final String WORKBOOK_OVERVIEW_HEADLINE = "WORKBOOK_OVERVIEW_HEADLINE";
    public static final String WORKSHEETS_TABLE_TEXT = "WORKSHEETS_TABLE_TEXT";
    public static final String COMPONENTS_TABLE_TEXT = "COMPONENTS_TABLE_TEXT";
    public static final String CANNOT_DELETE_WORKSHEET_DIALOG_TITLE = "CANNOT_DELETE_WORKSHEET_DIALOG_TITLE";
    public static final String WARNING_CANNOT_DELETE_WORKSHEET_DIALOG = "WARNING_CANNOT_DELETE_WORKSHEET_DIALOG";
    /**
     * Unlike the other keys, the string is not the constant's name: it is the warning's key plus
     * ".MSGID", and its text is the message number, a digit string rather than words.
     */
    public static final String WARNING_CANNOT_DELETE_WORKSHEET_DIALOG_MSGID = "WARNING_CANNOT_DELETE_WORKSHEET_DIALOG.MSGID";
    public static final String CANNOT_DELETE_RESERVED_COLUMN_DIALOG_TITLE = "CANNOT_DELETE_RESERVED_COLUMN_DIALOG_TITLE";
    public static final String WARNING_CANNOT_DELETE_RESERVED_COLUMN_DIALOG = "WARNING_CANNOT_DELETE_RESERVED_COLUMN_DIALOG";
    /**
     * Built the same way as the worksheet warning's number key; its text is the next message
     * number.
     */
    public static final String WARNING_CANNOT_DELETE_RESERVED_COLUMN_DIALOG_MSGID = "WARNING_CANNOT_DELETE_RESERVED_COLUMN_DIALOG.MSGID";
    /**
     * {0} takes the count of modified items and {1} that of deleted ones, so 3 and 1 give "3
     * item(s) modified, 1 item(s) deleted"; the "(s)" keeps the text right for a count of one
     * without a separate singular entry.
     */
    public static final String CHANGE_SUMMARY_TEXT = "CHANGE_SUMMARY_TEXT";
    /**
     * Title and text keys come in pairs, one pair per confirmation dialog.
     */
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
    /**
     * Shown as "Developer Comment", not as the key's word.
     */
    public static final String ANNOTATION_COLUMN_TEXT = "ANNOTATION_COLUMN_TEXT";
    public static final String LOCATION_COLUMN_TEXT = "LOCATION_COLUMN_TEXT";
    public static final String TYPE_COLUMN_TEXT = "TYPE_COLUMN_TEXT";
    public static final String PURPOSE_COLUMN_TEXT = "PURPOSE_COLUMN_TEXT";
    public static final String VALUE_COLUMN_TEXT = "VALUE_COLUMN_TEXT";
    public static final String VISIBLE_COLUMN_TEXT = "VISIBLE_COLUMN_TEXT";
    /**
     * The property headings from here on repeat texts the model bundle also holds under its own
     * keys, so a translation has to change both bundles to keep them alike.
     */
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
    /**
     * A full sentence, unlike the headings around it.
     */
    public static final String NOT_SUPPORTED_TEXT = "NOT_SUPPORTED_TEXT";
    /**
     * Carries no placeholder, so no exception detail can be put into this summary.
     */
    public static final String UNEXPECTED_EXCEPTION_SUMMARY = "UNEXPECTED_EXCEPTION_SUMMARY";
}
