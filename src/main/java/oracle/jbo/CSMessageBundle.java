/*
 * Supplies the runtime's English message texts as a ListResourceBundle and names the error codes
 * that exceptions pass with this class to JboException. The EXC_ constants are keys of sMessages,
 * and each {n} in a text matches the n-th element of the parameter array an exception passes, as
 * in DeadEntityAccessException. Entries keyed "TYPE_" plus a number hold readable names of object
 * types. getTypeName scans those, so EmptyDocException can put a name rather than a number into
 * its message.
 */
package oracle.jbo;

import java.util.ListResourceBundle;

/**
 * The messages of the business-components runtime, keyed by error code, and the names of the
 * object types that the exceptions' type codes stand for (keys "TYPE_" + code).
 */
public class CSMessageBundle extends ListResourceBundle
{
  // codes of the exceptions' own messages
  public static final String EXC_NAME_CLASH = "25001";
  public static final String EXC_NO_DEF = "25002";
  public static final String EXC_NO_OBJ = "25003";
  public static final String EXC_INVALID_OBJ_NAME = "25005";
  public static final String EXC_INVALID_DEF_NAME = "25007";
  public static final String EXC_INVALID_OBJ_ACCESS = "25008";
  public static final String EXC_INVALID_OPER = "25009";
  public static final String EXC_INVALID_PARAM = "25010";
  /**
   * AlreadyConnectedException passes this code with no parameters; its text has no placeholders,
   * so none are needed.
   */
  public static final String EXC_ALREADY_CONNECTED = "25012";
  public static final String EXC_NOT_CONNECTED = "25013";
  public static final String EXC_ROW_INCONSISTENT = "25014";
  public static final String EXC_ROW_NOT_FOUND = "25020";
  public static final String EXC_TOO_MANY_OBJECTS = "25035";
  public static final String EXC_PERSISTENCE = "26000";
  public static final String EXC_NO_XML_FILE = "26001";
  /**
   * EmptyDocException passes the type's name from getTypeName first and the definition name
   * second, and the text reads the second one as {1}.
   */
  public static final String EXC_EMPTY_DOC = "26002";
  public static final String EXC_DML = "26010";
  /**
   * Shares code 27120 with the literal entry further down the table, so that entry's text about
   * preparing the query is this code's message.
   */
  public static final String EXC_SQL_STMT = "27120";
  public static final String EXC_VALIDATION = "27000";
  public static final String EXC_VAL_ATTR_MANDATORY = "27014";
  public static final String EXC_TXN_VAL = "27023";
  /**
   * These three codes, and EXC_BATCH_DML below, take no parameters: their exceptions attach the
   * listeners' or rows' exceptions with setExceptions instead.
   */
  public static final String EXC_AFTER_POST = "28020";
  public static final String EXC_AFTER_COMMIT = "28021";
  public static final String EXC_AFTER_ROLLBACK = "28022";
  public static final String EXC_BATCH_DML = "28030";
  /**
   * CustomClassNotFoundException passes only the class name, as {0}; a non-null cause is added to
   * its exceptions rather than to the text.
   */
  public static final String EXC_CUSTOM_CLASS_NOT_FOUND = "25039";
  /**
   * DeadEntityAccessException passes the entity name as {0} and its Key as {1}.
   */
  public static final String EXC_DEAD_ENTITY_ACCESS = "25030";

