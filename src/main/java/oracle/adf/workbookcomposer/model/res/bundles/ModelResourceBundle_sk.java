/*
 * Supplies Slovak text for model-level labels: names of changed properties, names of component
 * types and a worksheet-and-cell location pattern. java.util.ListResourceBundle calls getContents
 * to get the key/value pairs and builds its lookup from them. Callers then fetch a string through
 * getString, using one of the key constants declared at the bottom of the class. Each constant's
 * value must equal the key string in the table, or the lookup in this bundle misses.
 */
package oracle.adf.workbookcomposer.model.res.bundles;

import java.util.ListResourceBundle;

/**
 * Contains the translatable strings for the Customize Workbook functionality.
 * This is a slovak version.
 */
public class ModelResourceBundle_sk extends ListResourceBundle {
	/**
	 * Returns the contents of this ResourceBundle.
	 * @return Object [][].
	 */
	@Override
	public Object[][] getContents() {
		// Hands back the one shared static table on every call instead of building a new array
		// each time.
		return contents;
	}

	/**
	 * Each row is a key followed by its Slovak text, and neither may be null, since
	 * ListResourceBundle throws NullPointerException on a null key or value. The field is
	 * initialized when the class is initialized, so it is filled before getContents can run even
	 * though it is declared below that method.
	 */
	static final Object[][] contents =
{
		{  "CHANGED_PROPERTY_LOCATION", "Umiestnenie"},
		
		{  "CHANGED_PROPERTY_VISIBILITY", "Viditeľnosť"},
		
		{  "CHANGED_PROPERTY_HEADERLABEL", "Návesť hlavičky"}, 
		
		{  "CHANGED_PROPERTY_HEADERSTYLE" , "Štýl hlavičky"},
		
		{  "CHANGED_PROPERTY_COLUMNINDEX", "Index stĺpca"},
		
		{  "CHANGED_PROPERTY_STYLE", "Štýl"},
		
		{  "CHANGED_PROPERTY_TOOLTIP", "Popis"},
		
		{  "CHANGED_PROPERTY_CELLSTYLE", "Štýl bunky"},
		
		{  "CHANGED_PROPERTY_HEIGHT", "Výška"},
		
		{  "CHANGED_PROPERTY_WIDTH", "Šírka"},

		{ "CHANGED_PROPERTY_LABEL", "Návesť"},
		
		{"CHANGED_PROPERTY_READONLY" , "Len na čítanie"},

		{"CHANGED_PROPERTY_SOURCE_URL", "Zdrojová adresa URL"},

		{"CHANGED_PROPERTY_SHORT_DESCRIPTION", "Krátky popis"},
		
		{"COMPONENT_TYPE_LABEL", "Návesť"},
		
		{"COMPONENT_TYPE_TABLE", "Tabuľka"},
			
		{"COMPONENT_TYPE_RIBBON_BUTTON", "Tlačidlo pásu s nástrojmi"}, 
				
		{"COMPONENT_TYPE_BUTTON", "Tlačidlo"},
		
		{"COMPONENT_TYPE_IMAGE", "Obrázok"},

		{"COMPONENT_TYPE_OUTPUT_FIELD", "Výstupné pole"},
		
		{"COMPONENT_TYPE_INPUT_FIELD", "Vstupné pole"},

		{"COMPONENT_TYPE_DATE_FIELD", "Dátumové pole"},
			
		{"COMPONENT_TYPE_READ_ONLY_TABLE", "Tabuľka len na čítanie"},
		
		{"COMPONENT_TYPE_LIST_OF_VALUES", "Rozbaľovací zoznam"},	

		{"COMPONENT_TYPE_WORKSHEET", "Pracovný hárok"},

		{"COMPONENT_TYPE_TABLE_COLUMN", "Stĺpec"},
		{"COMPONENT_COMPLETE_LOCATION" , "Pracovný hárok:{0}, bunka:{1}"}

};
	/**
	 * The key constants mirror the table keys verbatim so callers avoid raw strings. Renaming a
	 * key means changing both its row and its constant, because getString throws
	 * MissingResourceException when no bundle in the chain has the key.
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
	/**
	 * Shares its Slovak text with COMPONENT_TYPE_LABEL; repeated values are fine, only keys must
	 * be distinct.
	 */
	public static final String CHANGED_PROPERTY_LABEL = "CHANGED_PROPERTY_LABEL";
	public static final String CHANGED_PROPERTY_READONLY = "CHANGED_PROPERTY_READONLY";
	public static final String CHANGED_PROPERTY_SOURCE_URL = "CHANGED_PROPERTY_SOURCE_URL";
	public static final String CHANGED_PROPERTY_SHORT_DESCRIPTION = "CHANGED_PROPERTY_SHORT_DESCRIPTION";
	public static final String COMPONENT_TYPE_LABEL = "COMPONENT_TYPE_LABEL";
	public static final String COMPONENT_TYPE_TABLE = "COMPONENT_TYPE_TABLE";
	public static final String COMPONENT_TYPE_RIBBON_BUTTON = "COMPONENT_TYPE_RIBBON_BUTTON";
	public static final String COMPONENT_TYPE_BUTTON = "COMPONENT_TYPE_BUTTON";
	public static final String COMPONENT_TYPE_IMAGE = "COMPONENT_TYPE_IMAGE";
	public static final String COMPONENT_TYPE_OUTPUT_FIELD = "COMPONENT_TYPE_OUTPUT_FIELD";
	public static final String COMPONENT_TYPE_INPUT_FIELD = "COMPONENT_TYPE_INPUT_FIELD";
	public static final String COMPONENT_TYPE_DATE_FIELD = "COMPONENT_TYPE_DATE_FIELD";
	public static final String COMPONENT_TYPE_READ_ONLY_TABLE = "COMPONENT_TYPE_READ_ONLY_TABLE";
	public static final String COMPONENT_TYPE_LIST_OF_VALUES = "COMPONENT_TYPE_LIST_OF_VALUES";
	public static final String COMPONENT_TYPE_WORKSHEET = "COMPONENT_TYPE_WORKSHEET";
	public static final String COMPONENT_TYPE_TABLE_COLUMN = "COMPONENT_TYPE_TABLE_COLUMN";
	/**
	 * Its text carries positional slots {0} for the worksheet and {1} for the cell. Formatted with
	 * java.text.MessageFormat and the arguments Sheet1 and B2, it reads Pracovný hárok:Sheet1,
	 * bunka:B2.
	 */
	public static final String COMPONENT_COMPLETE_LOCATION = "COMPONENT_COMPLETE_LOCATION";
}
