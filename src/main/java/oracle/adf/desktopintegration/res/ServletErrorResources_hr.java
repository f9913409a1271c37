/*
 * Supplies the Croatian text for the servlet's error, exception and warning messages as a
 * ListResourceBundle, which the standard ResourceBundle lookup picks for the hr locale by the
 * class-name suffix. The contents table pairs each message key with a pattern whose {n}
 * placeholders are filled from an argument array when the message is formatted. The public String
 * constants repeat those keys, so callers can name a key through a field checked by the compiler
 * instead of a string literal. If a key is absent from this table and from every parent bundle,
 * ResourceBundle throws MissingResourceException.
 */
package oracle.adf.desktopintegration.res;

import java.util.ListResourceBundle;

/**
 * Holds no state beyond the static table; ResourceBundle creates instances through the implicit
 * public no-argument constructor, so declaring only a constructor with parameters would stop the
 * bundle from loading.
 */
public class ServletErrorResources_hr extends ListResourceBundle{

    /**
     * Each row is a two-element {key, message} pair, and neither element may be null, since
     * ListResourceBundle throws NullPointerException while building its lookup. Under
     * MessageFormat a single apostrophe starts quoted text, so a literal apostrophe must be
     * written twice, as in EXC_INVALID_LIST_VALUE. Where a key ends in _N, its message uses
     * exactly the placeholders {0} through {N-1}; for example, ERROR_RESOURCE_KEY_NOT_FOUND_2
     * takes the bundle name as {0} and the key as {1}.
     */
    static final Object[][] contents =
     {{"ERROR_RESOURCE_BUNDLE_NOT_FOUND_1", "Paket resursa nije pronađen. Paket: {0}"}
     ,{"ERROR_RESOURCE_KEY_NOT_FOUND_2", "Ključ resursa nije pronađen. Paket: {0} ključ: {1}"}

     ,{"EXC_UNKNOWN_ADFDI_ERROR", "Na poslužitelju došlo je do neočekivane iznimke. Dodatne pojedinosti potražite u zapisnicima poslužitelja."}
     ,{"EXC_MISSING_REQUIRED_ATTRIBUTE_2", "XML elementu {0} nedostaje obavezan atribut {1}"}
     ,{"EXC_OBJECT_UNAVAILABLE_1", "Objekt {0} nije dostupan."}
     ,{"EXC_OBJECT_UNAVAILABLE_2", "Objekt {0} nije dostupan. Naziv: {1}"}
     ,{"EXC_INVALID_GETBUNDLE_REQUEST", "XML GetResourceBundle zahtjeva nije valjan"}
     ,{"EXC_INVALID_SYNCMODEL_REQUEST", "XML SyncModel zahtjeva nije valjan"}
     ,{"EXC_UNEXPECTED_XML_ELEMENT_VALUE_1", "neočekivana vrijednost definirana za XML element {0}"}
     ,{"EXC_INVALID_SYNCSERVLET_REQUEST", "XML zahtjeva nije valjan"}
     ,{"EXC_INVALID_SYNCSERVLET_METHOD_1", "metoda zahtjeva nije valjana: {0}"}
     ,{"EXC_USER_SESSION_UNAVAILABLE", "korisnička sesija nije dostupna"}
     ,{"EXC_INVALID_XML_ELEMENT_FOUND_2", "očekivan je XML element {0}; trenutačan element je {1}"}
     ,{"EXC_UNEXPECTED_END_OF_FILE", "neočekivani završetak datoteke u ulaznom nizu XML-a"}
     ,{"EXC_INVALID_XML_ELEMENT_FOUND_1", "XML element nije valjan: {0}"}
     ,{"EXC_UNEXPECTED_XML_READER_STATE_2" , "očekivano stanje XML čitača {0}; trenutačno stanje je {1}"}
     ,{"EXC_INVALID_CHILD_ELEMENT_2", "podređeni XML element {1} unutar XML elementa {0} nije valjan"}
     ,{"EXC_ROW_LIMIT_EXCEEDED", "Trenutačni broj redaka prekoračuje konfigurirano ograničenje."}
     ,{"ERROR_READING_XML_REQUEST", "pri čitanju XML zahtjeva došlo je do iznimke"}
     ,{"ERROR_WRITING_XML_RESPONSE", "pri zapisivanju XML odgovora došlo je do iznimke"}
     ,{"EXC_VERSION_MISMATCH_3", "Za {0} prepoznata je neusklađena verzija. Pronađena je verzija {1}, a očekivana je verzija {2}."}
     ,{"EXC_INVALID_SESSIONSTATUS_REQUEST", "XML SessionStatus zahtjeva nije valjan"}
     ,{"EXC_INVALID_MULTISYNCMODEL_REQUEST", "XML MultiSyncModel zahtjeva nije valjan"}
     ,{"EXC_INVALID_CONTROLBINDING_DEFINITION_2", "Definicija kontrolnog vezivanja za stavku {0} nije točna ili nije kompatibilna. {1}"}
     ,{"EXC_INVALID_METADATA_TAMPER_CHECK_REQUEST", "XML TamperCheck zahtjeva nije valjan"}
     ,{"EXC_INVALID_ENCODEURL_REQUEST", "XML EncodeURL zahtjeva nije valjan"}
     ,{"EXC_UNEXPECTED_XML_ELEMENT_VALUE_2", "neočekivana vrijednost definirana za XML element {0}: {1}"}
     ,{"ERROR_CLIENTREGISTRY_FILE_NOT_FOUND", "Nije pronađena datoteka klijentskog registra: {0}"}
     ,{"ERROR_READING_CLIENTREGISTRY_FILE", "Pri pokušaju čitanja datoteke klijentskog registra došlo je do pogreške"}
     ,{"ERROR_SET_ATTRIBUTE_ROW_UNAVAILABLE_2", "Atribut {0} ne može se postaviti (objekt retka nedostupan: {1})"}
     ,{"EXC_VALUE_CANONICAL_CONVERSION_3", "{0}: ulazna vrijednost ({1}) ne može se pretvoriti u očekivanu vrstu podataka ({2})."}

     ,{"WARNING_TAMPER_CHECK_DISABLED", "Onemogućena je provjera za sprječavanje neovlaštenih izmjena."}
     ,{"WARNING_TAMPER_CHECK_FAILED_1", "Provjera za sprječavanje neovlaštenih izmjena nije uspjela. Rezultat: {0}"}
     ,{"ERROR_UNEXPECTED_CONTENT_TYPE_1", "Primljen je zahtjev s neočekivanom vrstom sadržaja: {0}"}
     ,{"WARNING_TAMPER_CHECK_MISSING_ALLOWED", "Provjera za sprječavanje neovlaštenih izmjena konfigurirana je tako da dopušta unose koji nedostaju."}
     ,{"WARNING_UNSUPPORTED_CONTROL_TYPE_1", "Vezivanje regije obuhvaća nepodržanu vrstu kontrole: {0}"}
     ,{"EXC_UNEXPECTED_SERVLET_FAILURE", "Neočekivani neuspjeh servleta"}

     ,{"EXC_MISSING_RESOURCE_BUNDLE_1", "Zatraženi paket resursa ne može se pročitati: {0}"}
     ,{"EXC_COMMIT_ABORTED", "Prekida se akcija pohrane za transakciju."}
     ,{"EXC_POSITION_BYATTRVAL_2", "Ne može se postaviti položaj za {0} s vrijednosti {1}"}
     ,{"WARNING_BC_PARAMETER_NOT_FOUND_2", "Ne može se locirati parametar {0} za spremnik vezivanja {1}"}

     ,{"EXC_USER_SESSION_HAS_CHANGED", "promijenjena je korisnička sesija"}
     ,{"EXC_POSITION_BY_INDEX_FAILED_1", "položaj se ne može postaviti na redak {0}"}
     ,{"EXC_MISSING_MANDATORY_VALUE", "Vrijednost je obavezna za {0}."}
     ,{"ERROR_MULTISYNC_RETRY_FAILED_1", "ponovni pokušaj nije uspio za serijski zahtjev br. {0}"}
     ,{"ERROR_BC_AUTHORIZATION_FAILED_1", "Trenutačni korisnik nema ovlaštenje za pristup spremniku vezivanja: {0}"}
     ,{"EXC_SETUP_ACTION_FAILURE", "akcija postavljanja ne može se pokrenuti: {0}"}
     ,{"EXC_TXN_SIZE_LIMIT_EXCEEDED", "Prekoračeno je ograničenje za veličinu transakcije"}
     ,{"EXC_INVALID_CLIENT_METADATA_REQUEST", "zahtjev za metapodatke klijenta nije valjan"}
     ,{"EXC_CHANGES_NOT_APPLIED", "Promjene retka nisu se mogle primijeniti: ponovo podnesite promjene."}
     ,{"EXC_CANNOT_POSITION_DIRTY_RANGE_PAGE", "Skup redaka za definiranje stranica opsega ne može se postaviti ako postoje promjene koje su na čekanju."}
     ,{"WARNING_AUTHORIZATION_DISABLED_FOR_ADFDI", "Obavezna autorizacija onemogućena je za ovu instancu {0}"}
     ,{"EXC_CLIENT_ERROR_VALUE_FAILURE", "{0} ne može se ažurirati na vrijednost pogreške."}
     ,{"EXC_INVALID_LIST_VALUE", "Vrijednost ''{0}'' nije pronađena na popisu stavki za ''{1}''."}
    };

