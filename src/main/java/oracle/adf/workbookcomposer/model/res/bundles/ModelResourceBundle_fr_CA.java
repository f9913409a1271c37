/*
 * Canadian French texts for the same changed-property and component-type keys, served by
 * ListResourceBundle. For the fr_CA locale a lookup checks this class first, then a French bundle
 * and the base bundle for any key missing here. With java.text.MessageFormat and the arguments
 * "Feuille1" and "A1", the location pattern gives "Feuille de calcul : Feuille1, Cellule : A1",
 * keeping the space before each colon.
 */
package oracle.adf.workbookcomposer.model.res.bundles;

import java.util.ListResourceBundle;

/**
 * The _fr_CA suffix ties this class to language fr with country CA under the base name
 * ModelResourceBundle; its key set mirrors the German bundle so the same constants resolve in
 * either locale.
 */
public class ModelResourceBundle_fr_CA extends ListResourceBundle {
  
    /**
     * Hands back the static array by reference; ListResourceBundle turns it into its lookup table
     * on first use, and a null key or value there fails with a NullPointerException.
     */
    public Object[][] getContents() {
        return contents;
    }
    
    /**
     * Built before the key fields appear, yet each entry gets its key string because every key is
     * a compile-time constant inlined at compile time; qualifying it with the class name makes the
     * forward reference legal. Both LABEL keys map to "Étiquette" but stay distinct keys.
     */
    static final Object[][] contents = {
        {ModelResourceBundle_fr_CA.CHANGED_PROPERTY_LOCATION, "Emplacement"}
        , {ModelResourceBundle_fr_CA.CHANGED_PROPERTY_VISIBILITY, "Visibilité"}
        , {ModelResourceBundle_fr_CA.CHANGED_PROPERTY_HEADERLABEL, "Étiquette d'en-tête"}
        , {ModelResourceBundle_fr_CA.CHANGED_PROPERTY_HEADERSTYLE, "Style d'en-tête"}
        , {ModelResourceBundle_fr_CA.CHANGED_PROPERTY_COLUMNINDEX, "Index de colonne"}
        , {ModelResourceBundle_fr_CA.CHANGED_PROPERTY_STYLE, "Style"}
        , {ModelResourceBundle_fr_CA.CHANGED_PROPERTY_TOOLTIP, "Infobulle"}
        , {ModelResourceBundle_fr_CA.CHANGED_PROPERTY_CELLSTYLE, "Style de cellule"}
        , {ModelResourceBundle_fr_CA.CHANGED_PROPERTY_HEIGHT, "Hauteur"}
        , {ModelResourceBundle_fr_CA.CHANGED_PROPERTY_WIDTH, "Largeur"}
        , {ModelResourceBundle_fr_CA.CHANGED_PROPERTY_LABEL, "Étiquette"}
        , {ModelResourceBundle_fr_CA.CHANGED_PROPERTY_READONLY, "Lecture seule"}
        , {ModelResourceBundle_fr_CA.CHANGED_PROPERTY_SOURCE_URL, "URL source"}
        , {ModelResourceBundle_fr_CA.CHANGED_PROPERTY_SHORT_DESCRIPTION, "Description abrégée"}
        , {ModelResourceBundle_fr_CA.COMPONENT_TYPE_LABEL, "Étiquette"}
        , {ModelResourceBundle_fr_CA.COMPONENT_TYPE_TABLE, "Table"}
        , {ModelResourceBundle_fr_CA.COMPONENT_TYPE_RIBBON_BUTTON, "Bouton ruban"}
        , {ModelResourceBundle_fr_CA.COMPONENT_TYPE_BUTTON, "Bouton"}
        , {ModelResourceBundle_fr_CA.COMPONENT_TYPE_IMAGE, "Image"}
        , {ModelResourceBundle_fr_CA.COMPONENT_TYPE_OUTPUT_FIELD, "Champ de sortie"}
        , {ModelResourceBundle_fr_CA.COMPONENT_TYPE_INPUT_FIELD, "Champ d'entrée"}
        , {ModelResourceBundle_fr_CA.COMPONENT_TYPE_DATE_FIELD, "Champ de date"}
        , {ModelResourceBundle_fr_CA.COMPONENT_TYPE_READ_ONLY_TABLE, "Table en lecture seule"}
        , {ModelResourceBundle_fr_CA.COMPONENT_TYPE_LIST_OF_VALUES, "Liste déroulante"}
        , {ModelResourceBundle_fr_CA.COMPONENT_TYPE_WORKSHEET, "Feuille de calcul"}
        , {ModelResourceBundle_fr_CA.COMPONENT_TYPE_TABLE_COLUMN, "Colonne"}
        , {ModelResourceBundle_fr_CA.COMPONENT_COMPLETE_LOCATION, "Feuille de calcul : {0}, Cellule : {1}"} 
    };
    // Changed properties location
    public static final String CHANGED_PROPERTY_LOCATION = "CHANGED_PROPERTY_LOCATION";
    /**
     * Every key equals its own name, so looking up the constant or the literal string reaches the
     * same entry.
     */
    public static final String CHANGED_PROPERTY_VISIBILITY = "CHANGED_PROPERTY_VISIBILITY";
    // Keys for changed properties for tables properties
    public static final String CHANGED_PROPERTY_HEADERLABEL = "CHANGED_PROPERTY_HEADERLABEL";
    public static final String CHANGED_PROPERTY_HEADERSTYLE = "CHANGED_PROPERTY_HEADERSTYLE";
    public static final String CHANGED_PROPERTY_COLUMNINDEX = "CHANGED_PROPERTY_COLUMNINDEX";

    // Changed properties keys
    public static final String CHANGED_PROPERTY_STYLE = "CHANGED_PROPERTY_STYLE";
    public static final String CHANGED_PROPERTY_TOOLTIP = "CHANGED_PROPERTY_TOOLTIP";
    public static final String CHANGED_PROPERTY_CELLSTYLE = "CHANGED_PROPERTY_CELLSTYLE"; 


    // Changed properties keys
    public static final String CHANGED_PROPERTY_HEIGHT = "CHANGED_PROPERTY_HEIGHT";
    public static final String CHANGED_PROPERTY_WIDTH = "CHANGED_PROPERTY_WIDTH";
    public static final String CHANGED_PROPERTY_LABEL = "CHANGED_PROPERTY_LABEL";
    public static final String CHANGED_PROPERTY_READONLY = "CHANGED_PROPERTY_READONLY";
    public static final String CHANGED_PROPERTY_SOURCE_URL = "CHANGED_PROPERTY_SOURCE_URL";
    public static final String CHANGED_PROPERTY_SHORT_DESCRIPTION = "CHANGED_PROPERTY_SHORT_DESCRIPTION";

    // Changed components types
    public static final String COMPONENT_TYPE_LABEL = "COMPONENT_TYPE_LABEL";
    /**
     * Each component-type key needs one pair in contents; a key added here without a pair, in this
     * or any locale bundle, is looked up in the parent bundle instead.
     */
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
    
    // Complete location
    public static final String COMPONENT_COMPLETE_LOCATION = "COMPONENT_COMPLETE_LOCATION";  
}
