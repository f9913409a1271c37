/*
 * Supplies German text for the workbook customization pages: train-stop labels, headings, dialog
 * titles and messages, column headers, button captions and an error summary.
 * java.util.ListResourceBundle gets the pairs from getContents, and pages look up each string
 * through getString with one of the key constants declared after the table. Two entries hold
 * message ids for warning dialogs rather than display text, stored under keys ending in .MSGID.
 * Some texts are patterns with numbered slots such as {0}.
 */
package oracle.adf.workbookcomposer.view.res.bundles;

import java.util.ListResourceBundle;

/**
 * This is a german version of ResourceBundle.
 */
public class PageResourceBundle_de extends ListResourceBundle {
	/**
	 * Returns the contents of this ResourceBundle.
	 * @return Object [][].
	 */
	@Override
	public Object[][] getContents() {
		// Returns the same static table on every call rather than building a fresh array.
		return contents;
	}

	/**
	 * Each row pairs a key with its German text, and a null in either place makes
	 * ListResourceBundle throw NullPointerException when it loads the pairs. As a static field,
	 * the table exists from class initialization, so getContents never sees it unset. The trailing
	 * comma after the last row is legal Java and adds no entry.
	 */
	static final Object[][] contents =
{
		{"WORKBOOK_OVERVIEW_TRAIN_STOP_LABEL", "Bearbeiten"},
		
		{"CHANGE_SUMMARY_TRAIN_STOP_LABEL", "Bestätigen"},
			
		{ "WORKBOOK_OVERVIEW_HEADLINE", "Benutzerdefinierbare Arbeitsmappe verwalten: {0}"},
		
		{ "WORKSHEETS_TABLE_TEXT", "Arbeitsblätter"},
		
		{ "COMPONENTS_TABLE_TEXT", "Komponenten"},

		{ "CANNOT_DELETE_WORKSHEET_DIALOG_TITLE", "Arbeitsblatt löschen"},

		{ "WARNING_CANNOT_DELETE_WORKSHEET_DIALOG", "Das Arbeitsblatt kann nicht gelöscht werden. Es muss mindestens ein Arbeitsblatt vorhanden sein."},

		{ "WARNING_CANNOT_DELETE_WORKSHEET_DIALOG.MSGID", "56000"},

		{ "CANNOT_DELETE_RESERVED_COLUMN_DIALOG_TITLE", "Spalte löschen"},

		{ "WARNING_CANNOT_DELETE_RESERVED_COLUMN_DIALOG", "Die reservierte Tabellenspalte kann nicht gelöscht werden."},

		{ "WARNING_CANNOT_DELETE_RESERVED_COLUMN_DIALOG.MSGID", "56001"},
		
		{ "CHANGE_SUMMARY_TEXT", "{0} Element(e) geändert, {1} Element(e) gelöscht"},

		{ "SAVE_CHANGES_DIALOG_TITLE", "Änderungen speichern"},
		
		{ "SAVE_CHANGES_DIALOG_TEXT", "Möchten Sie all diese Änderungen speichern?"},
			
		{ "DISCARD_CHANGES_DIALOG_TITLE", "Änderungen verwerfen"},
		
		{ "DISCARD_CHANGES_DIALOG_TEXT", "Möchten Sie alle Änderungen verwerfen?"},
		
		{ "MODIFIED_ITEMS_TEXT", "Geänderte Elemente"},
		
		{ "DELETED_ITEMS_TEXT", "Gelöschte Elemente"},
 
		{"CHANGED_ATTRIBUTE_COLUMN_TEXT", "Geändertes Attribut"},
			
		{"OLD_VALUE_COLUMN_TEXT", "Alter Wert"},
		
		{"NEW_VALUE_COLUMN_TEXT", "Neuer Wert"},
		
		{"DELETE_BTN_TEXT", "Löschen"},

		{"SAVE_BTN_TEXT", "Speichern"},

		{"CANCEL_BTN_TEXT", "Abbrechen"},
		{"NAME_COLUMN_TEXT", "Name"},
		
		{"ANNOTATION_COLUMN_TEXT", "Entwicklerkommentar"},
		
		{"LOCATION_COLUMN_TEXT", "Speicherort"},
		
		{"TYPE_COLUMN_TEXT", "Typ"},
		
		{"PURPOSE_COLUMN_TEXT", "Zweck"},
			
		{"VALUE_COLUMN_TEXT", "Wert"},
		
		{"VISIBLE_COLUMN_TEXT", "Sichtbar"},

		{"HEADERLABEL_COLUMN_TEXT", "Headerlabel"},

		{"HEADERSTYLE_COLUMN_TEXT", "Headerstil"},
		
		{"STYLE_COLUMN_TEXT", "Stil"},

		{"READONLY_TEXT", "Schreibgeschützt"},
	
		{"TOOLTIP_COLUMN_TEXT", "QuickInfo"},
		
		{"CELLSTYLE_COLUMN_TEXT", "Zellenstil"},
		
		{"HEIGHT_TEXT", "Höhe"},
		
		{"WIDTH_TEXT", "Breite"},
		
		{"LABEL_TEXT", "Label"},
		{"SOURCE_URL_TEXT", "Quell-URL"},
		{"SHORT_DESCRIPTION_TEXT", "Kurzbeschreibung"},
		{"LISTID_TEXT", "Listen-ID"},
		{"TABLE_TEXT", "Tabelle"},
		{"TABLE_COLUMNS_TEXT", "Tabellenspalten"},
		{"RIBBON_BUTTON_TEXT", "Menübandschaltfläche"},
		{"BUTTON_TEXT", "Schaltfläche"},
		{"IMAGE_TEXT", "Bild"},
		{"FORM_COMPONENT_TEXT", "Formularkomponente"},
		
		
		{"NOT_SUPPORTED_TEXT", "Anpassung wird bei dieser Komponente nicht unterstützt."},
		{"UNEXPECTED_EXCEPTION_SUMMARY", "Unerwartete Ausnahme abgefangen. Arbeitsmappe erneut geladen."},

};
	/**
	 * Each constant matches its table key character for character, so callers can pass it straight
	 * to getString. A key missing from this table is looked up in the parent bundle, if
	 * ResourceBundle.getBundle linked one; otherwise getString throws MissingResourceException.
	 */
	public static final String WORKBOOK_OVERVIEW_TRAIN_STOP_LABEL = "WORKBOOK_OVERVIEW_TRAIN_STOP_LABEL";
	public static final String CHANGE_SUMMARY_TRAIN_STOP_LABEL = "CHANGE_SUMMARY_TRAIN_STOP_LABEL";
	/**
	 * The text ends in slot {0}. With java.text.MessageFormat and the argument Budget, it renders
	 * as Benutzerdefinierbare Arbeitsmappe verwalten: Budget.
	 */
	public static final String WORKBOOK_OVERVIEW_HEADLINE = "WORKBOOK_OVERVIEW_HEADLINE";
	public static final String WORKSHEETS_TABLE_TEXT = "WORKSHEETS_TABLE_TEXT";
	public static final String COMPONENTS_TABLE_TEXT = "COMPONENTS_TABLE_TEXT";
	public static final String CANNOT_DELETE_WORKSHEET_DIALOG_TITLE = "CANNOT_DELETE_WORKSHEET_DIALOG_TITLE";
	public static final String WARNING_CANNOT_DELETE_WORKSHEET_DIALOG = "WARNING_CANNOT_DELETE_WORKSHEET_DIALOG";
	/**
	 * The Java name ends in _MSGID while the key string ends in .MSGID, because a dot cannot
	 * appear in an identifier. The matching row's value is a numeric id kept as a String, so
	 * callers read it with getString.
	 */
	public static final String WARNING_CANNOT_DELETE_WORKSHEET_DIALOG_MSGID = "WARNING_CANNOT_DELETE_WORKSHEET_DIALOG.MSGID";
	public static final String CANNOT_DELETE_RESERVED_COLUMN_DIALOG_TITLE = "CANNOT_DELETE_RESERVED_COLUMN_DIALOG_TITLE";
	public static final String WARNING_CANNOT_DELETE_RESERVED_COLUMN_DIALOG = "WARNING_CANNOT_DELETE_RESERVED_COLUMN_DIALOG";
	/**
	 * Same naming rule as the other message-id constant: underscore in the identifier, dot in the
	 * key that the table row uses.
	 */
	public static final String WARNING_CANNOT_DELETE_RESERVED_COLUMN_DIALOG_MSGID = "WARNING_CANNOT_DELETE_RESERVED_COLUMN_DIALOG.MSGID";
	/**
	 * Slot {0} takes the count of changed items and {1} the count of deleted items. With
	 * MessageFormat and the arguments 3 and 1, the result is 3 Element(e) geändert, 1 Element(e)
	 * gelöscht.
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
	 * This is the last key of the class. Any row added to the table needs a matching constant here
	 * so callers can reach it by name.
	 */
	public static final String UNEXPECTED_EXCEPTION_SUMMARY = "UNEXPECTED_EXCEPTION_SUMMARY";
}