  /**
   * ListResourceBundle calls this to build its key-to-message map; the shared static array is
   * returned directly rather than as a copy.
   */
  @Override
  public Object[][] getContents()
  {
    return contents;
  }
  
    /**
     * Each constant's value is identical to its name and to one key in contents; changing a value
     * without changing the matching row makes lookups for that message throw
     * MissingResourceException.
     */
    public static final String ERROR_RESOURCE_BUNDLE_NOT_FOUND_1 = "ERROR_RESOURCE_BUNDLE_NOT_FOUND_1";
    public static final String ERROR_RESOURCE_KEY_NOT_FOUND_2 = "ERROR_RESOURCE_KEY_NOT_FOUND_2";

    /**
     * Serves failures that have no more specific key; its message takes no arguments and directs
     * the user to the server logs.
     */
    public static final String EXC_UNKNOWN_ADFDI_ERROR = "EXC_UNKNOWN_ADFDI_ERROR";
    public static final String EXC_MISSING_REQUIRED_ATTRIBUTE_2 = "EXC_MISSING_REQUIRED_ATTRIBUTE_2";
    public static final String EXC_OBJECT_UNAVAILABLE_1 = "EXC_OBJECT_UNAVAILABLE_1";
    public static final String EXC_OBJECT_UNAVAILABLE_2 = "EXC_OBJECT_UNAVAILABLE_2";
    public static final String EXC_INVALID_GETBUNDLE_REQUEST = "EXC_INVALID_GETBUNDLE_REQUEST";
    public static final String EXC_INVALID_SYNCMODEL_REQUEST = "EXC_INVALID_SYNCMODEL_REQUEST";
    public static final String EXC_UNEXPECTED_XML_ELEMENT_VALUE_1 = "EXC_UNEXPECTED_XML_ELEMENT_VALUE_1";
    public static final String EXC_INVALID_SYNCSERVLET_REQUEST = "EXC_INVALID_SYNCSERVLET_REQUEST";
    public static final String EXC_INVALID_SYNCSERVLET_METHOD_1 = "EXC_INVALID_SYNCSERVLET_METHOD_1";
    public static final String EXC_USER_SESSION_UNAVAILABLE = "EXC_USER_SESSION_UNAVAILABLE";
    public static final String EXC_INVALID_XML_ELEMENT_FOUND_2= "EXC_INVALID_XML_ELEMENT_FOUND_2";
    public static final String EXC_UNEXPECTED_END_OF_FILE= "EXC_UNEXPECTED_END_OF_FILE";
    public static final String EXC_INVALID_XML_ELEMENT_FOUND_1= "EXC_INVALID_XML_ELEMENT_FOUND_1";
    public static final String EXC_UNEXPECTED_XML_READER_STATE_2= "EXC_UNEXPECTED_XML_READER_STATE_2";
    /**
     * Placeholders bind by index, not by their position in the text: with the arguments ("Table",
     * "Column"), the message names Column as the invalid child inside Table, even though {1} is
     * written before {0}.
     */
    public static final String EXC_INVALID_CHILD_ELEMENT_2= "EXC_INVALID_CHILD_ELEMENT_2";
    public static final String EXC_ROW_LIMIT_EXCEEDED= "EXC_ROW_LIMIT_EXCEEDED";
    public static final String ERROR_READING_XML_REQUEST= "ERROR_READING_XML_REQUEST";
    public static final String ERROR_WRITING_XML_RESPONSE= "ERROR_WRITING_XML_RESPONSE";
    /**
     * Takes three arguments in order: the item whose version was checked, the version found and
     * the version expected.
     */
    public static final String EXC_VERSION_MISMATCH_3= "EXC_VERSION_MISMATCH_3";
    public static final String EXC_INVALID_SESSIONSTATUS_REQUEST= "EXC_INVALID_SESSIONSTATUS_REQUEST";
    public static final String EXC_INVALID_MULTISYNCMODEL_REQUEST= "EXC_INVALID_MULTISYNCMODEL_REQUEST";
    public static final String EXC_INVALID_CONTROLBINDING_DEFINITION_2= "EXC_INVALID_CONTROLBINDING_DEFINITION_2";
    public static final String EXC_INVALID_METADATA_TAMPER_CHECK_REQUEST= "EXC_INVALID_METADATA_TAMPER_CHECK_REQUEST";
    public static final String EXC_INVALID_ENCODEURL_REQUEST= "EXC_INVALID_ENCODEURL_REQUEST";
    public static final String EXC_UNEXPECTED_XML_ELEMENT_VALUE_2 = "EXC_UNEXPECTED_XML_ELEMENT_VALUE_2";
    /**
     * A missing numeric suffix does not mean a message takes no arguments: this message still
     * fills {0} with the registry file that was not found, and the same holds for
     * EXC_MISSING_MANDATORY_VALUE, EXC_SETUP_ACTION_FAILURE and EXC_CLIENT_ERROR_VALUE_FAILURE.
     */
    public static final String ERROR_CLIENTREGISTRY_FILE_NOT_FOUND= "ERROR_CLIENTREGISTRY_FILE_NOT_FOUND";
    public static final String ERROR_READING_CLIENTREGISTRY_FILE= "ERROR_READING_CLIENTREGISTRY_FILE";
    public static final String ERROR_SET_ATTRIBUTE_ROW_UNAVAILABLE_2= "ERROR_SET_ATTRIBUTE_ROW_UNAVAILABLE_2";
    /**
     * Expects the field or item name as {0}, the rejected input value as {1} and the target data
     * type as {2}.
     */
    public static final String EXC_VALUE_CANONICAL_CONVERSION_3="EXC_VALUE_CANONICAL_CONVERSION_3";

