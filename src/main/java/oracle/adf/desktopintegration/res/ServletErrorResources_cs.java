/*
 * Supplies Czech text for the remote servlet's error and warning messages as a
 * java.util.ListResourceBundle. getContents hands the static contents table to the base class,
 * which answers getString lookups by key. Each public String constant below holds exactly its own
 * key text, so callers can name a message through a constant rather than a string literal. Values
 * are patterns with indexed placeholders, and wherever a key ends in _N, N equals the number of
 * placeholders, as in EXC_VERSION_MISMATCH_3 with {0}, {1} and {2}. Several keys without a suffix,
 * such as EXC_MISSING_MANDATORY_VALUE, still take {0}.
 */
package oracle.adf.desktopintegration.res;

import java.util.ListResourceBundle;

/**
 * Error messages for the remote servlet component.
 *
 */

public class ServletErrorResources_cs extends ListResourceBundle
{
  /**
   * Return contents of resource bundle.
   */
  @Override
  public Object[][] getContents()
  {
    // Returns the static table itself, not a copy. ListResourceBundle loads it into its own lookup
    // map the first time a key is requested, so every key and value must be non-null and every key
    // a String. A key missing from the table falls through to any parent bundle before getString
    // throws MissingResourceException.
    return contents;
  }
  
   
  /**
   * Each row pairs a key with its Czech pattern. The numbered comments mark row positions 0
   * through 30 only; later rows carry no index. Lookup is by key, not by position, so row order
   * does not matter. Each key must be spelled exactly as the constant of the same name below, or a
   * lookup through that constant finds nothing.
   */
  static final Object[][] contents = 
  {
      // 0     
      {"ERROR_RESOURCE_BUNDLE_NOT_FOUND_1", "Svazek zdrojů nebyl nalezen. Svazek: {0}"},
      // 1     
      {"ERROR_RESOURCE_KEY_NOT_FOUND_2", "Klíč zdroje nebyl nalezen. svazek: {0} klíč: {1}"},
      // 2     
      {"EXC_UNKNOWN_ADFDI_ERROR", "Na serveru došlo k neočekávané výjimce. Podrobnější informace získáte v protokolech serveru."},
      // 3     
      {"EXC_MISSING_REQUIRED_ATTRIBUTE_2", "V prvku XML {0} chybí požadovaný atribut {1}"},
      // 4
      {"EXC_OBJECT_UNAVAILABLE_1", "Objekt, {0}, není dostupný."},
      // 5
      {"EXC_OBJECT_UNAVAILABLE_2", "Objekt {0} není dostupný. Název: {1}"},
      // 6
      {"EXC_INVALID_GETBUNDLE_REQUEST", "neplatný formát XML požadavku GetResourceBundle"},
      // 7
      {"EXC_INVALID_SYNCMODEL_REQUEST", "neplatný formát XML požadavku SyncModel"},
      // 8
      {"EXC_UNEXPECTED_XML_ELEMENT_VALUE_1", "byla zadána neočekávaná hodnota pro prvek XML {0}"},
      //9 
      {"EXC_INVALID_SYNCSERVLET_REQUEST", "neplatný formát XML požadavku" }, 
      //10 
      {"EXC_INVALID_SYNCSERVLET_METHOD_1", "neplatná metoda požadavku: {0}"}, 
      //11 
      {"EXC_USER_SESSION_UNAVAILABLE", "relace uživatele není k dispozici" },
      // 12 
      {"EXC_INVALID_XML_ELEMENT_FOUND_2", "byl očekáván prvek XML {0}; aktuální prvek je {1}"},
      //13
     {"EXC_UNEXPECTED_END_OF_FILE", "ve vstupním proudu XML je neočekávaný konec souboru" },
      //14  
      {"EXC_INVALID_XML_ELEMENT_FOUND_1", "neplatný prvek XML: {0}"},    
      //15
      {"EXC_UNEXPECTED_XML_READER_STATE_2", "byl očekáván stav čtečky XML {0}; aktuální stav je {1}"},
      //16   
      {"EXC_INVALID_CHILD_ELEMENT_2", "v rámci prvku XML {0} je neplatný podřízený prvek XML {1}" },
      //17
      {"EXC_ROW_LIMIT_EXCEEDED", "Aktuální počet řádků překračuje konfigurované omezení." },
      // 18 
      {"ERROR_READING_XML_REQUEST", "Při čtení požadavku XML byla nalezena výjimka" },
      // 19 
      {"ERROR_WRITING_XML_RESPONSE", "došlo k výjimce při zápisu odpovědi XML" },
      // 20 
      {"EXC_VERSION_MISMATCH_3", "Byla zjištěna neshoda verzí {0}. Místo očekávané verze {2} byla nalezena verze {1}." },
      //21 
      {"EXC_INVALID_SESSIONSTATUS_REQUEST", "neplatný formát XML požadavku SessionStatus" }, 
      //22 
      {"EXC_INVALID_MULTISYNCMODEL_REQUEST", "neplatný formát XML požadavku MultiSyncModel" } ,
      // 23 
      {"EXC_INVALID_CONTROLBINDING_DEFINITION_2", "Definice vazby ovládacího prvku pro položku {0} je nesprávná nebo nekompatibilní. {1}" }, 
      // 24 
      {"EXC_INVALID_METADATA_TAMPER_CHECK_REQUEST", "neplatný formát XML požadavku TamperCheck" },
      //25 
      {"EXC_INVALID_ENCODEURL_REQUEST", "neplatný formát XML požadavku EncodeURL" },
      //26
      {"EXC_UNEXPECTED_XML_ELEMENT_VALUE_2", "byla zadána neočekávaná hodnota pro prvek XML {0}: {1}" },

      //27 
      {"ERROR_CLIENTREGISTRY_FILE_NOT_FOUND", "Nelze nalézt soubor registru klientu: {0}" },
      //28
      {"ERROR_READING_CLIENTREGISTRY_FILE" , "Při pokusu o čtení souboru registru klientu došlo k chybě" },
      //29 
      {"ERROR_SET_ATTRIBUTE_ROW_UNAVAILABLE_2", "Nelze nastavit atribut {0} (objekt řádku není dostupný: {1})" }, 
      // 30  
      {"EXC_VALUE_CANONICAL_CONVERSION_3", "{0}: nelze provést konverzi vstupní hodnoty ({1}) na očekávaný datový typ ({2})."},
            
      {"WARNING_TAMPER_CHECK_DISABLED", "Kontrola neoprávněné manipulace je deaktivována."},
      {"WARNING_TAMPER_CHECK_FAILED_1", "Kontrola neoprávněné manipulace selhala. Výsledek: {0}"},
      {"ERROR_UNEXPECTED_CONTENT_TYPE_1", "Byl přijat požadavek s neočekávaným typem obsahu: {0}"},
      {"WARNING_TAMPER_CHECK_MISSING_ALLOWED", "Kontrola neoprávněné manipulace je konfigurována tak, aby povolila chybějící záznamy."},
      {"WARNING_UNSUPPORTED_CONTROL_TYPE_1", "Vazba oblasti obsahuje nepodporovaný typ ovládacího prvku: {0}"},
      {"EXC_UNEXPECTED_SERVLET_FAILURE", "Neočekávané selhání servletu"},
      {"EXC_MISSING_RESOURCE_BUNDLE_1", "Požadovaný svazek zdrojů nelze přečíst: {0}"},
      {"EXC_COMMIT_ABORTED", "Probíhá přerušování akce potvrzení transakce."},
      {"EXC_POSITION_BYATTRVAL_2", "Pro {0} nelze nastavit pozici s hodnotou {1}"},
      {"WARNING_BC_PARAMETER_NOT_FOUND_2", "Nelze najít parametr {0} pro kontejner vazby {1}"},
      {"EXC_USER_SESSION_HAS_CHANGED", "relace uživatele se změnila"},
      {"EXC_POSITION_BY_INDEX_FAILED_1", "nelze nastavit pozici na řádek {0}"},
      {"EXC_MISSING_MANDATORY_VALUE", "Je požadována hodnota pro {0}."},
      {"ERROR_MULTISYNC_RETRY_FAILED_1", "selhalo opakování požadavku dávky #{0}"},
      {"ERROR_BC_AUTHORIZATION_FAILED_1", "Aktuální uživatel nemá oprávnění přístupu ke kontejneru vazby: {0}"},
      {"EXC_SETUP_ACTION_FAILURE", "nelze spustit akci nastavení: {0}"},
      {"EXC_TXN_SIZE_LIMIT_EXCEEDED", "Byl překročen limit velikosti transakce"},
      {"EXC_INVALID_CLIENT_METADATA_REQUEST", "Neplatný požadavek na metadata klientu"},
      {"EXC_CHANGES_NOT_APPLIED", "Změny řádků nelze použít: odešlete změny znovu."},
      {"EXC_CANNOT_POSITION_DIRTY_RANGE_PAGE", "Nelze umístit sadu řádků se stránkováním podle rozsahu obsahující nevyřízené změny."},

      {"WARNING_AUTHORIZATION_DISABLED_FOR_ADFDI", "Vynucené ověření bylo deaktivováno pro tuto instanci {0}"}, 

      {"EXC_CLIENT_ERROR_VALUE_FAILURE", "{0} nelze aktualizovat na chybnou hodnotu."},         
      {"EXC_INVALID_LIST_VALUE", "V seznamu položek pro ''{1}'' nelze nalézt hodnotu ''{0}''."},

  };
    
