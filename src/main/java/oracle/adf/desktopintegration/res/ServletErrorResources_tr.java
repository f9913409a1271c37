/*
 * Supplies the Turkish texts for server-side error and warning messages through Java's
 * ResourceBundle mechanism. ResourceBundle.getBundle picks this class by its _tr suffix when a
 * Turkish locale is requested and creates it through the public no-argument constructor. On the
 * first lookup, ListResourceBundle calls getContents to build its key-to-text map, and keys not
 * present here are looked up in the parent bundles of the chain. The public String constants
 * repeat the table's keys, so callers can pass a constant instead of a literal when asking for a
 * message.
 */
package oracle.adf.desktopintegration.res;

import java.util.ListResourceBundle;

/**
 * Translatable messages used in the server-side part of ADF DI
 */
public class ServletErrorResources_tr extends ListResourceBundle
{
  /**
   * Must stay public and take no arguments, because the default ResourceBundle.Control creates
   * bundle classes reflectively through such a constructor, and loading this locale fails without
   * it.
   */
  public ServletErrorResources_tr()
  {
  }
  
  /**
   * ListResourceBundle invokes this on its first lookup and copies the pairs into a hash map. A
   * null key or value makes that load throw NullPointerException, a key that is not a String
   * throws ClassCastException, and a repeated key keeps the text of its later row.
   */
  public Object[][] getContents()
  {
      // Returns the shared static array itself rather than a copy, so every instance of this
      // bundle reads the same table.
      return contents;
  }
  