    /**
     * The keys from here through EXC_UNEXPECTED_SERVLET_FAILURE take at most one argument:
     * WARNING_TAMPER_CHECK_FAILED_1 takes the check result as {0}, while the DISABLED and
     * MISSING_ALLOWED warnings take none.
     */
    public static final String WARNING_TAMPER_CHECK_DISABLED = "WARNING_TAMPER_CHECK_DISABLED";
    public static final String WARNING_TAMPER_CHECK_FAILED_1 = "WARNING_TAMPER_CHECK_FAILED_1";
    public static final String ERROR_UNEXPECTED_CONTENT_TYPE_1 = "ERROR_UNEXPECTED_CONTENT_TYPE_1";
    public static final String WARNING_TAMPER_CHECK_MISSING_ALLOWED = "WARNING_TAMPER_CHECK_MISSING_ALLOWED";
    public static final String WARNING_UNSUPPORTED_CONTROL_TYPE_1 = "WARNING_UNSUPPORTED_CONTROL_TYPE_1";
    public static final String EXC_UNEXPECTED_SERVLET_FAILURE = "EXC_UNEXPECTED_SERVLET_FAILURE";

    public static final String EXC_MISSING_RESOURCE_BUNDLE_1 = "EXC_MISSING_RESOURCE_BUNDLE_1";
    public static final String EXC_COMMIT_ABORTED = "EXC_COMMIT_ABORTED";
    /**
     * Takes the target being positioned as {0} and the value used for the lookup as {1}.
     */
    public static final String EXC_POSITION_BYATTRVAL_2 = "EXC_POSITION_BYATTRVAL_2";
    public static final String WARNING_BC_PARAMETER_NOT_FOUND_2 = "WARNING_BC_PARAMETER_NOT_FOUND_2";