 // 0
  public static final String ERROR_RESOURCE_BUNDLE_NOT_FOUND_1 =
    "ERROR_RESOURCE_BUNDLE_NOT_FOUND_1";
  // 1
  public static final String ERROR_RESOURCE_KEY_NOT_FOUND_2 =
    "ERROR_RESOURCE_KEY_NOT_FOUND_2"; 
  // 2
  public static final String EXC_UNKNOWN_ADFDI_ERROR =
    "EXC_UNKNOWN_ADFDI_ERROR";
  // 3
  public static final String EXC_MISSING_REQUIRED_ATTRIBUTE_2 =
    "EXC_MISSING_REQUIRED_ATTRIBUTE_2";
  // 4
  public static final String EXC_OBJECT_UNAVAILABLE_1 =
    "EXC_OBJECT_UNAVAILABLE_1";
  // 5
  public static final String EXC_OBJECT_UNAVAILABLE_2 =
    "EXC_OBJECT_UNAVAILABLE_2";
  // 6
  public static final String EXC_INVALID_GETBUNDLE_REQUEST =
    "EXC_INVALID_GETBUNDLE_REQUEST";
  // 7
  public static final String EXC_INVALID_SYNCMODEL_REQUEST =
    "EXC_INVALID_SYNCMODEL_REQUEST";
  // 8
  public static final String EXC_UNEXPECTED_XML_ELEMENT_VALUE_1 =
    "EXC_UNEXPECTED_XML_ELEMENT_VALUE_1";
  //9 
  public static final String  EXC_INVALID_SYNCSERVLET_REQUEST = 
    "EXC_INVALID_SYNCSERVLET_REQUEST" ; 
  //10 
  public static final String  EXC_INVALID_SYNCSERVLET_METHOD_1 = 
    "EXC_INVALID_SYNCSERVLET_METHOD_1" ; 
  // 11 
  public static final String  EXC_USER_SESSION_UNAVAILABLE = 
    "EXC_USER_SESSION_UNAVAILABLE" ; 
  // 12 
  public static final String EXC_INVALID_XML_ELEMENT_FOUND_2 = 
    "EXC_INVALID_XML_ELEMENT_FOUND_2"; 
  //13
  public static final String EXC_UNEXPECTED_END_OF_FILE = 
    "EXC_UNEXPECTED_END_OF_FILE";  
  //14
  public static final String EXC_INVALID_XML_ELEMENT_FOUND_1 = 
   "EXC_INVALID_XML_ELEMENT_FOUND_1"; 
  //15
  public static final String EXC_UNEXPECTED_XML_READER_STATE_2 = 
   "EXC_UNEXPECTED_XML_READER_STATE_2"; 
  //16
  public static final String EXC_INVALID_CHILD_ELEMENT_2= 
   "EXC_INVALID_CHILD_ELEMENT_2" ;
  //17 
  public static final String EXC_ROW_LIMIT_EXCEEDED =  
    "EXC_ROW_LIMIT_EXCEEDED"; 
  // 18 
  public static final String ERROR_READING_XML_REQUEST=  
    "ERROR_READING_XML_REQUEST"; 
  // 19 
  public static final String ERROR_WRITING_XML_RESPONSE =  
    "ERROR_WRITING_XML_RESPONSE"; 
  // 20 
  public static final String EXC_VERSION_MISMATCH_3 =  
    "EXC_VERSION_MISMATCH_3"; 
  // 21
  public static final String  EXC_INVALID_SESSIONSTATUS_REQUEST = 
    "EXC_INVALID_SESSIONSTATUS_REQUEST" ; 
  //22
  public static final String EXC_INVALID_MULTISYNCMODEL_REQUEST = 
    "EXC_INVALID_MULTISYNCMODEL_REQUEST"; 
 //23
  public static final String  EXC_INVALID_CONTROLBINDING_DEFINITION_2 = 
    "EXC_INVALID_CONTROLBINDING_DEFINITION_2" ;  
 //24
  public static final String  EXC_INVALID_METADATA_TAMPER_CHECK_REQUEST = 
    "EXC_INVALID_METADATA_TAMPER_CHECK_REQUEST" ;   
 //25
  public static final String  EXC_INVALID_ENCODEURL_REQUEST = 
    "EXC_INVALID_ENCODEURL_REQUEST" ;
 //26
   public static final String  EXC_UNEXPECTED_XML_ELEMENT_VALUE_2 = 
    "EXC_UNEXPECTED_XML_ELEMENT_VALUE_2" ;