  /**
   * Each row is a key followed by its Turkish pattern, whose placeholders {0}, {1} and {2} are
   * filled by position when the text is formatted. A trailing _1, _2 or _3 on most keys gives the
   * argument count, but EXC_MISSING_MANDATORY_VALUE, EXC_SETUP_ACTION_FAILURE,
   * WARNING_AUTHORIZATION_DISABLED_FOR_ADFDI and EXC_INVALID_LIST_VALUE take arguments without
   * that suffix. Under java.text.MessageFormat a doubled apostrophe prints as one, so
   * EXC_INVALID_LIST_VALUE with arguments x and y yields 'x' değeri 'y' için and the rest of its
   * text.
   */
  static final Object[][] contents = 
  {
     {"ERROR_RESOURCE_BUNDLE_NOT_FOUND_1", "Kaynak paketi bulunamadı. paket: {0}"},
     {"ERROR_RESOURCE_KEY_NOT_FOUND_2", "Kaynak anahtarı bulunamadı. paket: {0} anahtar: {1}"},
     {"EXC_UNKNOWN_ADFDI_ERROR", "Sunucuda beklenmeyen bir istisna oluştu. Daha fazla detay için sunucu günlüklerine bakın."},
     {"EXC_MISSING_REQUIRED_ATTRIBUTE_2", "{0} XML öğesinde gerekli olan {1} özelliği yok"},
     {"EXC_OBJECT_UNAVAILABLE_1", "{0} nesnesi kullanılamıyor."},
     {"EXC_OBJECT_UNAVAILABLE_2", "{0} nesnesi kullanılamıyor. Adı: {1}"},
     {"EXC_INVALID_GETBUNDLE_REQUEST", "Geçersiz GetResourceBundle isteği XML"},
     {"EXC_INVALID_SYNCMODEL_REQUEST", "Geçersiz SyncModel isteği XML"},
     {"EXC_UNEXPECTED_XML_ELEMENT_VALUE_1", "{0} XML öğesi için beklenmeyen değer belirlendi"},
     {"EXC_INVALID_SYNCSERVLET_REQUEST", "geçersiz istek  XML"},
     {"EXC_INVALID_SYNCSERVLET_METHOD_1", "geçersiz istek yöntemi: {0}"},
     {"EXC_USER_SESSION_UNAVAILABLE", "kullanıcı oturumu kullanılamaz"},
     {"EXC_INVALID_XML_ELEMENT_FOUND_2", "beklenen XML öğesi {0}; şu anki öğe {1}"},
     {"EXC_UNEXPECTED_END_OF_FILE", "XML girdi akışında beklenmeyen dosya sonu"},
     {"EXC_INVALID_XML_ELEMENT_FOUND_1", "geçersiz XML öğesi: {0}"},
     {"EXC_UNEXPECTED_XML_READER_STATE_2", "beklenen XML okuyucusu durumu {0}; şu anki durum {1}"},
     {"EXC_INVALID_CHILD_ELEMENT_2", "{0} XML öğesi içinde geçersiz alt XML öğesi ({1})"},
     {"EXC_ROW_LIMIT_EXCEEDED", "Geçerli satır sayımı konfigürasyonda tanımlanan sınırı aşıyor."},
     {"ERROR_READING_XML_REQUEST", "bir XML isteği okunurken istisna oluştu"},
     {"ERROR_WRITING_XML_RESPONSE", "XML yanıtı yazılırken istisna oluştu"},
     {"EXC_VERSION_MISMATCH_3", "{0} için bir sürüm uyuşmazlığı algılandı. {1} sürümü bulundu, ancak {2} sürümü bekleniyordu."},
     {"EXC_INVALID_SESSIONSTATUS_REQUEST", "geçersiz SessionStatus isteği XML"},
     {"EXC_INVALID_MULTISYNCMODEL_REQUEST", "geçersiz MultiSyncModel isteği XML"},
     {"EXC_INVALID_CONTROLBINDING_DEFINITION_2", "{0} öğesiyle ilgili kontrol bağlama tanımı yanlış veya uyumsuz. {1}"},
     {"EXC_INVALID_METADATA_TAMPER_CHECK_REQUEST", "geçersiz TamperCheck isteği XML"},
     {"EXC_INVALID_ENCODEURL_REQUEST", "geçersiz EncodeURL isteği XML"},
     {"EXC_UNEXPECTED_XML_ELEMENT_VALUE_2", "{0} XML öğesi için beklenmeyen değer belirlendi: {1}"},
     {"ERROR_CLIENTREGISTRY_FILE_NOT_FOUND", "İstemci kayıt defteri dosyası bulunamadı: {0}"},
     {"ERROR_READING_CLIENTREGISTRY_FILE", "İstemci kayıt defteri dosyası okunmaya çalışılırken bir hata oluştu "},
     {"ERROR_SET_ATTRIBUTE_ROW_UNAVAILABLE_2", "{0} özelliği ayarlanamadı (satır nesnesi kullanılamıyor: {1})"},
     {"EXC_VALUE_CANONICAL_CONVERSION_3", "{0}: girdi değeri ({1}) beklenen veri türüne ({2}) dönüştürülemedi."},
     {"WARNING_TAMPER_CHECK_DISABLED", "Değişiklik kontrolü devre dışı."},
     {"WARNING_TAMPER_CHECK_FAILED_1", "Değişiklik kontrolü başarılı olamadı. Sonuç: {0}"},
     {"ERROR_UNEXPECTED_CONTENT_TYPE_1", "Beklenmeyen içerik türüyle bir istek alındı: {0}"},
     {"WARNING_TAMPER_CHECK_MISSING_ALLOWED", "Değişiklik kontrolü konfigürasyonu eksik girişlere izin verecek şekilde tanımlandı."},
     {"WARNING_UNSUPPORTED_CONTROL_TYPE_1", "Bölge bağlama, desteklenmeyen bir kontrol türü içeriyor: {0}"},
     {"EXC_UNEXPECTED_SERVLET_FAILURE", "Beklenmeyen servlet hatası"},
     {"EXC_MISSING_RESOURCE_BUNDLE_1", "İstenen kaynak paketi okunamadı: {0}"},
     {"EXC_COMMIT_ABORTED", "Bir işlem için kaydetme eylemi sonlandırılıyor."},
     {"EXC_POSITION_BYATTRVAL_2", "{0} için {1} değeriyle konum ayarlanamadı"},
     {"WARNING_BC_PARAMETER_NOT_FOUND_2", "{1} bağlama kapsayıcısı için {0} parametresi bulunamıyor"},
     {"EXC_USER_SESSION_HAS_CHANGED", "kullanıcı oturumu değişti"},
     {"EXC_POSITION_BY_INDEX_FAILED_1", "konum {0} satırına ayarlanamıyor"},
     {"EXC_MISSING_MANDATORY_VALUE", "{0} için değer girilmesi gereklidir."},
     {"ERROR_MULTISYNC_RETRY_FAILED_1", "#{0} toplu isteği yeniden denemesi başarısız oldu"},
     {"ERROR_BC_AUTHORIZATION_FAILED_1", "Geçerli kullanıcı {0} bağlama kapsayıcısına erişmek için yetkili değil"},
     {"EXC_SETUP_ACTION_FAILURE", "kurulum eylemi çalıştırılamıyor: {0}"},
     {"EXC_TXN_SIZE_LIMIT_EXCEEDED", "İşlem boyutu sınırı aşıldı"},
     {"EXC_INVALID_CLIENT_METADATA_REQUEST", "geçersiz istemci meta verisi isteği"},
     {"EXC_CHANGES_NOT_APPLIED", "Satır değişiklikleri uygulanamadı: değişiklikleri tekrar gönderin."},
     {"EXC_CANNOT_POSITION_DIRTY_RANGE_PAGE", "Bekleyen değişiklikleri olan bir aralık sayfalama satır kümesi konumlandırılamıyor."},
     {"WARNING_AUTHORIZATION_DISABLED_FOR_ADFDI", "Yetki zorlama, bu ADF {0} anı için devre dışı bırakıldı."},
     {"EXC_CLIENT_ERROR_VALUE_FAILURE", "{0} bir hata değerine güncellenemez."},
     {"EXC_INVALID_LIST_VALUE", "''{0}'' değeri ''{1}'' için öğe listesinde bulunamadı."}
  };
  
