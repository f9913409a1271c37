/*
 * Supplies the text of log and exception messages to the standard ListResourceBundle lookup, keyed
 * by short upper-case names. getContents hands a single static table of key/value pairs to the
 * base class, which turns it into its lookup map on first use. Each message key is paired with a
 * second key, its own name with ".MSGID" appended, whose value is an identifier string, so a
 * message and its identifier are found by the same base name. A leading entry sets one
 * configuration key to "true", and the rest of the table holds those message/identifier pairs.
 */
package oracle.adf.view.rich.resource;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle calls getContents, stores every pair it returns, and then answers getString,
 * getObject and getKeys from that map. Callers therefore read a message by its key and its
 * identifier by the same key plus ".MSGID"; a key not in the table raises MissingResourceException
 * unless a parent bundle supplies it.
 */
public class LoggerBundle extends ListResourceBundle
{
  /**
   * Returns the same static array on every call rather than building a new one, so every instance
   * shares one table. The base class reads it when it first needs its map, and after that no
   * longer consults this method for lookups.
   */
  public Object[][] getContents()
  {
    // Every row of the array must hold exactly two elements, a String key first and a non-null
    // value second; ListResourceBundle fails with an exception when it loads a row whose key or
    // value is null. If a key appeared twice, the later row would replace the earlier one in the
    // base class map, so each key here is meant to stay unique.
    return _contents;
  }