 //27
  public static final String ERROR_CLIENTREGISTRY_FILE_NOT_FOUND = 
    "ERROR_CLIENTREGISTRY_FILE_NOT_FOUND";
 // 28
  public static final String ERROR_READING_CLIENTREGISTRY_FILE = 
    "ERROR_READING_CLIENTREGISTRY_FILE";
 //29
   public static final String  ERROR_SET_ATTRIBUTE_ROW_UNAVAILABLE_2 =
    "ERROR_SET_ATTRIBUTE_ROW_UNAVAILABLE_2" ;     
 //30
  public static final String EXC_VALUE_CANONICAL_CONVERSION_3 =
    "EXC_VALUE_CANONICAL_CONVERSION_3";
  /**
   * From here on the constants have no index comments, matching the unindexed rows at the end of
   * contents. Each one still has to equal its key text character for character, because only the
   * string value, not the field name, reaches the lookup.
   */
  public static final String WARNING_TAMPER_CHECK_DISABLED =
    "WARNING_TAMPER_CHECK_DISABLED";
  /**
   * The pattern takes a single argument, placed in {0} after the colon at the end of the message.
   */
  public static final String WARNING_TAMPER_CHECK_FAILED_1 =
    "WARNING_TAMPER_CHECK_FAILED_1";
  /**
   * One argument in {0}, at the end of the pattern after the colon.
   */
  public static final String ERROR_UNEXPECTED_CONTENT_TYPE_1 =
    "ERROR_UNEXPECTED_CONTENT_TYPE_1";
  public static final String WARNING_TAMPER_CHECK_MISSING_ALLOWED = 
    "WARNING_TAMPER_CHECK_MISSING_ALLOWED";
  /**
   * One argument in {0}, the control type the pattern reports as unsupported.
   */
  public static final String WARNING_UNSUPPORTED_CONTROL_TYPE_1 = 
    "WARNING_UNSUPPORTED_CONTROL_TYPE_1";