  /**
   * Each constant below holds a string equal to its own name and to one key in the contents table.
   * A new message needs both a row there and a constant here. A constant alone resolves to no
   * text, and getString then throws MissingResourceException unless a parent bundle has the key.
   */
  public static final String ERROR_RESOURCE_BUNDLE_NOT_FOUND_1 = 
    "ERROR_RESOURCE_BUNDLE_NOT_FOUND_1";

  /**
   * Takes two arguments that fill {0} and {1} in order. If only one is passed, MessageFormat
   * leaves the {1} slot in the output as the literal text {1}.
   */
  public static final String ERROR_RESOURCE_KEY_NOT_FOUND_2 = 
    "ERROR_RESOURCE_KEY_NOT_FOUND_2";
  public static final String EXC_UNKNOWN_ADFDI_ERROR = 
    "EXC_UNKNOWN_ADFDI_ERROR";
  public static final String EXC_MISSING_REQUIRED_ATTRIBUTE_2 = 
    "EXC_MISSING_REQUIRED_ATTRIBUTE_2";
  public static final String EXC_OBJECT_UNAVAILABLE_1 = 
    "EXC_OBJECT_UNAVAILABLE_1";
  /**
   * Differs from the _1 variant only by a second argument appended after the object name, so
   * callers choose the key by how many values they have.
   */
  public static final String EXC_OBJECT_UNAVAILABLE_2 = 
    "EXC_OBJECT_UNAVAILABLE_2";
  public static final String EXC_INVALID_GETBUNDLE_REQUEST = 
    "EXC_INVALID_GETBUNDLE_REQUEST";
  public static final String EXC_INVALID_SYNCMODEL_REQUEST = 
    "EXC_INVALID_SYNCMODEL_REQUEST";
  public static final String EXC_UNEXPECTED_XML_ELEMENT_VALUE_1 = 
    "EXC_UNEXPECTED_XML_ELEMENT_VALUE_1";
  public static final String EXC_INVALID_SYNCSERVLET_REQUEST = 
    "EXC_INVALID_SYNCSERVLET_REQUEST";
  public static final String EXC_INVALID_SYNCSERVLET_METHOD_1 = 
    "EXC_INVALID_SYNCSERVLET_METHOD_1";
  public static final String EXC_USER_SESSION_UNAVAILABLE = 
    "EXC_USER_SESSION_UNAVAILABLE";
  public static final String EXC_INVALID_XML_ELEMENT_FOUND_2 = 
    "EXC_INVALID_XML_ELEMENT_FOUND_2";
  public static final String EXC_UNEXPECTED_END_OF_FILE = 
    "EXC_UNEXPECTED_END_OF_FILE";
  public static final String EXC_INVALID_XML_ELEMENT_FOUND_1 = 
    "EXC_INVALID_XML_ELEMENT_FOUND_1";
  public static final String EXC_UNEXPECTED_XML_READER_STATE_2 = 
    "EXC_UNEXPECTED_XML_READER_STATE_2";
  public static final String EXC_INVALID_CHILD_ELEMENT_2 = 
    "EXC_INVALID_CHILD_ELEMENT_2";
  public static final String EXC_ROW_LIMIT_EXCEEDED = 
    "EXC_ROW_LIMIT_EXCEEDED";
  public static final String ERROR_READING_XML_REQUEST = 
    "ERROR_READING_XML_REQUEST";
  public static final String ERROR_WRITING_XML_RESPONSE = 
    "ERROR_WRITING_XML_RESPONSE";
  /**
   * Takes three arguments in order. For example, ("model", "a", "b") yields model için bir sürüm
   * uyuşmazlığı algılandı. a sürümü bulundu, ancak b sürümü bekleniyordu.
   */
  public static final String EXC_VERSION_MISMATCH_3 = 
    "EXC_VERSION_MISMATCH_3";
  public static final String EXC_INVALID_SESSIONSTATUS_REQUEST = 
    "EXC_INVALID_SESSIONSTATUS_REQUEST";
  public static final String EXC_INVALID_MULTISYNCMODEL_REQUEST = 
    "EXC_INVALID_MULTISYNCMODEL_REQUEST";
  public static final String EXC_INVALID_CONTROLBINDING_DEFINITION_2 = 
    "EXC_INVALID_CONTROLBINDING_DEFINITION_2";
  public static final String EXC_INVALID_METADATA_TAMPER_CHECK_REQUEST = 
    "EXC_INVALID_METADATA_TAMPER_CHECK_REQUEST";
  public static final String EXC_INVALID_ENCODEURL_REQUEST = 
    "EXC_INVALID_ENCODEURL_REQUEST";
  public static final String EXC_UNEXPECTED_XML_ELEMENT_VALUE_2 = 
    "EXC_UNEXPECTED_XML_ELEMENT_VALUE_2";
  public static final String ERROR_CLIENTREGISTRY_FILE_NOT_FOUND = 
    "ERROR_CLIENTREGISTRY_FILE_NOT_FOUND";
  public static final String ERROR_READING_CLIENTREGISTRY_FILE = 
    "ERROR_READING_CLIENTREGISTRY_FILE";
  public static final String ERROR_SET_ATTRIBUTE_ROW_UNAVAILABLE_2 = 
    "ERROR_SET_ATTRIBUTE_ROW_UNAVAILABLE_2";
  public static final String EXC_VALUE_CANONICAL_CONVERSION_3 = 
    "EXC_VALUE_CANONICAL_CONVERSION_3";
  public static final String WARNING_TAMPER_CHECK_DISABLED = 
    "WARNING_TAMPER_CHECK_DISABLED";
  /**
   * The only tamper-check key that takes an argument, which lands after Sonuç: at the end of its
   * text. WARNING_TAMPER_CHECK_DISABLED and WARNING_TAMPER_CHECK_MISSING_ALLOWED take none.
   */
  public static final String WARNING_TAMPER_CHECK_FAILED_1 = 
    "WARNING_TAMPER_CHECK_FAILED_1";
  public static final String ERROR_UNEXPECTED_CONTENT_TYPE_1 = 
    "ERROR_UNEXPECTED_CONTENT_TYPE_1";
  public static final String WARNING_TAMPER_CHECK_MISSING_ALLOWED = 
    "WARNING_TAMPER_CHECK_MISSING_ALLOWED";
  public static final String WARNING_UNSUPPORTED_CONTROL_TYPE_1 = 
    "WARNING_UNSUPPORTED_CONTROL_TYPE_1";
  public static final String EXC_UNEXPECTED_SERVLET_FAILURE = 
    "EXC_UNEXPECTED_SERVLET_FAILURE";
  public static final String EXC_MISSING_RESOURCE_BUNDLE_1 = 
    "EXC_MISSING_RESOURCE_BUNDLE_1";
  public static final String EXC_COMMIT_ABORTED = 
    "EXC_COMMIT_ABORTED";
  public static final String EXC_POSITION_BYATTRVAL_2 = 
    "EXC_POSITION_BYATTRVAL_2";
  /**
   * The pattern uses {1} before {0}, so the second argument appears first in the Turkish sentence.
   * For ("p", "bc") the output begins with bc and ends with p.
   */
  public static final String WARNING_BC_PARAMETER_NOT_FOUND_2 = 
    "WARNING_BC_PARAMETER_NOT_FOUND_2";
  public static final String EXC_USER_SESSION_HAS_CHANGED = 
    "EXC_USER_SESSION_HAS_CHANGED";
  public static final String EXC_POSITION_BY_INDEX_FAILED_1 = 
    "EXC_POSITION_BY_INDEX_FAILED_1";
  /**
   * One argument fills {0} at the very start of the sentence, although the key has no count
   * suffix.
   */
  public static final String EXC_MISSING_MANDATORY_VALUE = 
    "EXC_MISSING_MANDATORY_VALUE";
  /**
   * The pattern puts # right before {0}, so an Integer argument of 3 renders as #3. Under
   * MessageFormat, a number of four or more digits also gets the locale's grouping separator.
   */
  public static final String ERROR_MULTISYNC_RETRY_FAILED_1 = 
    "ERROR_MULTISYNC_RETRY_FAILED_1";
  public static final String ERROR_BC_AUTHORIZATION_FAILED_1 = 
    "ERROR_BC_AUTHORIZATION_FAILED_1";
  /**
   * Expects one argument for {0}, which appears after the colon, even though the name carries no
   * count suffix.
   */
  public static final String EXC_SETUP_ACTION_FAILURE = 
    "EXC_SETUP_ACTION_FAILURE";
  public static final String EXC_TXN_SIZE_LIMIT_EXCEEDED = 
    "EXC_TXN_SIZE_LIMIT_EXCEEDED";
  public static final String EXC_INVALID_CLIENT_METADATA_REQUEST = 
    "EXC_INVALID_CLIENT_METADATA_REQUEST";
  public static final String EXC_CHANGES_NOT_APPLIED = 
    "EXC_CHANGES_NOT_APPLIED";
  public static final String EXC_CANNOT_POSITION_DIRTY_RANGE_PAGE = 
    "EXC_CANNOT_POSITION_DIRTY_RANGE_PAGE";
  /**
   * One argument is placed between ADF and anı in the text, and the name carries no count suffix.
   */
  public static final String WARNING_AUTHORIZATION_DISABLED_FOR_ADFDI = 
    "WARNING_AUTHORIZATION_DISABLED_FOR_ADFDI";
  public static final String EXC_CLIENT_ERROR_VALUE_FAILURE = 
    "EXC_CLIENT_ERROR_VALUE_FAILURE";
  /**
   * Callers must supply two arguments here, filled in order into the two quoted slots, even though
   * the name carries no count suffix.
   */
  public static final String EXC_INVALID_LIST_VALUE = 
    "EXC_INVALID_LIST_VALUE";
}