  /**
   * Each row is a {key, text} pair, as ListResourceBundle expects. Keys beginning with "TYPE_"
   * serve getTypeName. The rest are error codes, written through the EXC_ constants above or as
   * literal codes.
   */
  private static final Object[][] sMessages = {
    { "TYPE_0", "Definition" },
    { "TYPE_11", "View Definition" },
    { "TYPE_21", "Entity Definition" },
    { "TYPE_25", "Association End" },
    { "TYPE_31", "Attribute" },
    { "TYPE_32", "Accessor" },
    { "TYPE_33", "List Binding" },
    { "TYPE_93", "Field" },
    { "TYPE_101", "Application Module" },
    { "TYPE_111", "View Object" },
    { "TYPE_112", "Row Set" },
    { "TYPE_125", "Entity Reference" },
    { "TYPE_126", "Entity Usage" },
    { "TYPE_131", "Attribute Definition" },
    { "TYPE_151", "Package" },
    { "TYPE_172", "Class" },
    { "TYPE_173", "View Criteria" },
    { "01309", "Data source" },

    { EXC_NAME_CLASH, "Name {1} of object type {0} is already used." },
    { EXC_NO_DEF, "Definition {1} of type {0} is not found." },
    { EXC_NO_OBJ, "Object {1} of type {0} is not found." },
    { EXC_INVALID_OBJ_NAME, "Name {1} for object type {0} is invalid." },
    { EXC_INVALID_DEF_NAME, "Definition name {1} for type {0} is invalid." },
    { EXC_INVALID_OBJ_ACCESS, "Object {1} of type {0} cannot be accessed in this state." },
    { EXC_INVALID_OPER, "The operation is not valid here." },
    { EXC_INVALID_PARAM, "Invalid parameter {1} for {0}: {2}." },
    { EXC_ALREADY_CONNECTED, "The transaction is already connected to a database." },
    { EXC_NOT_CONNECTED, "The transaction is not connected to a database." },
    { EXC_ROW_INCONSISTENT, "Another user has changed the row with primary key {0}." },
    { EXC_ROW_NOT_FOUND, "Row of {0} with key {1} is not found." },
    { EXC_TOO_MANY_OBJECTS, "More than one row of {0} has the key {1}." },
    { EXC_VAL_ATTR_MANDATORY, "Attribute {1} in {0} is required." },
    { EXC_PERSISTENCE, "The definition {0} could not be read or written." },
    { EXC_NO_XML_FILE, "The XML file of definition {0} is not found." },
    { EXC_EMPTY_DOC, "The XML document of definition {1} is empty." },
    { EXC_DML, "A database operation failed." },
    { EXC_VALIDATION, "Validation failed." },
    { EXC_TXN_VAL, "Validation of the transaction failed." },
    { EXC_AFTER_POST, "Errors occurred after the changes were posted." },
    { EXC_AFTER_COMMIT, "Errors occurred after the transaction was committed." },
    { EXC_AFTER_ROLLBACK, "Errors occurred after the transaction was rolled back." },
    { EXC_BATCH_DML, "Errors occurred while posting the changes." },
    { EXC_CUSTOM_CLASS_NOT_FOUND, "The class {0} is not found." },
    { EXC_DEAD_ENTITY_ACCESS, "Entity {0} with key {1} has been removed and cannot be accessed." },

    { "24006", "A permission definition is already set." },
    { "24007", "Property {0} may not be read under the security manager." },
    { "25011", "The range size of row set {0} must be at least 1." },
    { "25015", "Query collection {0} has no view object." },
    { "25016", "The entity row of {0} could not be made." },
    { "25017", "The view row of {0} could not be made." },
    { "25033", "{0} has no key definition." },
    { "25054", "Rows of element {0} could not be read from XML." },
    { "25055", "Row {0} of element {1} could not be read from XML." },
    { "25077", "View object {0} is not prepared for use." },
    { "25218", "Attribute {0} cannot be used to sort." },
    { "25219", "Attribute {0} is not of a kind allowed here." },
    { "27008", "View object {0} is read-only." },
    { "27009", "Definition {1} ({0}) is read-only." },
    { "25041", "A value of type {0} could not be made." },
    { "25043", "Key value {0} at position {1} has no key attribute in {2}." },
    { "25052", "View object {0} has no key attribute." },
    { "25060", "Unexpected error while fetching the rows of {0}." },
    { "25066", "The query mode for {0} is not valid for a query through entities." },
    { "25096", "View accessor {0} of {1} could not be set up." },
    { "25101", "View object {0} cannot use the collection attribute {1} as a key." },
    { "25157", "Calling {1} on {0} is not allowed in an expression." },
    { "25158", "Making an object of {0} is not allowed in an expression." },
    { "25159", "Reading property {1} of {0} is not allowed in an expression." },
    { "25200", "The query of {0} gave more rows than the row limit." },
    { "25221", "Method {0} is not supported." },
    { "25224", "The query still has an open result set." },
    { "25303", "Entity {0} has changes that cannot be posted in this mode." },
    { "26016", "View object {0} is the destination of a view link and cannot do this." },
    { "26036", "Definition {0} is loaded more than once." },
    { "26044", "Error while getting the estimated row count of view object {0}, statement {1}." },
    { "26049", "Definition {0} could not be loaded." },
    { "26060", "Error while creating a savepoint." },
    { "26061", "Error while rolling back to a savepoint." },
    { "26064", "Error while running a database command." },
    { "27003", "Validation of view object {0} failed." },
    { "27102", "Error while posting a row of table {0}." },
    { "27120", "SQL error while preparing the query. Statement: {0}" },
    { "27121", "SQL error while running a command. Statement: {0}" },
    { "27122", "SQL error while preparing a statement. Statement: {0}" },
    { "27123", "SQL error while preparing a call. Statement: {0}" },
    { "27124", "SQL error while creating a statement." },
    { "27200", "Failed to connect: {0} {1}." },
    { "27203", "A separate connection cannot be created under a global transaction." },
    { "28200", "Changes could not be committed because listeners keep adding changes." },
    { "28201", "Changes could not be posted because listeners keep adding changes." },
    { "28202", "Transient listeners are left after the changes were posted." },
    { "29105", "View object {0}: view criteria {1} uses attributes of more than one entity." },
    { "29106", "View object {0}: view criteria {1} uses the primary entity." },
    { "29107", "View object {0}: view criteria {1} needs a primary entity." },
    { "29111", "View criteria {0} holds an element of the unknown type {1} at {2}." },
    { "29116", "A read-only transaction does not take transient post listeners." },
    { "29117", "The access type {0} of the transaction differs from {2} asked by {1}." },
    { "29126", "{0} {1} must implement {2}." },
    { "29127", "No rows for master {0} with key {1}." },
    { "57107", "No unique name is available for the data control." },
  };

  /**
   * ListResourceBundle builds its key lookup from this array; getTypeName scans the same array, so
   * both read one table.
   */
  protected Object[][] getContents()
  {
    return sMessages;
  }

  /** The name of the object type that an exception's type code stands for. */
  public static String getTypeName(int type)
  {
    // A linear scan in table order that builds the key "TYPE_" plus the code for each entry; only
    // keys with that prefix can match, since the others are plain codes.
    for (Object[] entry : sMessages)
    {
      if (entry[0].equals("TYPE_" + type))
      {
        // For example, type 111 matches "TYPE_111" and gives "View Object".
        return (String) entry[1];
      }
    }
    // With no entry, the code itself is returned as text: type 12 gives "12", so a message still
    // shows something.
    return Integer.toString(type);
  }
}