  /**
   * The pattern has no placeholders, so it reads the same whatever arguments are passed.
   */
  public static final String EXC_UNEXPECTED_SERVLET_FAILURE = 
    "EXC_UNEXPECTED_SERVLET_FAILURE";


  /**
   * One argument in {0}, the name of the bundle that could not be read.
   */
  public static final String EXC_MISSING_RESOURCE_BUNDLE_1 = 
    "EXC_MISSING_RESOURCE_BUNDLE_1";


  public static final String EXC_COMMIT_ABORTED =
    "EXC_COMMIT_ABORTED";

  /**
   * Two arguments: the pattern puts {0} before {1}, so callers pass the target first and the value
   * second.
   */
  public static final String EXC_POSITION_BYATTRVAL_2 = 
    "EXC_POSITION_BYATTRVAL_2";


  /**
   * Two arguments, {0} and {1}; both indices appear in the pattern, so both must be supplied.
   */
  public static final String WARNING_BC_PARAMETER_NOT_FOUND_2 = 
    "WARNING_BC_PARAMETER_NOT_FOUND_2";

  public static final String EXC_USER_SESSION_HAS_CHANGED = 
    "EXC_USER_SESSION_HAS_CHANGED";
  /**
   * One argument in {0}, the row the pattern says could not be positioned to.
   */
  public static final String EXC_POSITION_BY_INDEX_FAILED_1 = 
    "EXC_POSITION_BY_INDEX_FAILED_1";
  /**
   * Has no numeric suffix, yet its pattern contains {0}, so callers must still pass one argument.
   */
  public static final String EXC_MISSING_MANDATORY_VALUE = 
    "EXC_MISSING_MANDATORY_VALUE";

