/*
 * Supplies the servlet's base error and warning texts as key/text rows, each a MessageFormat
 * pattern looked up by key. ResourceHelper reads them in the server's locale for log lines
 * (getLoggableServletErrString) and in the user's locale for messages sent back. It fills the
 * placeholders only when parameters are given; with none it returns the raw pattern. DIXmlUtils
 * and RequestHelper pass several keys as literal strings instead of through these constants.
 */
package oracle.adf.desktopintegration.res;

import java.util.ListResourceBundle;

/**
 * English (base) error texts of the remote servlet. The texts are MessageFormat patterns; the
 * trailing digit of most keys is the number of placeholders.
 */
public class ServletErrorResources extends ListResourceBundle
{
    /**
     * Row order has no effect, because ListResourceBundle builds a lookup map from these rows when
     * the bundle is first read, and a null key or text would fail then. RequestHelper.logException
     * passes an empty parameter array, so any {n} in its key's text stays in the log line as
     * written.
     */
    static final Object[][] contents =
    {
        { ServletErrorResources.ERROR_RESOURCE_BUNDLE_NOT_FOUND_1, "The resource bundle was not found. bundle: {0}" },
        { ServletErrorResources.ERROR_RESOURCE_KEY_NOT_FOUND_2, "The resource key was not found. Bundle: {0} key: {1}" },
        { ServletErrorResources.EXC_UNKNOWN_ADFDI_ERROR, "An unexpected exception occurred on the server. See the server logs for more details." },
        { ServletErrorResources.EXC_MISSING_REQUIRED_ATTRIBUTE_2, "The required attribute {1} is missing on the XML element {0}" },
        { ServletErrorResources.EXC_OBJECT_UNAVAILABLE_1, "The object, {0}, is not available." },
        { ServletErrorResources.EXC_OBJECT_UNAVAILABLE_2, "The object, {0}, is not available. Name: {1}" },
        { ServletErrorResources.EXC_INVALID_GETBUNDLE_REQUEST, "the GetResourceBundle request XML is invalid" },
        { ServletErrorResources.EXC_INVALID_SYNCMODEL_REQUEST, "the SyncModel request XML is invalid" },
        { ServletErrorResources.EXC_UNEXPECTED_XML_ELEMENT_VALUE_1, "an unexpected value was given for the XML element {0}" },
        { ServletErrorResources.EXC_INVALID_SYNCSERVLET_REQUEST, "the request XML is invalid" },
        { ServletErrorResources.EXC_INVALID_SYNCSERVLET_METHOD_1, "the request method is invalid: {0}" },
        { ServletErrorResources.EXC_USER_SESSION_UNAVAILABLE, "the user session is not available" },
        { ServletErrorResources.EXC_INVALID_XML_ELEMENT_FOUND_2, "expected XML element {0}; the current element is {1}" },
        { ServletErrorResources.EXC_UNEXPECTED_END_OF_FILE, "unexpected end of file in the XML input stream" },
        { ServletErrorResources.EXC_INVALID_XML_ELEMENT_FOUND_1, "invalid XML element: {0}" },
        { ServletErrorResources.EXC_UNEXPECTED_XML_READER_STATE_2, "expected XML reader state {0}; the current state is {1}" },
        { ServletErrorResources.EXC_INVALID_CHILD_ELEMENT_2, "invalid child XML element {1} in the XML element {0}" },
        { ServletErrorResources.EXC_ROW_LIMIT_EXCEEDED, "The current number of rows exceeds the configured limit." },
        { ServletErrorResources.ERROR_READING_XML_REQUEST, "an exception occurred while reading the XML request" },
        { ServletErrorResources.ERROR_WRITING_XML_RESPONSE, "an exception occurred while writing the XML response" },
        { ServletErrorResources.EXC_VERSION_MISMATCH_3, "A version mismatch was detected for {0}. Version {1} was found; version {2} was expected." },
        { ServletErrorResources.EXC_INVALID_SESSIONSTATUS_REQUEST, "the SessionStatus request XML is invalid" },
        { ServletErrorResources.EXC_INVALID_MULTISYNCMODEL_REQUEST, "the MultiSyncModel request XML is invalid" },
        { ServletErrorResources.EXC_INVALID_CONTROLBINDING_DEFINITION_2, "The control binding definition of item {0} is incorrect or incompatible. {1}" },
        { ServletErrorResources.EXC_INVALID_METADATA_TAMPER_CHECK_REQUEST, "the TamperCheck request XML is invalid" },
        { ServletErrorResources.EXC_INVALID_ENCODEURL_REQUEST, "the EncodeURL request XML is invalid" },
        { ServletErrorResources.EXC_UNEXPECTED_XML_ELEMENT_VALUE_2, "an unexpected value was given for the XML element {0}: {1}" },
        { ServletErrorResources.ERROR_CLIENTREGISTRY_FILE_NOT_FOUND, "Cannot find the client registry file: {0}" },
        { ServletErrorResources.ERROR_READING_CLIENTREGISTRY_FILE, "An error occurred while trying to read the client registry file" },
        { ServletErrorResources.ERROR_SET_ATTRIBUTE_ROW_UNAVAILABLE_2, "Unable to set the attribute {0} (the row object is not available: {1})" },
        { ServletErrorResources.EXC_VALUE_CANONICAL_CONVERSION_3, "{0}: cannot convert the input value ({1}) to the expected data type ({2})." },
        { ServletErrorResources.WARNING_TAMPER_CHECK_DISABLED, "The tamper check is disabled." },
        { ServletErrorResources.WARNING_TAMPER_CHECK_FAILED_1, "The tamper check did not complete successfully. Result: {0}" },
        { ServletErrorResources.ERROR_UNEXPECTED_CONTENT_TYPE_1, "A request with an unexpected content type was received: {0}" },
        { ServletErrorResources.WARNING_TAMPER_CHECK_MISSING_ALLOWED, "The tamper check is configured to allow missing entries." },
        { ServletErrorResources.WARNING_UNSUPPORTED_CONTROL_TYPE_1, "The region binding includes an unsupported control type: {0}" },
        { ServletErrorResources.EXC_UNEXPECTED_SERVLET_FAILURE, "Unexpected servlet failure" },
        { ServletErrorResources.EXC_MISSING_RESOURCE_BUNDLE_1, "Unable to read the requested resource bundle: {0}" },
        { ServletErrorResources.EXC_COMMIT_ABORTED, "Aborting the transaction commit action." },
        { ServletErrorResources.EXC_POSITION_BYATTRVAL_2, "Unable to set the position for {0} with the value {1}" },
        { ServletErrorResources.WARNING_BC_PARAMETER_NOT_FOUND_2, "Unable to find the parameter {0} of the binding container {1}" },
        { ServletErrorResources.EXC_USER_SESSION_HAS_CHANGED, "the user session has changed" },
        { ServletErrorResources.EXC_POSITION_BY_INDEX_FAILED_1, "unable to set the position to row {0}" },
        { ServletErrorResources.EXC_MISSING_MANDATORY_VALUE, "A value is required for {0}." },
        { ServletErrorResources.ERROR_MULTISYNC_RETRY_FAILED_1, "the retry of batch request #{0} failed" },
        { ServletErrorResources.ERROR_BC_AUTHORIZATION_FAILED_1, "The current user is not authorized to access the binding container: {0}" },
        { ServletErrorResources.EXC_SETUP_ACTION_FAILURE, "unable to run the setup action: {0}" },
        { ServletErrorResources.EXC_TXN_SIZE_LIMIT_EXCEEDED, "The transaction size limit was exceeded" },
        { ServletErrorResources.EXC_INVALID_CLIENT_METADATA_REQUEST, "invalid client metadata request" },
        { ServletErrorResources.EXC_CHANGES_NOT_APPLIED, "The row changes could not be applied: submit the changes again." },
        { ServletErrorResources.EXC_CANNOT_POSITION_DIRTY_RANGE_PAGE, "Unable to position a range-paged row set with pending changes." },
        { ServletErrorResources.WARNING_AUTHORIZATION_DISABLED_FOR_ADFDI, "Authorization enforcement is disabled for this instance of {0}" },
        { ServletErrorResources.EXC_CLIENT_ERROR_VALUE_FAILURE, "Cannot update {0} because of an error value." },
        { ServletErrorResources.EXC_INVALID_LIST_VALUE, "Cannot find the value ''{0}'' in the list of items for ''{1}''." }
    };

