/*
 * Holds a fixed catalogue of MDSExceptionKey constants, each binding a message key string to the
 * MDSResourceBundle it is created with. Keys declared with one argument get
 * MDSResourceBundle.MDS_ERRORS from the private one-argument constructor. The others name one of
 * these bundles explicitly: MDS_CORE_ERRORS, MDS_PERSISTENCE_ERRORS, MDS_CONFIG_ERRORS,
 * MDS_TRANSFER_ERRORS, MDS_SANDBOX_ERRORS, MDS_AUDIT_ERRORS, MDS_LIFECYCLE_ERRORS,
 * MDS_QUERY_ERRORS, MDS_AUTO_MERGE_ERRORS or CONTENT_AUTO_MERGE_ERRORS. Both constructors pass
 * into MDSResourceKey with the same second argument, 0. The class is final and its constructors
 * are private, so the only instances are the public static fields created once at class
 * initialization.
 */
package oracle.mds.exception;

import oracle.mds.resource.MDSResourceBundle;
import oracle.mds.resource.MDSResourceKey;

/**
 * MDS exception keys.
 */
public final class MDSExceptionKey
  extends MDSResourceKey
{
  /**
   * Supplies MDS_ERRORS as the bundle and defers to the two-argument constructor, so a constant
   * written with only a key string ends up in that bundle. Because this constructor is private,
   * code elsewhere can reference the keys declared here but can never create new ones.
   */
  private MDSExceptionKey(final String msgKey)
  {
    this(msgKey, MDSResourceBundle.MDS_ERRORS);
  }

  /**
   * Every constant reaches MDSResourceKey through this constructor, which passes the key string,
   * the constant 0 and the bundle straight through without checking them, so a null key or bundle
   * would reach the superclass as is. An explicit bundle argument here is the only thing that
   * separates a constant from the MDS_ERRORS default.
   */
  private MDSExceptionKey(final String msgKey, final MDSResourceBundle resourceBundle)
  {
    super(msgKey, 0, resourceBundle);
  }
  
  /**
   * Static fields are initialized in the order they are declared, but no constant here reads
   * another, so inserting or reordering declarations changes none of the resulting keys. DEFAULT
   * gets the MDS_ERRORS bundle through the one-argument constructor.
   */
  public static final MDSExceptionKey DEFAULT = new MDSExceptionKey("DEFAULT");

  /**
   * Only the quoted string reaches the superclass and the Java field name is never passed.
   * Renaming this field therefore leaves the key INTERNAL_ERROR intact, while editing the literal
   * changes the key itself.
   */
  public static final MDSExceptionKey INTERNAL_ERROR = new MDSExceptionKey("INTERNAL_ERROR");

  /**
   * Paired with MDS_ERRORS like its neighbours. The pairing is fixed at class initialization and
   * cannot change afterwards, because the field is final and no setter exists in this class.
   */
  public static final MDSExceptionKey DB_CONN_ERROR = new MDSExceptionKey("DB_CONN_ERROR");

  /**
   * Its key string is identical to its field name, and the one-argument constructor supplies
   * MDS_ERRORS, the same bundle used by METADATA_NOT_FOUND and PACKAGE_NOT_FOUND declared below.
   */
  public static final MDSExceptionKey ERROR_GENERIC_NOT_FOUND = new MDSExceptionKey("ERROR_GENERIC_NOT_FOUND");

  /**
   * Like every constant here, this is a public static final field, so the instance is created once
   * when the class is initialized and every reference sees that same object.
   */
  public static final MDSExceptionKey ATTR_NOT_ALLOWED = new MDSExceptionKey("ATTR_NOT_ALLOWED");

  /**
   * Nothing else in this class creates a key with the string CONFLICTING_CHANGES, so this field is
   * its single holder.
   */
  public static final MDSExceptionKey CONFLICTING_CHANGES = new MDSExceptionKey("CONFLICTING_CHANGES");

  /**
   * DUPLICATE_REF and DUPLICATE_NODE below are separate keys with separate strings, both in
   * MDS_ERRORS. Choosing between them is left to the code that uses them, not to this class.
   */
  public static final MDSExceptionKey DUPLICATE_REF = new MDSExceptionKey("DUPLICATE_REF");

  public static final MDSExceptionKey DUPLICATE_NODE = new MDSExceptionKey("DUPLICATE_NODE");

  /**
   * Paired with MDS_ERRORS, even though a dedicated MDS_CONFIG_ERRORS bundle is named by other
   * configuration keys further down, such as NON_MT_STORE_IN_MTAPP. The bundle follows from the
   * constructor form, not from the name.
   */
  public static final MDSExceptionKey INVALID_CONFIG = new MDSExceptionKey("INVALID_CONFIG");

  /**
   * This is the first of three numbered variants. The unnumbered key and INVALID_ATTRIBUTE_VALUE_2
   * use MDS_ERRORS, while INVALID_ATTRIBUTE_VALUE_3 is given MDS_CORE_ERRORS, so the three are not
   * interchangeable even though they share a stem.
   */
  public static final MDSExceptionKey INVALID_ATTRIBUTE_VALUE = new MDSExceptionKey("INVALID_ATTRIBUTE_VALUE");

  /**
   * Invalid attribute error message.
   */
  public static final MDSExceptionKey INVALID_ATTRIBUTE_VALUE_2 =
    new MDSExceptionKey("INVALID_ATTRIBUTE_VALUE_2");

  /**
   * Invalid attribute error message.
   */
  public static final MDSExceptionKey INVALID_ATTRIBUTE_VALUE_3 =
    new MDSExceptionKey("INVALID_ATTRIBUTE_VALUE_3", MDSResourceBundle.MDS_CORE_ERRORS);

  /**
   * METADATA_NOT_FOUND, SUBOBJECT_NOT_FOUND and PACKAGE_NOT_FOUND all use the one-argument
   * constructor, so they share MDS_ERRORS, and the key string is the only thing that distinguishes
   * them.
   */
  public static final MDSExceptionKey METADATA_NOT_FOUND = new MDSExceptionKey("METADATA_NOT_FOUND");

  public static final MDSExceptionKey SUBOBJECT_NOT_FOUND = new MDSExceptionKey("SUBOBJECT_NOT_FOUND");

  public static final MDSExceptionKey PACKAGE_NOT_FOUND = new MDSExceptionKey("PACKAGE_NOT_FOUND");

  /**
   * TRANS_BAD_LOCALREF and CUST_BAD_LOCALREF are distinct keys in the same MDS_ERRORS bundle. The
   * _PARENT_FALLBACK key below is a third, independent key, not a modifier of either one.
   */
  public static final MDSExceptionKey TRANS_BAD_LOCALREF = new MDSExceptionKey("TRANS_BAD_LOCALREF");

  public static final MDSExceptionKey CUST_BAD_LOCALREF = new MDSExceptionKey("CUST_BAD_LOCALREF");

  public static final MDSExceptionKey CUST_BAD_LOCALREF_PARENT_FALLBACK =
    new MDSExceptionKey("CUST_BAD_LOCALREF_PARENT_FALLBACK");

  /**
   * Shares MDS_ERRORS with the LOCALREF keys just above, and like them its key string repeats the
   * field name exactly.
   */
  public static final MDSExceptionKey BRITTLE_LOCALREF = new MDSExceptionKey("BRITTLE_LOCALREF");

  public static final MDSExceptionKey CUST_INVALID_ELEMENT = new MDSExceptionKey("CUST_INVALID_ELEMENT");

  /**
   * This key and the CUST_*_EMPTY_OR_NULL keys use MDS_ERRORS. MOPATTERN_LIST_EMPTY_OR_NULL,
   * declared right after them with a similar suffix, goes to MDS_TRANSFER_ERRORS instead.
   */
  public static final MDSExceptionKey CUST_TIP_LAYER_VALUE_NULL =
    new MDSExceptionKey("CUST_TIP_LAYER_VALUE_NULL");

  public static final MDSExceptionKey CUST_LAYER_VALUES_EMPTY_OR_NULL =
    new MDSExceptionKey("CUST_LAYER_VALUES_EMPTY_OR_NULL");

  public static final MDSExceptionKey CUST_LAYER_USAGES_EMPTY_OR_NULL =
    new MDSExceptionKey("CUST_LAYER_USAGES_EMPTY_OR_NULL");

  /**
   * Breaks from the surrounding MDS_ERRORS keys by naming MDS_TRANSFER_ERRORS explicitly. The
   * superclass receives that bundle for this key, so moving the key to another bundle means
   * editing this second argument.
   */
  public static final MDSExceptionKey MOPATTERN_LIST_EMPTY_OR_NULL =
    new MDSExceptionKey("MOPATTERN_LIST_EMPTY_OR_NULL", MDSResourceBundle.MDS_TRANSFER_ERRORS);

  /**
   * Also given MDS_TRANSFER_ERRORS; the next constant,
   * CUST_CONFIG_WITH_EXCLUDED_LIST_NOT_SUPPORTED, goes back to the MDS_ERRORS default.
   */
  public static final MDSExceptionKey LAYER_NAME_PATTERN_NOT_SUPPORTED =
    new MDSExceptionKey("LAYER_NAME_PATTERN_NOT_SUPPORTED", MDSResourceBundle.MDS_TRANSFER_ERRORS);

  public static final MDSExceptionKey CUST_CONFIG_WITH_EXCLUDED_LIST_NOT_SUPPORTED =
    new MDSExceptionKey("CUST_CONFIG_WITH_EXCLUDED_LIST_NOT_SUPPORTED");

  /**
   * Separate from INVALID_NAMESPACE_IN_TRANSFER_CONFIG and IMPROPER_NAMESPACE_MAPPING declared
   * later. Each is its own instance with its own string, and all three are in MDS_ERRORS.
   */
  public static final MDSExceptionKey INVALID_NAMESPACE = new MDSExceptionKey("INVALID_NAMESPACE");

  /**
   * PARSE_FAIL here and PARSER_FAIL declared much later have different key strings and are
   * separate constants, both in MDS_ERRORS.
   */
  public static final MDSExceptionKey PARSE_FAIL = new MDSExceptionKey("PARSE_FAIL");

  /**
   * LOAD_FAIL, WRITE_ERROR and the CLASS_ keys below all use the one-argument constructor, so each
   * is paired with MDS_ERRORS.
   */
  public static final MDSExceptionKey LOAD_FAIL = new MDSExceptionKey("LOAD_FAIL");

  public static final MDSExceptionKey WRITE_ERROR = new MDSExceptionKey("WRITE_ERROR");

  /**
   * CLASS_LOAD_FAIL, CLASS_INST_FAIL and CLASS_NOT_ACCESSIBLE are three separate keys in
   * MDS_ERRORS; this class defines no relation between them beyond their shared bundle.
   */
  public static final MDSExceptionKey CLASS_LOAD_FAIL = new MDSExceptionKey("CLASS_LOAD_FAIL");

  public static final MDSExceptionKey CLASS_INST_FAIL = new MDSExceptionKey("CLASS_INST_FAIL");

  public static final MDSExceptionKey CLASS_NOT_ACCESSIBLE =
    new MDSExceptionKey("CLASS_NOT_ACCESSIBLE");

  /**
   * Unlike SAX_PARSE_ERROR right below, which gets MDS_ERRORS, this key is given MDS_CORE_ERRORS,
   * so two similarly named parse keys go to different bundles.
   */
  public static final MDSExceptionKey CUST_PARSE_ERROR =
    new MDSExceptionKey("CUST_PARSE_ERROR", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey SAX_PARSE_ERROR = new MDSExceptionKey("SAX_PARSE_ERROR");

  /**
   * NO_NAMESPACE_REGISTERED and NO_NAMESPACES_SPECIFIED differ in singular and plural within their
   * key strings. They are independent constants, and both use MDS_ERRORS.
   */
  public static final MDSExceptionKey NO_NAMESPACE_REGISTERED =
    new MDSExceptionKey("NO_NAMESPACE_REGISTERED");

  public static final MDSExceptionKey NO_NAMESPACES_SPECIFIED =
    new MDSExceptionKey("NO_NAMESPACES_SPECIFIED");

  /**
   * INVALID_CLASSPATH_ENTRY and INVALID_CLASSPATH are separate keys in MDS_ERRORS; the longer
   * string is written out in full, not built from the shorter one.
   */
  public static final MDSExceptionKey INVALID_CLASSPATH_ENTRY =
    new MDSExceptionKey("INVALID_CLASSPATH_ENTRY");

  public static final MDSExceptionKey INVALID_CLASSPATH = new MDSExceptionKey("INVALID_CLASSPATH");

  /**
   * Separate from CONFIG_MULTI_NAMESPACE_MAPPING and CONFIG_CONFLICT_NS_MAPPING declared later.
   * This key and CONFIG_MULTI_NAMESPACE_MAPPING use MDS_ERRORS, while CONFIG_CONFLICT_NS_MAPPING
   * is given MDS_CONFIG_ERRORS.
   */
  public static final MDSExceptionKey DUPLICATE_NS_MAPPING =
    new MDSExceptionKey("DUPLICATE_NS_MAPPING");

  public static final MDSExceptionKey METADATA_EXISTS = new MDSExceptionKey("METADATA_EXISTS");

  public static final MDSExceptionKey COMMIT_NOT_ALLOWED = new MDSExceptionKey("COMMIT_NOT_ALLOWED");

  public static final MDSExceptionKey NULL_FILE_TYPE_EXTENSION =
    new MDSExceptionKey("NULL_FILE_TYPE_EXTENSION");

  /**
   * Separate from CUST_LAYER_VALUES_EMPTY_OR_NULL above. Both go to MDS_ERRORS but carry different
   * key strings.
   */
  public static final MDSExceptionKey INVALID_LAYER_VALUE = new MDSExceptionKey("INVALID_LAYER_VALUE");

  /**
   * Opens a run of keys, ending at CREATE_NULL_SERVICEID, that each pass MDS_CORE_ERRORS
   * explicitly. The PM_ keys after the run return to the MDS_ERRORS default.
   */
  public static final MDSExceptionKey INVALID_SESSION_TRANSACTION_KEY =
    new MDSExceptionKey("INVALID_SESSION_TRANSACTION_KEY", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey PCHANGELISTENER_EXCEPTION =
    new MDSExceptionKey("PCHANGELISTENER_EXCEPTION", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey PDOCUMENT_NOT_FOUND_IN_STORE =
    new MDSExceptionKey("PDOCUMENT_NOT_FOUND_IN_STORE", MDSResourceBundle.MDS_CORE_ERRORS);

  /**
   * Distinct from PM_RESOURCE_NOT_EXIST declared further down, which is in MDS_ERRORS; this key is
   * in MDS_CORE_ERRORS.
   */
  public static final MDSExceptionKey RESOURCE_NOT_FOUND =
    new MDSExceptionKey("RESOURCE_NOT_FOUND", MDSResourceBundle.MDS_CORE_ERRORS);

  /**
   * DELETED_IN_SESSION and DELETED_IN_PTRANSACTION are two separate core keys, and nothing here
   * ties one to the other.
   */
  public static final MDSExceptionKey DELETED_IN_SESSION =
    new MDSExceptionKey("DELETED_IN_SESSION", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey DELETED_IN_PTRANSACTION =
    new MDSExceptionKey("DELETED_IN_PTRANSACTION", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey REFERENCE_NOT_FOUND =
    new MDSExceptionKey("REFERENCE_NOT_FOUND", MDSResourceBundle.MDS_CORE_ERRORS);

  /**
   * Last key of the MDS_CORE_ERRORS run that began with INVALID_SESSION_TRANSACTION_KEY.
   */
  public static final MDSExceptionKey CREATE_NULL_SERVICEID =
    new MDSExceptionKey("CREATE_NULL_SERVICEID", MDSResourceBundle.MDS_CORE_ERRORS);

  /**
   * Starts the PM_ family. Every PM_ key in this class uses the one-argument constructor, and so
   * MDS_ERRORS, except four that name MDS_PERSISTENCE_ERRORS: PM_STORE_IN_READONLY_MODE_NO_RES,
   * PM_DELETE_REPOS_PARTITION_FAILED, PM_RENAME_SCOPE_ERROR and PM_TENANT_DEPROVISION_FAILED.
   */
  public static final MDSExceptionKey PM_SAVE_NO_WRITE_STORE =
    new MDSExceptionKey("PM_SAVE_NO_WRITE_STORE");

  public static final MDSExceptionKey PM_DEL_NO_WRITE_STORE =
    new MDSExceptionKey("PM_DEL_NO_WRITE_STORE");

  /**
   * Related by name to METADATAPATH_NULL and INVALID_METADATA_PATH later in the class, yet each of
   * the three is a separate MDS_ERRORS key.
   */
  public static final MDSExceptionKey PM_INVALID_DIRS_METADATAPATH =
    new MDSExceptionKey("PM_INVALID_DIRS_METADATAPATH");

  /**
   * The PM_CREATE_, PM_SAVE_, PM_DEL_, PM_RENAME_ and PM_OP_ forms of the _FAILED_READONLY_STORE
   * keys are declared one by one, and none is derived from another.
   */
  public static final MDSExceptionKey PM_CREATE_FAILED_READONLY_STORE =
    new MDSExceptionKey("PM_CREATE_FAILED_READONLY_STORE");

  public static final MDSExceptionKey PM_SAVE_FAILED_READONLY_STORE =
    new MDSExceptionKey("PM_SAVE_FAILED_READONLY_STORE");

  /**
   * Paired by stem with PM_STORE_IN_READONLY_MODE_NO_RES right below. This key takes MDS_ERRORS
   * and the _NO_RES key takes MDS_PERSISTENCE_ERRORS, so the two go to different bundles.
   */
  public static final MDSExceptionKey PM_STORE_IN_READONLY_MODE =
    new MDSExceptionKey("PM_STORE_IN_READONLY_MODE");
  /**
   * Explicitly given MDS_PERSISTENCE_ERRORS, unlike PM_STORE_IN_READONLY_MODE just above. The
   * _NO_RES suffix is part of the key string that the superclass receives.
   */
  public static final MDSExceptionKey PM_STORE_IN_READONLY_MODE_NO_RES =
      new MDSExceptionKey("PM_STORE_IN_READONLY_MODE_NO_RES", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);
  /**
   * The literal and the field name are spelled identically. Changing only one of them would break
   * that match without any compile error, because nothing in the code ties the two together.
   */
  public static final MDSExceptionKey PKG_NOT_EXIST_CANT_GET_CHILDRES =
    new MDSExceptionKey("PKG_NOT_EXIST_CANT_GET_CHILDRES");

  public static final MDSExceptionKey PM_DEL_FAILED_READONLY_STORE =
    new MDSExceptionKey("PM_DEL_FAILED_READONLY_STORE");

  public static final MDSExceptionKey PM_NO_SRC_METADATA =
    new MDSExceptionKey("PM_NO_SRC_METADATA");

  /**
   * The PM_FILESTORE_ keys and the PM_FS_ keys below are all separate MDS_ERRORS entries. Their
   * different prefixes are literal parts of the key strings and are not mapped to each other
   * anywhere in this class.
   */
  public static final MDSExceptionKey PM_FILESTORE_DEL_FAILED =
    new MDSExceptionKey("PM_FILESTORE_DEL_FAILED");

  /**
   * PM_READ_DOC_NOTFOUND_IN_FILESTORE, PM_READ_DOC_NOT_EXIST_IN_REPOS and
   * PM_READ_DOC_NOTFOUND_IN_ARCHIVESTORE are parallel keys with differently worded strings, and
   * each must be referenced by its exact field.
   */
  public static final MDSExceptionKey PM_READ_DOC_NOTFOUND_IN_FILESTORE =
    new MDSExceptionKey("PM_READ_DOC_NOTFOUND_IN_FILESTORE");

  public static final MDSExceptionKey PM_FILESTORE_CREATE_ERROR =
    new MDSExceptionKey("PM_FILESTORE_CREATE_ERROR");

  /**
   * PM_FS_CREATE_ERROR_DOC_EXISTS and PM_FS_CREATE_ERROR_PKG_EXISTS split the same stem into DOC
   * and PKG forms. PM_REPOS_CREATE_ERROR_DOC_EXISTS and PM_REPOS_CREATE_ERROR_PKG_EXISTS follow
   * the same split.
   */
  public static final MDSExceptionKey PM_FS_CREATE_ERROR_DOC_EXISTS =
    new MDSExceptionKey("PM_FS_CREATE_ERROR_DOC_EXISTS");

  public static final MDSExceptionKey PM_FS_CREATE_ERROR_PKG_EXISTS =
    new MDSExceptionKey("PM_FS_CREATE_ERROR_PKG_EXISTS");

  public static final MDSExceptionKey PM_FILESTORE_SAVE_ERROR =
    new MDSExceptionKey("PM_FILESTORE_SAVE_ERROR");

  /**
   * The PM_REPOS_ keys match the PM_FILESTORE_ keys above by stem, but each is its own MDS_ERRORS
   * key. Nothing in this class links a PM_FILESTORE_ key to its PM_REPOS_ counterpart.
   */
  public static final MDSExceptionKey PM_REPOS_DOC_CREATE_ERROR =
    new MDSExceptionKey("PM_REPOS_DOC_CREATE_ERROR");

  /**
   * Sits among the PM_ keys but has no prefix; it still takes MDS_ERRORS through the one-argument
   * constructor.
   */
  public static final MDSExceptionKey COLWIDTH_EXCEED_ERROR =
    new MDSExceptionKey("COLWIDTH_EXCEED_ERROR");

  /**
   * Not to be confused with PMANAGER_RELEASED and PMANAGER_RELEASED_NO_PM_CREATION_ALLOWED further
   * down, which are given MDS_PERSISTENCE_ERRORS; this key stays in MDS_ERRORS.
   */
  public static final MDSExceptionKey PMANAGER_ALREADY_SET =
    new MDSExceptionKey("PMANAGER_ALREADY_SET");

  public static final MDSExceptionKey PM_REPOS_CREATE_ERROR_DOC_EXISTS =
    new MDSExceptionKey("PM_REPOS_CREATE_ERROR_DOC_EXISTS");

  public static final MDSExceptionKey PM_REPOS_PKG_CREATE_ERROR =
    new MDSExceptionKey("PM_REPOS_PKG_CREATE_ERROR");

  public static final MDSExceptionKey PM_REPOS_CREATE_ERROR_PKG_EXISTS =
    new MDSExceptionKey("PM_REPOS_CREATE_ERROR_PKG_EXISTS");

  public static final MDSExceptionKey PM_REPOS_DEL_ERROR =
    new MDSExceptionKey("PM_REPOS_DEL_ERROR");

  public static final MDSExceptionKey PM_READ_DOC_NOT_EXIST_IN_REPOS =
    new MDSExceptionKey("PM_READ_DOC_NOT_EXIST_IN_REPOS");

  public static final MDSExceptionKey PM_READ_REPOS_ERROR =
    new MDSExceptionKey("PM_READ_REPOS_ERROR");

  public static final MDSExceptionKey PM_SAVE_REPOS_ERROR =
    new MDSExceptionKey("PM_SAVE_REPOS_ERROR");

  /**
   * PM_GET_SAX_EVENTS_ERROR and PM_GET_SAX_FOR_NONMETADATA are separate MDS_ERRORS keys, and so is
   * SAX_PARSE_ERROR near the top.
   */
  public static final MDSExceptionKey PM_GET_SAX_EVENTS_ERROR =
    new MDSExceptionKey("PM_GET_SAX_EVENTS_ERROR");

  public static final MDSExceptionKey PM_CANT_WRITETO_MDS_URLS =
    new MDSExceptionKey("PM_CANT_WRITETO_MDS_URLS");

  /**
   * DBSTORE_BAD_REFVALUE and DBSTORE_BAD_COMPREF are the only DBSTORE_ keys here, and both use
   * MDS_ERRORS.
   */
  public static final MDSExceptionKey DBSTORE_BAD_REFVALUE =
    new MDSExceptionKey("DBSTORE_BAD_REFVALUE");

  public static final MDSExceptionKey DBSTORE_BAD_COMPREF =
    new MDSExceptionKey("DBSTORE_BAD_COMPREF");

  /**
   * PM_CANT_CHANGE_TYPEMANAGER and PM_CANT_CHANGE_FILETYPEMANAGER differ only by FILE in their key
   * strings. Both are MDS_ERRORS keys, and neither is derived from the other.
   */
  public static final MDSExceptionKey PM_CANT_CHANGE_TYPEMANAGER =
    new MDSExceptionKey("PM_CANT_CHANGE_TYPEMANAGER");

  public static final MDSExceptionKey PM_CANT_CHANGE_FILETYPEMANAGER =
    new MDSExceptionKey("PM_CANT_CHANGE_FILETYPEMANAGER");

  /**
   * This is one of several rename keys. PM_RENAME_FAILED, PM_RENAME_FAILED_READONLY_STORE,
   * PM_RENAME_STORE_ERROR and PM_RENAME_USUPPORTED_RDST use MDS_ERRORS, while
   * PM_RENAME_SCOPE_ERROR is given MDS_PERSISTENCE_ERRORS.
   */
  public static final MDSExceptionKey PM_RENAME_FAILED =
    new MDSExceptionKey("PM_RENAME_FAILED");

  public static final MDSExceptionKey PM_RENAME_FAILED_READONLY_STORE =
    new MDSExceptionKey("PM_RENAME_FAILED_READONLY_STORE");

  public static final MDSExceptionKey PM_RENAME_STORE_ERROR =
    new MDSExceptionKey("PM_RENAME_STORE_ERROR");

  public static final MDSExceptionKey PM_GET_SAX_FOR_NONMETADATA =
    new MDSExceptionKey("PM_GET_SAX_FOR_NONMETADATA");

  public static final MDSExceptionKey PM_PKG_READ_UNSUPPORTED_ON_SCMS =
    new MDSExceptionKey("PM_PKG_READ_UNSUPPORTED_ON_SCMS");

  public static final MDSExceptionKey MULTI_STORE_UPDATE =
    new MDSExceptionKey("MULTI_STORE_UPDATE");

  /**
   * INVALID_RENAME_PLAN here and INVALID_RENAME_UNIT declared later are separate MDS_ERRORS keys.
   */
  public static final MDSExceptionKey INVALID_RENAME_PLAN =
    new MDSExceptionKey("INVALID_RENAME_PLAN");

  /**
   * PM_DELPKG_FAILED_NOT_EMPTY and PM_FILESTORE_DELPKG_FAILED are distinct keys, and both reach
   * the superclass with MDS_ERRORS.
   */
  public static final MDSExceptionKey PM_DELPKG_FAILED_NOT_EMPTY =
    new MDSExceptionKey("PM_DELPKG_FAILED_NOT_EMPTY");

  public static final MDSExceptionKey PM_FILESTORE_DELPKG_FAILED =
    new MDSExceptionKey("PM_FILESTORE_DELPKG_FAILED");

  /**
   * RESOURCE_LOCKED, PM_DOC_FAILED_TO_LOCK_DOC, FILESTORE_LOCK_TIMEOUT, FILESTORE_LOCK_NOTFOUND,
   * SANDBOX_LOCKED and WEAK_CACHE_LOCK_TIMEOUT are each their own key. Of these, only
   * WEAK_CACHE_LOCK_TIMEOUT is given a bundle other than MDS_ERRORS, namely MDS_CORE_ERRORS.
   */
  public static final MDSExceptionKey RESOURCE_LOCKED =
    new MDSExceptionKey("RESOURCE_LOCKED");

  /**
   * Four RDST keys share this shape, with the prefixes PM_CREATE_, PM_DELETE_, PM_SAVE_ and
   * PM_RENAME_. All four use MDS_ERRORS and are declared individually rather than built from a
   * common stem.
   */
  public static final MDSExceptionKey PM_CREATE_UNSUPPORTED_RDST =
    new MDSExceptionKey("PM_CREATE_UNSUPPORTED_RDST");

  public static final MDSExceptionKey PM_DELETE_UNSUPPORTED_RDST =
    new MDSExceptionKey("PM_DELETE_UNSUPPORTED_RDST");

  public static final MDSExceptionKey PM_SAVE_UNSUPPORTED_RDST =
    new MDSExceptionKey("PM_SAVE_UNSUPPORTED_RDST");

  /**
   * GUIDS_NOT_SUPPORTED_STORE and GUIDS_NOT_SUPPORTED_INCPSTORE, declared much later, are separate
   * MDS_ERRORS keys despite their shared stem.
   */
  public static final MDSExceptionKey GUIDS_NOT_SUPPORTED_STORE =
    new MDSExceptionKey("GUIDS_NOT_SUPPORTED_STORE");

  public static final MDSExceptionKey PM_RENAME_USUPPORTED_RDST =
    new MDSExceptionKey("PM_RENAME_USUPPORTED_RDST");

  public static final MDSExceptionKey INVALID_URLMAP_FILE =
    new MDSExceptionKey("INVALID_URLMAP_FILE");

  public static final MDSExceptionKey PM_UNABLE_TO_READ_URL =
    new MDSExceptionKey("PM_UNABLE_TO_READ_URL");

  public static final MDSExceptionKey PM_DOC_FAILED_TO_LOCK_DOC =
    new MDSExceptionKey("PM_DOC_FAILED_TO_LOCK_DOC");

  public static final MDSExceptionKey PM_RESOURCE_NOT_EXIST =
    new MDSExceptionKey("PM_RESOURCE_NOT_EXIST");

  public static final MDSExceptionKey PM_OP_FAILED_READONLY_STORE =
    new MDSExceptionKey("PM_OP_FAILED_READONLY_STORE");

  public static final MDSExceptionKey FILESTORE_LOCK_TIMEOUT =
    new MDSExceptionKey("FILESTORE_LOCK_TIMEOUT");

  public static final MDSExceptionKey FILESTORE_LOCK_NOTFOUND =
    new MDSExceptionKey("FILESTORE_LOCK_NOTFOUND");

  public static final MDSExceptionKey PM_CRITICAL_WRITE_ERROR =
    new MDSExceptionKey("PM_CRITICAL_WRITE_ERROR");

  public static final MDSExceptionKey PM_DOC_VER_NOT_FOUND =
    new MDSExceptionKey("PM_DOC_VER_NOT_FOUND");

  /**
   * Its neighbour PM_DELETE_REPOS_PARTITION_FAILED takes MDS_PERSISTENCE_ERRORS, while this FILE
   * variant keeps the MDS_ERRORS default. Callers choosing between the two therefore also choose
   * the bundle.
   */
  public static final MDSExceptionKey PM_DELETE_FILE_REPOS_PARTITION_FAILED =
    new MDSExceptionKey("PM_DELETE_FILE_REPOS_PARTITION_FAILED");

  /**
   * The bundle argument sits on its own line but is part of the same constructor call, and
   * MDS_PERSISTENCE_ERRORS is what the superclass receives for this key.
   */
  public static final MDSExceptionKey PM_DELETE_REPOS_PARTITION_FAILED =
    new MDSExceptionKey("PM_DELETE_REPOS_PARTITION_FAILED",
        MDSResourceBundle.MDS_PERSISTENCE_ERRORS);

    /**
     * The deeper indentation has no effect; this is a class-level static field like the rest,
     * using MDS_ERRORS.
     */
    public static final MDSExceptionKey WRITABLE_STORE_NO_COMM =
      new MDSExceptionKey("WRITABLE_STORE_NO_COMM");

    /**
     * Compare LINEAGE_CREATION_NOT_ALLOWED and DEPLOY_LINEAGE_EXIST later on. This key and
     * DEPLOY_LINEAGE_EXIST use MDS_ERRORS, while LINEAGE_CREATION_NOT_ALLOWED uses
     * MDS_PERSISTENCE_ERRORS.
     */
    public static final MDSExceptionKey CREATE_LINEAGE_FAILED_READONLY_STORE =
      new MDSExceptionKey("CREATE_LINEAGE_FAILED_READONLY_STORE");

  /**
   * Named with MDS_PERSISTENCE_ERRORS although the keys before it use MDS_ERRORS; the second
   * argument alone decides this.
   */
  public static final MDSExceptionKey INVALID_MDS_DBSCHEMA =
    new MDSExceptionKey("INVALID_MDS_DBSCHEMA", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);

  /**
   * Given MDS_CONFIG_ERRORS, unlike INVALID_MDS_DBSCHEMA above it and NO_FILE below it.
   */
  public static final MDSExceptionKey PCC_INVALID_PACKAGE_NAME =
    new MDSExceptionKey("PCC_INVALID_PACKAGE_NAME", MDSResourceBundle.MDS_CONFIG_ERRORS);

  /**
   * NO_FILE and NO_FILE_WITH_LABEL share a stem but not a bundle: this key is in MDS_ERRORS, and
   * the labelled variant is in MDS_CORE_ERRORS.
   */
  public static final MDSExceptionKey NO_FILE = new MDSExceptionKey("NO_FILE");

  public static final MDSExceptionKey METADATAPATH_NULL = new MDSExceptionKey("METADATAPATH_NULL");

  public static final MDSExceptionKey META_MODEL_ERROR = new MDSExceptionKey("META_MODEL_ERROR");

  /**
   * ERROR_INVALID_PARAMETER, ERROR_MISSING_PARAMETER and ERROR_NULL_PARAMETER are three sibling
   * keys in MDS_ERRORS. QAPI_INVALID_PARAMETER, declared later, is another independent key.
   */
  public static final MDSExceptionKey ERROR_INVALID_PARAMETER =
    new MDSExceptionKey("ERROR_INVALID_PARAMETER");

  public static final MDSExceptionKey ERROR_MISSING_PARAMETER =
    new MDSExceptionKey("ERROR_MISSING_PARAMETER");

  public static final MDSExceptionKey ERROR_NULL_PARAMETER =
    new MDSExceptionKey("ERROR_NULL_PARAMETER");

  /**
   * Separate from INVALID_JNDI and NULL_JNDI_ARGUMENT declared later; all three use MDS_ERRORS.
   */
  public static final MDSExceptionKey JNDI_BAD_MDS_INSTANCE =
    new MDSExceptionKey("JNDI_BAD_MDS_INSTANCE");

  public static final MDSExceptionKey VALID_SELECTEDINDEX_DEFAULT =
    new MDSExceptionKey("VALID_SELECTEDINDEX_DEFAULT");

  /**
   * Passes MDS_CORE_ERRORS, so it sits in a different bundle from NO_FILE even though its key
   * string extends that one.
   */
  public static final MDSExceptionKey NO_FILE_WITH_LABEL =
    new MDSExceptionKey("NO_FILE_WITH_LABEL", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey XLIFF_NULL_TARGET_LANGUAGE =
    new MDSExceptionKey("XLIFF_NULL_TARGET_LANGUAGE");

  public static final MDSExceptionKey ERR_WIZ_DUPLICATE_ID =
    new MDSExceptionKey("ERR_WIZ_DUPLICATE_ID");

  public static final MDSExceptionKey BAD_CHILD_RES_NAME = new MDSExceptionKey("BAD_CHILD_RES_NAME");

  public static final MDSExceptionKey INVALID_RENAME_UNIT =
    new MDSExceptionKey("INVALID_RENAME_UNIT");

  /**
   * Begins a run, ending at UNPROVISIONED_TENANT, in which every key passes
   * MDS_PERSISTENCE_ERRORS. The REPOS_ keys after it return to MDS_ERRORS.
   */
  public static final MDSExceptionKey UNSUPPORTED_TENANT_UPDATE =
    new MDSExceptionKey("UNSUPPORTED_TENANT_UPDATE", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);

  public static final MDSExceptionKey MT_DISABLED_INVALID_TENANT_ID =
    new MDSExceptionKey("MT_DISABLED_INVALID_TENANT_ID", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);

  /**
   * NULL_TENANT_ID here differs from TENANTID_NOT_SUPPORTED and TENANTID_MISMATCH_WITH_CONTEXT
   * declared later. This key is in MDS_PERSISTENCE_ERRORS, and the other two are in
   * MDS_CORE_ERRORS.
   */
  public static final MDSExceptionKey NULL_TENANT_ID =
    new MDSExceptionKey("NULL_TENANT_ID", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);

  public static final MDSExceptionKey SCOPED_PMANAGER_NOT_ALLOWED =
    new MDSExceptionKey("SCOPED_PMANAGER_NOT_ALLOWED", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);

  /**
   * PCONTEXT_CREATION_NOT_ALLOWED, PTXN_CREATION_NOT_ALLOWED and LINEAGE_CREATION_NOT_ALLOWED
   * share a suffix and a bundle but are independent constants.
   */
  public static final MDSExceptionKey PCONTEXT_CREATION_NOT_ALLOWED =
    new MDSExceptionKey("PCONTEXT_CREATION_NOT_ALLOWED", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);

  public static final MDSExceptionKey PTXN_CREATION_NOT_ALLOWED =
      new MDSExceptionKey("PTXN_CREATION_NOT_ALLOWED", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);

  public static final MDSExceptionKey INVALID_PCONTEXT_USAGE =
      new MDSExceptionKey("INVALID_PCONTEXT_USAGE", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);

  /**
   * PMANAGER_RELEASED, INSTANCE_RELEASED and PMANAGER_RELEASED_NO_PM_CREATION_ALLOWED all name
   * MDS_PERSISTENCE_ERRORS, whereas USED_AFTER_RELEASED further down stays in MDS_ERRORS.
   */
  public static final MDSExceptionKey PMANAGER_RELEASED =
      new MDSExceptionKey("PMANAGER_RELEASED", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);
  
  public static final MDSExceptionKey INSTANCE_RELEASED =
      new MDSExceptionKey("INSTANCE_RELEASED", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);
  
  public static final MDSExceptionKey CONFIG_CHANGE_NOT_ALLOWED =
      new MDSExceptionKey("CONFIG_CHANGE_NOT_ALLOWED", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);
  
  public static final MDSExceptionKey UNSCOPED_PMGR_INVALID_OPERATION =
      new MDSExceptionKey("UNSCOPED_PMGR_INVALID_OPERATION", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);
  
  public static final MDSExceptionKey NO_TENANT_AWARE_OPERATIONS_ALLOWED =
      new MDSExceptionKey("NO_TENANT_AWARE_OPERATIONS_ALLOWED", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);
  
  /**
   * PCONTEXT_NOT_MATCHING_WITH_CONNECTION, PRESOURCE_NOT_MATCHING_WITH_CONNECTION and the later
   * LABEL_NOT_MATCHING_WITH_CONNECTION all use MDS_PERSISTENCE_ERRORS, and each is its own key.
   */
  public static final MDSExceptionKey PCONTEXT_NOT_MATCHING_WITH_CONNECTION =
      new MDSExceptionKey("PCONTEXT_NOT_MATCHING_WITH_CONNECTION", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);
  
  /**
   * Close in wording to MT_DISABLED_INVALID_TENANT_ID above. Both key strings exist, both are in
   * MDS_PERSISTENCE_ERRORS, and this class does not alias one to the other.
   */
  public static final MDSExceptionKey INVALID_TENANTID_IN_MT_DISABLED_ENV =
      new MDSExceptionKey("INVALID_TENANTID_IN_MT_DISABLED_ENV", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);
  
  public static final MDSExceptionKey PMANAGER_RELEASED_NO_PM_CREATION_ALLOWED =
      new MDSExceptionKey("PMANAGER_RELEASED_NO_PM_CREATION_ALLOWED", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);
  
  public static final MDSExceptionKey PM_RENAME_SCOPE_ERROR =
      new MDSExceptionKey("PM_RENAME_SCOPE_ERROR", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);
  
  public static final MDSExceptionKey LINEAGE_CREATION_NOT_ALLOWED =
      new MDSExceptionKey("LINEAGE_CREATION_NOT_ALLOWED", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);

  public static final MDSExceptionKey PRESOURCE_NOT_MATCHING_WITH_CONNECTION =
      new MDSExceptionKey("PRESOURCE_NOT_MATCHING_WITH_CONNECTION", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);
  
  public static final MDSExceptionKey PM_TENANT_DEPROVISION_FAILED =
      new MDSExceptionKey("PM_TENANT_DEPROVISION_FAILED", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);
  
  /**
   * The call is split after the key string, but MDS_PERSISTENCE_ERRORS is still the second
   * argument of the same constructor call.
   */
  public static final MDSExceptionKey TENANTID_CREATION_FAILED = new MDSExceptionKey("TENANTID_CREATION_FAILED",
      MDSResourceBundle.MDS_PERSISTENCE_ERRORS);

  public static final MDSExceptionKey UNPROVISIONED_TENANT =
      new MDSExceptionKey("UNPROVISIONED_TENANT", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);

  /**
   * The REPOS_ keys from here through REPOS_INCOMPATIBLE_FOR_DUMP_RESTORE use MDS_ERRORS.
   * REPOS_INCOMPATIBLE_FOR_TENANT is the one REPOS_ key that names MDS_PERSISTENCE_ERRORS.
   */
  public static final MDSExceptionKey REPOS_DOCUMENT_NAME_CONFLICT =
    new MDSExceptionKey("REPOS_DOCUMENT_NAME_CONFLICT");

  public static final MDSExceptionKey REPOS_PACKAGE_NAME_CONFLICT =
    new MDSExceptionKey("REPOS_PACKAGE_NAME_CONFLICT");

  public static final MDSExceptionKey REPOS_NAME_CONFLICT_NONTIP_RES =
    new MDSExceptionKey("REPOS_NAME_CONFLICT_NONTIP_RES");

  public static final MDSExceptionKey REPOS_CORRUPT_SEQUENCE =
    new MDSExceptionKey("REPOS_CORRUPT_SEQUENCE");

  /**
   * DOCUMENT_NOT_EXIST, DOC_NOT_FOUND and DOC_IS_NULL are independent keys in MDS_ERRORS, and
   * their different strings are not treated as synonyms here.
   */
  public static final MDSExceptionKey DOCUMENT_NOT_EXIST = new MDSExceptionKey("DOCUMENT_NOT_EXIST");

  public static final MDSExceptionKey REPOS_INCOMPATIBLE_REPOS =
    new MDSExceptionKey("REPOS_INCOMPATIBLE_REPOS");

  public static final MDSExceptionKey REPOS_INCOMPATIBLE_MIDTIER =
    new MDSExceptionKey("REPOS_INCOMPATIBLE_MIDTIER");

  public static final MDSExceptionKey REPOS_INCOMPATIBLE_FOR_DUMP_RESTORE =
    new MDSExceptionKey("REPOS_INCOMPATIBLE_FOR_DUMP_RESTORE");

  /**
   * The only REPOS_INCOMPATIBLE_ key given MDS_PERSISTENCE_ERRORS; its three siblings above use
   * the default bundle.
   */
  public static final MDSExceptionKey REPOS_INCOMPATIBLE_FOR_TENANT =
    new MDSExceptionKey("REPOS_INCOMPATIBLE_FOR_TENANT", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);

  public static final MDSExceptionKey DB_INCOMPATIBLE_VERSION =
    new MDSExceptionKey("DB_INCOMPATIBLE_VERSION");

  public static final MDSExceptionKey XDB_NOT_SUPPORTED = new MDSExceptionKey("XDB_NOT_SUPPORTED");

  public static final MDSExceptionKey ADF_LIBRARY_LOADER_NOT_FOUND =
    new MDSExceptionKey("ADF_LIBRARY_LOADER_NOT_FOUND");

  /**
   * Explicitly MDS_PERSISTENCE_ERRORS, unlike PARTITION_NOT_EXIST, PARTITION_NOT_FOUND and
   * PARTITION_EXISTS declared later, which use MDS_ERRORS.
   */
  public static final MDSExceptionKey PARTITION_ID_NOT_EXIST =
    new MDSExceptionKey("PARTITION_ID_NOT_EXIST", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);

  public static final MDSExceptionKey INVALID_VALUE_FOR_INDICATOR =
    new MDSExceptionKey("INVALID_VALUE_FOR_INDICATOR");

  public static final MDSExceptionKey LEX_HANDLER_NOT_IMPLEMENTED =
    new MDSExceptionKey("LEX_HANDLER_NOT_IMPLEMENTED");

  public static final MDSExceptionKey ERROR_NO_DOCUMENTS_FOUND =
    new MDSExceptionKey("ERROR_NO_DOCUMENTS_FOUND");

  /**
   * NULL_DB_ARGUMENT and NULL_JNDI_ARGUMENT follow the same naming pattern but are independent
   * MDS_ERRORS keys.
   */
  public static final MDSExceptionKey NULL_DB_ARGUMENT = new MDSExceptionKey("NULL_DB_ARGUMENT");

  public static final MDSExceptionKey NULL_JNDI_ARGUMENT = new MDSExceptionKey("NULL_JNDI_ARGUMENT");

  /**
   * INVALID_DBCONTEXT and NULL_DBCONTEXT declared later are separate keys, both using MDS_ERRORS.
   */
  public static final MDSExceptionKey INVALID_DBCONTEXT =
    new MDSExceptionKey("INVALID_DBCONTEXT");

  public static final MDSExceptionKey FAILED_TO_INSTANTIATE_CONNMGR =
    new MDSExceptionKey("FAILED_TO_INSTANTIATE_CONNMGR");

  /**
   * CONNECTION_RETRIES_EXCEEDED and CONNECTION_RETRIES_NOT_SUPPORTED are distinct MDS_ERRORS keys;
   * this class holds only the key and bundle, with no retry data.
   */
  public static final MDSExceptionKey CONNECTION_RETRIES_EXCEEDED =
    new MDSExceptionKey("CONNECTION_RETRIES_EXCEEDED");

  public static final MDSExceptionKey CONNECTION_RETRIES_NOT_SUPPORTED =
    new MDSExceptionKey("CONNECTION_RETRIES_NOT_SUPPORTED");

  public static final MDSExceptionKey GLOBAL_TXN_ERR =
    new MDSExceptionKey("GLOBAL_TXN_ERR");

  /**
   * Starts a run of reference and location-path keys, ending at INVALID_REFERENCE, each built with
   * the one-argument constructor and therefore in MDS_ERRORS.
   */
  public static final MDSExceptionKey EMPTY_REFERENCE =
    new MDSExceptionKey("EMPTY_REFERENCE");

  public static final MDSExceptionKey ID_OR_LOCATIONPATH_EMPTY =
    new MDSExceptionKey("ID_OR_LOCATIONPATH_EMPTY");

  public static final MDSExceptionKey INVALID_LOCATION_PATH =
    new MDSExceptionKey("INVALID_LOCATION_PATH");

  public static final MDSExceptionKey INCOMPLETE_LOCATION_PATH =
    new MDSExceptionKey("INCOMPLETE_LOCATION_PATH");

  /**
   * Only binds this string to MDS_ERRORS; no index check of any kind happens in this class.
   */
  public static final MDSExceptionKey NODE_INDEX_STARTS_AT_ONE =
    new MDSExceptionKey("NODE_INDEX_STARTS_AT_ONE");

  public static final MDSExceptionKey SPECIAL_DOC_UNEXPECTED =
    new MDSExceptionKey("SPECIAL_DOC_UNEXPECTED");

  public static final MDSExceptionKey LOCALREF_UNEXPECTED =
    new MDSExceptionKey("LOCALREF_UNEXPECTED");

  public static final MDSExceptionKey RELATIVEREF_UNEXPECTED =
    new MDSExceptionKey("RELATIVEREF_UNEXPECTED");

  /**
   * SPECIFIC_INVALID_CHARACTER and GENERIC_INVALID_CHARACTER are paired keys in MDS_ERRORS.
   * SPECIFIC_INVALID_PARTITION_NAME and INVALID_PARTITION_NAME_CHARACTER below form a similar but
   * separate pair.
   */
  public static final MDSExceptionKey SPECIFIC_INVALID_CHARACTER =
    new MDSExceptionKey("SPECIFIC_INVALID_CHARACTER");

  public static final MDSExceptionKey GENERIC_INVALID_CHARACTER =
    new MDSExceptionKey("GENERIC_INVALID_CHARACTER");

  public static final MDSExceptionKey INVALID_REFERENCE =
    new MDSExceptionKey("INVALID_REFERENCE");

  /**
   * This is one of three document-extension keys, together with CUST_DOC_SHOULD_HAVE_XML_EXTN and
   * MDX_DOC_SHOULD_HAVE_RDF_EXTN. All three use MDS_ERRORS, and none of them checks an extension
   * itself.
   */
  public static final MDSExceptionKey TRANS_DOC_SHOULD_HAVE_XLF_EXTN =
    new MDSExceptionKey("TRANS_DOC_SHOULD_HAVE_XLF_EXTN");

  public static final MDSExceptionKey CUST_DOC_SHOULD_HAVE_XML_EXTN =
    new MDSExceptionKey("CUST_DOC_SHOULD_HAVE_XML_EXTN");

    /**
     * Indented differently from its siblings but declared at the same class level, in MDS_ERRORS.
     */
    public static final MDSExceptionKey MDX_DOC_SHOULD_HAVE_RDF_EXTN =
      new MDSExceptionKey("MDX_DOC_SHOULD_HAVE_RDF_EXTN");

  public static final MDSExceptionKey PARENTHESIS_NOT_MATCHING =
    new MDSExceptionKey("PARENTHESIS_NOT_MATCHING");

  public static final MDSExceptionKey IMPROPER_NAMESPACE_MAPPING =
    new MDSExceptionKey("IMPROPER_NAMESPACE_MAPPING");

  public static final MDSExceptionKey SPECIFIC_INVALID_PARTITION_NAME =
    new MDSExceptionKey("SPECIFIC_INVALID_PARTITION_NAME");

  public static final MDSExceptionKey INVALID_PARTITION_NAME_CHARACTER =
    new MDSExceptionKey("INVALID_PARTITION_NAME_CHARACTER");

  /**
   * EMPTY_PARTITION_NAME and PARTITION_NAME_INVALID, declared later, are separate MDS_ERRORS keys.
   */
  public static final MDSExceptionKey EMPTY_PARTITION_NAME =
    new MDSExceptionKey("EMPTY_PARTITION_NAME");

  public static final MDSExceptionKey INVALID_GENERATED_ID_PREFIX =
    new MDSExceptionKey("INVALID_GENERATED_ID_PREFIX");

  /**
   * The QAPI_ family is split across two bundles. QAPI_UNSUPPORTED_OP, QAPI_INVALID_PARAMETER,
   * QAPI_SQL_ERROR and QAPI_INVALID_ARRAYSIZE use MDS_ERRORS, while QAPI_WHERE_TOO_BIG and
   * QAPI_NO_EXCLUSION_FILTER_ALLOWED name MDS_QUERY_ERRORS.
   */
  public static final MDSExceptionKey QAPI_UNSUPPORTED_OP =
    new MDSExceptionKey("QAPI_UNSUPPORTED_OP");

  public static final MDSExceptionKey QAPI_INVALID_PARAMETER =
    new MDSExceptionKey("QAPI_INVALID_PARAMETER");

  public static final MDSExceptionKey QAPI_SQL_ERROR = new MDSExceptionKey("QAPI_SQL_ERROR");

  public static final MDSExceptionKey QAPI_INVALID_ARRAYSIZE =
    new MDSExceptionKey("QAPI_INVALID_ARRAYSIZE");

  /**
   * One of only two keys in the class that name MDS_QUERY_ERRORS; the other is
   * QAPI_NO_EXCLUSION_FILTER_ALLOWED below.
   */
  public static final MDSExceptionKey QAPI_WHERE_TOO_BIG =
    new MDSExceptionKey("QAPI_WHERE_TOO_BIG", MDSResourceBundle.MDS_QUERY_ERRORS);

  public static final MDSExceptionKey QAPI_NO_EXCLUSION_FILTER_ALLOWED =
    new MDSExceptionKey("QAPI_NO_EXCLUSION_FILTER_ALLOWED", MDSResourceBundle.MDS_QUERY_ERRORS);

  /**
   * FILE_NOT_EXIST and NO_FILE are separate keys with separate strings, both in MDS_ERRORS.
   */
  public static final MDSExceptionKey FILE_NOT_EXIST = new MDSExceptionKey("FILE_NOT_EXIST");

  public static final MDSExceptionKey ERROR_PARAM_FILE_NO_NS =
    new MDSExceptionKey("ERROR_PARAM_FILE_NO_NS");

  /**
   * Starts a run of keys, ending at SBTUL_NOT_SUPPORTED_IN_STORE, that all use the MDS_ERRORS
   * default. The keys that explicitly name MDS_TRANSFER_ERRORS begin only at
   * NO_BASE_LABEL_PROVIDED.
   */
  public static final MDSExceptionKey MISSING_STORE_DEFINITION =
    new MDSExceptionKey("MISSING_STORE_DEFINITION");

  public static final MDSExceptionKey INVALID_PARAM_COMBINATION =
    new MDSExceptionKey("INVALID_PARAM_COMBINATION");

  /**
   * Separate from TARGET_STORE_READONLY and SOURCE_STORE_READONLY just below; each is its own
   * MDS_ERRORS key.
   */
  public static final MDSExceptionKey SAME_SOURCE_TARGET_STORES =
    new MDSExceptionKey("SAME_SOURCE_TARGET_STORES");

  public static final MDSExceptionKey ERROR_MISSING_PROPERTY =
    new MDSExceptionKey("ERROR_MISSING_PROPERTY");

  public static final MDSExceptionKey ERROR_INVALID_PROPERTY_VALUE =
    new MDSExceptionKey("ERROR_INVALID_PROPERTY_VALUE");

  public static final MDSExceptionKey ERROR_INSTANTIATION_STORE =
    new MDSExceptionKey("ERROR_INSTANTIATION_STORE");

  /**
   * Distinct from PARSE_FAIL near the top of the class. The two strings differ and map to separate
   * constants, both in MDS_ERRORS.
   */
  public static final MDSExceptionKey PARSER_FAIL = new MDSExceptionKey("PARSER_FAIL");

  public static final MDSExceptionKey TARGET_STORE_READONLY =
    new MDSExceptionKey("TARGET_STORE_READONLY");

  /**
   * SOURCE_STORE_READONLY and SOURCE_STORE_READONLY_NAMESPACE, declared a few lines later, are
   * independent keys. The suffix is part of the string, not a parameter.
   */
  public static final MDSExceptionKey SOURCE_STORE_READONLY =
    new MDSExceptionKey("SOURCE_STORE_READONLY");

  public static final MDSExceptionKey MISSING_CUST_OR_TRANS_CONFIG =
        new MDSExceptionKey("MISSING_CUST_OR_TRANS_CONFIG");

  public static final MDSExceptionKey PARAMFILE_VALIDATION_ERROR =
    new MDSExceptionKey("PARAMFILE_VALIDATION_ERROR");

  /**
   * The CUST, TRANS and MDX associated-document keys are three parallel keys, each declared
   * separately in MDS_ERRORS. The parallel naming is not generated; each literal is written out.
   */
  public static final MDSExceptionKey ASSOCIATEDCUSTDOC_NOT_EXIST =
    new MDSExceptionKey("ASSOCIATEDCUSTDOC_NOT_EXIST");

  public static final MDSExceptionKey ASSOCIATEDTRANSDOC_NOT_EXIST =
    new MDSExceptionKey("ASSOCIATEDTRANSDOC_NOT_EXIST");

    public static final MDSExceptionKey ASSOCIATEDMDXDOC_NOT_EXIST =
      new MDSExceptionKey("ASSOCIATEDMDXDOC_NOT_EXIST");

  public static final MDSExceptionKey SOURCE_STORE_READONLY_NAMESPACE =
    new MDSExceptionKey("SOURCE_STORE_READONLY_NAMESPACE");

  public static final MDSExceptionKey DOC_NOT_FOUND = new MDSExceptionKey("DOC_NOT_FOUND");

  public static final MDSExceptionKey INVALID_LISTENER_CLASS =
    new MDSExceptionKey("INVALID_LISTENER_CLASS");

  public static final MDSExceptionKey INVALID_LABEL_FOR_SOURCESTORE =
    new MDSExceptionKey("INVALID_LABEL_FOR_SOURCESTORE");

  public static final MDSExceptionKey INVALID_TRANSFER_RESTRICTION =
    new MDSExceptionKey("INVALID_TRANSFER_RESTRICTION");

  public static final MDSExceptionKey POST_TRANSFER_LABEL_FAILURE =
    new MDSExceptionKey("POST_TRANSFER_LABEL_FAILURE");

  /**
   * Distinct from TRANSFERTYPE_NOT_IN_SYNC_WITH_TRANSFER_PARAMS further on: this key uses
   * MDS_ERRORS, and that one uses MDS_TRANSFER_ERRORS.
   */
  public static final MDSExceptionKey NULL_TRANSFER_TYPE =
    new MDSExceptionKey("NULL_TRANSFER_TYPE");

  public static final MDSExceptionKey EXPORT_TO_EXISTING_ARCHIVE =
    new MDSExceptionKey("EXPORT_TO_EXISTING_ARCHIVE");

  /**
   * The SBEXPORT_, SBIMPORT_ and SBEXPIMP_ keys, like the surrounding keys, rely on MDS_ERRORS. By
   * contrast, SB_RETRY_REFRESH_FAILED and the SB_REFRESH_ keys later in the class name
   * MDS_SANDBOX_ERRORS.
   */
  public static final MDSExceptionKey SBEXPORT_INVALID_STORETYPE =
    new MDSExceptionKey("SBEXPORT_INVALID_STORETYPE");

  public static final MDSExceptionKey SBIMPORT_INVALID_STORETYPE =
    new MDSExceptionKey("SBIMPORT_INVALID_STORETYPE");

  public static final MDSExceptionKey SBEXPIMP_TULIST_EMPTY =
    new MDSExceptionKey("SBEXPIMP_TULIST_EMPTY");

  public static final MDSExceptionKey SBIMPORT_METADATA_NOTFOUND =
    new MDSExceptionKey("SBIMPORT_METADATA_NOTFOUND");

  public static final MDSExceptionKey SBIMPORT_SANDBOX_EXISTS =
    new MDSExceptionKey("SBIMPORT_SANDBOX_EXISTS");

  /**
   * TRANSFER_CONFIG_READ_FAILURE and the two INVALID_..._IN_TRANSFER_CONFIG keys below stay in
   * MDS_ERRORS, not MDS_TRANSFER_ERRORS.
   */
  public static final MDSExceptionKey TRANSFER_CONFIG_READ_FAILURE =
    new MDSExceptionKey("TRANSFER_CONFIG_READ_FAILURE");

  public static final MDSExceptionKey INVALID_MONAME_IN_TRANSFER_CONFIG =
    new MDSExceptionKey("INVALID_MONAME_IN_TRANSFER_CONFIG");

  public static final MDSExceptionKey INVALID_NAMESPACE_IN_TRANSFER_CONFIG =
    new MDSExceptionKey("INVALID_NAMESPACE_IN_TRANSFER_CONFIG");

  /**
   * EXISTING_SB_IN_EXPORT_WITH_NO_METADATA, EXISTING_SB_IN_IMPORT_WITH_NO_METADATA and
   * IMPORT_INTO_EXISTING_SB_METADATA_FOUND are three separate keys; the export and import variants
   * are not parameterised.
   */
  public static final MDSExceptionKey EXISTING_SB_IN_EXPORT_WITH_NO_METADATA =
    new MDSExceptionKey("EXISTING_SB_IN_EXPORT_WITH_NO_METADATA");

  public static final MDSExceptionKey EXISTING_SB_IN_IMPORT_WITH_NO_METADATA =
    new MDSExceptionKey("EXISTING_SB_IN_IMPORT_WITH_NO_METADATA");

  public static final MDSExceptionKey IMPORT_INTO_EXISTING_SB_METADATA_FOUND =
    new MDSExceptionKey("IMPORT_INTO_EXISTING_SB_METADATA_FOUND");

  public static final MDSExceptionKey SBEXPORT_SBMETADATA_NOT_SUPPORTED_IN_STORE =
    new MDSExceptionKey("SBEXPORT_SBMETADATA_NOT_SUPPORTED_IN_STORE");

  public static final MDSExceptionKey SBIMPORT_SBMETADATA_NOT_SUPPORTED_IN_STORE =
    new MDSExceptionKey("SBIMPORT_SBMETADATA_NOT_SUPPORTED_IN_STORE");

  public static final MDSExceptionKey SBTUL_NOT_SUPPORTED_IN_STORE =
    new MDSExceptionKey("SBTUL_NOT_SUPPORTED_IN_STORE");

  /**
   * From here through ERROR_PARALLEL_TRANSFER_CHUNK_TIMEDOUT, every key names MDS_TRANSFER_ERRORS
   * explicitly, joining MOPATTERN_LIST_EMPTY_OR_NULL and LAYER_NAME_PATTERN_NOT_SUPPORTED near the
   * top.
   */
  public static final MDSExceptionKey NO_BASE_LABEL_PROVIDED =
      new MDSExceptionKey("NO_BASE_LABEL_PROVIDED", MDSResourceBundle.MDS_TRANSFER_ERRORS);

  public static final MDSExceptionKey INCORRECT_SOURCE_DOC_SCOPE =
      new MDSExceptionKey("INCORRECT_SOURCE_DOC_SCOPE", MDSResourceBundle.MDS_TRANSFER_ERRORS);
  
  /**
   * Given MDS_TRANSFER_ERRORS; FILE_STORE_NOT_FOUND, declared later, is a separate key in
   * MDS_ERRORS.
   */
  public static final MDSExceptionKey FILE_STORE_NOT_ALLOWED_WITH_MT =
      new MDSExceptionKey("FILE_STORE_NOT_ALLOWED_WITH_MT", MDSResourceBundle.MDS_TRANSFER_ERRORS);

  /**
   * The arguments span three lines but form one call, and MDS_TRANSFER_ERRORS is its second
   * argument.
   */
  public static final MDSExceptionKey EXACTCOPY_IMPORT_NOT_SUPPORTED_FROM_NON_ARCHIVE =
      new MDSExceptionKey("EXACTCOPY_IMPORT_NOT_SUPPORTED_FROM_NON_ARCHIVE",
          MDSResourceBundle.MDS_TRANSFER_ERRORS);

  public static final MDSExceptionKey EXACTCOPY_IMPORT_NOT_SUPPORTED_TO_NON_DB =
      new MDSExceptionKey("EXACTCOPY_IMPORT_NOT_SUPPORTED_TO_NON_DB",
          MDSResourceBundle.MDS_TRANSFER_ERRORS);

  public static final MDSExceptionKey EXPORT_CRITERIA_METADATAFILE_MISSING_IN_ARCHIVE =
      new MDSExceptionKey("EXPORT_CRITERIA_METADATAFILE_MISSING_IN_ARCHIVE",
          MDSResourceBundle.MDS_TRANSFER_ERRORS);

  public static final MDSExceptionKey CATEGORY_IS_NOT_RIGHT_IN_IMPORT_WITH_EXACT_COPY =
      new MDSExceptionKey("CATEGORY_IS_NOT_RIGHT_IN_IMPORT_WITH_EXACT_COPY",
          MDSResourceBundle.MDS_TRANSFER_ERRORS);

  /**
   * Different from IMPORT_EXACT_COPY_W_TRANS_LISTENER later on, which goes to MDS_LIFECYCLE_ERRORS
   * rather than MDS_TRANSFER_ERRORS.
   */
  public static final MDSExceptionKey IMPORT_EXACT_COPY_WITH_LABEL =
      new MDSExceptionKey("IMPORT_EXACT_COPY_WITH_LABEL", MDSResourceBundle.MDS_TRANSFER_ERRORS);

  public static final MDSExceptionKey TRANSFER_ABORTED =
      new MDSExceptionKey("TRANSFER_ABORTED", MDSResourceBundle.MDS_TRANSFER_ERRORS);

  public static final MDSExceptionKey TRANSFERTYPE_NOT_IN_SYNC_WITH_TRANSFER_PARAMS =
      new MDSExceptionKey("TRANSFERTYPE_NOT_IN_SYNC_WITH_TRANSFER_PARAMS",
        MDSResourceBundle.MDS_TRANSFER_ERRORS);

  /**
   * ERROR_NULL_VALUE_IN_TRANSFER_PARAMS and ERROR_TRANSFER_OPTIONS_NOT_SET are separate
   * MDS_TRANSFER_ERRORS keys, unlike ERROR_NULL_PARAMETER, which uses MDS_ERRORS.
   */
  public static final MDSExceptionKey ERROR_NULL_VALUE_IN_TRANSFER_PARAMS =
      new MDSExceptionKey("ERROR_NULL_VALUE_IN_TRANSFER_PARAMS", MDSResourceBundle.MDS_TRANSFER_ERRORS);

  public static final MDSExceptionKey ERROR_TRANSFER_OPTIONS_NOT_SET =
      new MDSExceptionKey("ERROR_TRANSFER_OPTIONS_NOT_SET", MDSResourceBundle.MDS_TRANSFER_ERRORS);

  /**
   * ERROR_PARALLEL_TRANSFER_CHUNK_FAILED and the TIMEDOUT key below are separate keys. The
   * TIMEDOUT variant carries no timing data, only its key string and bundle.
   */
  public static final MDSExceptionKey ERROR_PARALLEL_TRANSFER_CHUNK_FAILED =
      new MDSExceptionKey("ERROR_PARALLEL_TRANSFER_CHUNK_FAILED", MDSResourceBundle.MDS_TRANSFER_ERRORS);

  public static final MDSExceptionKey ERROR_PARALLEL_TRANSFER_CHUNK_TIMEDOUT =
      new MDSExceptionKey("ERROR_PARALLEL_TRANSFER_CHUNK_TIMEDOUT", MDSResourceBundle.MDS_TRANSFER_ERRORS);

  /**
   * Back to the MDS_ERRORS default after the transfer run. The TYPE_ keys and the grammar, schema,
   * pipeline and node keys that follow, ending at INVALID_CHANGELIST_STATE_TRANSITION, all use the
   * one-argument constructor.
   */
  public static final MDSExceptionKey TYPE_INVALID_CHILD =
    new MDSExceptionKey("TYPE_INVALID_CHILD");

  public static final MDSExceptionKey TYPE_SCHEMA_LOAD_FAILED =
    new MDSExceptionKey("TYPE_SCHEMA_LOAD_FAILED");

  public static final MDSExceptionKey TYPE_ADD_FAILED = new MDSExceptionKey("TYPE_ADD_FAILED");

  public static final MDSExceptionKey TYPE_SCHEMAFILE_NOT_FOUND =
    new MDSExceptionKey("TYPE_SCHEMAFILE_NOT_FOUND");

  public static final MDSExceptionKey MULT_ADD_WEBGRAMMAR_NOT_ALLOWED =
    new MDSExceptionKey("MULT_ADD_WEBGRAMMAR_NOT_ALLOWED");

  public static final MDSExceptionKey ADD_XSD_GRAMMAR_RESTRICTED =
    new MDSExceptionKey("ADD_XSD_GRAMMAR_RESTRICTED");

  /**
   * TYPE_CONFIG_MULTIPLE_GRAMMAR_PROVIDERS and TYPE_CONFIG_MULTIPLE_METADATA_PROVIDERS are
   * separate keys, and neither counts anything itself.
   */
  public static final MDSExceptionKey TYPE_CONFIG_MULTIPLE_GRAMMAR_PROVIDERS =
    new MDSExceptionKey("TYPE_CONFIG_MULTIPLE_GRAMMAR_PROVIDERS");

  public static final MDSExceptionKey TYPE_CONFIG_MULTIPLE_METADATA_PROVIDERS =
    new MDSExceptionKey("TYPE_CONFIG_MULTIPLE_METADATA_PROVIDERS");

  public static final MDSExceptionKey NO_SCHEMA_FILES_FOUND =
    new MDSExceptionKey("NO_SCHEMA_FILES_FOUND");

  public static final MDSExceptionKey EVENT_TYPE_NOT_SUPPORTED =
    new MDSExceptionKey("EVENT_TYPE_NOT_SUPPORTED");

  /**
   * EMPTY_PIPELINE and INVALID_PIPELINE are sibling MDS_ERRORS keys, and nothing here inspects a
   * pipeline.
   */
  public static final MDSExceptionKey EMPTY_PIPELINE = new MDSExceptionKey("EMPTY_PIPELINE");

  public static final MDSExceptionKey INVALID_PIPELINE = new MDSExceptionKey("INVALID_PIPELINE");

  public static final MDSExceptionKey DOM_DOES_NOT_SUPPORT_EVENT_MODEL =
    new MDSExceptionKey("DOM_DOES_NOT_SUPPORT_EVENT_MODEL");

  public static final MDSExceptionKey DOC_IS_NULL = new MDSExceptionKey("DOC_IS_NULL");

  public static final MDSExceptionKey ANNOT_PROVIDER_IS_NULL =
    new MDSExceptionKey("ANNOT_PROVIDER_IS_NULL");

  public static final MDSExceptionKey XPATH_SUPPORT_NOT_IN_PLACE =
    new MDSExceptionKey("XPATH_SUPPORT_NOT_IN_PLACE");

  public static final MDSExceptionKey JAXP_NOT_AVAILABLE =
    new MDSExceptionKey("JAXP_NOT_AVAILABLE");

  public static final MDSExceptionKey XMLNS_SETTING_NOT_SUPPORTED =
    new MDSExceptionKey("XMLNS_SETTING_NOT_SUPPORTED");

  public static final MDSExceptionKey ID_SETTING_NOT_SUPPORTED =
    new MDSExceptionKey("ID_SETTING_NOT_SUPPORTED");

  public static final MDSExceptionKey INVALID_NODE_TYPE =
    new MDSExceptionKey("INVALID_NODE_TYPE");

  public static final MDSExceptionKey INVALID_CHANGELIST_STATE_TRANSITION =
    new MDSExceptionKey("INVALID_CHANGELIST_STATE_TRANSITION");

  /**
   * Names MDS_CORE_ERRORS, as does ROOT_NODE_REPLACEMENT_ERROR below, while the XSD keys after
   * them return to MDS_ERRORS. ROOT_NODE_CLEARED, ROOT_NODE_LOCK_FAILURE and ROOT_NODE_IS_NON_TIP
   * later are also core keys.
   */
  public static final MDSExceptionKey ROOT_DELETE_NO_REPLACE =
    new MDSExceptionKey("ROOT_DELETE_NO_REPLACE", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey ROOT_NODE_REPLACEMENT_ERROR =
    new MDSExceptionKey("ROOT_NODE_REPLACEMENT_ERROR", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey INVALID_XSD_BUILTIN =
    new MDSExceptionKey("INVALID_XSD_BUILTIN");

  /**
   * Only identifies the condition; no length arithmetic is done in this class.
   */
  public static final MDSExceptionKey INVALID_BASE64_BINARY_LEN =
    new MDSExceptionKey("INVALID_BASE64_BINARY_LEN");

  public static final MDSExceptionKey UNKNOWN_XSD_BUILTIN =
    new MDSExceptionKey("UNKNOWN_XSD_BUILTIN");

  /**
   * XSD_VAL_FAIL, XSD_VAL_ERROR and XSD_VAL_WARNING are three separate keys in MDS_ERRORS. This
   * class gives them no severity; it only gives them distinct strings.
   */
  public static final MDSExceptionKey XSD_VAL_FAIL =
    new MDSExceptionKey("XSD_VAL_FAIL");

  public static final MDSExceptionKey XSD_VAL_ERROR = new MDSExceptionKey("XSD_VAL_ERROR");

  public static final MDSExceptionKey XSD_VAL_WARNING = new MDSExceptionKey("XSD_VAL_WARNING");

  /**
   * The CONFIG_ and other keys from here through CONFIG_INVALID_CUST_PERSISTENCE_OPTION use
   * MDS_ERRORS, even though MDS_CONFIG_ERRORS exists and is named by the keys right after that
   * run.
   */
  public static final MDSExceptionKey CONFIG_INVALID_TYPE_DEF =
    new MDSExceptionKey("CONFIG_INVALID_TYPE_DEF");

  public static final MDSExceptionKey CONFIG_WARN_NOT_SUPPORTED =
    new MDSExceptionKey("CONFIG_WARN_NOT_SUPPORTED");

  public static final MDSExceptionKey CONFIG_INVALID_DATA =
    new MDSExceptionKey("CONFIG_INVALID_DATA");

  /**
   * CONFIG_INVALID_ELEMENT2 and CONFIG_INVALID_ELEMENT below are different keys. The trailing 2 is
   * part of the string, as is the 0 in CONFIG_INVALID_DOCUMENT0.
   */
  public static final MDSExceptionKey CONFIG_INVALID_ELEMENT2 =
    new MDSExceptionKey("CONFIG_INVALID_ELEMENT2");

  public static final MDSExceptionKey CONFIG_INVALID_ELEMENT =
    new MDSExceptionKey("CONFIG_INVALID_ELEMENT");

  public static final MDSExceptionKey CONFIG_INVALID_DOCUMENT0 =
    new MDSExceptionKey("CONFIG_INVALID_DOCUMENT0");

  public static final MDSExceptionKey CONFIG_INVALID_DOCUMENT =
    new MDSExceptionKey("CONFIG_INVALID_DOCUMENT");

  public static final MDSExceptionKey CONFIG_CUST_INVALID_CLASS =
    new MDSExceptionKey("CONFIG_CUST_INVALID_CLASS");

  /**
   * Followed by CONFIG_MISSING_ELEMENT2, an independent key; the numbered suffix does not select a
   * variant at run time.
   */
  public static final MDSExceptionKey CONFIG_MISSING_ELEMENT =
    new MDSExceptionKey("CONFIG_MISSING_ELEMENT");

  public static final MDSExceptionKey CONFIG_MISSING_ELEMENT2 =
    new MDSExceptionKey("CONFIG_MISSING_ELEMENT2");

  public static final MDSExceptionKey CONFIG_MISSING_MSUSAGE_ELEMENT =
    new MDSExceptionKey("CONFIG_MISSING_MSUSAGE_ELEMENT");

  /**
   * CONFIG_INIT_NULL_ELEM and CONFIG_INIT_NULL_URL are distinct MDS_ERRORS keys.
   * CONFIG_NULL_INIT_PARAM, declared later, is a third key with no construction link to either.
   */
  public static final MDSExceptionKey CONFIG_INIT_NULL_ELEM =
    new MDSExceptionKey("CONFIG_INIT_NULL_ELEM");

  public static final MDSExceptionKey CONFIG_INIT_NULL_URL =
    new MDSExceptionKey("CONFIG_INIT_NULL_URL");

  public static final MDSExceptionKey DUPLICATE_FILE_EXTENSION_MAPPING_FOUND =
     new MDSExceptionKey("DUPLICATE_FILE_EXTENSION_MAPPING_FOUND");

  /**
   * CONFIG_MULTI_NAMESPACE_MAPPING, CONFIG_INVALID_NAMESPACE_MAPPING and
   * CONFIG_NO_NAMESPACE_MAPPING stay in MDS_ERRORS, whereas CONFIG_CONFLICT_NS_MAPPING later names
   * MDS_CONFIG_ERRORS.
   */
  public static final MDSExceptionKey CONFIG_MULTI_NAMESPACE_MAPPING =
    new MDSExceptionKey("CONFIG_MULTI_NAMESPACE_MAPPING");

  public static final MDSExceptionKey CONFIG_INVALID_NAMESPACE_MAPPING =
    new MDSExceptionKey("CONFIG_INVALID_NAMESPACE_MAPPING");

  public static final MDSExceptionKey CONFIG_NO_NAMESPACE_MAPPING =
    new MDSExceptionKey("CONFIG_NO_NAMESPACE_MAPPING");

  public static final MDSExceptionKey INVALID_MDS_WEBAPP_CONFIG =
    new MDSExceptionKey("INVALID_MDS_WEBAPP_CONFIG");

  public static final MDSExceptionKey INVALID_PATH =
    new MDSExceptionKey("INVALID_PATH");

  public static final MDSExceptionKey INVALID_BASE_RESTRICTION_USE =
    new MDSExceptionKey("INVALID_BASE_RESTRICTION_USE");

  public static final MDSExceptionKey MULTIPLE_DEFAULT_CUST_REPOS =
    new MDSExceptionKey("MULTIPLE_DEFAULT_CUST_REPOS");

  public static final MDSExceptionKey MULTIPLE_DEPLOY_TARGETS =
    new MDSExceptionKey("MULTIPLE_DEPLOY_TARGETS");

  public static final MDSExceptionKey OPERATION_NOT_SUPPORTED_ON_NULL_STORE =
    new MDSExceptionKey("OPERATION_NOT_SUPPORTED_ON_NULL_STORE");

  public static final MDSExceptionKey GENERIC_CONFIG_CREATE_FAILED =
    new MDSExceptionKey("GENERIC_CONFIG_CREATE_FAILED");

  public static final MDSExceptionKey INVALID_FILE_REPOSITORY =
    new MDSExceptionKey("INVALID_FILE_REPOSITORY");

  public static final MDSExceptionKey CONFIG_INVALID_CUST_PERSISTENCE_OPTION =
    new MDSExceptionKey("CONFIG_INVALID_CUST_PERSISTENCE_OPTION");

  /**
   * From here through SAAS_RELATIVE_TO_LOCATION, every key names MDS_CONFIG_ERRORS. The
   * AUDIT_COMPONENT_ and related keys after that switch to MDS_AUDIT_ERRORS.
   */
  public static final MDSExceptionKey NON_MT_STORE_IN_MTAPP =
    new MDSExceptionKey("NON_MT_STORE_IN_MTAPP", MDSResourceBundle.MDS_CONFIG_ERRORS);

  public static final MDSExceptionKey INVALID_CONTENT_OPTIONS =
    new MDSExceptionKey("INVALID_CONTENT_OPTIONS", MDSResourceBundle.MDS_CONFIG_ERRORS);

  public static final MDSExceptionKey CONFIG_CUST_MISSING_STREAMBUILDER =
    new MDSExceptionKey("CONFIG_CUST_MISSING_STREAMBUILDER", MDSResourceBundle.MDS_CONFIG_ERRORS);

  public static final MDSExceptionKey INVALID_CUSTTYPE_OPTIONS =
    new MDSExceptionKey("INVALID_CUSTTYPE_OPTIONS", MDSResourceBundle.MDS_CONFIG_ERRORS);

  public static final MDSExceptionKey IGNORE_LABELS_INVALID_CUST_CLASS =
    new MDSExceptionKey("IGNORE_LABELS_INVALID_CUST_CLASS", MDSResourceBundle.MDS_CONFIG_ERRORS);

  /**
   * Deprecated, so references to it compile with a deprecation warning. It is still constructed at
   * class initialization and still names MDS_CONFIG_ERRORS like its neighbours.
   */
  @Deprecated
  public static final MDSExceptionKey INVALID_IS_STREAMED_CUST_TYPE_COMBO =
    new MDSExceptionKey("INVALID_IS_STREAMED_CUST_TYPE_COMBO", MDSResourceBundle.MDS_CONFIG_ERRORS);

  /**
   * Handled the same way as INVALID_IS_STREAMED_CUST_TYPE_COMBO above: deprecated, still created,
   * and still a distinct key string.
   */
  @Deprecated
  public static final MDSExceptionKey INVALID_CONTENT_TYPE_CUST_TYPE_COMBO =
    new MDSExceptionKey("INVALID_CONTENT_TYPE_CUST_TYPE_COMBO", MDSResourceBundle.MDS_CONFIG_ERRORS);

  /**
   * The AUDIT_EVENT_ keys in this run go to MDS_CONFIG_ERRORS, whereas
   * AUDIT_EVENT_REGISTRATION_ERROR further down goes to MDS_AUDIT_ERRORS, so the prefix alone does
   * not predict the bundle.
   */
  public static final MDSExceptionKey AUDIT_EVENT_EMPTY_NAME =
    new MDSExceptionKey("AUDIT_EVENT_EMPTY_NAME", MDSResourceBundle.MDS_CONFIG_ERRORS);

  public static final MDSExceptionKey AUDIT_EVENT_INVALID_NAME =
    new MDSExceptionKey("AUDIT_EVENT_INVALID_NAME", MDSResourceBundle.MDS_CONFIG_ERRORS);

  public static final MDSExceptionKey CONFLICT_AUDIT_EVENTS =
    new MDSExceptionKey("CONFLICT_AUDIT_EVENTS", MDSResourceBundle.MDS_CONFIG_ERRORS);

  public static final MDSExceptionKey DUPLICATE_AUDIT_EVENTS =
    new MDSExceptionKey("DUPLICATE_AUDIT_EVENTS", MDSResourceBundle.MDS_CONFIG_ERRORS);

  public static final MDSExceptionKey NON_UNIQUE_AUDIT_EVENT_DISP_NAME =
    new MDSExceptionKey("NON_UNIQUE_AUDIT_EVENT_DISP_NAME", MDSResourceBundle.MDS_CONFIG_ERRORS);

  public static final MDSExceptionKey MISSING_REPOSITORY_NAME_PROPERTY =
    new MDSExceptionKey("MISSING_REPOSITORY_NAME_PROPERTY", MDSResourceBundle.MDS_CONFIG_ERRORS);

  public static final MDSExceptionKey FAILED_TO_LOOKUP_REPOSITORY =
    new MDSExceptionKey("FAILED_TO_LOOKUP_REPOSITORY", MDSResourceBundle.MDS_CONFIG_ERRORS);

  public static final MDSExceptionKey CONFIG_CONFLICT_NS_MAPPING =
    new MDSExceptionKey("CONFIG_CONFLICT_NS_MAPPING", MDSResourceBundle.MDS_CONFIG_ERRORS);

  public static final MDSExceptionKey DBCOMM_MT_FLAG_RESET =
    new MDSExceptionKey("DBCOMM_MT_FLAG_RESET", MDSResourceBundle.MDS_CONFIG_ERRORS);
  
  /**
   * SAAS_ABSOLUTE_PATH and SAAS_RELATIVE_TO_LOCATION close the MDS_CONFIG_ERRORS run, and each is
   * its own key.
   */
  public static final MDSExceptionKey SAAS_ABSOLUTE_PATH = 
      new MDSExceptionKey("SAAS_ABSOLUTE_PATH", MDSResourceBundle.MDS_CONFIG_ERRORS);
  
  public static final MDSExceptionKey SAAS_RELATIVE_TO_LOCATION = 
      new MDSExceptionKey("SAAS_RELATIVE_TO_LOCATION", MDSResourceBundle.MDS_CONFIG_ERRORS);

  /**
   * Begins the block of keys that name MDS_AUDIT_ERRORS, ending at SESSION_NOT_ASSOCIATED_WITH_SB.
   * That last key is in the audit bundle even though its name mentions SB.
   */
  public static final MDSExceptionKey AUDIT_COMPONENT_INVALID_NAME =
    new MDSExceptionKey("AUDIT_COMPONENT_INVALID_NAME", MDSResourceBundle.MDS_AUDIT_ERRORS);

  public static final MDSExceptionKey AUDIT_EVENT_REGISTRATION_ERROR =
    new MDSExceptionKey("AUDIT_EVENT_REGISTRATION_ERROR", MDSResourceBundle.MDS_AUDIT_ERRORS);

  public static final MDSExceptionKey AUDIT_ERROR =
      new MDSExceptionKey("AUDIT_ERROR", MDSResourceBundle.MDS_AUDIT_ERRORS);

  public static final MDSExceptionKey IS_COMPONENT_AUDITABLE_ERROR =
      new MDSExceptionKey("IS_COMPONENT_AUDITABLE_ERROR", MDSResourceBundle.MDS_AUDIT_ERRORS);

  public static final MDSExceptionKey IS_EVENT_AUDITABLE_ERROR =
      new MDSExceptionKey("IS_EVENT_AUDITABLE_ERROR", MDSResourceBundle.MDS_AUDIT_ERRORS);

  public static final MDSExceptionKey NO_MO_CUSTOM_EVENT_NOT_AUDITED =
      new MDSExceptionKey("NO_MO_CUSTOM_EVENT_NOT_AUDITED", MDSResourceBundle.MDS_AUDIT_ERRORS);

  /**
   * Given MDS_AUDIT_ERRORS, not MDS_SANDBOX_ERRORS; the bundle follows the argument, not the name.
   */
  public static final MDSExceptionKey SESSION_NOT_ASSOCIATED_WITH_SB =
      new MDSExceptionKey("SESSION_NOT_ASSOCIATED_WITH_SB", MDSResourceBundle.MDS_AUDIT_ERRORS);

  /**
   * Starts the keys that name CONTENT_AUTO_MERGE_ERRORS, ending at
   * AM_MOVED_ELEM_DEL_IN_TARGET_ERROR. The plain AUTOMERGE_ keys later use MDS_AUTO_MERGE_ERRORS
   * instead, so two merge bundles exist side by side.
   */
  public static final MDSExceptionKey AUTOMERGE_PREVIEW_ERROR =
    new MDSExceptionKey("AUTOMERGE_PREVIEW_ERROR", MDSResourceBundle.CONTENT_AUTO_MERGE_ERRORS);

  /**
   * CONTENT_AUTOMERGE_INVALID_DOCUMENT is in CONTENT_AUTO_MERGE_ERRORS, but
   * CONTENT_AUTOMERGE_FAILED, declared far below, names MDS_AUTO_MERGE_ERRORS, so the
   * CONTENT_AUTOMERGE_ prefix does not fix the bundle.
   */
  public static final MDSExceptionKey CONTENT_AUTOMERGE_INVALID_DOCUMENT =
   new MDSExceptionKey("CONTENT_AUTOMERGE_INVALID_DOCUMENT",
                       MDSResourceBundle.CONTENT_AUTO_MERGE_ERRORS);

  /**
   * CONTENT_AUTOMERGE_CHILD_LIST_ORDER_PREFERENCE_INVALID and the _DEFAULT_INVALID key after it
   * are separate entries. The constructor call wraps, but the bundle is still its second argument.
   */
  public static final MDSExceptionKey CONTENT_AUTOMERGE_CHILD_LIST_ORDER_PREFERENCE_INVALID =
   new MDSExceptionKey("CONTENT_AUTOMERGE_CHILD_LIST_ORDER_PREFERENCE_INVALID",
                       MDSResourceBundle.CONTENT_AUTO_MERGE_ERRORS);

  public static final MDSExceptionKey CONTENT_AUTOMERGE_CHILD_LIST_ORDER_DEFAULT_INVALID =
     new MDSExceptionKey("CONTENT_AUTOMERGE_CHILD_LIST_ORDER_DEFAULT_INVALID",
                         MDSResourceBundle.CONTENT_AUTO_MERGE_ERRORS);

  /**
   * The two blank lines that follow have no effect; initialization still proceeds in declaration
   * order.
   */
  public static final MDSExceptionKey CONTENT_AUTOMERGE_MOVE_OPERATION_NO_SUPPORT =
    new MDSExceptionKey("CONTENT_AUTOMERGE_MOVE_OPERATION_NO_SUPPORT",
                          MDSResourceBundle.CONTENT_AUTO_MERGE_ERRORS);


  public static final MDSExceptionKey CONTENT_AUTOMERGE_INTERNAL_ERROR =
    new MDSExceptionKey("CONTENT_AUTOMERGE_INTERNAL_ERROR",
                         MDSResourceBundle.CONTENT_AUTO_MERGE_ERRORS);
  
  public static final MDSExceptionKey CONTENT_AUTOMERGE_BRITTLE_ELEMENT_UPDATE_ERROR =
    new MDSExceptionKey("CONTENT_AUTOMERGE_BRITTLE_ELEMENT_UPDATE_ERROR",
                         MDSResourceBundle.CONTENT_AUTO_MERGE_ERRORS);

  public static final MDSExceptionKey CONTENT_AUTOMERGE_SYNC_XML_TREE_WALK_FAILURE_ERROR =
    new MDSExceptionKey("CONTENT_AUTOMERGE_SYNC_XML_TREE_WALK_FAILURE_ERROR",
                         MDSResourceBundle.CONTENT_AUTO_MERGE_ERRORS);

  public static final MDSExceptionKey CONTENT_AUTOMERGE_LIMITED_SUPPORT_FOR_XSDS =
    new MDSExceptionKey("CONTENT_AUTOMERGE_LIMITED_SUPPORT_FOR_XSDS",
                         MDSResourceBundle.CONTENT_AUTO_MERGE_ERRORS);

  /**
   * The AM_ keys fall into ATTR, STE, ELEM, MU and ROOT groups with INS, UPD and DEL forms, each
   * written out as its own constant. Every AM_ key passes CONTENT_AUTO_MERGE_ERRORS.
   */
  public static final MDSExceptionKey AM_ATTR_INS_WITH_DIFF_VALUES_ERROR =
    new MDSExceptionKey("AM_ATTR_INS_WITH_DIFF_VALUES_ERROR",
                         MDSResourceBundle.CONTENT_AUTO_MERGE_ERRORS);

  public static final MDSExceptionKey AM_ATTR_UPD_WITH_DIFF_VALUES_ERROR =
    new MDSExceptionKey("AM_ATTR_UPD_WITH_DIFF_VALUES_ERROR",
                         MDSResourceBundle.CONTENT_AUTO_MERGE_ERRORS);

  /**
   * AM_ATTR_DEL_VAL_UPD_IN_TARGET_ERROR and AM_ATTR_UPD_VAL_DEL_IN_TARGET_ERROR mirror each other
   * with DEL and UPD swapped. They are distinct keys, so code must pick the one that matches its
   * case.
   */
  public static final MDSExceptionKey AM_ATTR_DEL_VAL_UPD_IN_TARGET_ERROR =
    new MDSExceptionKey("AM_ATTR_DEL_VAL_UPD_IN_TARGET_ERROR",
                         MDSResourceBundle.CONTENT_AUTO_MERGE_ERRORS);

  public static final MDSExceptionKey AM_ATTR_UPD_VAL_DEL_IN_TARGET_ERROR =
    new MDSExceptionKey("AM_ATTR_UPD_VAL_DEL_IN_TARGET_ERROR",
                         MDSResourceBundle.CONTENT_AUTO_MERGE_ERRORS);

  /**
   * The four AM_STE_ keys repeat the ATTR pattern with TXTCNT in place of VALUES or VAL, and each
   * is a separate literal.
   */
  public static final MDSExceptionKey AM_STE_INS_WITH_DIFF_TXTCNT_ERROR =
    new MDSExceptionKey("AM_STE_INS_WITH_DIFF_TXTCNT_ERROR",
                         MDSResourceBundle.CONTENT_AUTO_MERGE_ERRORS);

  public static final MDSExceptionKey AM_STE_UPD_WITH_DIFF_TXTCNT_ERROR =
    new MDSExceptionKey("AM_STE_UPD_WITH_DIFF_TXTCNT_ERROR",
                         MDSResourceBundle.CONTENT_AUTO_MERGE_ERRORS);

  public static final MDSExceptionKey AM_STE_DEL_TXTCNT_UPD_IN_TARGET_ERROR =
    new MDSExceptionKey("AM_STE_DEL_TXTCNT_UPD_IN_TARGET_ERROR",
                         MDSResourceBundle.CONTENT_AUTO_MERGE_ERRORS);

  public static final MDSExceptionKey AM_STE_UPD_TXTCNT_DEL_IN_TARGET_ERROR =
    new MDSExceptionKey("AM_STE_UPD_TXTCNT_DEL_IN_TARGET_ERROR",
                         MDSResourceBundle.CONTENT_AUTO_MERGE_ERRORS);

  /**
   * The AM_ELEM_ keys and the AM_DEL_ELEM_ and AM_UPD_ELEM_ pair below follow the same INS, UPD
   * and DEL layout for ELEM.
   */
  public static final MDSExceptionKey AM_ELEM_INS_WITH_DIFF_CNT_ERROR =
    new MDSExceptionKey("AM_ELEM_INS_WITH_DIFF_CNT_ERROR",
                         MDSResourceBundle.CONTENT_AUTO_MERGE_ERRORS);

  public static final MDSExceptionKey AM_ELEM_UPD_WITH_DIFF_CNT_ERROR =
    new MDSExceptionKey("AM_ELEM_UPD_WITH_DIFF_CNT_ERROR",
                         MDSResourceBundle.CONTENT_AUTO_MERGE_ERRORS);

  public static final MDSExceptionKey AM_DEL_ELEM_UPD_IN_TARGET_ERROR =
    new MDSExceptionKey("AM_DEL_ELEM_UPD_IN_TARGET_ERROR",
                         MDSResourceBundle.CONTENT_AUTO_MERGE_ERRORS);

  public static final MDSExceptionKey AM_UPD_ELEM_DEL_IN_TARGET_ERROR =
    new MDSExceptionKey("AM_UPD_ELEM_DEL_IN_TARGET_ERROR",
                         MDSResourceBundle.CONTENT_AUTO_MERGE_ERRORS);

  /**
   * The AM_MU_ keys mirror the ELEM group above, with MU in place of ELEM, and none of them
   * references another.
   */
  public static final MDSExceptionKey AM_MU_INS_WITH_DIFF_CNT_ERROR =
    new MDSExceptionKey("AM_MU_INS_WITH_DIFF_CNT_ERROR",
                         MDSResourceBundle.CONTENT_AUTO_MERGE_ERRORS);

  public static final MDSExceptionKey AM_MU_UPD_WITH_DIFF_CNT_ERROR =
    new MDSExceptionKey("AM_MU_UPD_WITH_DIFF_CNT_ERROR",
                         MDSResourceBundle.CONTENT_AUTO_MERGE_ERRORS);

  public static final MDSExceptionKey AM_DEL_MU_UPD_IN_TARGET_ERROR =
    new MDSExceptionKey("AM_DEL_MU_UPD_IN_TARGET_ERROR",
                         MDSResourceBundle.CONTENT_AUTO_MERGE_ERRORS);

  public static final MDSExceptionKey AM_UPD_MU_DEL_IN_TARGET_ERROR =
    new MDSExceptionKey("AM_UPD_MU_DEL_IN_TARGET_ERROR",
                         MDSResourceBundle.CONTENT_AUTO_MERGE_ERRORS);

  /**
   * The AM_ROOT_ keys cover INS and UPD forms for ELEM and MU, four constants in all, each in
   * CONTENT_AUTO_MERGE_ERRORS.
   */
  public static final MDSExceptionKey AM_ROOT_ELEM_INS_WITH_DIFF_CNT_ERROR =
    new MDSExceptionKey("AM_ROOT_ELEM_INS_WITH_DIFF_CNT_ERROR",
                         MDSResourceBundle.CONTENT_AUTO_MERGE_ERRORS);

  public static final MDSExceptionKey AM_ROOT_ELEM_UPD_WITH_DIFF_CNT_ERROR =
    new MDSExceptionKey("AM_ROOT_ELEM_UPD_WITH_DIFF_CNT_ERROR",
                         MDSResourceBundle.CONTENT_AUTO_MERGE_ERRORS);

  public static final MDSExceptionKey AM_ROOT_MU_INS_WITH_DIFF_CNT_ERROR =
    new MDSExceptionKey("AM_ROOT_MU_INS_WITH_DIFF_CNT_ERROR",
                         MDSResourceBundle.CONTENT_AUTO_MERGE_ERRORS);

  public static final MDSExceptionKey AM_ROOT_MU_UPD_WITH_DIFF_CNT_ERROR =
    new MDSExceptionKey("AM_ROOT_MU_UPD_WITH_DIFF_CNT_ERROR",
                         MDSResourceBundle.CONTENT_AUTO_MERGE_ERRORS);

  /**
   * AM_CHILD_ORDER_DIFF_ERROR, AM_DEL_ELEM_MOVED_IN_TARGET_ERROR, AM_INS_UNDER_DIFF_PARENTS_ERROR
   * and AM_MOVED_ELEM_DEL_IN_TARGET_ERROR close the CONTENT_AUTO_MERGE_ERRORS block, each as a
   * separate key.
   */
  public static final MDSExceptionKey AM_CHILD_ORDER_DIFF_ERROR =
    new MDSExceptionKey("AM_CHILD_ORDER_DIFF_ERROR",
                         MDSResourceBundle.CONTENT_AUTO_MERGE_ERRORS);

  public static final MDSExceptionKey AM_DEL_ELEM_MOVED_IN_TARGET_ERROR =
    new MDSExceptionKey("AM_DEL_ELEM_MOVED_IN_TARGET_ERROR",
                         MDSResourceBundle.CONTENT_AUTO_MERGE_ERRORS);

  public static final MDSExceptionKey AM_INS_UNDER_DIFF_PARENTS_ERROR =
    new MDSExceptionKey("AM_INS_UNDER_DIFF_PARENTS_ERROR",
                         MDSResourceBundle.CONTENT_AUTO_MERGE_ERRORS);

  public static final MDSExceptionKey AM_MOVED_ELEM_DEL_IN_TARGET_ERROR =
    new MDSExceptionKey("AM_MOVED_ELEM_DEL_IN_TARGET_ERROR",
                         MDSResourceBundle.CONTENT_AUTO_MERGE_ERRORS);

  /**
   * After the merge block, the MDS_ERRORS default resumes; FAILED_TO_WRITE_CONFIG and
   * INVALID_EXISTING_CONFIG are both built with the one-argument constructor.
   */
  public static final MDSExceptionKey FAILED_TO_WRITE_CONFIG =
    new MDSExceptionKey("FAILED_TO_WRITE_CONFIG");

  public static final MDSExceptionKey INVALID_EXISTING_CONFIG =
    new MDSExceptionKey("INVALID_EXISTING_CONFIG");

  /**
   * CONFIG_NS_CONFL and CONFIG_NS_RESTR_CONFL are separate MDS_ERRORS keys.
   * CONFIG_CONFLICT_NS_MAPPING, which has a similar name, is in MDS_CONFIG_ERRORS.
   */
  public static final MDSExceptionKey CONFIG_NS_CONFL =
    new MDSExceptionKey("CONFIG_NS_CONFL");

  public static final MDSExceptionKey CONFIG_NS_RESTR_CONFL =
    new MDSExceptionKey("CONFIG_NS_RESTR_CONFL");

  public static final MDSExceptionKey GRANULAR_CUST_MAPPING_UNSUPPORTED =
    new MDSExceptionKey("GRANULAR_CUST_MAPPING_UNSUPPORTED");

  public static final MDSExceptionKey FAILED_TO_READ_CUSTVALS_FILE =
    new MDSExceptionKey("FAILED_TO_READ_CUSTVALS_FILE");

  /**
   * The 10 is part of the key string; nothing in this class treats it as a number.
   */
  public static final MDSExceptionKey CONFIG_JAXB10_CONFLICT =
    new MDSExceptionKey("CONFIG_JAXB10_CONFLICT");

  /**
   * CONFIG_VAR_NOT_FOUND and CONFIG_VAR_INCORRECT are sibling MDS_ERRORS keys, declared
   * separately.
   */
  public static final MDSExceptionKey CONFIG_VAR_NOT_FOUND =
    new MDSExceptionKey("CONFIG_VAR_NOT_FOUND");

  public static final MDSExceptionKey CONFIG_VAR_INCORRECT =
    new MDSExceptionKey("CONFIG_VAR_INCORRECT");

  public static final MDSExceptionKey CONFIG_INVALID_METADATA_STORE =
    new MDSExceptionKey("CONFIG_INVALID_METADATA_STORE");

  public static final MDSExceptionKey CONFIG_NO_ADFSEC_NOCREDSTORE =
    new MDSExceptionKey("CONFIG_NO_ADFSEC_NOCREDSTORE");

  /**
   * CONFIG_CANT_READ_PASSWORD, CONFIG_CANT_SAVE_PASSWORD and CONFIG_NO_DBPASSWORD hold only key
   * strings; no credential value is stored in these constants.
   */
  public static final MDSExceptionKey CONFIG_CANT_READ_PASSWORD =
    new MDSExceptionKey("CONFIG_CANT_READ_PASSWORD");

  public static final MDSExceptionKey CONFIG_CANT_SAVE_PASSWORD =
    new MDSExceptionKey("CONFIG_CANT_SAVE_PASSWORD");

  public static final MDSExceptionKey CONFIG_NO_DBPASSWORD =
    new MDSExceptionKey("CONFIG_NO_DBPASSWORD");

  /**
   * INVALID_DATASOURCE and INVALID_DATASOURCE_NODSNAME use MDS_ERRORS, but
   * INVALID_EXTERNAL_DATASOURCE and NULL_EXTERNAL_DATASOURCE just after them name
   * MDS_PERSISTENCE_ERRORS.
   */
  public static final MDSExceptionKey INVALID_DATASOURCE =
    new MDSExceptionKey("INVALID_DATASOURCE");

  public static final MDSExceptionKey INVALID_DATASOURCE_NODSNAME =
    new MDSExceptionKey("INVALID_DATASOURCE_NODSNAME");

  public static final MDSExceptionKey INVALID_EXTERNAL_DATASOURCE =
    new MDSExceptionKey("INVALID_EXTERNAL_DATASOURCE", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);

  /**
   * Sits between the two EXTERNAL_DATASOURCE keys and shares their MDS_PERSISTENCE_ERRORS bundle.
   */
  public static final MDSExceptionKey INVALID_STORE_ID =
      new MDSExceptionKey("INVALID_STORE_ID", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);

  public static final MDSExceptionKey NULL_EXTERNAL_DATASOURCE =
    new MDSExceptionKey("NULL_EXTERNAL_DATASOURCE", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);

  /**
   * Starts a run of MDS_CONFIG_ERRORS keys that ends at GLOBAL_AND_TENANT_ON_BASE_SCOPE.
   * READONLY_MDX_NOT_WRITABLE after that returns to MDS_ERRORS.
   */
  public static final MDSExceptionKey JOCCACHE_RESIZE_ERROR =
    new MDSExceptionKey("JOCCACHE_RESIZE_ERROR", MDSResourceBundle.MDS_CONFIG_ERRORS);

  /**
   * STORE_SET_ON_COMP_CONFIG_NS and STORE_UNSET_ON_COMP_CONFIG_NS are a matched pair of separate
   * keys in MDS_CONFIG_ERRORS.
   */
  public static final MDSExceptionKey STORE_SET_ON_COMP_CONFIG_NS =
    new MDSExceptionKey("STORE_SET_ON_COMP_CONFIG_NS", MDSResourceBundle.MDS_CONFIG_ERRORS);

  public static final MDSExceptionKey STORE_UNSET_ON_COMP_CONFIG_NS =
    new MDSExceptionKey("STORE_UNSET_ON_COMP_CONFIG_NS", MDSResourceBundle.MDS_CONFIG_ERRORS);

  public static final MDSExceptionKey INVALID_TENANTSCOPE_NSRESTR =
    new MDSExceptionKey("INVALID_TENANTSCOPE_NSRESTR", MDSResourceBundle.MDS_CONFIG_ERRORS);

  public static final MDSExceptionKey GLOBAL_CUST_ON_TENANT_BASE =
    new MDSExceptionKey("GLOBAL_CUST_ON_TENANT_BASE", MDSResourceBundle.MDS_CONFIG_ERRORS);

  public static final MDSExceptionKey DUPLICATE_CUST_LAYER_CONFIG_FOUND =
    new MDSExceptionKey("DUPLICATE_CUST_LAYER_CONFIG_FOUND", MDSResourceBundle.MDS_CONFIG_ERRORS);

  public static final MDSExceptionKey CONFLICT_TENANT_SCOPES_ON_CUST_LAYER =
    new MDSExceptionKey("CONFLICT_TENANT_SCOPES_ON_CUST_LAYER", MDSResourceBundle.MDS_CONFIG_ERRORS);

  public static final MDSExceptionKey GLOBAL_AND_TENANT_ON_BASE_SCOPE =
    new MDSExceptionKey("GLOBAL_AND_TENANT_ON_BASE_SCOPE", MDSResourceBundle.MDS_CONFIG_ERRORS);

  public static final MDSExceptionKey READONLY_MDX_NOT_WRITABLE =
    new MDSExceptionKey("READONLY_MDX_NOT_WRITABLE");

  public static final MDSExceptionKey NODE_IN_DFFERENT_DOCUMENT =
    new MDSExceptionKey("NODE_IN_DFFERENT_DOCUMENT");

  /**
   * IMMUTABLE_MELEMENT_UPDATE and UPDATE_USING_IMMUTABLE_CHILD use MDS_ERRORS, whereas
   * IMMUTABLE_STREAM_UPDATE a few lines below names MDS_CORE_ERRORS.
   */
  public static final MDSExceptionKey IMMUTABLE_MELEMENT_UPDATE =
    new MDSExceptionKey("IMMUTABLE_MELEMENT_UPDATE");

  public static final MDSExceptionKey UPDATE_USING_IMMUTABLE_CHILD =
    new MDSExceptionKey("UPDATE_USING_IMMUTABLE_CHILD");

  public static final MDSExceptionKey CUST_REPLACE_OF_ROOT_NODE =
    new MDSExceptionKey("CUST_REPLACE_OF_ROOT_NODE");

  /**
   * An IMMUTABLE_ key given MDS_CORE_ERRORS, like IMMUTABLE_STREAM_LAYER_RETRIEVAL much later,
   * while the keys on either side use MDS_ERRORS.
   */
  public static final MDSExceptionKey IMMUTABLE_STREAM_UPDATE =
    new MDSExceptionKey("IMMUTABLE_STREAM_UPDATE", MDSResourceBundle.MDS_CORE_ERRORS);

  /**
   * UNABLE_CREATE_JSP_FILE, UNABLE_CREATE_JSP_DIR, UNABLE_WRITE_JSP_FILE and JSP_DIR_NOT_DIR are
   * four separate MDS_ERRORS keys; this class performs no file or directory checks.
   */
  public static final MDSExceptionKey UNABLE_CREATE_JSP_FILE =
    new MDSExceptionKey("UNABLE_CREATE_JSP_FILE");

  public static final MDSExceptionKey UNABLE_CREATE_JSP_DIR =
    new MDSExceptionKey("UNABLE_CREATE_JSP_DIR");

  public static final MDSExceptionKey UNABLE_WRITE_JSP_FILE =
    new MDSExceptionKey("UNABLE_WRITE_JSP_FILE");

  public static final MDSExceptionKey JSP_DIR_NOT_DIR =
    new MDSExceptionKey("JSP_DIR_NOT_DIR");

  public static final MDSExceptionKey CONFIG_NULL_INIT_PARAM =
    new MDSExceptionKey("CONFIG_NULL_INIT_PARAM");

  public static final MDSExceptionKey INVALID_JNDI =
    new MDSExceptionKey("INVALID_JNDI");

  public static final MDSExceptionKey ERROR_MISSING_PROP_VALUE =
    new MDSExceptionKey("ERROR_MISSING_PROP_VALUE");

  /**
   * Separate from SANDBOX_EXISTS and the other SANDBOX_ keys further down; it uses MDS_ERRORS.
   */
  public static final MDSExceptionKey SANDBOX_CREATE_FAILED =
    new MDSExceptionKey("SANDBOX_CREATE_FAILED");

  public static final MDSExceptionKey EMPTY_LOCALNAME_UNDER_PARENT =
    new MDSExceptionKey("EMPTY_LOCALNAME_UNDER_PARENT");

  public static final MDSExceptionKey CUST_TRANS_RES_PATH_ERROR =
    new MDSExceptionKey("CUST_TRANS_RES_PATH_ERROR");

  public static final MDSExceptionKey LOCAL_NAME_MISSING =
    new MDSExceptionKey("LOCAL_NAME_MISSING");

  /**
   * Not the same key as INVALID_ATTRIBUTE_VALUE near the top. The ERROR_ prefix is part of this
   * string, and both are independent MDS_ERRORS constants.
   */
  public static final MDSExceptionKey ERROR_INVALID_ATTRIBUTE_VALUE =
    new MDSExceptionKey("ERROR_INVALID_ATTRIBUTE_VALUE");

  /**
   * Starts the GUID keys, which run through MORE_THAN_ONE_DOC_REGISTERED_FOR_GUID and all use the
   * MDS_ERRORS default.
   */
  public static final MDSExceptionKey GUID_MISSING_ON_DOM =
    new MDSExceptionKey("GUID_MISSING_ON_DOM");

  /**
   * GUID_DOES_NOT_MATCH and GUID_ON_DOM_DOES_NOT_MATCH below are different keys, and this class
   * does no GUID comparison itself.
   */
  public static final MDSExceptionKey GUID_DOES_NOT_MATCH =
    new MDSExceptionKey("GUID_DOES_NOT_MATCH");

  public static final MDSExceptionKey GUID_IS_NULL =
    new MDSExceptionKey("GUID_IS_NULL");

  public static final MDSExceptionKey MULTIPLE_GUID_FOUND =
    new MDSExceptionKey("MULTIPLE_GUID_FOUND");

  public static final MDSExceptionKey INVALID_GUID_ON_DOM =
    new MDSExceptionKey("INVALID_GUID_ON_DOM");

  public static final MDSExceptionKey GUID_FEATURE_NOT_IMPLEMENTED_YET =
    new MDSExceptionKey("GUID_FEATURE_NOT_IMPLEMENTED_YET");

  public static final MDSExceptionKey GUID_MUST_NOT_BE_PRESENT =
    new MDSExceptionKey("GUID_MUST_NOT_BE_PRESENT");

  public static final MDSExceptionKey GUID_ON_DOM_DOES_NOT_MATCH =
    new MDSExceptionKey("GUID_ON_DOM_DOES_NOT_MATCH");

  public static final MDSExceptionKey PM_CREATE_ERROR_DOC_EXISTS_NAME_OR_GUID =
    new MDSExceptionKey("PM_CREATE_ERROR_DOC_EXISTS_NAME_OR_GUID");

  public static final MDSExceptionKey NO_GUID_IN_FILE =
    new MDSExceptionKey("NO_GUID_IN_FILE");

  public static final MDSExceptionKey GUIDS_NOT_SUPPORTED_INCPSTORE =
    new MDSExceptionKey("GUIDS_NOT_SUPPORTED_INCPSTORE");

  public static final MDSExceptionKey UNABLE_SAVE_GUID_REGISTER =
    new MDSExceptionKey("UNABLE_SAVE_GUID_REGISTER");

  public static final MDSExceptionKey UNABLE_REMOVE_GUID_REGISTER_NODE =
    new MDSExceptionKey("UNABLE_REMOVE_GUID_REGISTER_NODE");

  public static final MDSExceptionKey UNABLE_CREATE_GUID_REGISTER_DIRECTORY =
    new MDSExceptionKey("UNABLE_CREATE_GUID_REGISTER_DIRECTORY");

  public static final MDSExceptionKey DIFFERENT_GUID_ALREADY_REGISTERED =
    new MDSExceptionKey("DIFFERENT_GUID_ALREADY_REGISTERED");

  public static final MDSExceptionKey UNABLE_REMOVE_GUID_REGISTER_STORE_PATH =
    new MDSExceptionKey("UNABLE_REMOVE_GUID_REGISTER_STORE_PATH");

  /**
   * MORE_THAN_ONE_GUID_REGISTERED_FOR_DOC and MORE_THAN_ONE_DOC_REGISTERED_FOR_GUID swap the roles
   * of GUID and DOC; they are separate constants.
   */
  public static final MDSExceptionKey MORE_THAN_ONE_GUID_REGISTERED_FOR_DOC =
    new MDSExceptionKey("MORE_THAN_ONE_GUID_REGISTERED_FOR_DOC");

  public static final MDSExceptionKey MORE_THAN_ONE_DOC_REGISTERED_FOR_GUID =
    new MDSExceptionKey("MORE_THAN_ONE_DOC_REGISTERED_FOR_GUID");

  /**
   * DBDEPENDENCY_INSERT_FAILED and DBDEPENDENCY_REMOVE_FAILED form an insert and remove pair in
   * MDS_ERRORS.
   */
  public static final MDSExceptionKey DBDEPENDENCY_INSERT_FAILED =
    new MDSExceptionKey("DBDEPENDENCY_INSERT_FAILED");

  public static final MDSExceptionKey DBDEPENDENCY_REMOVE_FAILED =
    new MDSExceptionKey("DBDEPENDENCY_REMOVE_FAILED");

  public static final MDSExceptionKey ERROR_GETTING_THE_REGISTRY =
    new MDSExceptionKey("ERROR_GETTING_THE_REGISTRY");

  /**
   * NULL_DOM_CONTENT and NULL_BEAN_CONTENT use MDS_ERRORS, while SUSPECT_BEANLESS_BEANMO after
   * them names MDS_CORE_ERRORS.
   */
  public static final MDSExceptionKey NULL_DOM_CONTENT =
    new MDSExceptionKey("NULL_DOM_CONTENT");

  public static final MDSExceptionKey NULL_BEAN_CONTENT =
    new MDSExceptionKey("NULL_BEAN_CONTENT");

  public static final MDSExceptionKey SUSPECT_BEANLESS_BEANMO =
    new MDSExceptionKey("SUSPECT_BEANLESS_BEANMO", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey NULL_DBCONTEXT =
    new MDSExceptionKey("NULL_DBCONTEXT");

  /**
   * The MO_ and SO_ keys from here through SO_SUBOBJECT_RENAME_NOT_SUPPORTED all use MDS_ERRORS.
   * Each MO_ key is independent of any SO_ key with the same suffix.
   */
  public static final MDSExceptionKey MO_REQ_ERROR =
    new MDSExceptionKey("MO_REQ_ERROR");

  public static final MDSExceptionKey SO_REQ_ERROR =
    new MDSExceptionKey("SO_REQ_ERROR");

  public static final MDSExceptionKey MO_SAVE_ERROR =
    new MDSExceptionKey("MO_SAVE_ERROR");

  public static final MDSExceptionKey SO_READ_ERROR =
    new MDSExceptionKey("SO_READ_ERROR");

  public static final MDSExceptionKey MO_CREATE_SO_FILETYPE_ERROR =
    new MDSExceptionKey("MO_CREATE_SO_FILETYPE_ERROR");

  public static final MDSExceptionKey SO_SUBOBJECT_RENAME_NOT_SUPPORTED =
    new MDSExceptionKey("SO_SUBOBJECT_RENAME_NOT_SUPPORTED");

  /**
   * CONCUR_DOC_CHNG, CONCUR_MO_CHNG and CONCUR_UPDATES_IN_SESSION are three distinct MDS_ERRORS
   * keys.
   */
  public static final MDSExceptionKey CONCUR_DOC_CHNG =
    new MDSExceptionKey("CONCUR_DOC_CHNG");

  public static final MDSExceptionKey CONCUR_MO_CHNG =
    new MDSExceptionKey("CONCUR_MO_CHNG");

  public static final MDSExceptionKey CONCUR_UPDATES_IN_SESSION =
    new MDSExceptionKey("CONCUR_UPDATES_IN_SESSION");

  /**
   * DUPLICATE_LOCAL_UNIQUE_ATTR stays in MDS_ERRORS, but DUPLICATE_QNAME_LUID and the
   * REMOVED_DUPLICATE_ keys after it name MDS_CORE_ERRORS.
   */
  public static final MDSExceptionKey DUPLICATE_LOCAL_UNIQUE_ATTR =
    new MDSExceptionKey("DUPLICATE_LOCAL_UNIQUE_ATTR");

  /**
   * Starts a run of keys, ending at ELEMENT_TIP_CUST_INFO_GENERIC_ERROR, that each pass
   * MDS_CORE_ERRORS.
   */
  public static final MDSExceptionKey DUPLICATE_QNAME_LUID =
    new MDSExceptionKey("DUPLICATE_QNAME_LUID", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey REMOVED_DUPLICATE_QNAME_LUID_ELEMENT =
    new MDSExceptionKey("REMOVED_DUPLICATE_QNAME_LUID_ELEMENT", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey REMOVED_DUPLICATE_ID_ELEMENT =
    new MDSExceptionKey("REMOVED_DUPLICATE_ID_ELEMENT", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey REMOVE_CUST_GENERIC_ERROR =
    new MDSExceptionKey("REMOVE_CUST_GENERIC_ERROR", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey CHANGE_EVENT_PARSER_GENERIC_ERROR =
    new MDSExceptionKey("CHANGE_EVENT_PARSER_GENERIC_ERROR", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey ELEMENT_TIP_CUST_INFO_GENERIC_ERROR =
      new MDSExceptionKey("ELEMENT_TIP_CUST_INFO_GENERIC_ERROR", MDSResourceBundle.MDS_CORE_ERRORS);

  /**
   * Back to MDS_ERRORS. NULL_ATTRIBUTE_VALUE has no construction link to INVALID_ATTRIBUTE_VALUE
   * or ERROR_INVALID_ATTRIBUTE_VALUE.
   */
  public static final MDSExceptionKey NULL_ATTRIBUTE_VALUE =
    new MDSExceptionKey("NULL_ATTRIBUTE_VALUE");

  public static final MDSExceptionKey MUST_SUPPLY_FILTER =
    new MDSExceptionKey("MUST_SUPPLY_FILTER");

  public static final MDSExceptionKey DUPLICATE_ROLENAME =
    new MDSExceptionKey("DUPLICATE_ROLENAME");

  public static final MDSExceptionKey TYPE_NOT_FOUND_IN_NS =
    new MDSExceptionKey("TYPE_NOT_FOUND_IN_NS");

  /**
   * CHILD_INVALIDREF and the PARENT_ keys that follow, through PARENT_DIFFSTORE, are separate
   * MDS_ERRORS keys, one per constant.
   */
  public static final MDSExceptionKey CHILD_INVALIDREF =
    new MDSExceptionKey("CHILD_INVALIDREF");

  public static final MDSExceptionKey PARENT_INVALIDREF =
    new MDSExceptionKey("PARENT_INVALIDREF");

  public static final MDSExceptionKey PARENT_NOTEXIST =
    new MDSExceptionKey("PARENT_NOTEXIST");

  public static final MDSExceptionKey PARENT_INVALIDTYPE =
    new MDSExceptionKey("PARENT_INVALIDTYPE");

  public static final MDSExceptionKey PARENT_TYPE_NOT_AVAIL =
    new MDSExceptionKey("PARENT_TYPE_NOT_AVAIL");

  public static final MDSExceptionKey PARENT_DIFFSTORE =
    new MDSExceptionKey("PARENT_DIFFSTORE");

  public static final MDSExceptionKey INVALID_RELATIONSHIPS_FOUND =
    new MDSExceptionKey("INVALID_RELATIONSHIPS_FOUND");

  /**
   * The VAL_FAILURE_ keys and VAL_CHILDREF_EXISTS use MDS_ERRORS. VALID_SELECTEDINDEX_DEFAULT near
   * the top shares a prefix but is a separate key.
   */
  public static final MDSExceptionKey VAL_FAILURE_SESSION_VALIDATE =
    new MDSExceptionKey("VAL_FAILURE_SESSION_VALIDATE");

  public static final MDSExceptionKey VAL_FAILURE_MO_VALIDATE =
    new MDSExceptionKey("VAL_FAILURE_MO_VALIDATE");

  public static final MDSExceptionKey VAL_FAILURE_FLUSH_SESSION =
    new MDSExceptionKey("VAL_FAILURE_FLUSH_SESSION");

  public static final MDSExceptionKey VAL_CHILDREF_EXISTS =
    new MDSExceptionKey("VAL_CHILDREF_EXISTS");

  public static final MDSExceptionKey CANT_DELETE_MO =
    new MDSExceptionKey("CANT_DELETE_MO");

  /**
   * RENAME_INTEG_CASC_NOTSET and RENAME_FAILURE_REF_ATTR_NOT_FOUND use MDS_ERRORS, whereas
   * RENAME_ACROSS_TENANTS_NOT_SUPPORTED much later names MDS_PERSISTENCE_ERRORS.
   */
  public static final MDSExceptionKey RENAME_INTEG_CASC_NOTSET =
    new MDSExceptionKey("RENAME_INTEG_CASC_NOTSET");

  public static final MDSExceptionKey RENAME_FAILURE_REF_ATTR_NOT_FOUND =
    new MDSExceptionKey("RENAME_FAILURE_REF_ATTR_NOT_FOUND");

  /**
   * The three INVALID_RELATIONSHIP_ELEM_CUST keys differ only by suffix (none, _CHILD and
   * _DELETE), and each is written out as its own MDS_ERRORS constant.
   */
  public static final MDSExceptionKey INVALID_RELATIONSHIP_ELEM_CUST =
    new MDSExceptionKey("INVALID_RELATIONSHIP_ELEM_CUST");

  public static final MDSExceptionKey INVALID_RELATIONSHIP_ELEM_CUST_CHILD =
    new MDSExceptionKey("INVALID_RELATIONSHIP_ELEM_CUST_CHILD");

  public static final MDSExceptionKey INVALID_RELATIONSHIP_ELEM_CUST_DELETE =
    new MDSExceptionKey("INVALID_RELATIONSHIP_ELEM_CUST_DELETE");

  public static final MDSExceptionKey NO_ID_ON_RELATIONSHIP_PARTICIPANT =
    new MDSExceptionKey("NO_ID_ON_RELATIONSHIP_PARTICIPANT");

  /**
   * GLOBAL_PARENT_AND_CASCADE_ON, GLOBAL_PARENT_AND_INTEGRITY_ON and TENANT_PARENT_GLOBAL_CHILD
   * name MDS_CORE_ERRORS, unlike the relationship keys above them.
   */
  public static final MDSExceptionKey GLOBAL_PARENT_AND_CASCADE_ON =
    new MDSExceptionKey("GLOBAL_PARENT_AND_CASCADE_ON", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey GLOBAL_PARENT_AND_INTEGRITY_ON =
    new MDSExceptionKey("GLOBAL_PARENT_AND_INTEGRITY_ON", MDSResourceBundle.MDS_CORE_ERRORS);

    public static final MDSExceptionKey TENANT_PARENT_GLOBAL_CHILD =
      new MDSExceptionKey("TENANT_PARENT_GLOBAL_CHILD", MDSResourceBundle.MDS_CORE_ERRORS);

  /**
   * NO_ID_ATTRIBUTE and NO_ID_ON_RELATIONSHIP_PARTICIPANT above are separate keys, both in
   * MDS_ERRORS.
   */
  public static final MDSExceptionKey NO_ID_ATTRIBUTE =
    new MDSExceptionKey("NO_ID_ATTRIBUTE");

  public static final MDSExceptionKey INVALID_LOCAL_NAME_FOR_MAPPING =
    new MDSExceptionKey("INVALID_LOCAL_NAME_FOR_MAPPING");

  /**
   * NOT_SIMPLE_TYPE_BEAN and NOT_SIMPLE_TYPE differ only by the _BEAN suffix and are independent
   * keys.
   */
  public static final MDSExceptionKey NOT_SIMPLE_TYPE_BEAN =
    new MDSExceptionKey("NOT_SIMPLE_TYPE_BEAN");

  public static final MDSExceptionKey NOT_SIMPLE_TYPE =
    new MDSExceptionKey("NOT_SIMPLE_TYPE");

  /**
   * The BEAN_ keys through BEAN_RELATIONSHIP_GENERATION all use MDS_ERRORS.
   */
  public static final MDSExceptionKey BEAN_NOT_BEAN_MO =
    new MDSExceptionKey("BEAN_NOT_BEAN_MO");

  public static final MDSExceptionKey BEAN_NOT_BEAN_ELEMENT =
    new MDSExceptionKey("BEAN_NOT_BEAN_ELEMENT");

  public static final MDSExceptionKey BEAN_OBJECT_FACTORY_ILLEGAL =
    new MDSExceptionKey("BEAN_OBJECT_FACTORY_ILLEGAL");

  public static final MDSExceptionKey BEAN_OBJECT_FACTORY_UNMARSHAL =
    new MDSExceptionKey("BEAN_OBJECT_FACTORY_UNMARSHAL");

  public static final MDSExceptionKey BEAN_RELATIONSHIP_GENERATION =
    new MDSExceptionKey("BEAN_RELATIONSHIP_GENERATION");

  public static final MDSExceptionKey NULL_ANALYZER =
    new MDSExceptionKey("NULL_ANALYZER");

  /**
   * Starts the sandbox keys. From here through SANDBOX_LOCKED each key uses MDS_ERRORS; then
   * UNSUPPORTED_SANDBOX_OPERATION names MDS_PERSISTENCE_ERRORS, and INVALID_SANDBOX_USAGE onward
   * names MDS_SANDBOX_ERRORS.
   */
  public static final MDSExceptionKey SANDBOXNOTSUPP =
    new MDSExceptionKey("SANDBOXNOTSUPP");

  public static final MDSExceptionKey SANDBOX_EXISTS =
    new MDSExceptionKey("SANDBOX_EXISTS");

  public static final MDSExceptionKey SANDBOX_NAME_NOT_ALLOWED =
    new MDSExceptionKey("SANDBOX_NAME_NOT_ALLOWED");

  public static final MDSExceptionKey INVALID_PERSISTENCE_MANAGER =
    new MDSExceptionKey("INVALID_PERSISTENCE_MANAGER");

  public static final MDSExceptionKey INCOMPATIBLE_SANDBOX =
    new MDSExceptionKey("INCOMPATIBLE_SANDBOX");

  public static final MDSExceptionKey SANDBOX_NOT_FOUND =
    new MDSExceptionKey("SANDBOX_NOT_FOUND");

  public static final MDSExceptionKey SANDBOX_REMOVE_FAILED =
    new MDSExceptionKey("SANDBOX_REMOVE_FAILED");

  public static final MDSExceptionKey SANDBOX_DESTROY_FAILED =
    new MDSExceptionKey("SANDBOX_DESTROY_FAILED");

  public static final MDSExceptionKey NO_NAMESPACES_ON_SANDBOX_USAGE =
    new MDSExceptionKey("NO_NAMESPACES_ON_SANDBOX_USAGE");

  public static final MDSExceptionKey LIST_SANDBOXES_FAILED =
    new MDSExceptionKey("LIST_SANDBOXES_FAILED");

  public static final MDSExceptionKey REFRESH_SANDBOX_FAILED =
    new MDSExceptionKey("REFRESH_SANDBOX_FAILED");

  public static final MDSExceptionKey LIST_SANDBOXES_WITH_CUST_FAILED =
    new MDSExceptionKey("LIST_SANDBOXES_WITH_CUST_FAILED");

  /**
   * No length limit is stored here; the constant is only a key string bound to MDS_ERRORS.
   */
  public static final MDSExceptionKey SANDBOX_NAME_EXCEEDS_LIMIT =
    new MDSExceptionKey("SANDBOX_NAME_EXCEEDS_LIMIT");

  public static final MDSExceptionKey SANDBOX_METADATA_UPDATE_FAILED =
    new MDSExceptionKey("SANDBOX_METADATA_UPDATE_FAILED");

  public static final MDSExceptionKey READONLY_SANDBOX_METADATA =
    new MDSExceptionKey("READONLY_SANDBOX_METADATA");

  public static final MDSExceptionKey SANDBOX_METADATA_NOT_SUPPORTED =
    new MDSExceptionKey("SANDBOX_METADATA_NOT_SUPPORTED");

  public static final MDSExceptionKey SANDBOX_METADATA_NOT_FOUND =
    new MDSExceptionKey("SANDBOX_METADATA_NOT_FOUND");

  public static final MDSExceptionKey INVALID_SANDBOX_NAME =
    new MDSExceptionKey("INVALID_SANDBOX_NAME");

  public static final MDSExceptionKey INVALID_SANDBOX_STATE =
    new MDSExceptionKey("INVALID_SANDBOX_STATE");

  public static final MDSExceptionKey INTERMEDIARY_SANDBOX_STATE =
    new MDSExceptionKey("INTERMEDIARY_SANDBOX_STATE");

  public static final MDSExceptionKey SANDBOX_LOCKED =
    new MDSExceptionKey("SANDBOX_LOCKED");

  /**
   * The one sandbox key in this stretch that names MDS_PERSISTENCE_ERRORS.
   */
  public static final MDSExceptionKey UNSUPPORTED_SANDBOX_OPERATION =
    new MDSExceptionKey("UNSUPPORTED_SANDBOX_OPERATION", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);

  /**
   * Starts the MDS_SANDBOX_ERRORS run, ending at SB_REFRESH_PENDING_CONFLICTS. EMPTY_SANDBOX_NAME
   * and the SBAPPLY_ keys later also name that bundle.
   */
  public static final MDSExceptionKey INVALID_SANDBOX_USAGE =
    new MDSExceptionKey("INVALID_SANDBOX_USAGE", MDSResourceBundle.MDS_SANDBOX_ERRORS);

  public static final MDSExceptionKey SB_RETRY_REFRESH_FAILED =
    new MDSExceptionKey("SB_RETRY_REFRESH_FAILED", MDSResourceBundle.MDS_SANDBOX_ERRORS);

  /**
   * SB_REFRESH_IN_PROCESS, SB_REFRESH_NOT_STARTED and SB_REFRESH_NOT_ENDED are separate keys; no
   * refresh state is tracked in this class.
   */
  public static final MDSExceptionKey SB_REFRESH_IN_PROCESS =
    new MDSExceptionKey("SB_REFRESH_IN_PROCESS", MDSResourceBundle.MDS_SANDBOX_ERRORS);

  public static final MDSExceptionKey SB_REFRESH_NOT_STARTED =
    new MDSExceptionKey("SB_REFRESH_NOT_STARTED", MDSResourceBundle.MDS_SANDBOX_ERRORS);

  public static final MDSExceptionKey SB_REFRESH_NOT_ENDED =
    new MDSExceptionKey("SB_REFRESH_NOT_ENDED", MDSResourceBundle.MDS_SANDBOX_ERRORS);

  public static final MDSExceptionKey SB_REFRESH_NO_TIP_CC =
    new MDSExceptionKey("SB_REFRESH_NO_TIP_CC", MDSResourceBundle.MDS_SANDBOX_ERRORS);

  public static final MDSExceptionKey SB_REFRESH_PENDING_CONFLICTS =
    new MDSExceptionKey("SB_REFRESH_PENDING_CONFLICTS", MDSResourceBundle.MDS_SANDBOX_ERRORS);

  /**
   * Returns to MDS_PERSISTENCE_ERRORS for the matching keys through
   * TENANTID_NOT_MATCHING_WITH_LABEL.
   */
  public static final MDSExceptionKey INVALID_TENANTSCOPE_RESOURCE =
    new MDSExceptionKey("INVALID_TENANTSCOPE_RESOURCE", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);

  public static final MDSExceptionKey LABEL_NOT_MATCHING_WITH_CONNECTION =
    new MDSExceptionKey("LABEL_NOT_MATCHING_WITH_CONNECTION", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);

  public static final MDSExceptionKey TENANTID_NOT_MATCHING_WITH_PDOCUMENT =
    new MDSExceptionKey("TENANTID_NOT_MATCHING_WITH_PDOCUMENT", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);

  public static final MDSExceptionKey TENANTID_NOT_MATCHING_WITH_LABEL =
    new MDSExceptionKey("TENANTID_NOT_MATCHING_WITH_LABEL", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);
  
  /**
   * Breaks the run by naming MDS_CORE_ERRORS, as do TENANTID_NOT_SUPPORTED and
   * TENANT_TASK_RUNNER_MISSING after it. The two SANDBOX matching keys that follow go back to
   * MDS_PERSISTENCE_ERRORS.
   */
  public static final MDSExceptionKey TENANTID_MISMATCH_WITH_CONTEXT =
    new MDSExceptionKey("TENANTID_MISMATCH_WITH_CONTEXT", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey TENANTID_NOT_SUPPORTED =
    new MDSExceptionKey("TENANTID_NOT_SUPPORTED", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey TENANT_TASK_RUNNER_MISSING =
    new MDSExceptionKey("TENANT_TASK_RUNNER_MISSING", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey TENANTID_NOT_MATCHING_WITH_SANDBOX =
      new MDSExceptionKey("TENANTID_NOT_MATCHING_WITH_SANDBOX", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);

  public static final MDSExceptionKey TENANTSCOPE_NOT_MATCHING_WITH_SANDBOX =
    new MDSExceptionKey("TENANTSCOPE_NOT_MATCHING_WITH_SANDBOX", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);

  /**
   * VERSNOTSUPP and VERSNOTSUPP_FOR_RES are separate MDS_ERRORS keys.
   */
  public static final MDSExceptionKey VERSNOTSUPP =
    new MDSExceptionKey("VERSNOTSUPP");

  public static final MDSExceptionKey VERSNOTSUPP_FOR_RES =
    new MDSExceptionKey("VERSNOTSUPP_FOR_RES");

  /**
   * Unlike the constants around it, the field name and the key string differ. The field
   * MULTIPLE_LABELS carries the string MULTIPLE_LABELS_FOR_A_NS, and only that string reaches the
   * superclass, in MDS_ERRORS.
   */
  public static final MDSExceptionKey MULTIPLE_LABELS =
    new MDSExceptionKey("MULTIPLE_LABELS_FOR_A_NS");

  public static final MDSExceptionKey LABEL_OR_NAMESPACE_IS_INVALID =
    new MDSExceptionKey("LABEL_OR_NAMESPACE_IS_INVALID");

  /**
   * LABEL_NOT_FOUND_IN_STORE names MDS_CORE_ERRORS, while LABEL_NOT_FOUND a few lines down uses
   * MDS_ERRORS; the two are separate keys.
   */
  public static final MDSExceptionKey LABEL_NOT_FOUND_IN_STORE =
    new MDSExceptionKey("LABEL_NOT_FOUND_IN_STORE", MDSResourceBundle.MDS_CORE_ERRORS);

  /**
   * Sits among the label keys but names MDS_PERSISTENCE_ERRORS.
   */
  public static final MDSExceptionKey DELETE_DIR_FAILED =
    new MDSExceptionKey("DELETE_DIR_FAILED", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);

  public static final MDSExceptionKey LABEL_NOT_FOUND =
    new MDSExceptionKey("LABEL_NOT_FOUND");

  public static final MDSExceptionKey LABEL_EXISTS =
    new MDSExceptionKey("LABEL_EXISTS");

  /**
   * Names MDS_PERSISTENCE_ERRORS, whereas LABEL_EXISTS and LABEL_NOT_FOUND just above rely on
   * MDS_ERRORS.
   */
  public static final MDSExceptionKey LABEL_CANNOT_BE_DELETED =
    new MDSExceptionKey("LABEL_CANNOT_BE_DELETED", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);

  /**
   * MULTIPLE_STORE_LABEL_MAPPING and MULTIPLE_NAMESPACE_LABEL_MAPPING are sibling MDS_ERRORS keys,
   * distinct from MULTIPLE_LABELS above.
   */
  public static final MDSExceptionKey MULTIPLE_STORE_LABEL_MAPPING =
    new MDSExceptionKey("MULTIPLE_STORE_LABEL_MAPPING");

  public static final MDSExceptionKey MULTIPLE_NAMESPACE_LABEL_MAPPING =
    new MDSExceptionKey("MULTIPLE_NAMESPACE_LABEL_MAPPING");

  public static final MDSExceptionKey DELETE_VERSIONS_FAILED =
    new MDSExceptionKey("DELETE_VERSIONS_FAILED");

  public static final MDSExceptionKey DEPLOY_LINEAGE_EXIST =
    new MDSExceptionKey("DEPLOY_LINEAGE_EXIST");

  public static final MDSExceptionKey INVALID_DEPLOYMENT_INFO =
    new MDSExceptionKey("INVALID_DEPLOYMENT_INFO");

  public static final MDSExceptionKey PARTITION_NAME_INVALID =
    new MDSExceptionKey("PARTITION_NAME_INVALID");

  /**
   * PERMISSION_PATH_BAD_START, PERMISSION_ACTION_UNKNOWN and PERMISSION_ACTION_COUNT only bind
   * strings; no permission parsing or counting happens in this class.
   */
  public static final MDSExceptionKey PERMISSION_PATH_BAD_START =
    new MDSExceptionKey("PERMISSION_PATH_BAD_START");

  public static final MDSExceptionKey PERMISSION_ACTION_UNKNOWN =
    new MDSExceptionKey("PERMISSION_ACTION_UNKNOWN");

  public static final MDSExceptionKey PERMISSION_ACTION_COUNT =
    new MDSExceptionKey("PERMISSION_ACTION_COUNT");

  /**
   * Names MDS_PERSISTENCE_ERRORS, unlike the partition and permission keys around it.
   */
  public static final MDSExceptionKey UNSUPPORTED_PROMOTE_LABEL_OPERATION =
      new MDSExceptionKey("UNSUPPORTED_PROMOTE_LABEL_OPERATION", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);

  public static final MDSExceptionKey PARTITION_NOT_FOUND =
    new MDSExceptionKey("PARTITION_NOT_FOUND");

  public static final MDSExceptionKey PARTITION_EXISTS =
    new MDSExceptionKey("PARTITION_EXISTS");

  /**
   * Starts the archive keys, ending at ERROR_OPENING_ARCHIVESTORE_CONNECTION, all in MDS_ERRORS.
   * The _PLATFORM_ variant below is a separate key.
   */
  public static final MDSExceptionKey ARCHIVE_TRGT_REPOS_INCOMPATIBLE =
    new MDSExceptionKey("ARCHIVE_TRGT_REPOS_INCOMPATIBLE");

  public static final MDSExceptionKey ARCHIVE_TRGT_REPOS_PLATFORM_INCOMPATIBLE =
    new MDSExceptionKey("ARCHIVE_TRGT_REPOS_PLATFORM_INCOMPATIBLE");

  public static final MDSExceptionKey INVALID_ARCHIVE_FILE =
    new MDSExceptionKey("INVALID_ARCHIVE_FILE");

  public static final MDSExceptionKey ARCHIVE_STORE_NOT_SUPPORTED =
    new MDSExceptionKey("ARCHIVE_STORE_NOT_SUPPORTED");

  /**
   * ERROR_RENAMING_FINALL_ARCHIVE, ERROR_CREATING_FINALL_ARCHIVE and
   * ERROR_CREATING_INTERMEDIARY_ARCHIVE are three separate MDS_ERRORS keys.
   */
  public static final MDSExceptionKey ERROR_RENAMING_FINALL_ARCHIVE =
    new MDSExceptionKey("ERROR_RENAMING_FINALL_ARCHIVE");

  public static final MDSExceptionKey ERROR_CREATING_FINALL_ARCHIVE =
    new MDSExceptionKey("ERROR_CREATING_FINALL_ARCHIVE");

  public static final MDSExceptionKey ERROR_SETTING_ARCHIVE_STREAM =
    new MDSExceptionKey("ERROR_SETTING_ARCHIVE_STREAM");

  public static final MDSExceptionKey UNSUPPORTED_OPERATIONS_IN_ARCHIVE_STORE =
    new MDSExceptionKey("UNSUPPORTED_OPERATIONS_IN_ARCHIVE_STORE");

  public static final MDSExceptionKey ERROR_INITIALIZING_TEMP_FILE_STORE =
    new MDSExceptionKey("ERROR_INITIALIZING_TEMP_FILE_STORE");

  public static final MDSExceptionKey ERROR_READING_FROM_ARCHIVE =
    new MDSExceptionKey("ERROR_READING_FROM_ARCHIVE");

  public static final MDSExceptionKey ERROR_WRITING_TO_ARCHIVE =
    new MDSExceptionKey("ERROR_WRITING_TO_ARCHIVE");

  public static final MDSExceptionKey INVALID_PARENT_DIRECTORY =
    new MDSExceptionKey("INVALID_PARENT_DIRECTORY");

  public static final MDSExceptionKey PM_READ_DOC_NOTFOUND_IN_ARCHIVESTORE =
    new MDSExceptionKey("PM_READ_DOC_NOTFOUND_IN_ARCHIVESTORE");

  public static final MDSExceptionKey ERROR_CREATING_INTERMEDIARY_ARCHIVE =
    new MDSExceptionKey("ERROR_CREATING_INTERMEDIARY_ARCHIVE");

  public static final MDSExceptionKey ERROR_OPENING_ARCHIVESTORE_CONNECTION =
    new MDSExceptionKey("ERROR_OPENING_ARCHIVESTORE_CONNECTION");

  /**
   * The CUST_RESTRICTED keys from here through CUST_RESTRICTED_MOREF_NOT_FOUND use MDS_ERRORS,
   * while CUST_RESTRICTED_PACKAGE and CUST_RESTRICTED_LSO name MDS_CORE_ERRORS.
   */
  public static final MDSExceptionKey CUST_RESTRICTED =
    new MDSExceptionKey("CUST_RESTRICTED");

  public static final MDSExceptionKey CUST_RESTRICTED_XSD =
    new MDSExceptionKey("CUST_RESTRICTED_XSD");

  public static final MDSExceptionKey CUST_RESTRICTED_MDX =
    new MDSExceptionKey("CUST_RESTRICTED_MDX");

  public static final MDSExceptionKey CUST_RESTRICTED_MDX_ATTR =
      new MDSExceptionKey("CUST_RESTRICTED_MDX_ATTR");

  public static final MDSExceptionKey CUST_RESTRICTED_NO_XSD_MDX =
    new MDSExceptionKey("CUST_RESTRICTED_NO_XSD_MDX");

  public static final MDSExceptionKey CUST_RESTRICTED_REF_NOT_FOUND =
    new MDSExceptionKey("CUST_RESTRICTED_REF_NOT_FOUND");

  public static final MDSExceptionKey CUST_RESTRICTED_MOREF_NOT_FOUND =
      new MDSExceptionKey("CUST_RESTRICTED_MOREF_NOT_FOUND");

  /**
   * The first CUST_RESTRICTED_ key given MDS_CORE_ERRORS; CUST_RESTRICTED_LSO below is the other.
   */
  public static final MDSExceptionKey CUST_RESTRICTED_PACKAGE =
      new MDSExceptionKey("CUST_RESTRICTED_PACKAGE", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey CUST_RESTRICTED_LSO =
      new MDSExceptionKey("CUST_RESTRICTED_LSO", MDSResourceBundle.MDS_CORE_ERRORS);

  /**
   * PURGE_METADATA_FAILED uses MDS_ERRORS, but PURGE_CONFIG_UPDATE_FAILED just below names
   * MDS_PERSISTENCE_ERRORS.
   */
  public static final MDSExceptionKey PURGE_METADATA_FAILED =
    new MDSExceptionKey("PURGE_METADATA_FAILED");

  public static final MDSExceptionKey PURGE_CONFIG_UPDATE_FAILED =
    new MDSExceptionKey("PURGE_CONFIG_UPDATE_FAILED", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);

  /**
   * UNKNOWN_DB_PRODUCT and UNKNOWN_DB_VENDOR, declared later, are separate MDS_ERRORS keys.
   */
  public static final MDSExceptionKey UNKNOWN_DB_PRODUCT =
    new MDSExceptionKey("UNKNOWN_DB_PRODUCT");

  /**
   * MDSSESSION_NOT_SET_TO_THREADLOCAL and MDSSESSION_NOT_RESOLVED are separate MDS_ERRORS keys;
   * this class holds no session or thread-local state.
   */
  public static final MDSExceptionKey MDSSESSION_NOT_SET_TO_THREADLOCAL =
    new MDSExceptionKey("MDSSESSION_NOT_SET_TO_THREADLOCAL");

  public static final MDSExceptionKey MDSSESSION_NOT_RESOLVED =
    new MDSExceptionKey("MDSSESSION_NOT_RESOLVED");

  /**
   * Names MDS_CORE_ERRORS between two MDS_ERRORS keys.
   */
  public static final MDSExceptionKey USB_PINNED_VALUE_NOT_FOUND =
    new MDSExceptionKey("USB_PINNED_VALUE_NOT_FOUND", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey USED_AFTER_RELEASED =
    new MDSExceptionKey("USED_AFTER_RELEASED");
  
  /**
   * Begins a run of MDS_CORE_ERRORS keys that ends at TENANT_DOC_CACHE_REQUEST_ERROR;
   * CANNOT_CREATE_DATASOURCE after it returns to MDS_ERRORS.
   */
  public static final MDSExceptionKey MULTI_TENANT_EXPECTED =
      new MDSExceptionKey("MULTI_TENANT_EXPECTED", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey TENANT_MDSINSTANCE_EXPECTED =
    new MDSExceptionKey("TENANT_MDSINSTANCE_EXPECTED", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey TENANT_MDSSESSION_TIP =
      new MDSExceptionKey("TENANT_MDSSESSION_TIP", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey TENANT_CONFIG_ERROR =
    new MDSExceptionKey("TENANT_CONFIG_ERROR", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey TENANT_REQUEST_ERROR =
    new MDSExceptionKey("TENANT_REQUEST_ERROR", MDSResourceBundle.MDS_CORE_ERRORS);

  /**
   * The CACHE keys come in SETUP and REQUEST pairs, with and without DOC, and each of the four is
   * its own constant.
   */
  public static final MDSExceptionKey TENANT_CACHE_SETUP_ERROR =
      new MDSExceptionKey("TENANT_CACHE_SETUP_ERROR", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey TENANT_DOC_CACHE_SETUP_ERROR =
      new MDSExceptionKey("TENANT_DOC_CACHE_SETUP_ERROR", MDSResourceBundle.MDS_CORE_ERRORS);
  
  public static final MDSExceptionKey TENANT_CACHE_REQUEST_ERROR =
    new MDSExceptionKey("TENANT_CACHE_REQUEST_ERROR", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey TENANT_DOC_CACHE_REQUEST_ERROR =
      new MDSExceptionKey("TENANT_DOC_CACHE_REQUEST_ERROR", MDSResourceBundle.MDS_CORE_ERRORS);
      
  /**
   * Starts a run in MDS_ERRORS that ends at JDBC_RESOURCE_NOT_FOUND.
   */
  public static final MDSExceptionKey CANNOT_CREATE_DATASOURCE =
    new MDSExceptionKey("CANNOT_CREATE_DATASOURCE");

  public static final MDSExceptionKey PARTITION_NOT_EXIST =
    new MDSExceptionKey("PARTITION_NOT_EXIST");

  public static final MDSExceptionKey READONLY_METADATA_STORE =
    new MDSExceptionKey("READONLY_METADATA_STORE");

  public static final MDSExceptionKey REPOSITORY_NOT_EXIST =
    new MDSExceptionKey("REPOSITORY_NOT_EXIST");

  /**
   * NO_CONFIG_APP, MULTI_CONFIG_APP and INVALID_CONFIG_APP are three separate MDS_ERRORS keys;
   * this class counts nothing.
   */
  public static final MDSExceptionKey NO_CONFIG_APP =
    new MDSExceptionKey("NO_CONFIG_APP");

  public static final MDSExceptionKey MULTI_CONFIG_APP =
    new MDSExceptionKey("MULTI_CONFIG_APP");

  public static final MDSExceptionKey INVALID_CONFIG_APP =
    new MDSExceptionKey("INVALID_CONFIG_APP");

  /**
   * USED_BEFORE_DEPLOYED and USED_WHILE_DEPLOYMENT_FAILED are distinct keys, and no deployment
   * state is tracked here.
   */
  public static final MDSExceptionKey USED_BEFORE_DEPLOYED =
    new MDSExceptionKey("USED_BEFORE_DEPLOYED");

  public static final MDSExceptionKey USED_WHILE_DEPLOYMENT_FAILED =
    new MDSExceptionKey("USED_WHILE_DEPLOYMENT_FAILED");

  public static final MDSExceptionKey DB_REPOSITORY_SET_USER_FAIL =
    new MDSExceptionKey("DB_REPOSITORY_SET_USER_FAIL");

  public static final MDSExceptionKey SERVER_ADD_TARGET_FAIL =
    new MDSExceptionKey("SERVER_ADD_TARGET_FAIL");

  public static final MDSExceptionKey INVALID_METADATA_PATH =
    new MDSExceptionKey("INVALID_METADATA_PATH");

  /**
   * The four DB_REPOSITORY_NULL_ keys, for HOSTNAME, DBNAME, USERNAME and PASSWORD, are declared
   * separately; none holds a value, only a key string.
   */
  public static final MDSExceptionKey DB_REPOSITORY_NULL_HOSTNAME =
    new MDSExceptionKey("DB_REPOSITORY_NULL_HOSTNAME");

  public static final MDSExceptionKey DB_REPOSITORY_NULL_DBNAME =
    new MDSExceptionKey("DB_REPOSITORY_NULL_DBNAME");

  public static final MDSExceptionKey DB_REPOSITORY_NULL_USERNAME =
    new MDSExceptionKey("DB_REPOSITORY_NULL_USERNAME");

  public static final MDSExceptionKey DB_REPOSITORY_NULL_PASSWORD =
    new MDSExceptionKey("DB_REPOSITORY_NULL_PASSWORD");

  public static final MDSExceptionKey NULL_SERVER =
    new MDSExceptionKey("NULL_SERVER");

  public static final MDSExceptionKey INVALID_SERVER =
    new MDSExceptionKey("INVALID_SERVER");

  /**
   * REPOSITORY_EXIST, REPOSITORY_NOT_EXIST, DB_REPOSITORY_NOT_EXIST and FILE_REPOSITORY_NOT_EXIST
   * are separate keys, all in MDS_ERRORS.
   */
  public static final MDSExceptionKey REPOSITORY_EXIST =
    new MDSExceptionKey("REPOSITORY_EXIST");

  public static final MDSExceptionKey DB_REPOSITORY_NOT_EXIST =
    new MDSExceptionKey("DB_REPOSITORY_NOT_EXIST");

  public static final MDSExceptionKey FILE_REPOSITORY_NOT_EXIST =
    new MDSExceptionKey("FILE_REPOSITORY_NOT_EXIST");

  public static final MDSExceptionKey JDBC_RESOURCE_NOT_FOUND =
    new MDSExceptionKey("JDBC_RESOURCE_NOT_FOUND");

  /**
   * Names MDS_LIFECYCLE_ERRORS in the middle of MDS_ERRORS keys; FILE_STORE_NOT_FOUND right after
   * it returns to the default.
   */
  public static final MDSExceptionKey EDIT_SESSION_LOCKED_BY_DIFFERENT_USER =
      new MDSExceptionKey("EDIT_SESSION_LOCKED_BY_DIFFERENT_USER", MDSResourceBundle.MDS_LIFECYCLE_ERRORS);

  public static final MDSExceptionKey FILE_STORE_NOT_FOUND =
      new MDSExceptionKey("FILE_STORE_NOT_FOUND");

  public static final MDSExceptionKey UNKNOWN_DB_VENDOR =
    new MDSExceptionKey("UNKNOWN_DB_VENDOR");

  /**
   * INVALID_SRC_DIR and INVALID_TAR_DIR are a pair of separate MDS_ERRORS keys.
   */
  public static final MDSExceptionKey INVALID_SRC_DIR =
    new MDSExceptionKey("INVALID_SRC_DIR");

  public static final MDSExceptionKey INVALID_TAR_DIR =
    new MDSExceptionKey("INVALID_TAR_DIR");

  /**
   * INVALID_MAR_PATH, BAD_MAR_FILE and MAR_FILE_NOT_FOUND use MDS_ERRORS, whereas
   * DUPLICATE_MAR_NAME later names MDS_LIFECYCLE_ERRORS.
   */
  public static final MDSExceptionKey INVALID_MAR_PATH =
    new MDSExceptionKey("INVALID_MAR_PATH");

  public static final MDSExceptionKey BAD_MAR_FILE =
    new MDSExceptionKey("BAD_MAR_FILE");

  public static final MDSExceptionKey MAR_FILE_NOT_FOUND =
    new MDSExceptionKey("MAR_FILE_NOT_FOUND");

  public static final MDSExceptionKey DEPLOY_PARTITION_NOT_SPECIFIED =
    new MDSExceptionKey("DEPLOY_PARTITION_NOT_SPECIFIED");

  public static final MDSExceptionKey DATASOURCE_NOT_SPECIFIED =
    new MDSExceptionKey("DATASOURCE_NOT_SPECIFIED");

  public static final MDSExceptionKey DEPLOY_TARGET_NOT_FOUND =
    new MDSExceptionKey("DEPLOY_TARGET_NOT_FOUND");

  public static final MDSExceptionKey INVALID_STORE_DEFINITION =
    new MDSExceptionKey("INVALID_STORE_DEFINITION");

  public static final MDSExceptionKey ERROR_DURING_DEPLOYMENT =
    new MDSExceptionKey("ERROR_DURING_DEPLOYMENT");

  public static final MDSExceptionKey MISSING_MDS_CONFIG_ELEMENT =
    new MDSExceptionKey("MISSING_MDS_CONFIG_ELEMENT");

  public static final MDSExceptionKey MISSING_PERSISTENCE_CONFIG_ELEMENT =
    new MDSExceptionKey("MISSING_PERSISTENCE_CONFIG_ELEMENT");

  public static final MDSExceptionKey INVALID_ARCHIVE =
    new MDSExceptionKey("INVALID_ARCHIVE");

  /**
   * DB_AUTH_ALIAS_EXIST and DB_AUTH_ALIAS_NOT_FOUND form an exists and not-found pair in
   * MDS_ERRORS.
   */
  public static final MDSExceptionKey DB_AUTH_ALIAS_EXIST =
    new MDSExceptionKey("DB_AUTH_ALIAS_EXIST");

  public static final MDSExceptionKey DB_AUTH_ALIAS_NOT_FOUND =
    new MDSExceptionKey("DB_AUTH_ALIAS_NOT_FOUND");

  public static final MDSExceptionKey DB_CONNECTION_FAILED =
    new MDSExceptionKey("DB_CONNECTION_FAILED");

  public static final MDSExceptionKey EXCLUDE_CUST_VALUE_NOT_SUPPORTED =
    new MDSExceptionKey("EXCLUDE_CUST_VALUE_NOT_SUPPORTED");

  /**
   * Starts the MDS_LIFECYCLE_ERRORS run, ending at JRF_MSID_PATCH_NOT_APPLIED; the MIGRATE_ keys
   * after it return to MDS_ERRORS.
   */
  public static final MDSExceptionKey TENANT_NOT_FOUND =
    new MDSExceptionKey("TENANT_NOT_FOUND", MDSResourceBundle.MDS_LIFECYCLE_ERRORS);

  public static final MDSExceptionKey INVALID_OP_FOR_NON_GLOBAL_TENANT =
    new MDSExceptionKey("INVALID_OP_FOR_NON_GLOBAL_TENANT", MDSResourceBundle.MDS_LIFECYCLE_ERRORS);

  public static final MDSExceptionKey MDS_APP_MBEAN_NOT_FOUND =
    new MDSExceptionKey("MDS_APP_MBEAN_NOT_FOUND", MDSResourceBundle.MDS_LIFECYCLE_ERRORS);

  public static final MDSExceptionKey INVALID_TARGET_ARCHIVE =
    new MDSExceptionKey("INVALID_TARGET_ARCHIVE", MDSResourceBundle.MDS_LIFECYCLE_ERRORS);

  public static final MDSExceptionKey INVALID_DUMP_ARGUMENT =
    new MDSExceptionKey("INVALID_DUMP_ARGUMENT", MDSResourceBundle.MDS_LIFECYCLE_ERRORS);

  public static final MDSExceptionKey INVALID_EXCLUDE_DOCS =
    new MDSExceptionKey("INVALID_EXCLUDE_DOCS", MDSResourceBundle.MDS_LIFECYCLE_ERRORS);

  /**
   * NULL_EXPORT_PARAMETERS, NULL_IMPORT_PARAMETERS and NULL_SB_PARAMETERS are separate keys, all
   * in MDS_LIFECYCLE_ERRORS.
   */
  public static final MDSExceptionKey NULL_EXPORT_PARAMETERS =
    new MDSExceptionKey("NULL_EXPORT_PARAMETERS", MDSResourceBundle.MDS_LIFECYCLE_ERRORS);

  public static final MDSExceptionKey NULL_IMPORT_PARAMETERS =
    new MDSExceptionKey("NULL_IMPORT_PARAMETERS", MDSResourceBundle.MDS_LIFECYCLE_ERRORS);

  public static final MDSExceptionKey DEREGISTER_REPOS_FOR_CONSOLIDATED_DS =
    new MDSExceptionKey("DEREGISTER_REPOS_FOR_CONSOLIDATED_DS", MDSResourceBundle.MDS_LIFECYCLE_ERRORS);

  /**
   * Distinct from IMPORT_EXACT_COPY_WITH_LABEL, which is in MDS_TRANSFER_ERRORS; this key is in
   * MDS_LIFECYCLE_ERRORS.
   */
  public static final MDSExceptionKey IMPORT_EXACT_COPY_W_TRANS_LISTENER =
    new MDSExceptionKey("IMPORT_EXACT_COPY_W_TRANS_LISTENER", MDSResourceBundle.MDS_LIFECYCLE_ERRORS);

  public static final MDSExceptionKey RESOURCE_GROUP_NOT_FOUND =
    new MDSExceptionKey("RESOURCE_GROUP_NOT_FOUND", MDSResourceBundle.MDS_LIFECYCLE_ERRORS);

  public static final MDSExceptionKey RESOURCE_GROUP_IS_NULL =
    new MDSExceptionKey("RESOURCE_GROUP_IS_NULL", MDSResourceBundle.MDS_LIFECYCLE_ERRORS);

  public static final MDSExceptionKey NULL_SB_PARAMETERS =
    new MDSExceptionKey("NULL_SB_PARAMETERS", MDSResourceBundle.MDS_LIFECYCLE_ERRORS);

  public static final MDSExceptionKey EXPORT_DOC_VERSIONS_INVALID_DOC =
    new MDSExceptionKey("EXPORT_DOC_VERSIONS_INVALID_DOC", MDSResourceBundle.MDS_LIFECYCLE_ERRORS);

  public static final MDSExceptionKey CONSOLIDATE_SCHEMA_REPOS_REG = 
    new MDSExceptionKey("CONSOLIDATE_SCHEMA_REPOS_REG", MDSResourceBundle.MDS_LIFECYCLE_ERRORS);

  /**
   * The continuation line is indented with a tab, which has no effect; the bundle argument is
   * MDS_LIFECYCLE_ERRORS, as for its neighbours.
   */
  public static final MDSExceptionKey DUPLICATE_MAR_NAME = 
	    new MDSExceptionKey("DUPLICATE_MAR_NAME", MDSResourceBundle.MDS_LIFECYCLE_ERRORS);

  public static final MDSExceptionKey INVALID_ARCHIVE_PATH = 
	    new MDSExceptionKey("INVALID_ARCHIVE_PATH", MDSResourceBundle.MDS_LIFECYCLE_ERRORS);

  public static final MDSExceptionKey JRF_MSID_PATCH_NOT_APPLIED =
    new MDSExceptionKey("JRF_MSID_PATCH_NOT_APPLIED", MDSResourceBundle.MDS_LIFECYCLE_ERRORS);

  /**
   * The four MIGRATE_ keys use the MDS_ERRORS default.
   */
  public static final MDSExceptionKey MIGRATE_MORE_THAN_ONE_MDS_CONFIG_ELEMENT =
    new MDSExceptionKey("MIGRATE_MORE_THAN_ONE_MDS_CONFIG_ELEMENT");

  public static final MDSExceptionKey MIGRATE_MORE_THAN_ONE_PCONFIG =
    new MDSExceptionKey("MIGRATE_MORE_THAN_ONE_PCONFIG");

  public static final MDSExceptionKey MIGRATE_MORE_THAN_ONE_METADATA_STORES =
    new MDSExceptionKey("MIGRATE_MORE_THAN_ONE_METADATA_STORES");

  public static final MDSExceptionKey MIGRATE_WRONG_METADATA_STORE =
    new MDSExceptionKey("MIGRATE_WRONG_METADATA_STORE");

  /**
   * SB_NOTIFICATION_NO_NAME_FOR_REGISTRATION and SB_NOTIFICATION_NO_LISTENER name
   * MDS_CONFIG_ERRORS, not MDS_SANDBOX_ERRORS, despite the SB_ prefix.
   */
  public static final MDSExceptionKey SB_NOTIFICATION_NO_NAME_FOR_REGISTRATION =
    new MDSExceptionKey("SB_NOTIFICATION_NO_NAME_FOR_REGISTRATION", MDSResourceBundle.MDS_CONFIG_ERRORS);
  public static final MDSExceptionKey SB_NOTIFICATION_NO_LISTENER =
    new MDSExceptionKey("SB_NOTIFICATION_NO_LISTENER", MDSResourceBundle.MDS_CONFIG_ERRORS);

  /**
   * Also in MDS_CONFIG_ERRORS; RENAME_ACROSS_TENANTS_NOT_SUPPORTED after it names
   * MDS_PERSISTENCE_ERRORS.
   */
  public static final MDSExceptionKey UNSUPPORTED_AUTOPURGE_CONFIG_CHANGE =
    new MDSExceptionKey("UNSUPPORTED_AUTOPURGE_CONFIG_CHANGE", MDSResourceBundle.MDS_CONFIG_ERRORS);

  public static final MDSExceptionKey RENAME_ACROSS_TENANTS_NOT_SUPPORTED =
      new MDSExceptionKey("RENAME_ACROSS_TENANTS_NOT_SUPPORTED", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);

  /**
   * Starts the plain AUTOMERGE_ keys in MDS_AUTO_MERGE_ERRORS, a bundle distinct from the
   * CONTENT_AUTO_MERGE_ERRORS used by the AM_ block above.
   */
  public static final MDSExceptionKey AUTOMERGE_NOT_ENABLED =
    new MDSExceptionKey("AUTOMERGE_NOT_ENABLED", MDSResourceBundle.MDS_AUTO_MERGE_ERRORS);

  public static final MDSExceptionKey AUTOMERGE_BASE_CANNOT_READ =
      new MDSExceptionKey("AUTOMERGE_BASE_CANNOT_READ", MDSResourceBundle.MDS_AUTO_MERGE_ERRORS);

  public static final MDSExceptionKey AUTOMERGE_BASE_NOT_STUB =
      new MDSExceptionKey("AUTOMERGE_BASE_NOT_STUB", MDSResourceBundle.MDS_AUTO_MERGE_ERRORS);

  /**
   * SBAPPLY_DEPENDENCY_VIOLATION, SBAPPLY_AUTO_MERGE_FAILED and SANDBOX_CONFLICT_PROCESS_FAILED
   * name MDS_SANDBOX_ERRORS even though they sit among the AUTOMERGE_ keys.
   */
  public static final MDSExceptionKey SBAPPLY_DEPENDENCY_VIOLATION =
      new MDSExceptionKey("SBAPPLY_DEPENDENCY_VIOLATION", MDSResourceBundle.MDS_SANDBOX_ERRORS);

  public static final MDSExceptionKey SBAPPLY_AUTO_MERGE_FAILED =
      new MDSExceptionKey("SBAPPLY_AUTO_MERGE_FAILED", MDSResourceBundle.MDS_SANDBOX_ERRORS);

  public static final MDSExceptionKey SANDBOX_CONFLICT_PROCESS_FAILED =
      new MDSExceptionKey("SANDBOX_CONFLICT_PROCESS_FAILED", MDSResourceBundle.MDS_SANDBOX_ERRORS);

  /**
   * Despite its CONTENT_AUTOMERGE_ prefix, this key names MDS_AUTO_MERGE_ERRORS rather than
   * CONTENT_AUTO_MERGE_ERRORS.
   */
  public static final MDSExceptionKey CONTENT_AUTOMERGE_FAILED =
      new MDSExceptionKey("CONTENT_AUTOMERGE_FAILED", MDSResourceBundle.MDS_AUTO_MERGE_ERRORS);

  public static final MDSExceptionKey AUTOMERGE_CONFLICTING_CHANGE_TYPE =
      new MDSExceptionKey("AUTOMERGE_CONFLICTING_CHANGE_TYPE", MDSResourceBundle.MDS_AUTO_MERGE_ERRORS);

  public static final MDSExceptionKey AUTOMERGE_CUST_NON_TARGETED_CC =
      new MDSExceptionKey("AUTOMERGE_CUST_NON_TARGETED_CC", MDSResourceBundle.MDS_AUTO_MERGE_ERRORS);

  public static final MDSExceptionKey AUTOMERGE_CUST_MULTIPLE_LAYER_VALUES =
      new MDSExceptionKey("AUTOMERGE_CUST_MULTIPLE_LAYER_VALUES", MDSResourceBundle.MDS_AUTO_MERGE_ERRORS);

  /**
   * From AUTOMERGE_HOOK_CONFIGURATION through NULL_MERGE_HANDLER_FACTORY, each key names
   * MDS_AUTO_MERGE_ERRORS; ADD_CUST_BLD_TO_BASE_MO after them switches to MDS_CORE_ERRORS.
   */
  public static final MDSExceptionKey AUTOMERGE_HOOK_CONFIGURATION =
      new MDSExceptionKey("AUTOMERGE_HOOK_CONFIGURATION", MDSResourceBundle.MDS_AUTO_MERGE_ERRORS);

  public static final MDSExceptionKey CNFL_RES_POLICY_NOT_CALLBACK =
      new MDSExceptionKey("CNFL_RES_POLICY_NOT_CALLBACK", MDSResourceBundle.MDS_AUTO_MERGE_ERRORS);

  public static final MDSExceptionKey INVALID_AUTOMERGE_HOOK =
      new MDSExceptionKey("INVALID_AUTOMERGE_HOOK", MDSResourceBundle.MDS_AUTO_MERGE_ERRORS);

  /**
   * NULL_AUTOMERGE_PLUGIN and NULL_AUTOMERGE_PLUGIN_FACTORY are separate keys, and the same split
   * recurs in NULL_MERGE_HANDLER and NULL_MERGE_HANDLER_FACTORY below.
   */
  public static final MDSExceptionKey NULL_AUTOMERGE_PLUGIN =
      new MDSExceptionKey("NULL_AUTOMERGE_PLUGIN", MDSResourceBundle.MDS_AUTO_MERGE_ERRORS);

  public static final MDSExceptionKey NULL_AUTOMERGE_PLUGIN_FACTORY =
      new MDSExceptionKey("NULL_AUTOMERGE_PLUGIN_FACTORY", MDSResourceBundle.MDS_AUTO_MERGE_ERRORS);

  public static final MDSExceptionKey ERROR_NULL_PLUGIN_CONTEXT =
      new MDSExceptionKey("ERROR_NULL_PLUGIN_CONTEXT", MDSResourceBundle.MDS_AUTO_MERGE_ERRORS);

  public static final MDSExceptionKey NULL_PARAMETER_PLUGIN_CONTEXT =
      new MDSExceptionKey("NULL_PARAMETER_PLUGIN_CONTEXT", MDSResourceBundle.MDS_AUTO_MERGE_ERRORS);

  public static final MDSExceptionKey INVALID_MERGE_HANDLER_HOOK =
      new MDSExceptionKey("INVALID_MERGE_HANDLER_HOOK", MDSResourceBundle.MDS_AUTO_MERGE_ERRORS);

  public static final MDSExceptionKey NULL_MERGE_HANDLER =
      new MDSExceptionKey("NULL_MERGE_HANDLER", MDSResourceBundle.MDS_AUTO_MERGE_ERRORS);

  public static final MDSExceptionKey NULL_MERGE_HANDLER_FACTORY =
      new MDSExceptionKey("NULL_MERGE_HANDLER_FACTORY", MDSResourceBundle.MDS_AUTO_MERGE_ERRORS);

  /**
   * Starts a run of MDS_CORE_ERRORS keys that continues to the end of the class. It is broken only
   * by EMPTY_SANDBOX_NAME, in MDS_SANDBOX_ERRORS, and DELETE_NOT_SUPPORTED_FOR_STORE, in
   * MDS_PERSISTENCE_ERRORS.
   */
  public static final MDSExceptionKey ADD_CUST_BLD_TO_BASE_MO =
      new MDSExceptionKey("ADD_CUST_BLD_TO_BASE_MO", MDSResourceBundle.MDS_CORE_ERRORS);

    public static final MDSExceptionKey ROOT_NODE_CLEARED =
      new MDSExceptionKey("ROOT_NODE_CLEARED", MDSResourceBundle.MDS_CORE_ERRORS);

    public static final MDSExceptionKey EXCEPTION_WHILE_LOGGING =
      new MDSExceptionKey("EXCEPTION_WHILE_LOGGING", MDSResourceBundle.MDS_CORE_ERRORS);
      
  public static final MDSExceptionKey NONTENANT_ACTION_REQUESTED =
    new MDSExceptionKey("NONTENANT_ACTION_REQUESTED", MDSResourceBundle.MDS_CORE_ERRORS);
      
  public static final MDSExceptionKey ROOT_NODE_LOCK_FAILURE =
    new MDSExceptionKey("ROOT_NODE_LOCK_FAILURE", MDSResourceBundle.MDS_CORE_ERRORS);

  /**
   * Names MDS_SANDBOX_ERRORS, unlike INVALID_SANDBOX_NAME earlier, which uses MDS_ERRORS.
   */
  public static final MDSExceptionKey EMPTY_SANDBOX_NAME =
      new MDSExceptionKey("EMPTY_SANDBOX_NAME", MDSResourceBundle.MDS_SANDBOX_ERRORS);

  public static final MDSExceptionKey APP_EXECUTOR_UNAVAILABLE =
      new MDSExceptionKey("APP_EXECUTOR_UNAVAILABLE", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey APP_CONTEXTUAL_PROXY_UNAVAILABLE =
      new MDSExceptionKey("APP_CONTEXTUAL_PROXY_UNAVAILABLE", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey INVALID_FACELETS_RESOURCE =
       new MDSExceptionKey("INVALID_FACELETS_RESOURCE", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey MDSCONTEXT_UNRETURNABLE =
       new MDSExceptionKey("MDSCONTEXT_UNRETURNABLE", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey JFR_INTEGRATION_FAILURE =
       new MDSExceptionKey("JFR_INTEGRATION_FAILURE", MDSResourceBundle.MDS_CORE_ERRORS);
  
  /**
   * The six MOPARSELISTENER_ keys each pass MDS_CORE_ERRORS and are declared individually.
   */
  public static final MDSExceptionKey MOPARSELISTENER_NO_LISTENER =
      new MDSExceptionKey("MOPARSELISTENER_NO_LISTENER", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey MOPARSELISTENER_DUPID_IN_NONTIP_LAYER =
      new MDSExceptionKey("MOPARSELISTENER_DUPID_IN_NONTIP_LAYER", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey MOPARSELISTENER_INTERNAL_ERROR =
      new MDSExceptionKey("MOPARSELISTENER_INTERNAL_ERROR", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey MOPARSELISTENER_REPLACE_PO_INVALID =
      new MDSExceptionKey("MOPARSELISTENER_REPLACE_PO_INVALID", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey MOPARSELISTENER_INVALID_PO =
      new MDSExceptionKey("MOPARSELISTENER_INVALID_PO", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey MOPARSELISTENER_INVALID_CUST_APPLY_OPTION =
      new MDSExceptionKey("MOPARSELISTENER_INVALID_CUST_APPLY_OPTION", MDSResourceBundle.MDS_CORE_ERRORS);

  /**
   * CUSTCLASSCONTEXT_NO_SESSION and CUSTCLASSCONTEXT_MISMATCH are a pair of core keys, and
   * LSO_CONFIG_MISMATCH below is a separate one.
   */
  public static final MDSExceptionKey CUSTCLASSCONTEXT_NO_SESSION =
      new MDSExceptionKey("CUSTCLASSCONTEXT_NO_SESSION", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey CUSTCLASSCONTEXT_MISMATCH =
      new MDSExceptionKey("CUSTCLASSCONTEXT_MISMATCH", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey LSO_CONFIG_MISMATCH =
      new MDSExceptionKey("LSO_CONFIG_MISMATCH", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey WEAK_CACHE_LOCK_TIMEOUT =
      new MDSExceptionKey("WEAK_CACHE_LOCK_TIMEOUT", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey IMMUTABLE_STREAM_LAYER_RETRIEVAL =
      new MDSExceptionKey("IMMUTABLE_STREAM_LAYER_RETRIEVAL", MDSResourceBundle.MDS_CORE_ERRORS);

  /**
   * The REST_ keys, through REST_PERS_INVALID_SO_TYPE, all pass MDS_CORE_ERRORS.
   * REST_ETAG_NOT_SPECIFIED and REST_ETAG_MISMATCH are separate keys.
   */
  public static final MDSExceptionKey REST_ETAG_NOT_SPECIFIED =
    new MDSExceptionKey("REST_ETAG_NOT_SPECIFIED", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey REST_ETAG_MISMATCH =
    new MDSExceptionKey("REST_ETAG_MISMATCH", MDSResourceBundle.MDS_CORE_ERRORS);
  
  public static final MDSExceptionKey REST_NO_SANDBOX =
    new MDSExceptionKey("REST_NO_SANDBOX", MDSResourceBundle.MDS_CORE_ERRORS);
  
  public static final MDSExceptionKey REST_NOT_SB_DOC =
    new MDSExceptionKey("REST_NOT_SB_DOC", MDSResourceBundle.MDS_CORE_ERRORS);
  
  public static final MDSExceptionKey REST_NO_ADF_CONTEXT =
    new MDSExceptionKey("REST_NO_ADF_CONTEXT", MDSResourceBundle.MDS_CORE_ERRORS);

  /**
   * REST_TIP_CUST_EXISTS and REST_NO_TIP_CUST are opposite cases with separate keys.
   */
  public static final MDSExceptionKey REST_TIP_CUST_EXISTS =
    new MDSExceptionKey("REST_TIP_CUST_EXISTS", MDSResourceBundle.MDS_CORE_ERRORS);
  
  public static final MDSExceptionKey REST_NO_TIP_CUST =
    new MDSExceptionKey("REST_NO_TIP_CUST", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey REST_NO_CUST_LAYER =
    new MDSExceptionKey("REST_NO_CUST_LAYER", MDSResourceBundle.MDS_CORE_ERRORS);
  
  public static final MDSExceptionKey REST_PERS_NO_NAMESPACE =
    new MDSExceptionKey("REST_PERS_NO_NAMESPACE", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey REST_PERS_USERNAME_MISMATCH =
    new MDSExceptionKey("REST_PERS_USERNAME_MISMATCH", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey REST_PERS_INVALID_SO_TYPE =
    new MDSExceptionKey("REST_PERS_INVALID_SO_TYPE", MDSResourceBundle.MDS_CORE_ERRORS);

  /**
   * VBCS_OM_NO_SUPPORT_FOR_BASE_MERGE and VBCS_OM_NO_SUPPORT_FOR_NONTIP_LAYER_MERGE are separate
   * core keys.
   */
  public static final MDSExceptionKey VBCS_OM_NO_SUPPORT_FOR_BASE_MERGE =
      new MDSExceptionKey("VBCS_OM_NO_SUPPORT_FOR_BASE_MERGE", MDSResourceBundle.MDS_CORE_ERRORS);

  public static final MDSExceptionKey VBCS_OM_NO_SUPPORT_FOR_NONTIP_LAYER_MERGE =
      new MDSExceptionKey("VBCS_OM_NO_SUPPORT_FOR_NONTIP_LAYER_MERGE", MDSResourceBundle.MDS_CORE_ERRORS);

  /**
   * The only key in this closing stretch that names MDS_PERSISTENCE_ERRORS.
   */
  public static final MDSExceptionKey DELETE_NOT_SUPPORTED_FOR_STORE =
    new MDSExceptionKey("DELETE_NOT_SUPPORTED_FOR_STORE", MDSResourceBundle.MDS_PERSISTENCE_ERRORS);

  /**
   * The last key; like most of this closing stretch, it names MDS_CORE_ERRORS.
   */
  public static final MDSExceptionKey ROOT_NODE_IS_NON_TIP =
      new MDSExceptionKey("ROOT_NODE_IS_NON_TIP", MDSResourceBundle.MDS_CORE_ERRORS);

  /**
   * Fixes the serialization version number for this class. It is a compile-time constant, so its
   * position after the keys has no bearing on initialization order, and changing it makes earlier
   * serialized forms fail to deserialize against this class.
   */
  private static final long serialVersionUID = -7200930888134175457L;
}