    public static final String EXC_USER_SESSION_HAS_CHANGED = "EXC_USER_SESSION_HAS_CHANGED";
    public static final String EXC_POSITION_BY_INDEX_FAILED_1 = "EXC_POSITION_BY_INDEX_FAILED_1";
    public static final String EXC_MISSING_MANDATORY_VALUE = "EXC_MISSING_MANDATORY_VALUE";
    /**
     * Takes as {0} the number of the batched request whose retry failed.
     */
    public static final String ERROR_MULTISYNC_RETRY_FAILED_1 = "ERROR_MULTISYNC_RETRY_FAILED_1";
    public static final String ERROR_BC_AUTHORIZATION_FAILED_1 = "ERROR_BC_AUTHORIZATION_FAILED_1";
    public static final String EXC_SETUP_ACTION_FAILURE = "EXC_SETUP_ACTION_FAILURE";
    public static final String EXC_TXN_SIZE_LIMIT_EXCEEDED = "EXC_TXN_SIZE_LIMIT_EXCEEDED";
    public static final String EXC_INVALID_CLIENT_METADATA_REQUEST = "EXC_INVALID_CLIENT_METADATA_REQUEST";
    public static final String EXC_CHANGES_NOT_APPLIED = "EXC_CHANGES_NOT_APPLIED";
    public static final String EXC_CANNOT_POSITION_DIRTY_RANGE_PAGE = "EXC_CANNOT_POSITION_DIRTY_RANGE_PAGE";
    public static final String WARNING_AUTHORIZATION_DISABLED_FOR_ADFDI = "WARNING_AUTHORIZATION_DISABLED_FOR_ADFDI";
    public static final String EXC_CLIENT_ERROR_VALUE_FAILURE = "EXC_CLIENT_ERROR_VALUE_FAILURE";
    /**
     * Takes two arguments despite having no suffix: {0} is the rejected value and {1} is the item
     * whose list was searched. Because the pattern writes doubled apostrophes, each argument is
     * wrapped in single quotes in the output, so the arguments ("X", "Status") render as 'X' and
     * 'Status'.
     */
    public static final String EXC_INVALID_LIST_VALUE = "EXC_INVALID_LIST_VALUE";
}