  /**
   * The # before {0} is plain text in the pattern, so a value of 3 reads as #3 in the message.
   */
  public static final String ERROR_MULTISYNC_RETRY_FAILED_1 = 
    "ERROR_MULTISYNC_RETRY_FAILED_1";
  /**
   * One argument in {0}, the binding container the current user may not access.
   */
  public static final String ERROR_BC_AUTHORIZATION_FAILED_1 = 
    "ERROR_BC_AUTHORIZATION_FAILED_1";
  /**
   * Has no suffix, but its pattern ends with {0} after a colon, so one argument is expected.
   */
  public static final String EXC_SETUP_ACTION_FAILURE = 
    "EXC_SETUP_ACTION_FAILURE";
  /**
   * The pattern has no placeholders.
   */
  public static final String EXC_TXN_SIZE_LIMIT_EXCEEDED = 
    "EXC_TXN_SIZE_LIMIT_EXCEEDED";
  /**
   * The pattern has no placeholders.
   */
  public static final String EXC_INVALID_CLIENT_METADATA_REQUEST = 
    "EXC_INVALID_CLIENT_METADATA_REQUEST";

  /**
   * The pattern has no placeholders.
   */
  public static final String EXC_CHANGES_NOT_APPLIED = 
    "EXC_CHANGES_NOT_APPLIED";
  /**
   * The pattern has no placeholders.
   */
  public static final String EXC_CANNOT_POSITION_DIRTY_RANGE_PAGE = 
    "EXC_CANNOT_POSITION_DIRTY_RANGE_PAGE";

  /**
   * Has no suffix, but its pattern ends in {0}, so one argument is expected.
   */
  public static final String WARNING_AUTHORIZATION_DISABLED_FOR_ADFDI = 
    "WARNING_AUTHORIZATION_DISABLED_FOR_ADFDI"; 
 
  
  /**
   * Has no suffix, but its pattern begins with {0}, so one argument is expected.
   */
  public static final String EXC_CLIENT_ERROR_VALUE_FAILURE =
    "EXC_CLIENT_ERROR_VALUE_FAILURE"; 

   /**
    * Takes two arguments with no suffix to show it: {0} is the value and {1} the item whose list
    * was searched. The doubled single quotes around each placeholder follow
    * java.text.MessageFormat rules, under which '' yields one literal quote, so with arguments "A"
    * and "B" the message shows 'A' and 'B' in quotes. A single quote would instead start a quoted
    * section, and the placeholders inside it would not be filled in.
    */
   public static final String EXC_INVALID_LIST_VALUE = 
    "EXC_INVALID_LIST_VALUE";
}