    /**
     * Returns the shared array itself, not a copy; ListResourceBundle reads it once per loaded
     * bundle instance.
     */
    @Override
    public Object[][] getContents()
    {
        return contents;
    }

    // Message keys:
    public static final String ERROR_RESOURCE_BUNDLE_NOT_FOUND_1 = "ERROR_RESOURCE_BUNDLE_NOT_FOUND_1";
    /**
     * Each value equals its constant's name, and DIXmlUtils and RequestHelper pass some of these
     * as literal strings. Changing a value here would make those lookups miss, and they would then
     * get the bare key as their message.
     */
    public static final String ERROR_RESOURCE_KEY_NOT_FOUND_2 = "ERROR_RESOURCE_KEY_NOT_FOUND_2";
    /**
     * Takes no placeholders, so its text comes out the same whether or not parameters are passed.
     */
    public static final String EXC_UNKNOWN_ADFDI_ERROR = "EXC_UNKNOWN_ADFDI_ERROR";
    /**
     * The placeholder order is the reverse of the wording: {0} is the element and {1} the
     * attribute. Element Row and attribute Id give "The required attribute Id is missing on the
     * XML element Row".
     */
    public static final String EXC_MISSING_REQUIRED_ATTRIBUTE_2 = "EXC_MISSING_REQUIRED_ATTRIBUTE_2";
    public static final String EXC_OBJECT_UNAVAILABLE_1 = "EXC_OBJECT_UNAVAILABLE_1";
    /**
     * Same message as the _1 key, with the object's name added as {1}.
     */
    public static final String EXC_OBJECT_UNAVAILABLE_2 = "EXC_OBJECT_UNAVAILABLE_2";
    public static final String EXC_INVALID_GETBUNDLE_REQUEST = "EXC_INVALID_GETBUNDLE_REQUEST";
    public static final String EXC_INVALID_SYNCMODEL_REQUEST = "EXC_INVALID_SYNCMODEL_REQUEST";
    public static final String EXC_UNEXPECTED_XML_ELEMENT_VALUE_1 = "EXC_UNEXPECTED_XML_ELEMENT_VALUE_1";
    public static final String EXC_INVALID_SYNCSERVLET_REQUEST = "EXC_INVALID_SYNCSERVLET_REQUEST";
    public static final String EXC_INVALID_SYNCSERVLET_METHOD_1 = "EXC_INVALID_SYNCSERVLET_METHOD_1";
    public static final String EXC_USER_SESSION_UNAVAILABLE = "EXC_USER_SESSION_UNAVAILABLE";
    /**
     * DIXmlUtils.verifyElementName passes this key with the expected name first and the actual
     * name second. Expected Row and actual Cell give "expected XML element Row; the current
     * element is Cell".
     */
    public static final String EXC_INVALID_XML_ELEMENT_FOUND_2 = "EXC_INVALID_XML_ELEMENT_FOUND_2";
    public static final String EXC_UNEXPECTED_END_OF_FILE = "EXC_UNEXPECTED_END_OF_FILE";
    public static final String EXC_INVALID_XML_ELEMENT_FOUND_1 = "EXC_INVALID_XML_ELEMENT_FOUND_1";
    /**
     * DIXmlUtils.verifyElementType passes the two StAX event numbers as Integers, which
     * MessageFormat prints as numbers. START_ELEMENT (1) against END_ELEMENT (2) reads "expected
     * XML reader state 1; the current state is 2".
     */
    public static final String EXC_UNEXPECTED_XML_READER_STATE_2 = "EXC_UNEXPECTED_XML_READER_STATE_2";
    /**
     * Here too the order is reversed: {1} is the child and {0} the enclosing element.
     */
    public static final String EXC_INVALID_CHILD_ELEMENT_2 = "EXC_INVALID_CHILD_ELEMENT_2";
    public static final String EXC_ROW_LIMIT_EXCEEDED = "EXC_ROW_LIMIT_EXCEEDED";
    public static final String ERROR_READING_XML_REQUEST = "ERROR_READING_XML_REQUEST";
    public static final String ERROR_WRITING_XML_RESPONSE = "ERROR_WRITING_XML_RESPONSE";
    /**
     * Takes three values in order: the item checked, the version found and the version expected.
     */
    public static final String EXC_VERSION_MISMATCH_3 = "EXC_VERSION_MISMATCH_3";
    public static final String EXC_INVALID_SESSIONSTATUS_REQUEST = "EXC_INVALID_SESSIONSTATUS_REQUEST";
    public static final String EXC_INVALID_MULTISYNCMODEL_REQUEST = "EXC_INVALID_MULTISYNCMODEL_REQUEST";
    /**
     * {1} is set after the first sentence, so it is meant to carry a further sentence of detail.
     */
    public static final String EXC_INVALID_CONTROLBINDING_DEFINITION_2 = "EXC_INVALID_CONTROLBINDING_DEFINITION_2";
    public static final String EXC_INVALID_METADATA_TAMPER_CHECK_REQUEST = "EXC_INVALID_METADATA_TAMPER_CHECK_REQUEST";
    public static final String EXC_INVALID_ENCODEURL_REQUEST = "EXC_INVALID_ENCODEURL_REQUEST";
    /**
     * Same message as the _1 key, with the rejected value added as {1} after a colon.
     */
    public static final String EXC_UNEXPECTED_XML_ELEMENT_VALUE_2 = "EXC_UNEXPECTED_XML_ELEMENT_VALUE_2";
    public static final String ERROR_CLIENTREGISTRY_FILE_NOT_FOUND = "ERROR_CLIENTREGISTRY_FILE_NOT_FOUND";
    public static final String ERROR_READING_CLIENTREGISTRY_FILE = "ERROR_READING_CLIENTREGISTRY_FILE";
    public static final String ERROR_SET_ATTRIBUTE_ROW_UNAVAILABLE_2 = "ERROR_SET_ATTRIBUTE_ROW_UNAVAILABLE_2";
    /**
     * {0} names the field, {1} the given value and {2} the target type. Price, abc and Number give
     * "Price: cannot convert the input value (abc) to the expected data type (Number)."
     */
    public static final String EXC_VALUE_CANONICAL_CONVERSION_3 = "EXC_VALUE_CANONICAL_CONVERSION_3";
    public static final String WARNING_TAMPER_CHECK_DISABLED = "WARNING_TAMPER_CHECK_DISABLED";
    public static final String WARNING_TAMPER_CHECK_FAILED_1 = "WARNING_TAMPER_CHECK_FAILED_1";
    public static final String ERROR_UNEXPECTED_CONTENT_TYPE_1 = "ERROR_UNEXPECTED_CONTENT_TYPE_1";
    public static final String WARNING_TAMPER_CHECK_MISSING_ALLOWED = "WARNING_TAMPER_CHECK_MISSING_ALLOWED";
    public static final String WARNING_UNSUPPORTED_CONTROL_TYPE_1 = "WARNING_UNSUPPORTED_CONTROL_TYPE_1";
    /**
     * RequestHelper.logException uses this key, by its literal name, when it is given no key.
     */
    public static final String EXC_UNEXPECTED_SERVLET_FAILURE = "EXC_UNEXPECTED_SERVLET_FAILURE";
    public static final String EXC_MISSING_RESOURCE_BUNDLE_1 = "EXC_MISSING_RESOURCE_BUNDLE_1";
    public static final String EXC_COMMIT_ABORTED = "EXC_COMMIT_ABORTED";
    public static final String EXC_POSITION_BYATTRVAL_2 = "EXC_POSITION_BYATTRVAL_2";
    public static final String WARNING_BC_PARAMETER_NOT_FOUND_2 = "WARNING_BC_PARAMETER_NOT_FOUND_2";
    public static final String EXC_USER_SESSION_HAS_CHANGED = "EXC_USER_SESSION_HAS_CHANGED";
    public static final String EXC_POSITION_BY_INDEX_FAILED_1 = "EXC_POSITION_BY_INDEX_FAILED_1";
    /**
     * Takes one placeholder although its key has no digit, as do EXC_SETUP_ACTION_FAILURE,
     * ERROR_CLIENTREGISTRY_FILE_NOT_FOUND and EXC_CLIENT_ERROR_VALUE_FAILURE. Called without
     * parameters, ResourceHelper returns these texts with {0} left in.
     */
    public static final String EXC_MISSING_MANDATORY_VALUE = "EXC_MISSING_MANDATORY_VALUE";
    /**
     * A number in {0} is formatted with the locale's grouping, so 1234 gives "#1,234" in English.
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
     * Doubled apostrophes are MessageFormat's escape for a single quote, so Red and Color give
     * "Cannot find the value 'Red' in the list of items for 'Color'.". With no parameters, the
     * text comes back with the apostrophes still doubled.
     */
    public static final String EXC_INVALID_LIST_VALUE = "EXC_INVALID_LIST_VALUE";
}