  /**
   * The table has two groups, as its own comments mark: log messages with identifiers in the
   * ADF_FACES-000nn range, then exception messages with identifiers in the ADF_FACES-100nn range.
   * Numbered placeholders such as {0}, {1} and {2} are left in the text for the code that formats
   * the message to fill with arguments in that order; for example CANNOT_COERCE_KEY takes the key,
   * the source value and the target type. Messages built from several joined literals become one
   * string that keeps the embedded newline characters and the run of spaces after each, so that
   * spacing appears in the final text. To add a message, add its text row and a matching ".MSGID"
   * row with a new identifier.
   */
  private static final Object[][] _contents = 
{
      // Special key enabling message ID suffixes for this resource bundle
    {"oracle.core.ojdl.logging.MessageIdSuffixResourceBundle", "true"},

    //Logging Msg and MsgId
    //
    {"UNABLE_CREATE_PERSISTENT_CHANGEMANAGER",
     "unable to create Persistent ChangeManager: {0} {1}"},
    {"UNABLE_CREATE_PERSISTENT_CHANGEMANAGER.MSGID","ADF_FACES-00001"},
    {"NO_LISTENER_FOR_CUSTOMER_EVENT",
     "no listeners for custom event: {0}"},
    {"NO_LISTENER_FOR_CUSTOMER_EVENT.MSGID","ADF_FACES-00002"},
    {"UNABLE_MARK_REGION_COMPONENT_CLIENT_ID",
     "Unable to mark future region component client IDs that might be added to the RegionModel as needing a redraw\n"+
     "            because it is not supported in this implementation of the RegionModel."},
    {"UNABLE_MARK_REGION_COMPONENT_CLIENT_ID.MSGID", "ADF_FACES-00003"},
    {"KEY_NOT_STRING_TYPE",
    "Key: {0} is not of type String."},
    {"KEY_NOT_STRING_TYPE.MSGID", "ADF_FACES-00004"},
    {"ATTEMPT_SYNC_SECURE_KEY",
    "attempt to synchronize secure key: {0}"},
    {"ATTEMPT_SYNC_SECURE_KEY.MSGID", "ADF_FACES-00005"},
    {"CANNOT_COERCE_KEY",
    "Could not coerce key: {0} from value: {1} to type: {2}."},
    {"CANNOT_COERCE_KEY.MSGID", "ADF_FACES-00006"},
    {"ATTEMPT_SYNC_UNKNOWN_KEY",
    "Attempt to synchronized unknown key: {0}."},
    {"ATTEMPT_SYNC_UNKNOWN_KEY.MSGID", "ADF_FACES-00007"},
    {"NULL_QUERYMODEL_OBJECT", "A null QueryModel object was found."},
    {"NULL_QUERYMODEL_OBJECT.MSGID", "ADF_FACES-00008"},
    {"ERROR_PROCESS_VIEWID", "Error processing viewId: {0} URI: {1} actual-URI: {2}."},
    {"ERROR_PROCESS_VIEWID.MSGID", "ADF_FACES-00009"},
    {"POPUP_NO_LAUNCH_ID", 
     "eventContext is set to launcher, but no launch ID is available. To use eventContext launcher the popup must\n" +
     "            be launched on the client with the hint AdfRichPopup.HINT_LAUNCH_ID set. See the popup doc for more\n" +
     "            information."},
    {"POPUP_NO_LAUNCH_ID.MSGID", "ADF_FACES-00017"},
    {"POPUP_LAUNCHER_VAR_CONTEXT", 
     "The launcherVar attribute is set, but the eventContext attribute is not set to launcher. LauncherVar is only\n" +
     "            made available when eventContext is set to launcher."},
    {"POPUP_LAUNCHER_VAR_CONTEXT.MSGID", "ADF_FACES-00018"},
    {"SETPROPERTYLISTENER_CANNOT_SET",
    "Error setting: {0} to from value: {1} for event: {2}."},
    {"SETPROPERTYLISTENER_CANNOT_SET.MSGID", "ADF_FACES-00019"},
    {"ILLEGAL_CALL_TO_INVOKE_ON_COMPONENT_IN_REGION",
     "invokeOnComponent() is being called on the region with id {0} from inside of its RegionModel's\n" +
     "            processBeginRegion()"},
    {"ILLEGAL_CALL_TO_INVOKE_ON_COMPONENT_IN_REGION.MSGID", "ADF_FACES-00020"},
    {"INVALID_IDENTIFIER_VALUE",
    "The value {0} passed as identifier name to MoveChildComponentChange is not valid. Defaulting to 'id'."},
    {"INVALID_IDENTIFIER_VALUE.MSGID", "ADF_FACES-00021"},
    {"NO_HELP_TOPIC_FOUND",
     "Bundle {0} for helpTopicId={1} not found."},
    {"NO_HELP_TOPIC_FOUND.MSGID", "ADF_FACES-00022"},
    {"INCLUDE_EXPRESSION_COMPONENT_NOT_FOUND",
     "The MethodExpression wrapper of an include component was not able to locate the component after being\n" +
     "            deserialized. The expression will not be functional. Client ID not found was {0}"},
    {"INCLUDE_EXPRESSION_COMPONENT_NOT_FOUND.MSGID", "ADF_FACES-00023"},
    {"UNABLE_LOAD_DISPLAY_NAMES",
     "Unable to load the display names for TimeZone: {0} in Locale: {1}."},
    {"UNABLE_LOAD_DISPLAY_NAMES.MSGID", "ADF_FACES-00024"},
    {"CONTEXT_SWITCH_TEAR_DOWN_FAILED",
     "Unable to tear down the visiting context due to {0}."},
    {"CONTEXT_SWITCH_TEAR_DOWN_FAILED.MSGID", "ADF_FACES-00026"},   
    {"FACET_NOT_CORRECT_TYPE",
      "The {0} facet for component type {1} does not contain a component of the required type {2}."},
    {"FACET_NOT_CORRECT_TYPE.MSGID", "ADF_FACES-00027"}, 
    {"FACET_ONLY_SINGLE_CHILD_ALLOWED",
      "The {0} facet for component type {1} has multiple children when only a single child is allowed."},
    {"FACET_ONLY_SINGLE_CHILD_ALLOWED.MSGID", "ADF_FACES-00028"},
    {"RR_INVALID_CONTENT_COMPRESSION",
      "Invalid setting for \"oracle.adf.view.rich.remote.CONTENT_COMPRESSION\" setting in the web.xml. Expected\n"
      + "            values are \"on\" or \"off\". The set value is \"{0}\". Defaulting to \"on\"."}, 
    {"RR_INVALID_CONTENT_COMPRESSION.MSGID", "ADF_FACES-00029"},
    {"RR_INVALID_MAX_SERVER_REDIRECTS",
      "Invalid setting for \"oracle.adf.view.rich.remote.SERVER_MAX_REDIRECTS\" in web.xml. A valid number is\n"
      + "            expected, but value is \"{0}\". Defaulting to \"0\"."}, 
    {"RR_INVALID_MAX_SERVER_REDIRECTS.MSGID", "ADF_FACES-00030"},
    {"RR_INVALID_SESSION",
      "Session invalid for producer at {0}, stored session {1}, expected session {2}."},
    {"RR_INVALID_SESSION.MSGID", "ADF_FACES-00031"},
    {"RR_INVALID_SESSION_NULL",
      "Session invalid for producer at {0}, stored session {1}."},
    {"RR_INVALID_SESSION_NULL.MSGID", "ADF_FACES-00032"},
    {"RR_NO_AUTH_PROVIDER",
      "Authorization requested but not configured. Loading default AuthorizationProvider which will not provide any\n" +
      "            actual authorization."}, 
    {"RR_NO_AUTH_PROVIDER.MSGID", "ADF_FACES-00033"},
    {"CAL_INVALID_STYLECLASS_MARKER",
     "Calendar activityStyles attribute returns styleClass {0} but its definition was not found in skin {1} " + 
     "or it did not contain 'background-color' style."},
    {"CAL_INVALID_STYLECLASS_MARKER.MSGID", "ADF_FACES-00034"},
    {"RR_MAX_TOTAL_CONNECTIONS_NOT_NUM",
     "Invalid setting for the \"oracle.adf.view.rich.remote.MAX_CONNECTIONS\" property in the web.xml.  " +
     "Specified value \"{0}\" is not a number.  Setting value to {1}.\""},   
    {"RR_MAX_TOTAL_CONNECTIONS_NOT_NUM.MSGID", "ADF_FACES-00035"},
    {"RR_MAX_CONNECTIONS_PER_ROUTE_OUT_OF_RANGE",
     "Invalid setting for the \"oracle.adf.view.rich.remote.MAX_CONNECTIONS_PER_ROUTE\" property in the web.xml.  " +
     "Specified number should be greater then 1, but is {0}.  Setting value to {1}.\""},   
    {"RR_MAX_CONNECTIONS_PER_ROUTE_OUT_OF_RANGE.MSGID", "ADF_FACES-00036"},
    {"RR_MAX_CONNECTIONS_PER_ROUTE_NOT_NUM",
     "Invalid setting for the \"oracle.adf.view.rich.remote.MAX_CONNECTIONS_PER_ROUTE\" property in the web.xml.  " +
     "Specified value \"{0}\" is not a number.  Setting value to {1}.\""},   
    {"RR_MAX_CONNECTIONS_PER_ROUTE_NOT_NUM.MSGID", "ADF_FACES-00037"},
    {"RR_MAX_TOTAL_CONNECTIONS_OUT_OF_RANGE",
     "Invalid setting for the \"oracle.adf.view.rich.remote.MAX_CONNECTIONS\" property in the web.xml.  Specified number "
       + "should be greater then 1, but is {0}.  Setting value to {1}.\""},   
    {"RR_MAX_TOTAL_CONNECTIONS_OUT_OF_RANGE.MSGID", "ADF_FACES-00038"},
    {"DATE_TIME_UTILS_USE_STANDARD_TIMEZONE",
     "Unable to select timezone {0} because it is a non-IANA standard timezone, using standard timezone {1} instead.\""},   
    {"DATE_TIME_UTILS_USE_STANDARD_TIMEZONE.MSGID", "ADF_FACES-00039"},
    {"RR_INVALID_HTTP_CONNECTION_TIMEOUT",
     "Invalid setting for \"oracle.adf.view.rich.remote.HTTP_CONNECTION_TIMEOUT\" in web.xml. A valid number is\n"
     + "              expected, but value is \"{0}\"."},   
    {"RR_INVALID_HTTP_CONNECTION_TIMEOUT.MSGID", "ADF_FACES-00040"},
    {"RR_INVALID_HTTP_SOCKET_TIMEOUT",
      "Invalid setting for \"oracle.adf.view.rich.remote.HTTP_SOCKET_TIMEOUT\" in web.xml. A valid number is\n"
      + "              expected, but value is \"{0}\"."},
    {"RR_INVALID_HTTP_SOCKET_TIMEOUT.MSGID", "ADF_FACES-00041"},

    //Exception Msg
    //
    {"EXC_NO_REPRESENTATION_CLASS", "No representationClass provided."},
    {"EXC_NO_REPRESENTATION_CLASS.MSGID", "ADF_FACES-10001"},
    {"EXC_WRAPPED_EVENT", "wrappedEvent"},
    {"EXC_WRAPPED_EVENT.MSGID", "ADF_FACES-10002"},
    {"EXC_NULL_BASENAME", "Basename is null."},
    {"EXC_NULL_BASENAME.MSGID", "ADF_FACES-10003"},
    {"EXC_NULL_NUMBER_NOT_ALLOWED", "No null numbers allowed in NumberRange."},
    {"EXC_NULL_NUMBER_NOT_ALLOWED.MSGID", "ADF_FACES-10004"},
    {"EXC_UNREGISTERED_KEY",
     "unregistered key: {0}"},
    {"EXC_UNREGISTERED_KEY.MSGID", "ADF_FACES-10005"},
    {"EXC_NOT_RICH_RENDERER",
     "Renderer {0} is not a rich renderer."},
    {"EXC_NOT_RICH_RENDERER.MSGID", "ADF_FACES-10006"},
    {"EXC_NULL_USER_ACTIVITY_INFO",
     "Null value for: {0} is not allowed."},
    {"EXC_NULL_USER_ACTIVITY_INFO.MSGID", "ADF_FACES-10007"},
    {"EXC_PARENT_CANNOT_BE_NULL",
     "Parent cannot be null."},
    {"EXC_PARENT_CANNOT_BE_NULL.MSGID", "ADF_FACES-10008"},
    {"EXC_ATTEMP_ADD_DUPLICATE_ID",
     "attempt to add a duplicate ID"},
    {"EXC_ATTEMP_ADD_DUPLICATE_ID.MSGID", "ADF_FACES-10011"},
    {"EXC_ACTION_MUST_SPECIFIED",
     "Allowed actions must be specified."},
    {"EXC_ACTION_MUST_SPECIFIED.MSGID", "ADF_FACES-10012"},
    {"EXC_ATTEMP_UNSECURE_ATTRIBUTE",
     "Attempt to unsecure an always secured attribute"},
    {"EXC_ATTEMP_UNSECURE_ATTRIBUTE.MSGID", "ADF_FACES-10013"},
    {"EXC_INCLUDE_ACCESS_ATTR_MAP", 
     "Illegal access of the include attribute map outside of the include context"},
    {"EXC_INCLUDE_ACCESS_ATTR_MAP.MSGID", "ADF_FACES-10014"},
    {"EXC_INCLUDE_REENTRANT_SETUP", 
     "Illegal call to setup the context of an include that is already in context"},
    {"EXC_INCLUDE_REENTRANT_SETUP.MSGID", "ADF_FACES-10015"},
    {"EXC_INCLUDE_REENTRANT_TEARDOWN", 
     "Illegal call to tear down the context of an include that is not in context"},
    {"EXC_INCLUDE_REENTRANT_TEARDOWN.MSGID", "ADF_FACES-10016"},
    {"EXC_PAGETEMPL_SETUP", 
      "Setup of page template context failed due to an unhandled exception."},
    {"EXC_PAGETEMPL_SETUP.MSGID", "ADF_FACES-10017"},
    {"EXC_PAGETEMPL_TEARDOWN", 
      "Tear down of page template context failed due to an unhandled exception."},
    {"EXC_PAGETEMPL_TEARDOWN.MSGID", "ADF_FACES-10018"},
    {"EXC_INCLUDE_SETUP", 
      "Setup of include component context failed due to an unhandled exception."},
    {"EXC_INCLUDE_SETUP.MSGID", "ADF_FACES-10019"},
    {"EXC_INCLUDE_TEARDOWN", 
      "Tear down of include component context failed due to an unhandled exception."},
    {"EXC_INCLUDE_TEARDOWN.MSGID", "ADF_FACES-10020"},
    {"EXC_INCLUDE_INVALID_CONTEXT_CHANGE",
      "During the processing of the include component, the context change found did not match the current\n"
      + "            component. Expected {0}, but got {1}."},
    {"EXC_INCLUDE_INVALID_CONTEXT_CHANGE.MSGID", "ADF_FACES-10021"},
    {"EXC_INCLUDE_RESUME_NON_SUSPENDED",
      "Attempt to resume an include component that was not suspended."},
    {"EXC_INCLUDE_RESUME_NON_SUSPENDED.MSGID", "ADF_FACES-10022"},
    {"EXC_INVALID_CALL_TO_READOBJECT",
      "readObject not supported for deserialization, SerializationProxy Required."},
    {"EXC_INVALID_CALL_TO_READOBJECT.MSGID", "ADF_FACES-10023"},
    {"EXC_ADF_FACES_CONTEXT_IMPL_NOT_FOUND",
      "The implementation of AdfFacesContext was not found. If this is a rich client application, it will not\n" +
      "            function. This is expected for Trinidad applications."},
    {"EXC_ADF_FACES_CONTEXT_IMPL_NOT_FOUND.MSGID", "ADF_FACES-10024"},
    {"EXC_REGION_INVALID_CONTEXT_CHANGE",
      "During the processing of the region component, either a context change was not found or it did not match the\n"
      + "            instance set up by the current component. Expected {0} but found {1}."},   
    {"EXC_REGION_INVALID_CONTEXT_CHANGE.MSGID", "ADF_FACES-10026"},
    {"EXC_TARGET_TAG_UNSUPPORTED_KEYWORD_NONE",
      "The unsupported keyword '@none' was encountered in the execute attribute of the target tag for the component\n" +
      "            {0}. Please use one of the supported keywords or refer to the documentation for details."},   
    {"EXC_TARGET_TAG_UNSUPPORTED_KEYWORD_NONE.MSGID", "ADF_FACES-10027"},
    {"EXC_RR_NO_AUTH_PROVIDER",
      "Unable to get configured Authorization Provider."},
    {"EXC_RR_NO_AUTH_PROVIDER.MSGID", "ADF_FACES-10028"},
    {"EXC_RR_CONSUMER_EXCEPTION",
      "Error consuming content after an exception."},
    {"EXC_RR_CONSUMER_EXCEPTION.MSGID", "ADF_FACES-10029"},
    {"EXC_INCLUDE_ATTRIBUTE_TEARDOWN_ERROR",
     "During the evaluation of an include attribute, the context could not be torn down. Ensure that the\n"
     + "            attributes are not being accessed from a different include context."},
    {"EXC_INCLUDE_ATTRIBUTE_TEARDOWN_ERROR.MSGID", "ADF_FACES-10030"},
    {"EXC_REGION_MODEL_NOT_AVAILABLE",
      "The expression \"{0}\" that was specified for the RegionModel \"value\" attribute of the region component " +
      "with id \"{1}\" evaluated to null. Using an empty RegionModel instead."},
    {"EXC_REGION_MODEL_NOT_AVAILABLE.MSGID", "ADF_FACES-10032"},
    {"EXC_REGION_MODEL_EXPRESSION_FAILURE",
      "The expression \"{0}\" evaluated to \"{1}\"."},
    {"EXC_REGION_MODEL_EXPRESSION_FAILURE.MSGID", "ADF_FACES-10033"},
    {"EXC_REGION_ATTRIBUTE_VALUE_NOT_AVAILABLE",
      "The expression provided for the \"value\" attribute on the region component with id \"{0}\" was null " +
      "or the value attribute was not specified, thus its RegionModel is null. Using an empty RegionModel instead."},
    {"EXC_REGION_ATTRIBUTE_VALUE_NOT_AVAILABLE.MSGID", "ADF_FACES-10034"},
    {"FACESCONTEXT_NULL",
      "FacesContext is null."},
    {"FACESCONTEXT_NULL.MSGID", "ADF_FACES-10035"},
    {"INVALID_SESSION_ID",
      "Valid session id was not obtained from external context."},
    {"INVALID_SESSION_ID.MSGID", "ADF_FACES-10036"},
    {"LOCK_REQUEST_TIMEOUT",
      "Lock not obtained within specified time."},
    {"LOCK_REQUEST_TIMEOUT.MSGID", "ADF_FACES-10037"},
    {"THREAD_INTERRUPTED",
      "Multithreaded execution was interrupted."},
    {"THREAD_INTERRUPTED.MSGID", "ADF_FACES-10038"},
    {"EXCEEDED_CONFIGURED_NUM_PORTS",
     "The number of cookie ports exceeds the maximum allowed. Ports after the maximum were ignored."},
    {"EXCEEDED_CONFIGURED_NUM_PORTS.MSGID", "ADF_FACES-10039"}



};
}
