/*
 * Holds a table of message texts and their metadata as a java.util.ListResourceBundle, so callers
 * can look entries up by string key through the standard ResourceBundle API. Each of the 75
 * messages takes seven consecutive rows. The bare key maps to the message text, which may carry
 * numbered placeholders such as {0}. The same key with the suffixes .MSGID, .CAUSE, .ACTION,
 * .DOCUMENTED, .TYPE and .CATEGORY maps to an MDS- id, an explanation, a remedy, a Yes flag, a
 * severity and a category. getContents hands the static array to ListResourceBundle, which builds
 * its key map from it on first lookup; the String constants that follow repeat each row key
 * exactly, so renaming a key means changing both the row and its constant.
 */
package oracle.mds.internal.resource;

import java.util.ListResourceBundle;

/**
 * Base bundle for this family name: it has no locale suffix, so ResourceBundle.getBundle returns
 * it when no locale-specific subclass such as MDSCoreErrors_fr exists, and such a subclass falls
 * back to it for any key it omits.
 */
public class MDSCoreErrors extends ListResourceBundle {
    /**
     * Returns the shared static array itself rather than a copy. ListResourceBundle reads it when
     * it first builds its key map, so by then every row must hold a non-null String key and a
     * non-null value, or that first lookup throws NullPointerException.
     */
    public Object[][] getContents() { return contents; }
    
    /**
     * Rows of {key, value}: 75 messages of 7 rows each give 525 pairs, with every key distinct and
     * every value a String, so getString works for any key listed. A key not listed makes
     * getString throw MissingResourceException. Row order has no effect on lookup, but each
     * message keeps its rows together in the order text, MSGID, CAUSE, ACTION, DOCUMENTED, TYPE,
     * CATEGORY. The field is package-private, so classes in this package can read the array
     * directly without going through the bundle.
     */
    static final Object[][] contents = {

{"MULTI_TENANT_EXPECTED",
"A tenant scoped MDSInstance {0} is being requested with a null TenantId."},
{"MULTI_TENANT_EXPECTED.MSGID",
"MDS-00174"},
{"MULTI_TENANT_EXPECTED.CAUSE",
"A tenant scoped MDSInstance was requested passing null for TenantId."},
{"MULTI_TENANT_EXPECTED.ACTION",
"Supply a non null TenantId or request an unscoped MDSInstance."},
{"MULTI_TENANT_EXPECTED.DOCUMENTED",
"Yes"},
{"MULTI_TENANT_EXPECTED.TYPE",
"ERROR"},
{"MULTI_TENANT_EXPECTED.CATEGORY",
"Session"},
{"TENANT_MDSINSTANCE_EXPECTED",
"The operation on MDSInstance {0} cannot be performed as it is not tenant scoped."},
{"TENANT_MDSINSTANCE_EXPECTED.MSGID",
"MDS-00176"},
{"TENANT_MDSINSTANCE_EXPECTED.CAUSE",
"The operation performed on the MDSInstance was invalid with a TenantId because it was not a tenant scoped MDSInstance."},
{"TENANT_MDSINSTANCE_EXPECTED.ACTION",
"Perform the operation on an MDSInstance initialized for multitenant operation."},
{"TENANT_MDSINSTANCE_EXPECTED.DOCUMENTED",
"Yes"},
{"TENANT_MDSINSTANCE_EXPECTED.TYPE",
"ERROR"},
{"TENANT_MDSINSTANCE_EXPECTED.CATEGORY",
"Session"},
{"TENANT_MDSSESSION_TIP",
"The operation on resource {0} cannot be performed as it is not configured to be owned by the current tenant scope."},
{"TENANT_MDSSESSION_TIP.MSGID",
"MDS-00177"},
{"TENANT_MDSSESSION_TIP.CAUSE",
"The operation performed was illegal as the resource being created, updated or deleted has global scope and the current scope is tenant or the resource has tenant scope and the current tenant is global."},
{"TENANT_MDSSESSION_TIP.ACTION",
"Check that the configuration of the namespaces and CustomizationClasses is correct and that the correct customization class list is being used."},
{"TENANT_MDSSESSION_TIP.DOCUMENTED",
"Yes"},
{"TENANT_MDSSESSION_TIP.TYPE",
"ERROR"},
{"TENANT_MDSSESSION_TIP.CATEGORY",
"Session"},
{"TENANT_CONFIG_ERROR",
"Multitenant MDSInstance {0} cannot be returned as a non-multitenant MDSInstance was requested with the current persistence configuration."},
{"TENANT_CONFIG_ERROR.MSGID",
"MDS-00178"},
{"TENANT_CONFIG_ERROR.CAUSE",
"The configuration at the time the MDSInstance was requested did not match with the configuration when it was originally created."},
{"TENANT_CONFIG_ERROR.ACTION",
"Request an MDSInstance appropriate to the configuration."},
{"TENANT_CONFIG_ERROR.DOCUMENTED",
"Yes"},
{"TENANT_CONFIG_ERROR.TYPE",
"ERROR"},
{"TENANT_CONFIG_ERROR.CATEGORY",
"Session"},
{"TENANT_REQUEST_ERROR",
"The requested MDSInstance {0} cannot be returned for TenantId {1} as it was originally created with multitenant enabled = {2}."},
{"TENANT_REQUEST_ERROR.MSGID",
"MDS-00179"},
{"TENANT_REQUEST_ERROR.CAUSE",
"The configuration at the time the MDSInstance was requested did not match with the configuration when it was originally created."},
{"TENANT_REQUEST_ERROR.ACTION",
"Request an MDSInstance appropriate to the original configuration."},
{"TENANT_REQUEST_ERROR.DOCUMENTED",
"Yes"},
{"TENANT_REQUEST_ERROR.TYPE",
"ERROR"},
{"TENANT_REQUEST_ERROR.CATEGORY",
"Session"},
{"TENANT_CACHE_SETUP_ERROR",
"Only a single tenant cache configuration is allowed."},
{"TENANT_CACHE_SETUP_ERROR.MSGID",
"MDS-00180"},
{"TENANT_CACHE_SETUP_ERROR.CAUSE",
"The number of TenantCacheConfigs was not 1."},
{"TENANT_CACHE_SETUP_ERROR.ACTION",
"Pass a single tenant cache configuration object. Although the constructor for the TenantCacheConfigs class takes an array this is reserved for future use."},
{"TENANT_CACHE_SETUP_ERROR.DOCUMENTED",
"Yes"},
{"TENANT_CACHE_SETUP_ERROR.TYPE",
"ERROR"},
{"TENANT_CACHE_SETUP_ERROR.CATEGORY",
"Session"},
{"TENANT_DOC_CACHE_SETUP_ERROR",
"Only a single tenant document cache configuration is allowed."},
{"TENANT_DOC_CACHE_SETUP_ERROR.MSGID",
"MDS-00181"},
{"TENANT_DOC_CACHE_SETUP_ERROR.CAUSE",
"The number of TenantDocumentCacheConfigs was not 1."},
{"TENANT_DOC_CACHE_SETUP_ERROR.ACTION",
"Pass a single tenant document cache configuration object. Although the constructor for the TenantDocumentCacheConfigs class takes an array this is reserved for future use."},
{"TENANT_DOC_CACHE_SETUP_ERROR.DOCUMENTED",
"Yes"},
{"TENANT_DOC_CACHE_SETUP_ERROR.TYPE",
"ERROR"},
{"TENANT_DOC_CACHE_SETUP_ERROR.CATEGORY",
"Session"},
{"TENANT_CACHE_REQUEST_ERROR",
"Tenant cache configuration information cannot be requested for the global tenant."},
{"TENANT_CACHE_REQUEST_ERROR.MSGID",
"MDS-00182"},
{"TENANT_CACHE_REQUEST_ERROR.CAUSE",
"Tenant cache configuration information was being requested for the global tenant."},
{"TENANT_CACHE_REQUEST_ERROR.ACTION",
"Do not request the tenant cache configuration for the global tenant - use getCacheConfig directly from MDSConfig"},
{"TENANT_CACHE_REQUEST_ERROR.DOCUMENTED",
"Yes"},
{"TENANT_CACHE_REQUEST_ERROR.TYPE",
"ERROR"},
{"TENANT_CACHE_REQUEST_ERROR.CATEGORY",
"Session"},
{"TENANT_DOC_CACHE_REQUEST_ERROR",
"Tenant document cache configuration information cannot be requested for the global tenant."},
{"TENANT_DOC_CACHE_REQUEST_ERROR.MSGID",
"MDS-00183"},
{"TENANT_DOC_CACHE_REQUEST_ERROR.CAUSE",
"Multitenant document cache information was being requested for the global tenant."},
{"TENANT_DOC_CACHE_REQUEST_ERROR.ACTION",
"Do not request the tenant document cache configuration for the global tenant - use getDocumentCacheConfig from NamespaceConfig"},
{"TENANT_DOC_CACHE_REQUEST_ERROR.DOCUMENTED",
"Yes"},
{"TENANT_DOC_CACHE_REQUEST_ERROR.TYPE",
"ERROR"},
{"TENANT_DOC_CACHE_REQUEST_ERROR.CATEGORY",
"Session"},
{"GLOBAL_PARENT_AND_CASCADE_ON",
"The relationship from {0} to {1} is invalid because the latter is configured as a global resource and cannot be referenced from a tenant resource because the corresponding relationship is defined with cascade delete enabled."},
{"GLOBAL_PARENT_AND_CASCADE_ON.MSGID",
"MDS-00184"},
{"GLOBAL_PARENT_AND_CASCADE_ON.CAUSE",
"Relationships with cascade delete enabled were spanning tenant boundaries."},
{"GLOBAL_PARENT_AND_CASCADE_ON.ACTION",
"Reconfigure the relationship with cascade delete disabled or ensure the parent reference is within the same tenant scope."},
{"GLOBAL_PARENT_AND_CASCADE_ON.DOCUMENTED",
"Yes"},
{"GLOBAL_PARENT_AND_CASCADE_ON.TYPE",
"ERROR"},
{"GLOBAL_PARENT_AND_CASCADE_ON.CATEGORY",
"Session"},
{"GLOBAL_PARENT_AND_INTEGRITY_ON",
"The relationship from {0} to {1} is invalid because the latter is configured as a global resource and cannot be referenced from a tenant resource because the corresponding relationship is defined with enforced integrity."},
{"GLOBAL_PARENT_AND_INTEGRITY_ON.MSGID",
"MDS-00185"},
{"GLOBAL_PARENT_AND_INTEGRITY_ON.CAUSE",
"Relationships with defined referential integrity were spanning tenant boundaries."},
{"GLOBAL_PARENT_AND_INTEGRITY_ON.ACTION",
"Reconfigure the relationship without referential integrity or ensure the parent reference is within the same tenant scope."},
{"GLOBAL_PARENT_AND_INTEGRITY_ON.DOCUMENTED",
"Yes"},
{"GLOBAL_PARENT_AND_INTEGRITY_ON.TYPE",
"ERROR"},
{"GLOBAL_PARENT_AND_INTEGRITY_ON.CATEGORY",
"Session"},
{"DUPLICATE_QNAME_LUID",
"A {0} element is already present in the parent {1} element in document {2}, but with the QNameLUID identification mechanism only one is allowed."},
{"DUPLICATE_QNAME_LUID.MSGID",
"MDS-00186"},
{"DUPLICATE_QNAME_LUID.CAUSE",
"An attempt was made to have two or more elements with same QName under same parent while QNameLUID identification mechanism is used."},
{"DUPLICATE_QNAME_LUID.ACTION",
"Remove duplicate instances of elements with same QName"},
{"DUPLICATE_QNAME_LUID.DOCUMENTED",
"Yes"},
{"DUPLICATE_QNAME_LUID.TYPE",
"ERROR"},
{"DUPLICATE_QNAME_LUID.CATEGORY",
"Data"},
{"REMOVED_DUPLICATE_QNAME_LUID_ELEMENT",
"The existing {0} element in the parent {1} element in document {2} is automatically removed, and new customized {0} element of \"{3}\"/\"{4}\" customization layer is inserted since with the QNameLUID identification mechanism, only one is allowed."},
{"REMOVED_DUPLICATE_QNAME_LUID_ELEMENT.MSGID",
"MDS-00187"},
{"REMOVED_DUPLICATE_QNAME_LUID_ELEMENT.CAUSE",
"An attempt was made to have two or more elements with same QName under same parent while QNameLUID identification mechanism is used."},
{"REMOVED_DUPLICATE_QNAME_LUID_ELEMENT.ACTION",
"Removed duplicate instances of elements with same QName"},
{"REMOVED_DUPLICATE_QNAME_LUID_ELEMENT.DOCUMENTED",
"Yes"},
{"REMOVED_DUPLICATE_QNAME_LUID_ELEMENT.TYPE",
"ERROR"},
{"REMOVED_DUPLICATE_QNAME_LUID_ELEMENT.CATEGORY",
"Data"},
{"TENANT_PARENT_GLOBAL_CHILD",
"The relationship from {0} to {1} is invalid because the latter is configured as a tenant resource and cannot be referenced from a global resource."},
{"TENANT_PARENT_GLOBAL_CHILD.MSGID",
"MDS-00188"},
{"TENANT_PARENT_GLOBAL_CHILD.CAUSE",
"An attempt was made to reference a tenant resource from a global resource."},
{"TENANT_PARENT_GLOBAL_CHILD.ACTION",
"Ensure all references from global resources are also global."},
{"TENANT_PARENT_GLOBAL_CHILD.DOCUMENTED",
"Yes"},
{"TENANT_PARENT_GLOBAL_CHILD.TYPE",
"ERROR"},
{"TENANT_PARENT_GLOBAL_CHILD.CATEGORY",
"Session"},
{"REMOVED_DUPLICATE_ID_ELEMENT",
"The existing {0} element with unique id {1} in the parent {2} element in document {3} is automatically removed, and new customized {0} element with unique id {1} of \"{4}\"/\"{5}\" customization layer is inserted since {0} element is type-annotated to overwrite duplicates."},
{"REMOVED_DUPLICATE_ID_ELEMENT.MSGID",
"MDS-00189"},
{"REMOVED_DUPLICATE_ID_ELEMENT.CAUSE",
"An attempt was made to have two or more elements with same QName under same parent having the same unique ID value while overwriteDuplicate mechanism is used."},
{"REMOVED_DUPLICATE_ID_ELEMENT.ACTION",
"Removed duplicate instances of elements with same QName having the same unique ID value"},
{"REMOVED_DUPLICATE_ID_ELEMENT.DOCUMENTED",
"Yes"},
{"REMOVED_DUPLICATE_ID_ELEMENT.TYPE",
"ERROR"},
{"REMOVED_DUPLICATE_ID_ELEMENT.CATEGORY",
"Data"},
{"INVALID_SESSION_TRANSACTION_KEY",
"A call to {0} on the current MDSSession does not specify the correct transaction key"},
{"INVALID_SESSION_TRANSACTION_KEY.MSGID",
"MDS-00190"},
{"INVALID_SESSION_TRANSACTION_KEY.CAUSE",
"The current MDS Session was created using a transaction key and the subsequent operation was either being attempted passing no key or a different one from that originally used."},
{"INVALID_SESSION_TRANSACTION_KEY.ACTION",
"If the MDS Session is created using a transaction key, then use the MDSSession API's that take a transaction key and use the same key."},
{"INVALID_SESSION_TRANSACTION_KEY.DOCUMENTED",
"Yes"},
{"INVALID_SESSION_TRANSACTION_KEY.TYPE",
"ERROR"},
{"INVALID_SESSION_TRANSACTION_KEY.CATEGORY",
"Session"},
{"PCHANGELISTENER_EXCEPTION",
"An exception occurred in PChangeListener {0}"},
{"PCHANGELISTENER_EXCEPTION.MSGID",
"MDS-00191"},
{"PCHANGELISTENER_EXCEPTION.CAUSE",
"The MetadataStoreCommunicator was attempting to notify the listener when an exception occurred."},
{"PCHANGELISTENER_EXCEPTION.ACTION",
"Check the HandlePChanges method of the listener."},
{"PCHANGELISTENER_EXCEPTION.DOCUMENTED",
"Yes"},
{"PCHANGELISTENER_EXCEPTION.TYPE",
"ERROR"},
{"PCHANGELISTENER_EXCEPTION.CATEGORY",
"Session"},
{"SUSPECT_BEANLESS_BEANMO",
"Validation of {0} caused a NullPointerException: check there is an MDS bean object set on the MDS bean MO"},
{"SUSPECT_BEANLESS_BEANMO.MSGID",
"MDS-00192"},
{"SUSPECT_BEANLESS_BEANMO.CAUSE",
"This error most typically occurs when a Bean MO has been created but no bean object has been set on it."},
{"SUSPECT_BEANLESS_BEANMO.ACTION",
"Check that an MDS bean is set on this MO. Failing that, examine the stack for clues for alternative causes."},
{"SUSPECT_BEANLESS_BEANMO.DOCUMENTED",
"Yes"},
{"SUSPECT_BEANLESS_BEANMO.TYPE",
"ERROR"},
{"SUSPECT_BEANLESS_BEANMO.CATEGORY",
"Data"},
{"ADD_CUST_BLD_TO_BASE_MO",
"An internal error occurred when processing MetadataObject {0} with document {1}."},
{"ADD_CUST_BLD_TO_BASE_MO.MSGID",
"MDS-00197"},
{"ADD_CUST_BLD_TO_BASE_MO.CAUSE",
"An error occurred in the LayeredCache processing."},
{"ADD_CUST_BLD_TO_BASE_MO.ACTION",
"Check for log messages. If the problem persists, clear the MDS cache and contact Oracle Support Services."},
{"ADD_CUST_BLD_TO_BASE_MO.DOCUMENTED",
"Yes"},
{"ADD_CUST_BLD_TO_BASE_MO.TYPE",
"WARNING"},
{"ADD_CUST_BLD_TO_BASE_MO.CATEGORY",
"Session"},
{"DELETED_IN_PTRANSACTION",
"The requested object is deleted in the current PTransaction "},
{"DELETED_IN_PTRANSACTION.MSGID",
"MDS-00198"},
{"DELETED_IN_PTRANSACTION.CAUSE",
"The requested document was deleted in an earlier part of the PTransaction and not replaced."},
{"DELETED_IN_PTRANSACTION.ACTION",
"Review whether the document needed to be deleted or replace with a new version."},
{"DELETED_IN_PTRANSACTION.DOCUMENTED",
"Yes"},
{"DELETED_IN_PTRANSACTION.TYPE",
"ERROR"},
{"DELETED_IN_PTRANSACTION.CATEGORY",
"Data"},
{"DELETED_IN_SESSION",
"The requested object is deleted in the current MDSSession "},
{"DELETED_IN_SESSION.MSGID",
"MDS-00199"},
{"DELETED_IN_SESSION.CAUSE",
"The requested document was deleted in an earlier part of the MDSSession and not replaced."},
{"DELETED_IN_SESSION.ACTION",
"Review whether the document needed to be deleted or replace with a new version."},
{"DELETED_IN_SESSION.DOCUMENTED",
"Yes"},
{"DELETED_IN_SESSION.TYPE",
"ERROR"},
{"DELETED_IN_SESSION.CATEGORY",
"Data"},
{"REFERENCE_NOT_FOUND",
"Reference not found in Document "},
{"REFERENCE_NOT_FOUND.MSGID",
"MDS-00200"},
{"REFERENCE_NOT_FOUND.CAUSE",
"Unable to locate the reference within the named Metadata Object."},
{"REFERENCE_NOT_FOUND.ACTION",
"Check that the reference is correct."},
{"REFERENCE_NOT_FOUND.DOCUMENTED",
"Yes"},
{"REFERENCE_NOT_FOUND.TYPE",
"ERROR"},
{"REFERENCE_NOT_FOUND.CATEGORY",
"Data"},
{"PDOCUMENT_NOT_FOUND_IN_STORE",
"PDocument not found in MetadataStore : {0} "},
{"PDOCUMENT_NOT_FOUND_IN_STORE.MSGID",
"MDS-00201"},
{"PDOCUMENT_NOT_FOUND_IN_STORE.CAUSE",
"The requested persistence document was not found in the given MetadataStore."},
{"PDOCUMENT_NOT_FOUND_IN_STORE.ACTION",
"Check that the requested name is correct and that the store is mapped to the namespace correctly ."},
{"PDOCUMENT_NOT_FOUND_IN_STORE.DOCUMENTED",
"Yes"},
{"PDOCUMENT_NOT_FOUND_IN_STORE.TYPE",
"ERROR"},
{"PDOCUMENT_NOT_FOUND_IN_STORE.CATEGORY",
"Data"},
{"RESOURCE_NOT_FOUND",
"The Document was not found on the classpath "},
{"RESOURCE_NOT_FOUND.MSGID",
"MDS-00202"},
{"RESOURCE_NOT_FOUND.CAUSE",
"The requested document was not found on the classpath."},
{"RESOURCE_NOT_FOUND.ACTION",
"Check that the document is available on the classpath as a resource ."},
{"RESOURCE_NOT_FOUND.DOCUMENTED",
"Yes"},
{"RESOURCE_NOT_FOUND.TYPE",
"ERROR"},
{"RESOURCE_NOT_FOUND.CATEGORY",
"Data"},
{"CUST_PARSE_ERROR",
"An error occurred while attempting to process Element \"{0}\" from customization document {1} because the change conflicts with information in the base document or changes made by a prior customization"},
{"CUST_PARSE_ERROR.MSGID",
"MDS-00203"},
{"CUST_PARSE_ERROR.CAUSE",
"An error occurred during parsing of a customization - see cause."},
{"CUST_PARSE_ERROR.ACTION",
"Check for any conflicts between the customization and recent changes to the base document or other customizations being applied."},
{"CUST_PARSE_ERROR.DOCUMENTED",
"Yes"},
{"CUST_PARSE_ERROR.TYPE",
"ERROR"},
{"CUST_PARSE_ERROR.CATEGORY",
"Data"},
{"REMOVE_CUST_GENERIC_ERROR",
"Remove customization fails on element with local reference \"{0}\" in document \"{1}\""},
{"REMOVE_CUST_GENERIC_ERROR.MSGID",
"MDS-00204"},
{"REMOVE_CUST_GENERIC_ERROR.CAUSE",
"An attempt to remove a customization from an element has failed."},
{"REMOVE_CUST_GENERIC_ERROR.ACTION",
"Reproduce the customization document without the desired customization."},
{"REMOVE_CUST_GENERIC_ERROR.DOCUMENTED",
"Yes"},
{"REMOVE_CUST_GENERIC_ERROR.TYPE",
"ERROR"},
{"REMOVE_CUST_GENERIC_ERROR.CATEGORY",
"Programmatic"},
{"CHANGE_EVENT_PARSER_GENERIC_ERROR",
"Unexpected error in ChangeEventParseEngine"},
{"CHANGE_EVENT_PARSER_GENERIC_ERROR.MSGID",
"MDS-00205"},
{"CHANGE_EVENT_PARSER_GENERIC_ERROR.CAUSE",
"An error in the ChangeEventParseEngine."},
{"CHANGE_EVENT_PARSER_GENERIC_ERROR.ACTION",
"Check for log messages. If the problem persists, contact Oracle Support Services."},
{"CHANGE_EVENT_PARSER_GENERIC_ERROR.DOCUMENTED",
"Yes"},
{"CHANGE_EVENT_PARSER_GENERIC_ERROR.TYPE",
"ERROR"},
{"CHANGE_EVENT_PARSER_GENERIC_ERROR.CATEGORY",
"Programmatic"},
{"ELEMENT_TIP_CUST_INFO_GENERIC_ERROR",
"Unexpected error while collecting ElementTipCustInfo for a customized element"},
{"ELEMENT_TIP_CUST_INFO_GENERIC_ERROR.MSGID",
"MDS-00206"},
{"ELEMENT_TIP_CUST_INFO_GENERIC_ERROR.CAUSE",
"An error occurred while gathering ElementTipCustInfo for a customized element."},
{"ELEMENT_TIP_CUST_INFO_GENERIC_ERROR.ACTION",
"Check for log messages. If the problem persists, contact Oracle Support Services."},
{"ELEMENT_TIP_CUST_INFO_GENERIC_ERROR.DOCUMENTED",
"Yes"},
{"ELEMENT_TIP_CUST_INFO_GENERIC_ERROR.TYPE",
"ERROR"},
{"ELEMENT_TIP_CUST_INFO_GENERIC_ERROR.CATEGORY",
"Programmatic"},
{"ROOT_NODE_CLEARED",
"Cached Object {0} was removed from the MDS cache by thread {1} while being read. Retrying the read."},
{"ROOT_NODE_CLEARED.MSGID",
"MDS-00207"},
{"ROOT_NODE_CLEARED.CAUSE",
"An object being accessed by MDS was removed from the cache before it could be used to return the requested data. "},
{"ROOT_NODE_CLEARED.ACTION",
"The notification can occur if there are concurrent updates to objects cached by MDS. If the notification persists review the MDS cache configuration."},
{"ROOT_NODE_CLEARED.DOCUMENTED",
"Yes"},
{"ROOT_NODE_CLEARED.TYPE",
"NOTIFICATION"},
{"ROOT_NODE_CLEARED.CATEGORY",
"Session"},
{"ROOT_DELETE_NO_REPLACE",
"Root node deleted but not replaced."},
{"ROOT_DELETE_NO_REPLACE.MSGID",
"MDS-00208"},
{"ROOT_DELETE_NO_REPLACE.CAUSE",
"The root node of an XML document was deleted, but no replacement node was inserted."},
{"ROOT_DELETE_NO_REPLACE.ACTION",
"Insert a replacement root node after deleting the root node."},
{"ROOT_DELETE_NO_REPLACE.DOCUMENTED",
"Yes"},
{"ROOT_DELETE_NO_REPLACE.TYPE",
"ERROR"},
{"ROOT_DELETE_NO_REPLACE.CATEGORY",
"Programmatic"},
{"EXCEPTION_WHILE_LOGGING",
"Exception adding logging data: \" {0}\"."},
{"EXCEPTION_WHILE_LOGGING.MSGID",
"MDS-00209"},
{"EXCEPTION_WHILE_LOGGING.CAUSE",
"An exception was raised in the MDS diagnostic log processing."},
{"EXCEPTION_WHILE_LOGGING.ACTION",
"Examine logs for the full exception stack and underlying cause."},
{"EXCEPTION_WHILE_LOGGING.DOCUMENTED",
"Yes"},
{"EXCEPTION_WHILE_LOGGING.TYPE",
"ERROR"},
{"EXCEPTION_WHILE_LOGGING.CATEGORY",
"Programmatic"},
{"TENANTID_MISMATCH_WITH_CONTEXT",
"The TenantId supplied {0} does not match the current tenant context: {1}."},
{"TENANTID_MISMATCH_WITH_CONTEXT.MSGID",
"MDS-00210"},
{"TENANTID_MISMATCH_WITH_CONTEXT.CAUSE",
"A TenantId was supplied to MDS that does not match the TenantId provided by the context."},
{"TENANTID_MISMATCH_WITH_CONTEXT.ACTION",
"Remove the TenantId from the deprecated API or correct the TenantId supplied."},
{"TENANTID_MISMATCH_WITH_CONTEXT.DOCUMENTED",
"Yes"},
{"TENANTID_MISMATCH_WITH_CONTEXT.TYPE",
"ERROR"},
{"TENANTID_MISMATCH_WITH_CONTEXT.CATEGORY",
"Session"},
{"NONTENANT_ACTION_REQUESTED",
"Action is not allowed on a tenant-specific MetadataStoreCommunicator."},
{"NONTENANT_ACTION_REQUESTED.MSGID",
"MDS-00211"},
{"NONTENANT_ACTION_REQUESTED.CAUSE",
"An attempt was made to invoke a method that is not allowed on a non-global tenant"},
{"NONTENANT_ACTION_REQUESTED.ACTION",
"This change has to be made in a global tenant context."},
{"NONTENANT_ACTION_REQUESTED.DOCUMENTED",
"Yes"},
{"NONTENANT_ACTION_REQUESTED.TYPE",
"ERROR"},
{"NONTENANT_ACTION_REQUESTED.CATEGORY",
"Programmatic"},
{"TENANT_TASK_RUNNER_MISSING",
"Unable to execute a task in the DOMAIN partition in application {0} because the application in the DOMAIN partition is not currently in RUNNING state, or this is a Java SE application that has not initialized MDS in the DOMAIN context."},
{"TENANT_TASK_RUNNER_MISSING.MSGID",
"MDS-00212"},
{"TENANT_TASK_RUNNER_MISSING.CAUSE",
"A task runner was required but unable to be found."},
{"TENANT_TASK_RUNNER_MISSING.ACTION",
"Ensure that the MDS application lifecycle listener is configured, or that MDS is initialized in the global tenant context before running in any other tenant context."},
{"TENANT_TASK_RUNNER_MISSING.DOCUMENTED",
"Yes"},
{"TENANT_TASK_RUNNER_MISSING.TYPE",
"ERROR"},
{"TENANT_TASK_RUNNER_MISSING.CATEGORY",
"Session"},
{"ROOT_NODE_LOCK_FAILURE",
"It was not possible to lock the cached RootNode with root key {0}."},
{"ROOT_NODE_LOCK_FAILURE.MSGID",
"MDS-00213"},
{"ROOT_NODE_LOCK_FAILURE.CAUSE",
"An error occurred in the LayeredCache processing due to cache contention on a specific object."},
{"ROOT_NODE_LOCK_FAILURE.ACTION",
"Check for log messages. If the problem persists, clear the MDS cache and contact Oracle Support Services."},
{"ROOT_NODE_LOCK_FAILURE.DOCUMENTED",
"Yes"},
{"ROOT_NODE_LOCK_FAILURE.TYPE",
"WARNING"},
{"ROOT_NODE_LOCK_FAILURE.CATEGORY",
"Session"},
{"ROOT_NODE_REPLACEMENT_ERROR",
"Error encountered while processing root node replacement customization instruction in tip customization layer document."},
{"ROOT_NODE_REPLACEMENT_ERROR.MSGID",
"MDS-00214"},
{"ROOT_NODE_REPLACEMENT_ERROR.CAUSE",
"The customization instructions in tip customization document might be corrupted."},
{"ROOT_NODE_REPLACEMENT_ERROR.ACTION",
"Check for log messages. If the problem persists, contact Oracle Support Services."},
{"ROOT_NODE_REPLACEMENT_ERROR.DOCUMENTED",
"Yes"},
{"ROOT_NODE_REPLACEMENT_ERROR.TYPE",
"ERROR"},
{"ROOT_NODE_REPLACEMENT_ERROR.CATEGORY",
"Programmatic"},
{"TENANTID_NOT_SUPPORTED",
"TenantId is not supported. Please use equivalent ServiceId api."},
{"TENANTID_NOT_SUPPORTED.MSGID",
"MDS-00215"},
{"TENANTID_NOT_SUPPORTED.CAUSE",
"An attempt was made to invoke MDS deprecated APIs with TenantId."},
{"TENANTID_NOT_SUPPORTED.ACTION",
"Replace TenantId based API with ServiceId based API."},
{"TENANTID_NOT_SUPPORTED.DOCUMENTED",
"Yes"},
{"TENANTID_NOT_SUPPORTED.TYPE",
"ERROR"},
{"TENANTID_NOT_SUPPORTED.CATEGORY",
"Programmatic"},
{"APP_EXECUTOR_UNAVAILABLE",
"Notification Manager for MDSInstance {0} was unable to get an application scoped executor for dispatching events in the application context - using a global executor instead."},
{"APP_EXECUTOR_UNAVAILABLE.MSGID",
"MDS-00216"},
{"APP_EXECUTOR_UNAVAILABLE.CAUSE",
"An attempt was made to get an application scoped executor outside of an application."},
{"APP_EXECUTOR_UNAVAILABLE.ACTION",
"Check if the request should be running within the scope of an application."},
{"APP_EXECUTOR_UNAVAILABLE.DOCUMENTED",
"Yes"},
{"APP_EXECUTOR_UNAVAILABLE.TYPE",
"WARNING"},
{"APP_EXECUTOR_UNAVAILABLE.CATEGORY",
"Session"},
{"APP_CONTEXTUAL_PROXY_UNAVAILABLE",
"Notification Manager for MDSInstance {0} was unable to get an application scoped contextual proxy for dispatching global events in the tenant context - using a global contextual proxy instead."},
{"APP_CONTEXTUAL_PROXY_UNAVAILABLE.MSGID",
"MDS-00217"},
{"APP_CONTEXTUAL_PROXY_UNAVAILABLE.CAUSE",
"An attempt was made to get an application scoped contextual proxy outside of an application."},
{"APP_CONTEXTUAL_PROXY_UNAVAILABLE.ACTION",
"Check if the request should be running within the scope of an application."},
{"APP_CONTEXTUAL_PROXY_UNAVAILABLE.DOCUMENTED",
"Yes"},
{"APP_CONTEXTUAL_PROXY_UNAVAILABLE.TYPE",
"WARNING"},
{"APP_CONTEXTUAL_PROXY_UNAVAILABLE.CATEGORY",
"Session"},
{"CREATE_NULL_SERVICEID",
"Cannot create ServiceId with null Service UUID."},
{"CREATE_NULL_SERVICEID.MSGID",
"MDS-00218"},
{"CREATE_NULL_SERVICEID.CAUSE",
"An attempt was made to create an MDS ServiceId with a null value."},
{"CREATE_NULL_SERVICEID.ACTION",
"Check lifecycle-config.xml and ensure that each 'service' element contains an 'id' attribute defined with a UUID value."},
{"CREATE_NULL_SERVICEID.DOCUMENTED",
"Yes"},
{"CREATE_NULL_SERVICEID.TYPE",
"ERROR"},
{"CREATE_NULL_SERVICEID.CATEGORY",
"Configuration"},
{"INVALID_FACELETS_RESOURCE",
"Invalid resource passed to MDSFaceletsHelper: {0}."},
{"INVALID_FACELETS_RESOURCE.MSGID",
"MDS-00219"},
{"INVALID_FACELETS_RESOURCE.CAUSE",
"An invalid resource was passed to MDSFaceletsHelper."},
{"INVALID_FACELETS_RESOURCE.ACTION",
"Check exception message. Consider enabling oracle.mds.jrf logging for additional diagnostics."},
{"INVALID_FACELETS_RESOURCE.DOCUMENTED",
"Yes"},
{"INVALID_FACELETS_RESOURCE.TYPE",
"ERROR"},
{"INVALID_FACELETS_RESOURCE.CATEGORY",
"Programmatic"},
{"NO_FILE_WITH_LABEL",
"Document {0} to be loaded does not exist for label {1}."},
{"NO_FILE_WITH_LABEL.MSGID",
"MDS-00220"},
{"NO_FILE_WITH_LABEL.CAUSE",
"An attempt was made to load a persistent document using a URL but the underlying document was not found in the DB MetadataStore."},
{"NO_FILE_WITH_LABEL.ACTION",
"Check that the document name is correct and that the DB MetadataStore and Label are correctly configured."},
{"NO_FILE_WITH_LABEL.DOCUMENTED",
"Yes"},
{"NO_FILE_WITH_LABEL.TYPE",
"ERROR"},
{"NO_FILE_WITH_LABEL.CATEGORY",
"Configuration"},
{"LABEL_NOT_FOUND_IN_STORE",
"Specified label {0} does not exist in {1} store."},
{"LABEL_NOT_FOUND_IN_STORE.MSGID",
"MDS-00221"},
{"LABEL_NOT_FOUND_IN_STORE.CAUSE",
"The specified label did not exist in the metadata store."},
{"LABEL_NOT_FOUND_IN_STORE.ACTION",
"Verify that the label name is correct and that the label exists in the metadata store, and then retry the operation."},
{"LABEL_NOT_FOUND_IN_STORE.DOCUMENTED",
"Yes"},
{"LABEL_NOT_FOUND_IN_STORE.TYPE",
"ERROR"},
{"LABEL_NOT_FOUND_IN_STORE.CATEGORY",
"Configuration"},
{"INVALID_ATTRIBUTE_VALUE_3",
"Invalid value \"{0}\" for {1} attribute (type = \"{2}\")."},
{"INVALID_ATTRIBUTE_VALUE_3.MSGID",
"MDS-00222"},
{"INVALID_ATTRIBUTE_VALUE_3.CAUSE",
"An attempt was made to read or write an invalid attribute value."},
{"INVALID_ATTRIBUTE_VALUE_3.ACTION",
"Double-check the value and attribute type."},
{"INVALID_ATTRIBUTE_VALUE_3.DOCUMENTED",
"Yes"},
{"INVALID_ATTRIBUTE_VALUE_3.TYPE",
"ERROR"},
{"INVALID_ATTRIBUTE_VALUE_3.CATEGORY",
"Programmatic"},
{"USB_PINNED_VALUE_NOT_FOUND",
"Unable to retrieve pinned Customization Class value from Unified Sandbox For CustomizationClass : {0} with Name {1}."},
{"USB_PINNED_VALUE_NOT_FOUND.MSGID",
"MDS-00223"},
{"USB_PINNED_VALUE_NOT_FOUND.CAUSE",
"An attempt was made to read a customization value with AutoMergeOverrideValue.PINNED, but no value was retreived from the Unified Sandbox."},
{"USB_PINNED_VALUE_NOT_FOUND.ACTION",
"Ensure Unified Sandbox is able to return a pinned value for this Customization Class."},
{"USB_PINNED_VALUE_NOT_FOUND.DOCUMENTED",
"Yes"},
{"USB_PINNED_VALUE_NOT_FOUND.TYPE",
"ERROR"},
{"USB_PINNED_VALUE_NOT_FOUND.CATEGORY",
"Runtime"},
{"CUST_RESTRICTED_PACKAGE",
"Customization of {0} Location: {1}  is not permitted due to a package level restriction in the cust-restriction-library-config element of the mds-library-config.xml at jar/zip level."},
{"CUST_RESTRICTED_PACKAGE.MSGID",
"MDS-00224"},
{"CUST_RESTRICTED_PACKAGE.CAUSE",
"A jar level restriction on customization has been specified for objects in this package in the cust-restriction-library-config element of the mds-library-config.xml file."},
{"CUST_RESTRICTED_PACKAGE.ACTION",
"Check if customization of this object should be allowed and correct the entries in cust-restriction-library-config at the jar/zip level."},
{"CUST_RESTRICTED_PACKAGE.DOCUMENTED",
"Yes"},
{"CUST_RESTRICTED_PACKAGE.TYPE",
"ERROR"},
{"CUST_RESTRICTED_PACKAGE.CATEGORY",
"Runtime"},
{"IMMUTABLE_STREAM_UPDATE",
"Updating immutable StreamedObject \"{0}\" is not allowed."},
{"IMMUTABLE_STREAM_UPDATE.MSGID",
"MDS-00225"},
{"IMMUTABLE_STREAM_UPDATE.CAUSE",
"The StreamedObject being updated was immutable."},
{"IMMUTABLE_STREAM_UPDATE.ACTION",
"Ensure that the StreamedObject to be updated is mutable."},
{"IMMUTABLE_STREAM_UPDATE.DOCUMENTED",
"Yes"},
{"IMMUTABLE_STREAM_UPDATE.TYPE",
"ERROR"},
{"IMMUTABLE_STREAM_UPDATE.CATEGORY",
"Programmatic"},
{"MDSCONTEXT_UNRETURNABLE",
"Unable to determine the MDSContext while processing cached MDS content : {0}"},
{"MDSCONTEXT_UNRETURNABLE.MSGID",
"MDS-00226"},
{"MDSCONTEXT_UNRETURNABLE.CAUSE",
"An attempt was made to access an MDSContext but an MDSContext is not presently available to this thread."},
{"MDSCONTEXT_UNRETURNABLE.ACTION",
"Check for logged diagnostic messages, clear the MDS cache and if the problem persists contact Oracle Support Services."},
{"MDSCONTEXT_UNRETURNABLE.DOCUMENTED",
"Yes"},
{"MDSCONTEXT_UNRETURNABLE.TYPE",
"ERROR"},
{"MDSCONTEXT_UNRETURNABLE.CATEGORY",
"Runtime"},
{"JFR_INTEGRATION_FAILURE",
"Failure in MDS Java Flight Recorder integration processing."},
{"JFR_INTEGRATION_FAILURE.MSGID",
"MDS-00227"},
{"JFR_INTEGRATION_FAILURE.CAUSE",
"A failure occurred in MDS JFR integration processing."},
{"JFR_INTEGRATION_FAILURE.ACTION",
"Examine the exception for clues. Check the JVM FlightRecorder options."},
{"JFR_INTEGRATION_FAILURE.DOCUMENTED",
"Yes"},
{"JFR_INTEGRATION_FAILURE.TYPE",
"ERROR"},
{"JFR_INTEGRATION_FAILURE.CATEGORY",
"Configuration"},
{"MOPARSELISTENER_NO_LISTENER",
"No MOParseListener instance provided to MOParseListenersBuilder to build MOParseListeners instance."},
{"MOPARSELISTENER_NO_LISTENER.MSGID",
"MDS-00228"},
{"MOPARSELISTENER_NO_LISTENER.CAUSE",
"An attempt was made to build MOParseListeners instance using MOParseListenersBuilder without providing any instances of MOParseListener."},
{"MOPARSELISTENER_NO_LISTENER.ACTION",
"Provide at least one instance of MOParseListener before building MOParseListeners instance using MOParseListenersBuilder."},
{"MOPARSELISTENER_NO_LISTENER.DOCUMENTED",
"Yes"},
{"MOPARSELISTENER_NO_LISTENER.TYPE",
"ERROR"},
{"MOPARSELISTENER_NO_LISTENER.CATEGORY",
"Programmatic"},
{"MOPARSELISTENER_DUPID_IN_NONTIP_LAYER",
"DuplicateRefException occurred while attempting to process prior customization layer."},
{"MOPARSELISTENER_DUPID_IN_NONTIP_LAYER.MSGID",
"MDS-00229"},
{"MOPARSELISTENER_DUPID_IN_NONTIP_LAYER.CAUSE",
"There exists two or more elements with same id value in base document and/or prior customization layers."},
{"MOPARSELISTENER_DUPID_IN_NONTIP_LAYER.ACTION",
"Fix elements with duplicate id value in prior customization layers before processing tip customization layer."},
{"MOPARSELISTENER_DUPID_IN_NONTIP_LAYER.DOCUMENTED",
"Yes"},
{"MOPARSELISTENER_DUPID_IN_NONTIP_LAYER.TYPE",
"ERROR"},
{"MOPARSELISTENER_DUPID_IN_NONTIP_LAYER.CATEGORY",
"Data"},
{"MOPARSELISTENER_INTERNAL_ERROR",
"Unexpected metadata object parse error."},
{"MOPARSELISTENER_INTERNAL_ERROR.MSGID",
"MDS-00230"},
{"MOPARSELISTENER_INTERNAL_ERROR.CAUSE",
"An unexpected metadata object parse error occurred."},
{"MOPARSELISTENER_INTERNAL_ERROR.ACTION",
"Check DupIdInsertResolver instance usage."},
{"MOPARSELISTENER_INTERNAL_ERROR.DOCUMENTED",
"Yes"},
{"MOPARSELISTENER_INTERNAL_ERROR.TYPE",
"INCIDENT_ERROR"},
{"MOPARSELISTENER_INTERNAL_ERROR.CATEGORY",
"Programmatic"},
{"MOPARSELISTENER_REPLACE_PO_INVALID",
"ReplaceProcessingOption NOT a valid available ProcessingOption."},
{"MOPARSELISTENER_REPLACE_PO_INVALID.MSGID",
"MDS-00231"},
{"MOPARSELISTENER_REPLACE_PO_INVALID.CAUSE",
"An attempt was made to use DupIdElementsFilter.REPLACE_PO to fetch collection of DupIdElementInfo instances while ReplaceProcessingOption is NOT a valid available ProcessingOption."},
{"MOPARSELISTENER_REPLACE_PO_INVALID.ACTION",
"Ensure to use DupIdElementsFilter associated to valid available ProcessingOption."},
{"MOPARSELISTENER_REPLACE_PO_INVALID.DOCUMENTED",
"Yes"},
{"MOPARSELISTENER_REPLACE_PO_INVALID.TYPE",
"ERROR"},
{"MOPARSELISTENER_REPLACE_PO_INVALID.CATEGORY",
"Data"},
{"MOPARSELISTENER_INVALID_PO",
"Selected resolution is NOT amongst one of the available ProcessingOptions."},
{"MOPARSELISTENER_INVALID_PO.MSGID",
"MDS-00232"},
{"MOPARSELISTENER_INVALID_PO.CAUSE",
"An attempt was made to use a resolution which is NOT amongst one of the available ProcessingOptions."},
{"MOPARSELISTENER_INVALID_PO.ACTION",
"Ensure to use resolution which is amongst one of the available ProcessingOptions."},
{"MOPARSELISTENER_INVALID_PO.DOCUMENTED",
"Yes"},
{"MOPARSELISTENER_INVALID_PO.TYPE",
"ERROR"},
{"MOPARSELISTENER_INVALID_PO.CATEGORY",
"Data"},
{"MOPARSELISTENER_INVALID_CUST_APPLY_OPTION",
"Selected resolution is NOT amongst one of the available CustApplyOptions."},
{"MOPARSELISTENER_INVALID_CUST_APPLY_OPTION.MSGID",
"MDS-00233"},
{"MOPARSELISTENER_INVALID_CUST_APPLY_OPTION.CAUSE",
"An attempt was made to use a resolution which is NOT amongst one of the available CustApplyOptions."},
{"MOPARSELISTENER_INVALID_CUST_APPLY_OPTION.ACTION",
"Ensure to use resolution which is amongst one of the available CustApplyOptions."},
{"MOPARSELISTENER_INVALID_CUST_APPLY_OPTION.DOCUMENTED",
"Yes"},
{"MOPARSELISTENER_INVALID_CUST_APPLY_OPTION.TYPE",
"ERROR"},
{"MOPARSELISTENER_INVALID_CUST_APPLY_OPTION.CATEGORY",
"Data"},
{"CUSTCLASSCONTEXT_NO_SESSION",
"RestrictedSession in CustClassContext should not be null"},
{"CUSTCLASSCONTEXT_NO_SESSION.MSGID",
"MDS-00234"},
{"CUSTCLASSCONTEXT_NO_SESSION.CAUSE",
"An attempt was made to create an instance of CustClassContext without specifying a value for RestrictedSession."},
{"CUSTCLASSCONTEXT_NO_SESSION.ACTION",
"Ensure a non null value is provided to CustClassContext.Builder.withRestrictedSession."},
{"CUSTCLASSCONTEXT_NO_SESSION.DOCUMENTED",
"Yes"},
{"CUSTCLASSCONTEXT_NO_SESSION.TYPE",
"ERROR"},
{"CUSTCLASSCONTEXT_NO_SESSION.CATEGORY",
"Data"},
{"CUSTCLASSCONTEXT_MISMATCH",
"MOReference {0} and MetadataObject {1} are not consistent."},
{"CUSTCLASSCONTEXT_MISMATCH.MSGID",
"MDS-00235"},
{"CUSTCLASSCONTEXT_MISMATCH.CAUSE",
"An attempt was made to create a CustClassContext with both a MetadataObject and an MOReference which did not relate to the same MetadataObject."},
{"CUSTCLASSCONTEXT_MISMATCH.ACTION",
"Ensure that MetadataObject and MOReference are consistent."},
{"CUSTCLASSCONTEXT_MISMATCH.DOCUMENTED",
"Yes"},
{"CUSTCLASSCONTEXT_MISMATCH.TYPE",
"ERROR"},
{"CUSTCLASSCONTEXT_MISMATCH.CATEGORY",
"Data"},
{"CUST_RESTRICTED_LSO",
"Customization of {0} is not allowed because it is not explicitly allowed by any extended metadata entry, file type or package restriction."},
{"CUST_RESTRICTED_LSO.MSGID",
"MDS-00236"},
{"CUST_RESTRICTED_LSO.CAUSE",
"An attempt was made to customize a StreamedObject that was not customizable."},
{"CUST_RESTRICTED_LSO.ACTION",
"If the attempted customization is valid, the customization restrictions need to be modified to provide this ability. The customization restrictions can be defined in: An extended metadata file, the FileTypeConfig or MDSLibraryConfig. Also check the customization policy for the MDS session in use and the customization configuration."},
{"CUST_RESTRICTED_LSO.DOCUMENTED",
"Yes"},
{"CUST_RESTRICTED_LSO.TYPE",
"ERROR"},
{"CUST_RESTRICTED_LSO.CATEGORY",
"Configuration"},
{"WEAK_CACHE_LOCK_TIMEOUT",
"Timed out trying to obtain a lock on the cache."},
{"WEAK_CACHE_LOCK_TIMEOUT.MSGID",
"MDS-00237"},
{"WEAK_CACHE_LOCK_TIMEOUT.CAUSE",
"It was not possible to obtain a lock on a WeakCache after waiting 30 seconds."},
{"WEAK_CACHE_LOCK_TIMEOUT.ACTION",
"Consider using a diagnostic tool such as jconsole to identify the thread that is not relinquishing this lock."},
{"WEAK_CACHE_LOCK_TIMEOUT.DOCUMENTED",
"Yes"},
{"WEAK_CACHE_LOCK_TIMEOUT.TYPE",
"ERROR"},
{"WEAK_CACHE_LOCK_TIMEOUT.CATEGORY",
"Session"},
{"LSO_CONFIG_MISMATCH",
"Document {0} is not configured as a customizable StreamedObject."},
{"LSO_CONFIG_MISMATCH.MSGID",
"MDS-00238"},
{"LSO_CONFIG_MISMATCH.CAUSE",
"The Streamed Object requested has not been configured for customization."},
{"LSO_CONFIG_MISMATCH.ACTION",
"Ensure customization-type attribute in cust-config is set to FULL_REPLACE and that the content-type is BINARY_STREAM."},
{"LSO_CONFIG_MISMATCH.DOCUMENTED",
"Yes"},
{"LSO_CONFIG_MISMATCH.TYPE",
"ERROR"},
{"LSO_CONFIG_MISMATCH.CATEGORY",
"Configuration"},
{"IMMUTABLE_STREAM_LAYER_RETRIEVAL",
"Layer-specific retrieval on immutable StreamedObject \"{0}\" is not allowed."},
{"IMMUTABLE_STREAM_LAYER_RETRIEVAL.MSGID",
"MDS-00239"},
{"IMMUTABLE_STREAM_LAYER_RETRIEVAL.CAUSE",
"The StreamedObject on which a LSOLayerRetrieval method was called is immutable."},
{"IMMUTABLE_STREAM_LAYER_RETRIEVAL.ACTION",
"Ensure that the StreamedObject is mutable before calling LSOLayerRetrieval methods."},
{"IMMUTABLE_STREAM_LAYER_RETRIEVAL.DOCUMENTED",
"Yes"},
{"IMMUTABLE_STREAM_LAYER_RETRIEVAL.TYPE",
"ERROR"},
{"IMMUTABLE_STREAM_LAYER_RETRIEVAL.CATEGORY",
"Programmatic"},
{"REST_ETAG_NOT_SPECIFIED",
"A rest request to update a resource requires If-Match."},
{"REST_ETAG_NOT_SPECIFIED.MSGID",
"MDS-00240"},
{"REST_ETAG_NOT_SPECIFIED.CAUSE",
"A rest request to update a resource was issued without specifying an ETag in the If-Match Header."},
{"REST_ETAG_NOT_SPECIFIED.ACTION",
"Reissue the request with a valid If-Match Content header."},
{"REST_ETAG_NOT_SPECIFIED.DOCUMENTED",
"Yes"},
{"REST_ETAG_NOT_SPECIFIED.TYPE",
"ERROR"},
{"REST_ETAG_NOT_SPECIFIED.CATEGORY",
"Session"},
{"REST_ETAG_MISMATCH",
"A rest request to update a resource specified an out of date ETag."},
{"REST_ETAG_MISMATCH.MSGID",
"MDS-00241"},
{"REST_ETAG_MISMATCH.CAUSE",
"A rest request to update a resource specified an out of date ETag in the If-Match content Header, possibly due to the resource having been updated by another session."},
{"REST_ETAG_MISMATCH.ACTION",
"Re-request the resource to obtain an up to date Etag and reissue the update."},
{"REST_ETAG_MISMATCH.DOCUMENTED",
"Yes"},
{"REST_ETAG_MISMATCH.TYPE",
"ERROR"},
{"REST_ETAG_MISMATCH.CATEGORY",
"Session"},
{"REST_NO_SANDBOX",
"A rest request to update a resource occurred outside a unified sandbox."},
{"REST_NO_SANDBOX.MSGID",
"MDS-00242"},
{"REST_NO_SANDBOX.CAUSE",
"The MDSSession obtained from the ADFContext was not running within a unified sandbox."},
{"REST_NO_SANDBOX.ACTION",
"Session options on the ADFContext should use a unified sandbox."},
{"REST_NO_SANDBOX.DOCUMENTED",
"Yes"},
{"REST_NO_SANDBOX.TYPE",
"ERROR"},
{"REST_NO_SANDBOX.CATEGORY",
"Session"},
{"REST_NOT_SB_DOC",
"The document {0} is not within the current unified sandbox."},
{"REST_NOT_SB_DOC.MSGID",
"MDS-00243"},
{"REST_NOT_SB_DOC.CAUSE",
"The document's namespace is not configured to be contained within the active unified sandbox."},
{"REST_NOT_SB_DOC.ACTION",
"Verify that the document should be updateable and amend the unified sandbox configuration accordingly."},
{"REST_NOT_SB_DOC.DOCUMENTED",
"Yes"},
{"REST_NOT_SB_DOC.TYPE",
"ERROR"},
{"REST_NOT_SB_DOC.CATEGORY",
"Session"},
{"REST_NO_ADF_CONTEXT",
"There is no current ADFContext."},
{"REST_NO_ADF_CONTEXT.MSGID",
"MDS-00244"},
{"REST_NO_ADF_CONTEXT.CAUSE",
"The operation requires that an ADFContext be present on the current thread."},
{"REST_NO_ADF_CONTEXT.ACTION",
"Verify that the ADFContext is configured correctly."},
{"REST_NO_ADF_CONTEXT.DOCUMENTED",
"Yes"},
{"REST_NO_ADF_CONTEXT.TYPE",
"ERROR"},
{"REST_NO_ADF_CONTEXT.CATEGORY",
"Session"},
{"REST_TIP_CUST_EXISTS",
"A Customization already exists for {0} for the current layer"},
{"REST_TIP_CUST_EXISTS.MSGID",
"MDS-00245"},
{"REST_TIP_CUST_EXISTS.CAUSE",
"An attempt was made to create a new customization when one already exists."},
{"REST_TIP_CUST_EXISTS.ACTION",
"GET the existing customization and modify via PUT."},
{"REST_TIP_CUST_EXISTS.DOCUMENTED",
"Yes"},
{"REST_TIP_CUST_EXISTS.TYPE",
"ERROR"},
{"REST_TIP_CUST_EXISTS.CATEGORY",
"Session"},
{"REST_NO_TIP_CUST",
"A Customization does not exist for {0} for the current layer"},
{"REST_NO_TIP_CUST.MSGID",
"MDS-00246"},
{"REST_NO_TIP_CUST.CAUSE",
"An attempt was made to get an existing custimization which does not exist."},
{"REST_NO_TIP_CUST.ACTION",
"Check the naming of your resource and retry the operation."},
{"REST_NO_TIP_CUST.DOCUMENTED",
"Yes"},
{"REST_NO_TIP_CUST.TYPE",
"ERROR"},
{"REST_NO_TIP_CUST.CATEGORY",
"Session"},
{"REST_NO_CUST_LAYER",
"No tip customization layer defined while retrieving details for {0}"},
{"REST_NO_CUST_LAYER.MSGID",
"MDS-00247"},
{"REST_NO_CUST_LAYER.CAUSE",
"Customization Layers have not been defined on the current MDSSession."},
{"REST_NO_CUST_LAYER.ACTION",
"Check the customization config for your environment."},
{"REST_NO_CUST_LAYER.DOCUMENTED",
"Yes"},
{"REST_NO_CUST_LAYER.TYPE",
"ERROR"},
{"REST_NO_CUST_LAYER.CATEGORY",
"Session"},
{"VBCS_OM_NO_SUPPORT_FOR_BASE_MERGE",
"No support to object-merge VBCS base document."},
{"VBCS_OM_NO_SUPPORT_FOR_BASE_MERGE.MSGID",
"MDS-00248"},
{"VBCS_OM_NO_SUPPORT_FOR_BASE_MERGE.CAUSE",
"VBCS base document requires object-merge."},
{"VBCS_OM_NO_SUPPORT_FOR_BASE_MERGE.ACTION",
"Remove conflicting VBCS base document available in sandbox and retry sandbox refresh operation. "},
{"VBCS_OM_NO_SUPPORT_FOR_BASE_MERGE.DOCUMENTED",
"Yes"},
{"VBCS_OM_NO_SUPPORT_FOR_BASE_MERGE.TYPE",
"ERROR"},
{"VBCS_OM_NO_SUPPORT_FOR_BASE_MERGE.CATEGORY",
"Data"},
{"VBCS_OM_NO_SUPPORT_FOR_NONTIP_LAYER_MERGE",
"No support to object-merge VBCS base document and/or its associated non-tip layer extensions."},
{"VBCS_OM_NO_SUPPORT_FOR_NONTIP_LAYER_MERGE.MSGID",
"MDS-00249"},
{"VBCS_OM_NO_SUPPORT_FOR_NONTIP_LAYER_MERGE.CAUSE",
"VBCS base document or its associated non-tip layer extensions requires object-merge."},
{"VBCS_OM_NO_SUPPORT_FOR_NONTIP_LAYER_MERGE.ACTION",
"Remove conflicting VBCS base document and/or its associated non-tip layer extensions available in sandbox and retry sandbox refresh operation. "},
{"VBCS_OM_NO_SUPPORT_FOR_NONTIP_LAYER_MERGE.DOCUMENTED",
"Yes"},
{"VBCS_OM_NO_SUPPORT_FOR_NONTIP_LAYER_MERGE.TYPE",
"ERROR"},
{"VBCS_OM_NO_SUPPORT_FOR_NONTIP_LAYER_MERGE.CATEGORY",
"Data"},
{"REST_PERS_NO_NAMESPACE",
"Namespace is not defined for personalizations in web.xml"},
{"REST_PERS_NO_NAMESPACE.MSGID",
"MDS-00250"},
{"REST_PERS_NO_NAMESPACE.CAUSE",
"oracle.mds.http.vbcs.namespace needs to be defined as an init-param."},
{"REST_PERS_NO_NAMESPACE.ACTION",
"Check that namespace is set correctly in web.xml via init-param oracle.mds.http.personalizations.namespace. "},
{"REST_PERS_NO_NAMESPACE.DOCUMENTED",
"Yes"},
{"REST_PERS_NO_NAMESPACE.TYPE",
"ERROR"},
{"REST_PERS_NO_NAMESPACE.CATEGORY",
"Session"},
{"REST_PERS_USERNAME_MISMATCH",
"User {0} is not allowed to access personalization name: path={1}, application={2}, user={3}"},
{"REST_PERS_USERNAME_MISMATCH.MSGID",
"MDS-00251"},
{"REST_PERS_USERNAME_MISMATCH.CAUSE",
"You are trying to create a personalization for a different user."},
{"REST_PERS_USERNAME_MISMATCH.ACTION",
"Check that that you are authenticated with the server correctly."},
{"REST_PERS_USERNAME_MISMATCH.DOCUMENTED",
"Yes"},
{"REST_PERS_USERNAME_MISMATCH.TYPE",
"ERROR"},
{"REST_PERS_USERNAME_MISMATCH.CATEGORY",
"Session"},
{"REST_PERS_INVALID_SO_TYPE",
"Personalization Name {0} should be stored as a simple streamed object"},
{"REST_PERS_INVALID_SO_TYPE.MSGID",
"MDS-00252"},
{"REST_PERS_INVALID_SO_TYPE.CAUSE",
"The location defined for storage of personalizations is not defined with content-options isStreamed=\"true\"."},
{"REST_PERS_INVALID_SO_TYPE.ACTION",
"Define namespace for storage in content-config as content-options isStreamed=\"true\"."},
{"REST_PERS_INVALID_SO_TYPE.DOCUMENTED",
"Yes"},
{"REST_PERS_INVALID_SO_TYPE.TYPE",
"ERROR"},
{"REST_PERS_INVALID_SO_TYPE.CATEGORY",
"Session"},
{"ROOT_NODE_IS_NON_TIP",
"An attempt was made to cache a RootNode for MetadataObject {0} with a non tip value."},
{"ROOT_NODE_IS_NON_TIP.MSGID",
"MDS-00254"},
{"ROOT_NODE_IS_NON_TIP.CAUSE",
"An error occurred in the LayeredCache processing leading to an attempt to cache a RootNode with a non-tip value."},
{"ROOT_NODE_IS_NON_TIP.ACTION",
"Check for additional log messages. If the message persists, contact Oracle Support Services."},
{"ROOT_NODE_IS_NON_TIP.DOCUMENTED",
"Yes"},
{"ROOT_NODE_IS_NON_TIP.TYPE",
"WARNING"},
{"ROOT_NODE_IS_NON_TIP.CATEGORY",
"Session"}
};
/**
 * Key of the text raised when a tenant scoped instance is asked for with a null TenantId; {0}
 * takes the instance name. Siblings resolve to MDS-00174, ERROR and Session.
 * getString(MULTI_TENANT_EXPECTED) returns the text with {0} still unfilled.
 */
public static final String MULTI_TENANT_EXPECTED="MULTI_TENANT_EXPECTED";
/**
 * Suffix constants put an underscore in the Java name where the key has a dot.
 * MULTI_TENANT_EXPECTED_MSGID holds "MULTI_TENANT_EXPECTED.MSGID", and getString on it yields
 * "MDS-00174". Every id in the table has the form MDS- followed by five digits.
 */
public static final String MULTI_TENANT_EXPECTED_MSGID="MULTI_TENANT_EXPECTED.MSGID";
/**
 * No CAUSE or ACTION value anywhere in the table contains a placeholder, so these sentences can be
 * shown exactly as getString returns them.
 */
public static final String MULTI_TENANT_EXPECTED_CAUSE="MULTI_TENANT_EXPECTED.CAUSE";
public static final String MULTI_TENANT_EXPECTED_ACTION="MULTI_TENANT_EXPECTED.ACTION";
/**
 * Every message in the table maps its DOCUMENTED key to "Yes". The flag is stored as text, not as
 * a Boolean, so a reader has to compare strings.
 */
public static final String MULTI_TENANT_EXPECTED_DOCUMENTED="MULTI_TENANT_EXPECTED.DOCUMENTED";
/**
 * TYPE values used across the table are ERROR, WARNING, NOTIFICATION and INCIDENT_ERROR. Like
 * every other value they are plain strings, so loading the bundle does not check their spelling.
 */
public static final String MULTI_TENANT_EXPECTED_TYPE="MULTI_TENANT_EXPECTED.TYPE";
/**
 * CATEGORY values used across the table are Session, Data, Programmatic, Configuration and
 * Runtime, each stored as a plain string.
 */
public static final String MULTI_TENANT_EXPECTED_CATEGORY="MULTI_TENANT_EXPECTED.CATEGORY";
/**
 * Key of the text for an operation that needs a tenant scoped instance but got one that is not;
 * {0} takes the instance name. Siblings resolve to MDS-00176, ERROR and Session. This is the
 * converse of MULTI_TENANT_EXPECTED: there the scope was wanted and the TenantId was null, here a
 * TenantId met an unscoped instance.
 */
public static final String TENANT_MDSINSTANCE_EXPECTED="TENANT_MDSINSTANCE_EXPECTED";
public static final String TENANT_MDSINSTANCE_EXPECTED_MSGID="TENANT_MDSINSTANCE_EXPECTED.MSGID";
public static final String TENANT_MDSINSTANCE_EXPECTED_CAUSE="TENANT_MDSINSTANCE_EXPECTED.CAUSE";
public static final String TENANT_MDSINSTANCE_EXPECTED_ACTION="TENANT_MDSINSTANCE_EXPECTED.ACTION";
public static final String TENANT_MDSINSTANCE_EXPECTED_DOCUMENTED="TENANT_MDSINSTANCE_EXPECTED.DOCUMENTED";
public static final String TENANT_MDSINSTANCE_EXPECTED_TYPE="TENANT_MDSINSTANCE_EXPECTED.TYPE";
public static final String TENANT_MDSINSTANCE_EXPECTED_CATEGORY="TENANT_MDSINSTANCE_EXPECTED.CATEGORY";
/**
 * Key of the text for creating, updating or deleting a resource whose configured owner does not
 * match the current tenant scope; {0} takes the resource. Its cause covers both directions, a
 * global resource under tenant scope and a tenant resource under global scope. Its action points
 * at namespace and CustomizationClass configuration. Siblings resolve to MDS-00177, ERROR and
 * Session.
 */
public static final String TENANT_MDSSESSION_TIP="TENANT_MDSSESSION_TIP";
public static final String TENANT_MDSSESSION_TIP_MSGID="TENANT_MDSSESSION_TIP.MSGID";
public static final String TENANT_MDSSESSION_TIP_CAUSE="TENANT_MDSSESSION_TIP.CAUSE";
public static final String TENANT_MDSSESSION_TIP_ACTION="TENANT_MDSSESSION_TIP.ACTION";
public static final String TENANT_MDSSESSION_TIP_DOCUMENTED="TENANT_MDSSESSION_TIP.DOCUMENTED";
public static final String TENANT_MDSSESSION_TIP_TYPE="TENANT_MDSSESSION_TIP.TYPE";
public static final String TENANT_MDSSESSION_TIP_CATEGORY="TENANT_MDSSESSION_TIP.CATEGORY";
/**
 * Key of the text for refusing a multitenant instance when the current persistence configuration
 * asked for a non-multitenant one; {0} takes the instance name. Siblings resolve to MDS-00178,
 * ERROR and Session. Its cause text is word for word the same as that of TENANT_REQUEST_ERROR.
 */
public static final String TENANT_CONFIG_ERROR="TENANT_CONFIG_ERROR";
public static final String TENANT_CONFIG_ERROR_MSGID="TENANT_CONFIG_ERROR.MSGID";
public static final String TENANT_CONFIG_ERROR_CAUSE="TENANT_CONFIG_ERROR.CAUSE";
public static final String TENANT_CONFIG_ERROR_ACTION="TENANT_CONFIG_ERROR.ACTION";
public static final String TENANT_CONFIG_ERROR_DOCUMENTED="TENANT_CONFIG_ERROR.DOCUMENTED";
public static final String TENANT_CONFIG_ERROR_TYPE="TENANT_CONFIG_ERROR.TYPE";
public static final String TENANT_CONFIG_ERROR_CATEGORY="TENANT_CONFIG_ERROR.CATEGORY";
/**
 * Key of the three-argument text for a request whose TenantId conflicts with how the instance was
 * first created: {0} is the instance, {1} the TenantId and {2} the original multitenant flag.
 * Filled by java.text.MessageFormat with "inst", "t1" and Boolean.TRUE, it ends "for TenantId t1
 * as it was originally created with multitenant enabled = true."; an argument left out stays as a
 * literal {2}. Siblings resolve to MDS-00179, ERROR and Session.
 */
public static final String TENANT_REQUEST_ERROR="TENANT_REQUEST_ERROR";
public static final String TENANT_REQUEST_ERROR_MSGID="TENANT_REQUEST_ERROR.MSGID";
public static final String TENANT_REQUEST_ERROR_CAUSE="TENANT_REQUEST_ERROR.CAUSE";
public static final String TENANT_REQUEST_ERROR_ACTION="TENANT_REQUEST_ERROR.ACTION";
public static final String TENANT_REQUEST_ERROR_DOCUMENTED="TENANT_REQUEST_ERROR.DOCUMENTED";
public static final String TENANT_REQUEST_ERROR_TYPE="TENANT_REQUEST_ERROR.TYPE";
public static final String TENANT_REQUEST_ERROR_CATEGORY="TENANT_REQUEST_ERROR.CATEGORY";
/**
 * Key of the text used when the number of TenantCacheConfigs is anything other than one, for
 * example zero or two; it has no placeholder. Siblings resolve to MDS-00180, ERROR and Session.
 */
public static final String TENANT_CACHE_SETUP_ERROR="TENANT_CACHE_SETUP_ERROR";
public static final String TENANT_CACHE_SETUP_ERROR_MSGID="TENANT_CACHE_SETUP_ERROR.MSGID";
public static final String TENANT_CACHE_SETUP_ERROR_CAUSE="TENANT_CACHE_SETUP_ERROR.CAUSE";
/**
 * The action text says that, although the TenantCacheConfigs constructor accepts an array, exactly
 * one element must be passed. TENANT_DOC_CACHE_SETUP_ERROR_ACTION says the same for document
 * caches.
 */
public static final String TENANT_CACHE_SETUP_ERROR_ACTION="TENANT_CACHE_SETUP_ERROR.ACTION";
public static final String TENANT_CACHE_SETUP_ERROR_DOCUMENTED="TENANT_CACHE_SETUP_ERROR.DOCUMENTED";
public static final String TENANT_CACHE_SETUP_ERROR_TYPE="TENANT_CACHE_SETUP_ERROR.TYPE";
public static final String TENANT_CACHE_SETUP_ERROR_CATEGORY="TENANT_CACHE_SETUP_ERROR.CATEGORY";
/**
 * Key of the document-cache counterpart of TENANT_CACHE_SETUP_ERROR, used for a
 * TenantDocumentCacheConfigs count other than one; no placeholder. Siblings resolve to MDS-00181,
 * ERROR and Session.
 */
public static final String TENANT_DOC_CACHE_SETUP_ERROR="TENANT_DOC_CACHE_SETUP_ERROR";
public static final String TENANT_DOC_CACHE_SETUP_ERROR_MSGID="TENANT_DOC_CACHE_SETUP_ERROR.MSGID";
public static final String TENANT_DOC_CACHE_SETUP_ERROR_CAUSE="TENANT_DOC_CACHE_SETUP_ERROR.CAUSE";
public static final String TENANT_DOC_CACHE_SETUP_ERROR_ACTION="TENANT_DOC_CACHE_SETUP_ERROR.ACTION";
public static final String TENANT_DOC_CACHE_SETUP_ERROR_DOCUMENTED="TENANT_DOC_CACHE_SETUP_ERROR.DOCUMENTED";
public static final String TENANT_DOC_CACHE_SETUP_ERROR_TYPE="TENANT_DOC_CACHE_SETUP_ERROR.TYPE";
public static final String TENANT_DOC_CACHE_SETUP_ERROR_CATEGORY="TENANT_DOC_CACHE_SETUP_ERROR.CATEGORY";
/**
 * Key of the text for asking for tenant cache configuration while the tenant is the global one; no
 * placeholder. Its action sends the caller to getCacheConfig on MDSConfig instead. Siblings
 * resolve to MDS-00182, ERROR and Session.
 */
public static final String TENANT_CACHE_REQUEST_ERROR="TENANT_CACHE_REQUEST_ERROR";
public static final String TENANT_CACHE_REQUEST_ERROR_MSGID="TENANT_CACHE_REQUEST_ERROR.MSGID";
public static final String TENANT_CACHE_REQUEST_ERROR_CAUSE="TENANT_CACHE_REQUEST_ERROR.CAUSE";
public static final String TENANT_CACHE_REQUEST_ERROR_ACTION="TENANT_CACHE_REQUEST_ERROR.ACTION";
public static final String TENANT_CACHE_REQUEST_ERROR_DOCUMENTED="TENANT_CACHE_REQUEST_ERROR.DOCUMENTED";
public static final String TENANT_CACHE_REQUEST_ERROR_TYPE="TENANT_CACHE_REQUEST_ERROR.TYPE";
public static final String TENANT_CACHE_REQUEST_ERROR_CATEGORY="TENANT_CACHE_REQUEST_ERROR.CATEGORY";
/**
 * Key of the document-cache counterpart of TENANT_CACHE_REQUEST_ERROR for the global tenant; no
 * placeholder. Its action sends the caller to getDocumentCacheConfig on NamespaceConfig. Siblings
 * resolve to MDS-00183, ERROR and Session.
 */
public static final String TENANT_DOC_CACHE_REQUEST_ERROR="TENANT_DOC_CACHE_REQUEST_ERROR";
public static final String TENANT_DOC_CACHE_REQUEST_ERROR_MSGID="TENANT_DOC_CACHE_REQUEST_ERROR.MSGID";
public static final String TENANT_DOC_CACHE_REQUEST_ERROR_CAUSE="TENANT_DOC_CACHE_REQUEST_ERROR.CAUSE";
public static final String TENANT_DOC_CACHE_REQUEST_ERROR_ACTION="TENANT_DOC_CACHE_REQUEST_ERROR.ACTION";
public static final String TENANT_DOC_CACHE_REQUEST_ERROR_DOCUMENTED="TENANT_DOC_CACHE_REQUEST_ERROR.DOCUMENTED";
public static final String TENANT_DOC_CACHE_REQUEST_ERROR_TYPE="TENANT_DOC_CACHE_REQUEST_ERROR.TYPE";
public static final String TENANT_DOC_CACHE_REQUEST_ERROR_CATEGORY="TENANT_DOC_CACHE_REQUEST_ERROR.CATEGORY";
/**
 * Key of the text for a relationship from a tenant resource {0} to a global resource {1} that has
 * cascade delete enabled, which the text calls invalid across tenant boundaries. Siblings resolve
 * to MDS-00184, ERROR and Session. The action offers disabling cascade delete or keeping the
 * parent in the same tenant scope.
 */
public static final String GLOBAL_PARENT_AND_CASCADE_ON="GLOBAL_PARENT_AND_CASCADE_ON";
public static final String GLOBAL_PARENT_AND_CASCADE_ON_MSGID="GLOBAL_PARENT_AND_CASCADE_ON.MSGID";
public static final String GLOBAL_PARENT_AND_CASCADE_ON_CAUSE="GLOBAL_PARENT_AND_CASCADE_ON.CAUSE";
public static final String GLOBAL_PARENT_AND_CASCADE_ON_ACTION="GLOBAL_PARENT_AND_CASCADE_ON.ACTION";
public static final String GLOBAL_PARENT_AND_CASCADE_ON_DOCUMENTED="GLOBAL_PARENT_AND_CASCADE_ON.DOCUMENTED";
public static final String GLOBAL_PARENT_AND_CASCADE_ON_TYPE="GLOBAL_PARENT_AND_CASCADE_ON.TYPE";
public static final String GLOBAL_PARENT_AND_CASCADE_ON_CATEGORY="GLOBAL_PARENT_AND_CASCADE_ON.CATEGORY";
/**
 * Key of the twin of GLOBAL_PARENT_AND_CASCADE_ON, where the relationship from {0} to the global
 * resource {1} enforces referential integrity rather than cascade delete. Siblings resolve to
 * MDS-00185, ERROR and Session.
 */
public static final String GLOBAL_PARENT_AND_INTEGRITY_ON="GLOBAL_PARENT_AND_INTEGRITY_ON";
public static final String GLOBAL_PARENT_AND_INTEGRITY_ON_MSGID="GLOBAL_PARENT_AND_INTEGRITY_ON.MSGID";
public static final String GLOBAL_PARENT_AND_INTEGRITY_ON_CAUSE="GLOBAL_PARENT_AND_INTEGRITY_ON.CAUSE";
public static final String GLOBAL_PARENT_AND_INTEGRITY_ON_ACTION="GLOBAL_PARENT_AND_INTEGRITY_ON.ACTION";
public static final String GLOBAL_PARENT_AND_INTEGRITY_ON_DOCUMENTED="GLOBAL_PARENT_AND_INTEGRITY_ON.DOCUMENTED";
public static final String GLOBAL_PARENT_AND_INTEGRITY_ON_TYPE="GLOBAL_PARENT_AND_INTEGRITY_ON.TYPE";
public static final String GLOBAL_PARENT_AND_INTEGRITY_ON_CATEGORY="GLOBAL_PARENT_AND_INTEGRITY_ON.CATEGORY";
/**
 * Key of the text for a second element with the same QName under one parent while QNameLUID
 * identification allows only one: {0} is the element, {1} the parent element and {2} the document.
 * Siblings resolve to MDS-00186, ERROR and Data, the first Data category in the table.
 */
public static final String DUPLICATE_QNAME_LUID="DUPLICATE_QNAME_LUID";
public static final String DUPLICATE_QNAME_LUID_MSGID="DUPLICATE_QNAME_LUID.MSGID";
public static final String DUPLICATE_QNAME_LUID_CAUSE="DUPLICATE_QNAME_LUID.CAUSE";
public static final String DUPLICATE_QNAME_LUID_ACTION="DUPLICATE_QNAME_LUID.ACTION";
public static final String DUPLICATE_QNAME_LUID_DOCUMENTED="DUPLICATE_QNAME_LUID.DOCUMENTED";
public static final String DUPLICATE_QNAME_LUID_TYPE="DUPLICATE_QNAME_LUID.TYPE";
public static final String DUPLICATE_QNAME_LUID_CATEGORY="DUPLICATE_QNAME_LUID.CATEGORY";
/**
 * Key of the five-argument text reporting that an existing duplicate was removed and a customized
 * element inserted. {0} appears twice, so one argument names both the removed and the inserted
 * element. {1} is the parent, {2} the document, and {3} and {4} sit inside literal double quotes.
 * With item, list, a.xml, site and s1 it reads "new customized item element of "site"/"s1"
 * customization layer is inserted". Siblings resolve to MDS-00187, ERROR and Data.
 */
public static final String REMOVED_DUPLICATE_QNAME_LUID_ELEMENT="REMOVED_DUPLICATE_QNAME_LUID_ELEMENT";
public static final String REMOVED_DUPLICATE_QNAME_LUID_ELEMENT_MSGID="REMOVED_DUPLICATE_QNAME_LUID_ELEMENT.MSGID";
public static final String REMOVED_DUPLICATE_QNAME_LUID_ELEMENT_CAUSE="REMOVED_DUPLICATE_QNAME_LUID_ELEMENT.CAUSE";
public static final String REMOVED_DUPLICATE_QNAME_LUID_ELEMENT_ACTION="REMOVED_DUPLICATE_QNAME_LUID_ELEMENT.ACTION";
public static final String REMOVED_DUPLICATE_QNAME_LUID_ELEMENT_DOCUMENTED="REMOVED_DUPLICATE_QNAME_LUID_ELEMENT.DOCUMENTED";
public static final String REMOVED_DUPLICATE_QNAME_LUID_ELEMENT_TYPE="REMOVED_DUPLICATE_QNAME_LUID_ELEMENT.TYPE";
public static final String REMOVED_DUPLICATE_QNAME_LUID_ELEMENT_CATEGORY="REMOVED_DUPLICATE_QNAME_LUID_ELEMENT.CATEGORY";
/**
 * Key of the reverse of the GLOBAL_PARENT rules: a global resource {0} refers to a tenant resource
 * {1}. Siblings resolve to MDS-00188, ERROR and Session. The action asks that every reference from
 * a global resource also be global.
 */
public static final String TENANT_PARENT_GLOBAL_CHILD="TENANT_PARENT_GLOBAL_CHILD";
public static final String TENANT_PARENT_GLOBAL_CHILD_MSGID="TENANT_PARENT_GLOBAL_CHILD.MSGID";
public static final String TENANT_PARENT_GLOBAL_CHILD_CAUSE="TENANT_PARENT_GLOBAL_CHILD.CAUSE";
public static final String TENANT_PARENT_GLOBAL_CHILD_ACTION="TENANT_PARENT_GLOBAL_CHILD.ACTION";
public static final String TENANT_PARENT_GLOBAL_CHILD_DOCUMENTED="TENANT_PARENT_GLOBAL_CHILD.DOCUMENTED";
public static final String TENANT_PARENT_GLOBAL_CHILD_TYPE="TENANT_PARENT_GLOBAL_CHILD.TYPE";
public static final String TENANT_PARENT_GLOBAL_CHILD_CATEGORY="TENANT_PARENT_GLOBAL_CHILD.CATEGORY";
/**
 * Key of the six-argument text for a customized element that replaced an earlier one with the same
 * QName, parent and unique id. {0}, the element name, appears three times and {1}, the unique id,
 * twice. {2} is the parent, {3} the document, and {4} and {5} the quoted customization layer.
 * Positions are fixed, so swapping the {1} and {2} arguments prints the parent where the id
 * belongs. Siblings resolve to MDS-00189, ERROR and Data.
 */
public static final String REMOVED_DUPLICATE_ID_ELEMENT="REMOVED_DUPLICATE_ID_ELEMENT";
public static final String REMOVED_DUPLICATE_ID_ELEMENT_MSGID="REMOVED_DUPLICATE_ID_ELEMENT.MSGID";
public static final String REMOVED_DUPLICATE_ID_ELEMENT_CAUSE="REMOVED_DUPLICATE_ID_ELEMENT.CAUSE";
public static final String REMOVED_DUPLICATE_ID_ELEMENT_ACTION="REMOVED_DUPLICATE_ID_ELEMENT.ACTION";
public static final String REMOVED_DUPLICATE_ID_ELEMENT_DOCUMENTED="REMOVED_DUPLICATE_ID_ELEMENT.DOCUMENTED";
public static final String REMOVED_DUPLICATE_ID_ELEMENT_TYPE="REMOVED_DUPLICATE_ID_ELEMENT.TYPE";
public static final String REMOVED_DUPLICATE_ID_ELEMENT_CATEGORY="REMOVED_DUPLICATE_ID_ELEMENT.CATEGORY";
/**
 * Key of the text for a session call that omits or changes the transaction key the session was
 * created with; {0} takes the name of the call. Siblings resolve to MDS-00190, ERROR and Session.
 */
public static final String INVALID_SESSION_TRANSACTION_KEY="INVALID_SESSION_TRANSACTION_KEY";
public static final String INVALID_SESSION_TRANSACTION_KEY_MSGID="INVALID_SESSION_TRANSACTION_KEY.MSGID";
public static final String INVALID_SESSION_TRANSACTION_KEY_CAUSE="INVALID_SESSION_TRANSACTION_KEY.CAUSE";
public static final String INVALID_SESSION_TRANSACTION_KEY_ACTION="INVALID_SESSION_TRANSACTION_KEY.ACTION";
public static final String INVALID_SESSION_TRANSACTION_KEY_DOCUMENTED="INVALID_SESSION_TRANSACTION_KEY.DOCUMENTED";
public static final String INVALID_SESSION_TRANSACTION_KEY_TYPE="INVALID_SESSION_TRANSACTION_KEY.TYPE";
public static final String INVALID_SESSION_TRANSACTION_KEY_CATEGORY="INVALID_SESSION_TRANSACTION_KEY.CATEGORY";
/**
 * Key of the text for an exception thrown from a PChangeListener while it was being notified; {0}
 * identifies the listener. The action points at the listener's HandlePChanges method. Siblings
 * resolve to MDS-00191, ERROR and Session.
 */
public static final String PCHANGELISTENER_EXCEPTION="PCHANGELISTENER_EXCEPTION";
public static final String PCHANGELISTENER_EXCEPTION_MSGID="PCHANGELISTENER_EXCEPTION.MSGID";
public static final String PCHANGELISTENER_EXCEPTION_CAUSE="PCHANGELISTENER_EXCEPTION.CAUSE";
public static final String PCHANGELISTENER_EXCEPTION_ACTION="PCHANGELISTENER_EXCEPTION.ACTION";
public static final String PCHANGELISTENER_EXCEPTION_DOCUMENTED="PCHANGELISTENER_EXCEPTION.DOCUMENTED";
public static final String PCHANGELISTENER_EXCEPTION_TYPE="PCHANGELISTENER_EXCEPTION.TYPE";
public static final String PCHANGELISTENER_EXCEPTION_CATEGORY="PCHANGELISTENER_EXCEPTION.CATEGORY";
/**
 * Key of the text for a NullPointerException met while validating {0}, which the text links to a
 * bean MO with no bean set on it. If a bean is present, the action says to look at the stack for
 * other causes. Siblings resolve to MDS-00192, ERROR and Data.
 */
public static final String SUSPECT_BEANLESS_BEANMO="SUSPECT_BEANLESS_BEANMO";
public static final String SUSPECT_BEANLESS_BEANMO_MSGID="SUSPECT_BEANLESS_BEANMO.MSGID";
public static final String SUSPECT_BEANLESS_BEANMO_CAUSE="SUSPECT_BEANLESS_BEANMO.CAUSE";
public static final String SUSPECT_BEANLESS_BEANMO_ACTION="SUSPECT_BEANLESS_BEANMO.ACTION";
public static final String SUSPECT_BEANLESS_BEANMO_DOCUMENTED="SUSPECT_BEANLESS_BEANMO.DOCUMENTED";
public static final String SUSPECT_BEANLESS_BEANMO_TYPE="SUSPECT_BEANLESS_BEANMO.TYPE";
public static final String SUSPECT_BEANLESS_BEANMO_CATEGORY="SUSPECT_BEANLESS_BEANMO.CATEGORY";
/**
 * Key of the text for an internal failure while processing MetadataObject {0} with document {1};
 * the cause places it in LayeredCache processing. Siblings resolve to MDS-00197, WARNING and
 * Session.
 */
public static final String ADD_CUST_BLD_TO_BASE_MO="ADD_CUST_BLD_TO_BASE_MO";
public static final String ADD_CUST_BLD_TO_BASE_MO_MSGID="ADD_CUST_BLD_TO_BASE_MO.MSGID";
public static final String ADD_CUST_BLD_TO_BASE_MO_CAUSE="ADD_CUST_BLD_TO_BASE_MO.CAUSE";
public static final String ADD_CUST_BLD_TO_BASE_MO_ACTION="ADD_CUST_BLD_TO_BASE_MO.ACTION";
public static final String ADD_CUST_BLD_TO_BASE_MO_DOCUMENTED="ADD_CUST_BLD_TO_BASE_MO.DOCUMENTED";
/**
 * First of the five WARNING entries; the others are ROOT_NODE_LOCK_FAILURE,
 * APP_EXECUTOR_UNAVAILABLE, APP_CONTEXTUAL_PROXY_UNAVAILABLE and ROOT_NODE_IS_NON_TIP. Every other
 * message is ERROR, except ROOT_NODE_CLEARED (NOTIFICATION) and MOPARSELISTENER_INTERNAL_ERROR
 * (INCIDENT_ERROR).
 */
public static final String ADD_CUST_BLD_TO_BASE_MO_TYPE="ADD_CUST_BLD_TO_BASE_MO.TYPE";
public static final String ADD_CUST_BLD_TO_BASE_MO_CATEGORY="ADD_CUST_BLD_TO_BASE_MO.CATEGORY";
/**
 * Key of the text for reading an object that an earlier step of the same PTransaction deleted
 * without replacing it; there is no placeholder and the text ends in a space. Siblings resolve to
 * MDS-00198, ERROR and Data.
 */
public static final String DELETED_IN_PTRANSACTION="DELETED_IN_PTRANSACTION";
public static final String DELETED_IN_PTRANSACTION_MSGID="DELETED_IN_PTRANSACTION.MSGID";
public static final String DELETED_IN_PTRANSACTION_CAUSE="DELETED_IN_PTRANSACTION.CAUSE";
public static final String DELETED_IN_PTRANSACTION_ACTION="DELETED_IN_PTRANSACTION.ACTION";
public static final String DELETED_IN_PTRANSACTION_DOCUMENTED="DELETED_IN_PTRANSACTION.DOCUMENTED";
public static final String DELETED_IN_PTRANSACTION_TYPE="DELETED_IN_PTRANSACTION.TYPE";
public static final String DELETED_IN_PTRANSACTION_CATEGORY="DELETED_IN_PTRANSACTION.CATEGORY";
/**
 * Key of the session-level twin of DELETED_IN_PTRANSACTION, for an object deleted earlier in the
 * same MDSSession and not replaced; no placeholder and a trailing space. Siblings resolve to
 * MDS-00199, ERROR and Data.
 */
public static final String DELETED_IN_SESSION="DELETED_IN_SESSION";
public static final String DELETED_IN_SESSION_MSGID="DELETED_IN_SESSION.MSGID";
public static final String DELETED_IN_SESSION_CAUSE="DELETED_IN_SESSION.CAUSE";
public static final String DELETED_IN_SESSION_ACTION="DELETED_IN_SESSION.ACTION";
public static final String DELETED_IN_SESSION_DOCUMENTED="DELETED_IN_SESSION.DOCUMENTED";
public static final String DELETED_IN_SESSION_TYPE="DELETED_IN_SESSION.TYPE";
public static final String DELETED_IN_SESSION_CATEGORY="DELETED_IN_SESSION.CATEGORY";
/**
 * Key of the text for a reference that cannot be found within a metadata object. The text ends in
 * a space after "Document" and has no placeholder, so any document name must be added outside the
 * message. Siblings resolve to MDS-00200, ERROR and Data.
 */
public static final String REFERENCE_NOT_FOUND="REFERENCE_NOT_FOUND";
public static final String REFERENCE_NOT_FOUND_MSGID="REFERENCE_NOT_FOUND.MSGID";
public static final String REFERENCE_NOT_FOUND_CAUSE="REFERENCE_NOT_FOUND.CAUSE";
public static final String REFERENCE_NOT_FOUND_ACTION="REFERENCE_NOT_FOUND.ACTION";
public static final String REFERENCE_NOT_FOUND_DOCUMENTED="REFERENCE_NOT_FOUND.DOCUMENTED";
public static final String REFERENCE_NOT_FOUND_TYPE="REFERENCE_NOT_FOUND.TYPE";
public static final String REFERENCE_NOT_FOUND_CATEGORY="REFERENCE_NOT_FOUND.CATEGORY";
/**
 * Key of the text for a persistence document missing from a MetadataStore; {0} takes the name,
 * followed by a space. The action asks to check the name and how the store maps to its namespace.
 * Siblings resolve to MDS-00201, ERROR and Data.
 */
public static final String PDOCUMENT_NOT_FOUND_IN_STORE="PDOCUMENT_NOT_FOUND_IN_STORE";
public static final String PDOCUMENT_NOT_FOUND_IN_STORE_MSGID="PDOCUMENT_NOT_FOUND_IN_STORE.MSGID";
public static final String PDOCUMENT_NOT_FOUND_IN_STORE_CAUSE="PDOCUMENT_NOT_FOUND_IN_STORE.CAUSE";
public static final String PDOCUMENT_NOT_FOUND_IN_STORE_ACTION="PDOCUMENT_NOT_FOUND_IN_STORE.ACTION";
public static final String PDOCUMENT_NOT_FOUND_IN_STORE_DOCUMENTED="PDOCUMENT_NOT_FOUND_IN_STORE.DOCUMENTED";
public static final String PDOCUMENT_NOT_FOUND_IN_STORE_TYPE="PDOCUMENT_NOT_FOUND_IN_STORE.TYPE";
public static final String PDOCUMENT_NOT_FOUND_IN_STORE_CATEGORY="PDOCUMENT_NOT_FOUND_IN_STORE.CATEGORY";
/**
 * Key of the text for a document not found as a classpath resource; no placeholder and a trailing
 * space. Siblings resolve to MDS-00202, ERROR and Data.
 */
public static final String RESOURCE_NOT_FOUND="RESOURCE_NOT_FOUND";
public static final String RESOURCE_NOT_FOUND_MSGID="RESOURCE_NOT_FOUND.MSGID";
public static final String RESOURCE_NOT_FOUND_CAUSE="RESOURCE_NOT_FOUND.CAUSE";
public static final String RESOURCE_NOT_FOUND_ACTION="RESOURCE_NOT_FOUND.ACTION";
public static final String RESOURCE_NOT_FOUND_DOCUMENTED="RESOURCE_NOT_FOUND.DOCUMENTED";
public static final String RESOURCE_NOT_FOUND_TYPE="RESOURCE_NOT_FOUND.TYPE";
public static final String RESOURCE_NOT_FOUND_CATEGORY="RESOURCE_NOT_FOUND.CATEGORY";
/**
 * Key of the text for a customization change that conflicts with the base document or an earlier
 * customization: {0} is the element name, shown in double quotes, and {1} the customization
 * document. The cause text refers the reader to the wrapped cause. Siblings resolve to MDS-00203,
 * ERROR and Data.
 */
public static final String CUST_PARSE_ERROR="CUST_PARSE_ERROR";
public static final String CUST_PARSE_ERROR_MSGID="CUST_PARSE_ERROR.MSGID";
public static final String CUST_PARSE_ERROR_CAUSE="CUST_PARSE_ERROR.CAUSE";
public static final String CUST_PARSE_ERROR_ACTION="CUST_PARSE_ERROR.ACTION";
public static final String CUST_PARSE_ERROR_DOCUMENTED="CUST_PARSE_ERROR.DOCUMENTED";
public static final String CUST_PARSE_ERROR_TYPE="CUST_PARSE_ERROR.TYPE";
public static final String CUST_PARSE_ERROR_CATEGORY="CUST_PARSE_ERROR.CATEGORY";
/**
 * Key of the text for a failed removal of a customization: {0} is the local reference and {1} the
 * document, both quoted. Siblings resolve to MDS-00204, ERROR and Programmatic, the first
 * Programmatic category in the table.
 */
public static final String REMOVE_CUST_GENERIC_ERROR="REMOVE_CUST_GENERIC_ERROR";
public static final String REMOVE_CUST_GENERIC_ERROR_MSGID="REMOVE_CUST_GENERIC_ERROR.MSGID";
public static final String REMOVE_CUST_GENERIC_ERROR_CAUSE="REMOVE_CUST_GENERIC_ERROR.CAUSE";
public static final String REMOVE_CUST_GENERIC_ERROR_ACTION="REMOVE_CUST_GENERIC_ERROR.ACTION";
public static final String REMOVE_CUST_GENERIC_ERROR_DOCUMENTED="REMOVE_CUST_GENERIC_ERROR.DOCUMENTED";
public static final String REMOVE_CUST_GENERIC_ERROR_TYPE="REMOVE_CUST_GENERIC_ERROR.TYPE";
public static final String REMOVE_CUST_GENERIC_ERROR_CATEGORY="REMOVE_CUST_GENERIC_ERROR.CATEGORY";
/**
 * Key of a catch-all text for ChangeEventParseEngine failures; no placeholder. Siblings resolve to
 * MDS-00205, ERROR and Programmatic.
 */
public static final String CHANGE_EVENT_PARSER_GENERIC_ERROR="CHANGE_EVENT_PARSER_GENERIC_ERROR";
public static final String CHANGE_EVENT_PARSER_GENERIC_ERROR_MSGID="CHANGE_EVENT_PARSER_GENERIC_ERROR.MSGID";
public static final String CHANGE_EVENT_PARSER_GENERIC_ERROR_CAUSE="CHANGE_EVENT_PARSER_GENERIC_ERROR.CAUSE";
public static final String CHANGE_EVENT_PARSER_GENERIC_ERROR_ACTION="CHANGE_EVENT_PARSER_GENERIC_ERROR.ACTION";
public static final String CHANGE_EVENT_PARSER_GENERIC_ERROR_DOCUMENTED="CHANGE_EVENT_PARSER_GENERIC_ERROR.DOCUMENTED";
public static final String CHANGE_EVENT_PARSER_GENERIC_ERROR_TYPE="CHANGE_EVENT_PARSER_GENERIC_ERROR.TYPE";
public static final String CHANGE_EVENT_PARSER_GENERIC_ERROR_CATEGORY="CHANGE_EVENT_PARSER_GENERIC_ERROR.CATEGORY";
/**
 * Key of a catch-all text for failures while gathering ElementTipCustInfo for a customized
 * element; no placeholder. Siblings resolve to MDS-00206, ERROR and Programmatic.
 */
public static final String ELEMENT_TIP_CUST_INFO_GENERIC_ERROR="ELEMENT_TIP_CUST_INFO_GENERIC_ERROR";
public static final String ELEMENT_TIP_CUST_INFO_GENERIC_ERROR_MSGID="ELEMENT_TIP_CUST_INFO_GENERIC_ERROR.MSGID";
public static final String ELEMENT_TIP_CUST_INFO_GENERIC_ERROR_CAUSE="ELEMENT_TIP_CUST_INFO_GENERIC_ERROR.CAUSE";
public static final String ELEMENT_TIP_CUST_INFO_GENERIC_ERROR_ACTION="ELEMENT_TIP_CUST_INFO_GENERIC_ERROR.ACTION";
public static final String ELEMENT_TIP_CUST_INFO_GENERIC_ERROR_DOCUMENTED="ELEMENT_TIP_CUST_INFO_GENERIC_ERROR.DOCUMENTED";
public static final String ELEMENT_TIP_CUST_INFO_GENERIC_ERROR_TYPE="ELEMENT_TIP_CUST_INFO_GENERIC_ERROR.TYPE";
public static final String ELEMENT_TIP_CUST_INFO_GENERIC_ERROR_CATEGORY="ELEMENT_TIP_CUST_INFO_GENERIC_ERROR.CATEGORY";
/**
 * Key of the text for a cached object that another thread removed while it was being read, after
 * which the text announces a retry: {0} is the cached object and {1} the removing thread. Siblings
 * resolve to MDS-00207, NOTIFICATION and Session.
 */
public static final String ROOT_NODE_CLEARED="ROOT_NODE_CLEARED";
public static final String ROOT_NODE_CLEARED_MSGID="ROOT_NODE_CLEARED.MSGID";
public static final String ROOT_NODE_CLEARED_CAUSE="ROOT_NODE_CLEARED.CAUSE";
public static final String ROOT_NODE_CLEARED_ACTION="ROOT_NODE_CLEARED.ACTION";
public static final String ROOT_NODE_CLEARED_DOCUMENTED="ROOT_NODE_CLEARED.DOCUMENTED";
/**
 * NOTIFICATION appears here and for no other entry. The text reports a retry rather than a
 * failure, and the action treats repeated occurrences under concurrent updates as a reason to
 * review the cache configuration.
 */
public static final String ROOT_NODE_CLEARED_TYPE="ROOT_NODE_CLEARED.TYPE";
public static final String ROOT_NODE_CLEARED_CATEGORY="ROOT_NODE_CLEARED.CATEGORY";
/**
 * Key of the text for an XML document whose root node was deleted with no replacement inserted; no
 * placeholder. Siblings resolve to MDS-00208, ERROR and Programmatic.
 */
public static final String ROOT_DELETE_NO_REPLACE="ROOT_DELETE_NO_REPLACE";
public static final String ROOT_DELETE_NO_REPLACE_MSGID="ROOT_DELETE_NO_REPLACE.MSGID";
public static final String ROOT_DELETE_NO_REPLACE_CAUSE="ROOT_DELETE_NO_REPLACE.CAUSE";
public static final String ROOT_DELETE_NO_REPLACE_ACTION="ROOT_DELETE_NO_REPLACE.ACTION";
public static final String ROOT_DELETE_NO_REPLACE_DOCUMENTED="ROOT_DELETE_NO_REPLACE.DOCUMENTED";
public static final String ROOT_DELETE_NO_REPLACE_TYPE="ROOT_DELETE_NO_REPLACE.TYPE";
public static final String ROOT_DELETE_NO_REPLACE_CATEGORY="ROOT_DELETE_NO_REPLACE.CATEGORY";
/**
 * Key of the text for an exception while adding diagnostic log data. {0} sits inside quotes after
 * a leading space, so an argument x prints as " x". Siblings resolve to MDS-00209, ERROR and
 * Programmatic.
 */
public static final String EXCEPTION_WHILE_LOGGING="EXCEPTION_WHILE_LOGGING";
public static final String EXCEPTION_WHILE_LOGGING_MSGID="EXCEPTION_WHILE_LOGGING.MSGID";
public static final String EXCEPTION_WHILE_LOGGING_CAUSE="EXCEPTION_WHILE_LOGGING.CAUSE";
public static final String EXCEPTION_WHILE_LOGGING_ACTION="EXCEPTION_WHILE_LOGGING.ACTION";
public static final String EXCEPTION_WHILE_LOGGING_DOCUMENTED="EXCEPTION_WHILE_LOGGING.DOCUMENTED";
public static final String EXCEPTION_WHILE_LOGGING_TYPE="EXCEPTION_WHILE_LOGGING.TYPE";
public static final String EXCEPTION_WHILE_LOGGING_CATEGORY="EXCEPTION_WHILE_LOGGING.CATEGORY";
/**
 * Key of the text for a supplied TenantId {0} that differs from the TenantId {1} of the current
 * context. Siblings resolve to MDS-00210, ERROR and Session.
 */
public static final String TENANTID_MISMATCH_WITH_CONTEXT="TENANTID_MISMATCH_WITH_CONTEXT";
public static final String TENANTID_MISMATCH_WITH_CONTEXT_MSGID="TENANTID_MISMATCH_WITH_CONTEXT.MSGID";
public static final String TENANTID_MISMATCH_WITH_CONTEXT_CAUSE="TENANTID_MISMATCH_WITH_CONTEXT.CAUSE";
public static final String TENANTID_MISMATCH_WITH_CONTEXT_ACTION="TENANTID_MISMATCH_WITH_CONTEXT.ACTION";
public static final String TENANTID_MISMATCH_WITH_CONTEXT_DOCUMENTED="TENANTID_MISMATCH_WITH_CONTEXT.DOCUMENTED";
public static final String TENANTID_MISMATCH_WITH_CONTEXT_TYPE="TENANTID_MISMATCH_WITH_CONTEXT.TYPE";
public static final String TENANTID_MISMATCH_WITH_CONTEXT_CATEGORY="TENANTID_MISMATCH_WITH_CONTEXT.CATEGORY";
/**
 * Key of the text for calling, on a tenant-specific MetadataStoreCommunicator, a method that is
 * allowed only for the global tenant; no placeholder. Siblings resolve to MDS-00211, ERROR and
 * Programmatic.
 */
public static final String NONTENANT_ACTION_REQUESTED="NONTENANT_ACTION_REQUESTED";
public static final String NONTENANT_ACTION_REQUESTED_MSGID="NONTENANT_ACTION_REQUESTED.MSGID";
public static final String NONTENANT_ACTION_REQUESTED_CAUSE="NONTENANT_ACTION_REQUESTED.CAUSE";
public static final String NONTENANT_ACTION_REQUESTED_ACTION="NONTENANT_ACTION_REQUESTED.ACTION";
public static final String NONTENANT_ACTION_REQUESTED_DOCUMENTED="NONTENANT_ACTION_REQUESTED.DOCUMENTED";
public static final String NONTENANT_ACTION_REQUESTED_TYPE="NONTENANT_ACTION_REQUESTED.TYPE";
public static final String NONTENANT_ACTION_REQUESTED_CATEGORY="NONTENANT_ACTION_REQUESTED.CATEGORY";
/**
 * Key of the text for a task that must run in the DOMAIN partition of application {0} when no task
 * runner is available there. Siblings resolve to MDS-00212, ERROR and Session. The action asks
 * that MDS be initialized in the global tenant context before any other.
 */
public static final String TENANT_TASK_RUNNER_MISSING="TENANT_TASK_RUNNER_MISSING";
public static final String TENANT_TASK_RUNNER_MISSING_MSGID="TENANT_TASK_RUNNER_MISSING.MSGID";
public static final String TENANT_TASK_RUNNER_MISSING_CAUSE="TENANT_TASK_RUNNER_MISSING.CAUSE";
public static final String TENANT_TASK_RUNNER_MISSING_ACTION="TENANT_TASK_RUNNER_MISSING.ACTION";
public static final String TENANT_TASK_RUNNER_MISSING_DOCUMENTED="TENANT_TASK_RUNNER_MISSING.DOCUMENTED";
public static final String TENANT_TASK_RUNNER_MISSING_TYPE="TENANT_TASK_RUNNER_MISSING.TYPE";
public static final String TENANT_TASK_RUNNER_MISSING_CATEGORY="TENANT_TASK_RUNNER_MISSING.CATEGORY";
/**
 * Key of the text for failing to lock the cached RootNode with root key {0}; the cause puts this
 * down to contention on that one object. Siblings resolve to MDS-00213, WARNING and Session.
 */
public static final String ROOT_NODE_LOCK_FAILURE="ROOT_NODE_LOCK_FAILURE";
public static final String ROOT_NODE_LOCK_FAILURE_MSGID="ROOT_NODE_LOCK_FAILURE.MSGID";
public static final String ROOT_NODE_LOCK_FAILURE_CAUSE="ROOT_NODE_LOCK_FAILURE.CAUSE";
public static final String ROOT_NODE_LOCK_FAILURE_ACTION="ROOT_NODE_LOCK_FAILURE.ACTION";
public static final String ROOT_NODE_LOCK_FAILURE_DOCUMENTED="ROOT_NODE_LOCK_FAILURE.DOCUMENTED";
public static final String ROOT_NODE_LOCK_FAILURE_TYPE="ROOT_NODE_LOCK_FAILURE.TYPE";
public static final String ROOT_NODE_LOCK_FAILURE_CATEGORY="ROOT_NODE_LOCK_FAILURE.CATEGORY";
/**
 * Key of the text for a failure while applying a root node replacement instruction from the tip
 * customization layer document; no placeholder. Siblings resolve to MDS-00214, ERROR and
 * Programmatic.
 */
public static final String ROOT_NODE_REPLACEMENT_ERROR="ROOT_NODE_REPLACEMENT_ERROR";
public static final String ROOT_NODE_REPLACEMENT_ERROR_MSGID="ROOT_NODE_REPLACEMENT_ERROR.MSGID";
public static final String ROOT_NODE_REPLACEMENT_ERROR_CAUSE="ROOT_NODE_REPLACEMENT_ERROR.CAUSE";
public static final String ROOT_NODE_REPLACEMENT_ERROR_ACTION="ROOT_NODE_REPLACEMENT_ERROR.ACTION";
public static final String ROOT_NODE_REPLACEMENT_ERROR_DOCUMENTED="ROOT_NODE_REPLACEMENT_ERROR.DOCUMENTED";
public static final String ROOT_NODE_REPLACEMENT_ERROR_TYPE="ROOT_NODE_REPLACEMENT_ERROR.TYPE";
public static final String ROOT_NODE_REPLACEMENT_ERROR_CATEGORY="ROOT_NODE_REPLACEMENT_ERROR.CATEGORY";
/**
 * Key of the text refusing deprecated TenantId-based calls and naming ServiceId calls as the
 * replacement; no placeholder. Siblings resolve to MDS-00215, ERROR and Programmatic.
 */
public static final String TENANTID_NOT_SUPPORTED="TENANTID_NOT_SUPPORTED";
public static final String TENANTID_NOT_SUPPORTED_MSGID="TENANTID_NOT_SUPPORTED.MSGID";
public static final String TENANTID_NOT_SUPPORTED_CAUSE="TENANTID_NOT_SUPPORTED.CAUSE";
public static final String TENANTID_NOT_SUPPORTED_ACTION="TENANTID_NOT_SUPPORTED.ACTION";
public static final String TENANTID_NOT_SUPPORTED_DOCUMENTED="TENANTID_NOT_SUPPORTED.DOCUMENTED";
public static final String TENANTID_NOT_SUPPORTED_TYPE="TENANTID_NOT_SUPPORTED.TYPE";
public static final String TENANTID_NOT_SUPPORTED_CATEGORY="TENANTID_NOT_SUPPORTED.CATEGORY";
/**
 * Key of the text for the notification manager of instance {0} falling back to a global executor
 * because no application scoped one was available. Siblings resolve to MDS-00216, WARNING and
 * Session.
 */
public static final String APP_EXECUTOR_UNAVAILABLE="APP_EXECUTOR_UNAVAILABLE";
public static final String APP_EXECUTOR_UNAVAILABLE_MSGID="APP_EXECUTOR_UNAVAILABLE.MSGID";
public static final String APP_EXECUTOR_UNAVAILABLE_CAUSE="APP_EXECUTOR_UNAVAILABLE.CAUSE";
public static final String APP_EXECUTOR_UNAVAILABLE_ACTION="APP_EXECUTOR_UNAVAILABLE.ACTION";
public static final String APP_EXECUTOR_UNAVAILABLE_DOCUMENTED="APP_EXECUTOR_UNAVAILABLE.DOCUMENTED";
/**
 * WARNING fits because the text describes a fallback that lets dispatch continue, not a stop.
 */
public static final String APP_EXECUTOR_UNAVAILABLE_TYPE="APP_EXECUTOR_UNAVAILABLE.TYPE";
public static final String APP_EXECUTOR_UNAVAILABLE_CATEGORY="APP_EXECUTOR_UNAVAILABLE.CATEGORY";
/**
 * Key of the contextual-proxy twin of APP_EXECUTOR_UNAVAILABLE: instance {0} dispatches global
 * events in the tenant context through a global proxy instead. Siblings resolve to MDS-00217,
 * WARNING and Session.
 */
public static final String APP_CONTEXTUAL_PROXY_UNAVAILABLE="APP_CONTEXTUAL_PROXY_UNAVAILABLE";
public static final String APP_CONTEXTUAL_PROXY_UNAVAILABLE_MSGID="APP_CONTEXTUAL_PROXY_UNAVAILABLE.MSGID";
public static final String APP_CONTEXTUAL_PROXY_UNAVAILABLE_CAUSE="APP_CONTEXTUAL_PROXY_UNAVAILABLE.CAUSE";
public static final String APP_CONTEXTUAL_PROXY_UNAVAILABLE_ACTION="APP_CONTEXTUAL_PROXY_UNAVAILABLE.ACTION";
public static final String APP_CONTEXTUAL_PROXY_UNAVAILABLE_DOCUMENTED="APP_CONTEXTUAL_PROXY_UNAVAILABLE.DOCUMENTED";
/**
 * WARNING, like APP_EXECUTOR_UNAVAILABLE, since the text names a global fallback that is used in
 * place of the missing proxy.
 */
public static final String APP_CONTEXTUAL_PROXY_UNAVAILABLE_TYPE="APP_CONTEXTUAL_PROXY_UNAVAILABLE.TYPE";
public static final String APP_CONTEXTUAL_PROXY_UNAVAILABLE_CATEGORY="APP_CONTEXTUAL_PROXY_UNAVAILABLE.CATEGORY";
/**
 * Key of the text for building a ServiceId from a null service UUID; no placeholder. Siblings
 * resolve to MDS-00218, ERROR and Configuration, the first Configuration category. Its action
 * names lifecycle-config.xml and the id attribute of each service element.
 */
public static final String CREATE_NULL_SERVICEID="CREATE_NULL_SERVICEID";
public static final String CREATE_NULL_SERVICEID_MSGID="CREATE_NULL_SERVICEID.MSGID";
public static final String CREATE_NULL_SERVICEID_CAUSE="CREATE_NULL_SERVICEID.CAUSE";
public static final String CREATE_NULL_SERVICEID_ACTION="CREATE_NULL_SERVICEID.ACTION";
public static final String CREATE_NULL_SERVICEID_DOCUMENTED="CREATE_NULL_SERVICEID.DOCUMENTED";
public static final String CREATE_NULL_SERVICEID_TYPE="CREATE_NULL_SERVICEID.TYPE";
public static final String CREATE_NULL_SERVICEID_CATEGORY="CREATE_NULL_SERVICEID.CATEGORY";
/**
 * Key of the text for an invalid resource passed to MDSFaceletsHelper; {0} takes the resource and
 * is followed by a period. Siblings resolve to MDS-00219, ERROR and Programmatic.
 */
public static final String INVALID_FACELETS_RESOURCE="INVALID_FACELETS_RESOURCE";
public static final String INVALID_FACELETS_RESOURCE_MSGID="INVALID_FACELETS_RESOURCE.MSGID";
public static final String INVALID_FACELETS_RESOURCE_CAUSE="INVALID_FACELETS_RESOURCE.CAUSE";
public static final String INVALID_FACELETS_RESOURCE_ACTION="INVALID_FACELETS_RESOURCE.ACTION";
public static final String INVALID_FACELETS_RESOURCE_DOCUMENTED="INVALID_FACELETS_RESOURCE.DOCUMENTED";
public static final String INVALID_FACELETS_RESOURCE_TYPE="INVALID_FACELETS_RESOURCE.TYPE";
public static final String INVALID_FACELETS_RESOURCE_CATEGORY="INVALID_FACELETS_RESOURCE.CATEGORY";
/**
 * Key of the text for loading document {0} by URL when it does not exist under label {1} in the DB
 * MetadataStore. Siblings resolve to MDS-00220, ERROR and Configuration.
 */
public static final String NO_FILE_WITH_LABEL="NO_FILE_WITH_LABEL";
public static final String NO_FILE_WITH_LABEL_MSGID="NO_FILE_WITH_LABEL.MSGID";
public static final String NO_FILE_WITH_LABEL_CAUSE="NO_FILE_WITH_LABEL.CAUSE";
public static final String NO_FILE_WITH_LABEL_ACTION="NO_FILE_WITH_LABEL.ACTION";
public static final String NO_FILE_WITH_LABEL_DOCUMENTED="NO_FILE_WITH_LABEL.DOCUMENTED";
public static final String NO_FILE_WITH_LABEL_TYPE="NO_FILE_WITH_LABEL.TYPE";
public static final String NO_FILE_WITH_LABEL_CATEGORY="NO_FILE_WITH_LABEL.CATEGORY";
/**
 * Key of the text for a label {0} that is absent from store {1}. The order is label first, then
 * store, the reverse of how NO_FILE_WITH_LABEL puts its document before its label. Siblings
 * resolve to MDS-00221, ERROR and Configuration.
 */
public static final String LABEL_NOT_FOUND_IN_STORE="LABEL_NOT_FOUND_IN_STORE";
public static final String LABEL_NOT_FOUND_IN_STORE_MSGID="LABEL_NOT_FOUND_IN_STORE.MSGID";
public static final String LABEL_NOT_FOUND_IN_STORE_CAUSE="LABEL_NOT_FOUND_IN_STORE.CAUSE";
public static final String LABEL_NOT_FOUND_IN_STORE_ACTION="LABEL_NOT_FOUND_IN_STORE.ACTION";
public static final String LABEL_NOT_FOUND_IN_STORE_DOCUMENTED="LABEL_NOT_FOUND_IN_STORE.DOCUMENTED";
public static final String LABEL_NOT_FOUND_IN_STORE_TYPE="LABEL_NOT_FOUND_IN_STORE.TYPE";
public static final String LABEL_NOT_FOUND_IN_STORE_CATEGORY="LABEL_NOT_FOUND_IN_STORE.CATEGORY";
/**
 * Key of the text for an invalid attribute value: {0} is the quoted value, {1} the attribute and
 * {2} the quoted type. With abc, width and int it reads: Invalid value "abc" for width attribute
 * (type = "int"). Siblings resolve to MDS-00222, ERROR and Programmatic.
 */
public static final String INVALID_ATTRIBUTE_VALUE_3="INVALID_ATTRIBUTE_VALUE_3";
public static final String INVALID_ATTRIBUTE_VALUE_3_MSGID="INVALID_ATTRIBUTE_VALUE_3.MSGID";
public static final String INVALID_ATTRIBUTE_VALUE_3_CAUSE="INVALID_ATTRIBUTE_VALUE_3.CAUSE";
public static final String INVALID_ATTRIBUTE_VALUE_3_ACTION="INVALID_ATTRIBUTE_VALUE_3.ACTION";
public static final String INVALID_ATTRIBUTE_VALUE_3_DOCUMENTED="INVALID_ATTRIBUTE_VALUE_3.DOCUMENTED";
public static final String INVALID_ATTRIBUTE_VALUE_3_TYPE="INVALID_ATTRIBUTE_VALUE_3.TYPE";
public static final String INVALID_ATTRIBUTE_VALUE_3_CATEGORY="INVALID_ATTRIBUTE_VALUE_3.CATEGORY";
/**
 * Key of the text for a pinned customization class value that the Unified Sandbox did not return:
 * {0} is the CustomizationClass and {1} the name. Siblings resolve to MDS-00223, ERROR and
 * Runtime, the first Runtime category.
 */
public static final String USB_PINNED_VALUE_NOT_FOUND="USB_PINNED_VALUE_NOT_FOUND";
public static final String USB_PINNED_VALUE_NOT_FOUND_MSGID="USB_PINNED_VALUE_NOT_FOUND.MSGID";
public static final String USB_PINNED_VALUE_NOT_FOUND_CAUSE="USB_PINNED_VALUE_NOT_FOUND.CAUSE";
public static final String USB_PINNED_VALUE_NOT_FOUND_ACTION="USB_PINNED_VALUE_NOT_FOUND.ACTION";
public static final String USB_PINNED_VALUE_NOT_FOUND_DOCUMENTED="USB_PINNED_VALUE_NOT_FOUND.DOCUMENTED";
public static final String USB_PINNED_VALUE_NOT_FOUND_TYPE="USB_PINNED_VALUE_NOT_FOUND.TYPE";
public static final String USB_PINNED_VALUE_NOT_FOUND_CATEGORY="USB_PINNED_VALUE_NOT_FOUND.CATEGORY";
/**
 * Key of the text for a customization blocked by a package level restriction in
 * cust-restriction-library-config of mds-library-config.xml: {0} is the object and {1} its
 * location, with two spaces after {1} in the text. Siblings resolve to MDS-00224, ERROR and
 * Runtime.
 */
public static final String CUST_RESTRICTED_PACKAGE="CUST_RESTRICTED_PACKAGE";
public static final String CUST_RESTRICTED_PACKAGE_MSGID="CUST_RESTRICTED_PACKAGE.MSGID";
public static final String CUST_RESTRICTED_PACKAGE_CAUSE="CUST_RESTRICTED_PACKAGE.CAUSE";
public static final String CUST_RESTRICTED_PACKAGE_ACTION="CUST_RESTRICTED_PACKAGE.ACTION";
public static final String CUST_RESTRICTED_PACKAGE_DOCUMENTED="CUST_RESTRICTED_PACKAGE.DOCUMENTED";
public static final String CUST_RESTRICTED_PACKAGE_TYPE="CUST_RESTRICTED_PACKAGE.TYPE";
public static final String CUST_RESTRICTED_PACKAGE_CATEGORY="CUST_RESTRICTED_PACKAGE.CATEGORY";
/**
 * Key of the text for an update on the immutable StreamedObject {0}, shown in quotes. Siblings
 * resolve to MDS-00225, ERROR and Programmatic.
 */
public static final String IMMUTABLE_STREAM_UPDATE="IMMUTABLE_STREAM_UPDATE";
public static final String IMMUTABLE_STREAM_UPDATE_MSGID="IMMUTABLE_STREAM_UPDATE.MSGID";
public static final String IMMUTABLE_STREAM_UPDATE_CAUSE="IMMUTABLE_STREAM_UPDATE.CAUSE";
public static final String IMMUTABLE_STREAM_UPDATE_ACTION="IMMUTABLE_STREAM_UPDATE.ACTION";
public static final String IMMUTABLE_STREAM_UPDATE_DOCUMENTED="IMMUTABLE_STREAM_UPDATE.DOCUMENTED";
public static final String IMMUTABLE_STREAM_UPDATE_TYPE="IMMUTABLE_STREAM_UPDATE.TYPE";
public static final String IMMUTABLE_STREAM_UPDATE_CATEGORY="IMMUTABLE_STREAM_UPDATE.CATEGORY";
/**
 * Key of the text for processing cached content {0} on a thread with no MDSContext available.
 * Siblings resolve to MDS-00226, ERROR and Runtime, the last of the three Runtime entries.
 */
public static final String MDSCONTEXT_UNRETURNABLE="MDSCONTEXT_UNRETURNABLE";
public static final String MDSCONTEXT_UNRETURNABLE_MSGID="MDSCONTEXT_UNRETURNABLE.MSGID";
public static final String MDSCONTEXT_UNRETURNABLE_CAUSE="MDSCONTEXT_UNRETURNABLE.CAUSE";
public static final String MDSCONTEXT_UNRETURNABLE_ACTION="MDSCONTEXT_UNRETURNABLE.ACTION";
public static final String MDSCONTEXT_UNRETURNABLE_DOCUMENTED="MDSCONTEXT_UNRETURNABLE.DOCUMENTED";
public static final String MDSCONTEXT_UNRETURNABLE_TYPE="MDSCONTEXT_UNRETURNABLE.TYPE";
public static final String MDSCONTEXT_UNRETURNABLE_CATEGORY="MDSCONTEXT_UNRETURNABLE.CATEGORY";
/**
 * Key of the text for a failure in flight recorder integration; no placeholder. Siblings resolve
 * to MDS-00227, ERROR and Configuration, and the action points at the JVM FlightRecorder options.
 */
public static final String JFR_INTEGRATION_FAILURE="JFR_INTEGRATION_FAILURE";
public static final String JFR_INTEGRATION_FAILURE_MSGID="JFR_INTEGRATION_FAILURE.MSGID";
public static final String JFR_INTEGRATION_FAILURE_CAUSE="JFR_INTEGRATION_FAILURE.CAUSE";
public static final String JFR_INTEGRATION_FAILURE_ACTION="JFR_INTEGRATION_FAILURE.ACTION";
public static final String JFR_INTEGRATION_FAILURE_DOCUMENTED="JFR_INTEGRATION_FAILURE.DOCUMENTED";
public static final String JFR_INTEGRATION_FAILURE_TYPE="JFR_INTEGRATION_FAILURE.TYPE";
public static final String JFR_INTEGRATION_FAILURE_CATEGORY="JFR_INTEGRATION_FAILURE.CATEGORY";
/**
 * Key of the text for building MOParseListeners through MOParseListenersBuilder with zero
 * listeners, when at least one must be added first; no placeholder. Siblings resolve to MDS-00228,
 * ERROR and Programmatic.
 */
public static final String MOPARSELISTENER_NO_LISTENER="MOPARSELISTENER_NO_LISTENER";
public static final String MOPARSELISTENER_NO_LISTENER_MSGID="MOPARSELISTENER_NO_LISTENER.MSGID";
public static final String MOPARSELISTENER_NO_LISTENER_CAUSE="MOPARSELISTENER_NO_LISTENER.CAUSE";
public static final String MOPARSELISTENER_NO_LISTENER_ACTION="MOPARSELISTENER_NO_LISTENER.ACTION";
public static final String MOPARSELISTENER_NO_LISTENER_DOCUMENTED="MOPARSELISTENER_NO_LISTENER.DOCUMENTED";
public static final String MOPARSELISTENER_NO_LISTENER_TYPE="MOPARSELISTENER_NO_LISTENER.TYPE";
public static final String MOPARSELISTENER_NO_LISTENER_CATEGORY="MOPARSELISTENER_NO_LISTENER.CATEGORY";
/**
 * Key of the text for a DuplicateRefException raised while processing a prior, non-tip
 * customization layer, that is, two elements with one id in the base document or earlier layers;
 * no placeholder. Siblings resolve to MDS-00229, ERROR and Data.
 */
public static final String MOPARSELISTENER_DUPID_IN_NONTIP_LAYER="MOPARSELISTENER_DUPID_IN_NONTIP_LAYER";
public static final String MOPARSELISTENER_DUPID_IN_NONTIP_LAYER_MSGID="MOPARSELISTENER_DUPID_IN_NONTIP_LAYER.MSGID";
public static final String MOPARSELISTENER_DUPID_IN_NONTIP_LAYER_CAUSE="MOPARSELISTENER_DUPID_IN_NONTIP_LAYER.CAUSE";
public static final String MOPARSELISTENER_DUPID_IN_NONTIP_LAYER_ACTION="MOPARSELISTENER_DUPID_IN_NONTIP_LAYER.ACTION";
public static final String MOPARSELISTENER_DUPID_IN_NONTIP_LAYER_DOCUMENTED="MOPARSELISTENER_DUPID_IN_NONTIP_LAYER.DOCUMENTED";
public static final String MOPARSELISTENER_DUPID_IN_NONTIP_LAYER_TYPE="MOPARSELISTENER_DUPID_IN_NONTIP_LAYER.TYPE";
public static final String MOPARSELISTENER_DUPID_IN_NONTIP_LAYER_CATEGORY="MOPARSELISTENER_DUPID_IN_NONTIP_LAYER.CATEGORY";
/**
 * Key of an unexpected parse error with no placeholder; its action points at how
 * DupIdInsertResolver is used. Siblings resolve to MDS-00230, INCIDENT_ERROR and Programmatic.
 */
public static final String MOPARSELISTENER_INTERNAL_ERROR="MOPARSELISTENER_INTERNAL_ERROR";
public static final String MOPARSELISTENER_INTERNAL_ERROR_MSGID="MOPARSELISTENER_INTERNAL_ERROR.MSGID";
public static final String MOPARSELISTENER_INTERNAL_ERROR_CAUSE="MOPARSELISTENER_INTERNAL_ERROR.CAUSE";
public static final String MOPARSELISTENER_INTERNAL_ERROR_ACTION="MOPARSELISTENER_INTERNAL_ERROR.ACTION";
public static final String MOPARSELISTENER_INTERNAL_ERROR_DOCUMENTED="MOPARSELISTENER_INTERNAL_ERROR.DOCUMENTED";
/**
 * INCIDENT_ERROR appears for this entry alone, so a reader of TYPE values has to allow for it
 * alongside ERROR, WARNING and NOTIFICATION.
 */
public static final String MOPARSELISTENER_INTERNAL_ERROR_TYPE="MOPARSELISTENER_INTERNAL_ERROR.TYPE";
public static final String MOPARSELISTENER_INTERNAL_ERROR_CATEGORY="MOPARSELISTENER_INTERNAL_ERROR.CATEGORY";
/**
 * Key of the text for using DupIdElementsFilter.REPLACE_PO while ReplaceProcessingOption is not
 * among the available ProcessingOptions; no placeholder. Siblings resolve to MDS-00231, ERROR and
 * Data.
 */
public static final String MOPARSELISTENER_REPLACE_PO_INVALID="MOPARSELISTENER_REPLACE_PO_INVALID";
public static final String MOPARSELISTENER_REPLACE_PO_INVALID_MSGID="MOPARSELISTENER_REPLACE_PO_INVALID.MSGID";
public static final String MOPARSELISTENER_REPLACE_PO_INVALID_CAUSE="MOPARSELISTENER_REPLACE_PO_INVALID.CAUSE";
public static final String MOPARSELISTENER_REPLACE_PO_INVALID_ACTION="MOPARSELISTENER_REPLACE_PO_INVALID.ACTION";
public static final String MOPARSELISTENER_REPLACE_PO_INVALID_DOCUMENTED="MOPARSELISTENER_REPLACE_PO_INVALID.DOCUMENTED";
public static final String MOPARSELISTENER_REPLACE_PO_INVALID_TYPE="MOPARSELISTENER_REPLACE_PO_INVALID.TYPE";
public static final String MOPARSELISTENER_REPLACE_PO_INVALID_CATEGORY="MOPARSELISTENER_REPLACE_PO_INVALID.CATEGORY";
/**
 * Key of the text for a chosen resolution that is not one of the available ProcessingOptions; no
 * placeholder. Siblings resolve to MDS-00232, ERROR and Data.
 */
public static final String MOPARSELISTENER_INVALID_PO="MOPARSELISTENER_INVALID_PO";
public static final String MOPARSELISTENER_INVALID_PO_MSGID="MOPARSELISTENER_INVALID_PO.MSGID";
public static final String MOPARSELISTENER_INVALID_PO_CAUSE="MOPARSELISTENER_INVALID_PO.CAUSE";
public static final String MOPARSELISTENER_INVALID_PO_ACTION="MOPARSELISTENER_INVALID_PO.ACTION";
public static final String MOPARSELISTENER_INVALID_PO_DOCUMENTED="MOPARSELISTENER_INVALID_PO.DOCUMENTED";
public static final String MOPARSELISTENER_INVALID_PO_TYPE="MOPARSELISTENER_INVALID_PO.TYPE";
public static final String MOPARSELISTENER_INVALID_PO_CATEGORY="MOPARSELISTENER_INVALID_PO.CATEGORY";
/**
 * Key of the CustApplyOptions counterpart of MOPARSELISTENER_INVALID_PO, for a resolution outside
 * the available CustApplyOptions; no placeholder. Siblings resolve to MDS-00233, ERROR and Data.
 */
public static final String MOPARSELISTENER_INVALID_CUST_APPLY_OPTION="MOPARSELISTENER_INVALID_CUST_APPLY_OPTION";
public static final String MOPARSELISTENER_INVALID_CUST_APPLY_OPTION_MSGID="MOPARSELISTENER_INVALID_CUST_APPLY_OPTION.MSGID";
public static final String MOPARSELISTENER_INVALID_CUST_APPLY_OPTION_CAUSE="MOPARSELISTENER_INVALID_CUST_APPLY_OPTION.CAUSE";
public static final String MOPARSELISTENER_INVALID_CUST_APPLY_OPTION_ACTION="MOPARSELISTENER_INVALID_CUST_APPLY_OPTION.ACTION";
public static final String MOPARSELISTENER_INVALID_CUST_APPLY_OPTION_DOCUMENTED="MOPARSELISTENER_INVALID_CUST_APPLY_OPTION.DOCUMENTED";
public static final String MOPARSELISTENER_INVALID_CUST_APPLY_OPTION_TYPE="MOPARSELISTENER_INVALID_CUST_APPLY_OPTION.TYPE";
public static final String MOPARSELISTENER_INVALID_CUST_APPLY_OPTION_CATEGORY="MOPARSELISTENER_INVALID_CUST_APPLY_OPTION.CATEGORY";
/**
 * Key of the text for building a CustClassContext without a RestrictedSession; no placeholder. Its
 * action names CustClassContext.Builder.withRestrictedSession as the place to pass a non-null
 * value. Siblings resolve to MDS-00234, ERROR and Data.
 */
public static final String CUSTCLASSCONTEXT_NO_SESSION="CUSTCLASSCONTEXT_NO_SESSION";
public static final String CUSTCLASSCONTEXT_NO_SESSION_MSGID="CUSTCLASSCONTEXT_NO_SESSION.MSGID";
public static final String CUSTCLASSCONTEXT_NO_SESSION_CAUSE="CUSTCLASSCONTEXT_NO_SESSION.CAUSE";
public static final String CUSTCLASSCONTEXT_NO_SESSION_ACTION="CUSTCLASSCONTEXT_NO_SESSION.ACTION";
public static final String CUSTCLASSCONTEXT_NO_SESSION_DOCUMENTED="CUSTCLASSCONTEXT_NO_SESSION.DOCUMENTED";
public static final String CUSTCLASSCONTEXT_NO_SESSION_TYPE="CUSTCLASSCONTEXT_NO_SESSION.TYPE";
public static final String CUSTCLASSCONTEXT_NO_SESSION_CATEGORY="CUSTCLASSCONTEXT_NO_SESSION.CATEGORY";
/**
 * Key of the text for a CustClassContext given an MOReference {0} and a MetadataObject {1} that do
 * not refer to the same object. Siblings resolve to MDS-00235, ERROR and Data.
 */
public static final String CUSTCLASSCONTEXT_MISMATCH="CUSTCLASSCONTEXT_MISMATCH";
public static final String CUSTCLASSCONTEXT_MISMATCH_MSGID="CUSTCLASSCONTEXT_MISMATCH.MSGID";
public static final String CUSTCLASSCONTEXT_MISMATCH_CAUSE="CUSTCLASSCONTEXT_MISMATCH.CAUSE";
public static final String CUSTCLASSCONTEXT_MISMATCH_ACTION="CUSTCLASSCONTEXT_MISMATCH.ACTION";
public static final String CUSTCLASSCONTEXT_MISMATCH_DOCUMENTED="CUSTCLASSCONTEXT_MISMATCH.DOCUMENTED";
public static final String CUSTCLASSCONTEXT_MISMATCH_TYPE="CUSTCLASSCONTEXT_MISMATCH.TYPE";
public static final String CUSTCLASSCONTEXT_MISMATCH_CATEGORY="CUSTCLASSCONTEXT_MISMATCH.CATEGORY";
/**
 * Key of the text for customizing StreamedObject {0} when no extended metadata entry, file type or
 * package restriction allows it. Siblings resolve to MDS-00236, ERROR and Configuration. The
 * action lists the three places where such restrictions can be defined.
 */
public static final String CUST_RESTRICTED_LSO="CUST_RESTRICTED_LSO";
public static final String CUST_RESTRICTED_LSO_MSGID="CUST_RESTRICTED_LSO.MSGID";
public static final String CUST_RESTRICTED_LSO_CAUSE="CUST_RESTRICTED_LSO.CAUSE";
public static final String CUST_RESTRICTED_LSO_ACTION="CUST_RESTRICTED_LSO.ACTION";
public static final String CUST_RESTRICTED_LSO_DOCUMENTED="CUST_RESTRICTED_LSO.DOCUMENTED";
public static final String CUST_RESTRICTED_LSO_TYPE="CUST_RESTRICTED_LSO.TYPE";
public static final String CUST_RESTRICTED_LSO_CATEGORY="CUST_RESTRICTED_LSO.CATEGORY";
/**
 * Key of the text for giving up on a WeakCache lock; no placeholder. Siblings resolve to
 * MDS-00237, ERROR and Session.
 */
public static final String WEAK_CACHE_LOCK_TIMEOUT="WEAK_CACHE_LOCK_TIMEOUT";
public static final String WEAK_CACHE_LOCK_TIMEOUT_MSGID="WEAK_CACHE_LOCK_TIMEOUT.MSGID";
/**
 * The 30-second wait is written into the cause text rather than passed as an argument, so this
 * text does not follow any change to the wait.
 */
public static final String WEAK_CACHE_LOCK_TIMEOUT_CAUSE="WEAK_CACHE_LOCK_TIMEOUT.CAUSE";
public static final String WEAK_CACHE_LOCK_TIMEOUT_ACTION="WEAK_CACHE_LOCK_TIMEOUT.ACTION";
public static final String WEAK_CACHE_LOCK_TIMEOUT_DOCUMENTED="WEAK_CACHE_LOCK_TIMEOUT.DOCUMENTED";
public static final String WEAK_CACHE_LOCK_TIMEOUT_TYPE="WEAK_CACHE_LOCK_TIMEOUT.TYPE";
public static final String WEAK_CACHE_LOCK_TIMEOUT_CATEGORY="WEAK_CACHE_LOCK_TIMEOUT.CATEGORY";
/**
 * Key of the text for a document {0} that is not configured as a customizable StreamedObject. The
 * action asks for customization-type FULL_REPLACE together with content-type BINARY_STREAM in
 * cust-config. Siblings resolve to MDS-00238, ERROR and Configuration.
 */
public static final String LSO_CONFIG_MISMATCH="LSO_CONFIG_MISMATCH";
public static final String LSO_CONFIG_MISMATCH_MSGID="LSO_CONFIG_MISMATCH.MSGID";
public static final String LSO_CONFIG_MISMATCH_CAUSE="LSO_CONFIG_MISMATCH.CAUSE";
public static final String LSO_CONFIG_MISMATCH_ACTION="LSO_CONFIG_MISMATCH.ACTION";
public static final String LSO_CONFIG_MISMATCH_DOCUMENTED="LSO_CONFIG_MISMATCH.DOCUMENTED";
public static final String LSO_CONFIG_MISMATCH_TYPE="LSO_CONFIG_MISMATCH.TYPE";
public static final String LSO_CONFIG_MISMATCH_CATEGORY="LSO_CONFIG_MISMATCH.CATEGORY";
/**
 * Key of the text for calling LSOLayerRetrieval methods on the immutable StreamedObject {0}, shown
 * in quotes. Siblings resolve to MDS-00239, ERROR and Programmatic. Compare
 * IMMUTABLE_STREAM_UPDATE, which covers updates rather than layer reads.
 */
public static final String IMMUTABLE_STREAM_LAYER_RETRIEVAL="IMMUTABLE_STREAM_LAYER_RETRIEVAL";
public static final String IMMUTABLE_STREAM_LAYER_RETRIEVAL_MSGID="IMMUTABLE_STREAM_LAYER_RETRIEVAL.MSGID";
public static final String IMMUTABLE_STREAM_LAYER_RETRIEVAL_CAUSE="IMMUTABLE_STREAM_LAYER_RETRIEVAL.CAUSE";
public static final String IMMUTABLE_STREAM_LAYER_RETRIEVAL_ACTION="IMMUTABLE_STREAM_LAYER_RETRIEVAL.ACTION";
public static final String IMMUTABLE_STREAM_LAYER_RETRIEVAL_DOCUMENTED="IMMUTABLE_STREAM_LAYER_RETRIEVAL.DOCUMENTED";
public static final String IMMUTABLE_STREAM_LAYER_RETRIEVAL_TYPE="IMMUTABLE_STREAM_LAYER_RETRIEVAL.TYPE";
public static final String IMMUTABLE_STREAM_LAYER_RETRIEVAL_CATEGORY="IMMUTABLE_STREAM_LAYER_RETRIEVAL.CATEGORY";
/**
 * First of the REST_ keys: an update request sent with no ETag in its If-Match header; no
 * placeholder. Siblings resolve to MDS-00240, ERROR and Session, as they do for every REST_ entry
 * in the table.
 */
public static final String REST_ETAG_NOT_SPECIFIED="REST_ETAG_NOT_SPECIFIED";
public static final String REST_ETAG_NOT_SPECIFIED_MSGID="REST_ETAG_NOT_SPECIFIED.MSGID";
public static final String REST_ETAG_NOT_SPECIFIED_CAUSE="REST_ETAG_NOT_SPECIFIED.CAUSE";
public static final String REST_ETAG_NOT_SPECIFIED_ACTION="REST_ETAG_NOT_SPECIFIED.ACTION";
public static final String REST_ETAG_NOT_SPECIFIED_DOCUMENTED="REST_ETAG_NOT_SPECIFIED.DOCUMENTED";
public static final String REST_ETAG_NOT_SPECIFIED_TYPE="REST_ETAG_NOT_SPECIFIED.TYPE";
public static final String REST_ETAG_NOT_SPECIFIED_CATEGORY="REST_ETAG_NOT_SPECIFIED.CATEGORY";
/**
 * Key of the text for an update that carries an out of date ETag, for example one fetched before
 * another session changed the resource. The action is to fetch the resource again and resend.
 * Siblings resolve to MDS-00241, ERROR and Session.
 */
public static final String REST_ETAG_MISMATCH="REST_ETAG_MISMATCH";
public static final String REST_ETAG_MISMATCH_MSGID="REST_ETAG_MISMATCH.MSGID";
public static final String REST_ETAG_MISMATCH_CAUSE="REST_ETAG_MISMATCH.CAUSE";
public static final String REST_ETAG_MISMATCH_ACTION="REST_ETAG_MISMATCH.ACTION";
public static final String REST_ETAG_MISMATCH_DOCUMENTED="REST_ETAG_MISMATCH.DOCUMENTED";
public static final String REST_ETAG_MISMATCH_TYPE="REST_ETAG_MISMATCH.TYPE";
public static final String REST_ETAG_MISMATCH_CATEGORY="REST_ETAG_MISMATCH.CATEGORY";
/**
 * Key of the text for an update made from a session that is not running in a unified sandbox; no
 * placeholder. Siblings resolve to MDS-00242, ERROR and Session.
 */
public static final String REST_NO_SANDBOX="REST_NO_SANDBOX";
public static final String REST_NO_SANDBOX_MSGID="REST_NO_SANDBOX.MSGID";
public static final String REST_NO_SANDBOX_CAUSE="REST_NO_SANDBOX.CAUSE";
public static final String REST_NO_SANDBOX_ACTION="REST_NO_SANDBOX.ACTION";
public static final String REST_NO_SANDBOX_DOCUMENTED="REST_NO_SANDBOX.DOCUMENTED";
public static final String REST_NO_SANDBOX_TYPE="REST_NO_SANDBOX.TYPE";
public static final String REST_NO_SANDBOX_CATEGORY="REST_NO_SANDBOX.CATEGORY";
/**
 * Key of the text for a document {0} whose namespace lies outside the active unified sandbox.
 * Siblings resolve to MDS-00243, ERROR and Session.
 */
public static final String REST_NOT_SB_DOC="REST_NOT_SB_DOC";
public static final String REST_NOT_SB_DOC_MSGID="REST_NOT_SB_DOC.MSGID";
public static final String REST_NOT_SB_DOC_CAUSE="REST_NOT_SB_DOC.CAUSE";
public static final String REST_NOT_SB_DOC_ACTION="REST_NOT_SB_DOC.ACTION";
public static final String REST_NOT_SB_DOC_DOCUMENTED="REST_NOT_SB_DOC.DOCUMENTED";
public static final String REST_NOT_SB_DOC_TYPE="REST_NOT_SB_DOC.TYPE";
public static final String REST_NOT_SB_DOC_CATEGORY="REST_NOT_SB_DOC.CATEGORY";
/**
 * Key of the text for an operation that needs a context object on the current thread and finds
 * none; no placeholder. Siblings resolve to MDS-00244, ERROR and Session.
 */
public static final String REST_NO_ADF_CONTEXT="REST_NO_ADF_CONTEXT";
public static final String REST_NO_ADF_CONTEXT_MSGID="REST_NO_ADF_CONTEXT.MSGID";
public static final String REST_NO_ADF_CONTEXT_CAUSE="REST_NO_ADF_CONTEXT.CAUSE";
public static final String REST_NO_ADF_CONTEXT_ACTION="REST_NO_ADF_CONTEXT.ACTION";
public static final String REST_NO_ADF_CONTEXT_DOCUMENTED="REST_NO_ADF_CONTEXT.DOCUMENTED";
public static final String REST_NO_ADF_CONTEXT_TYPE="REST_NO_ADF_CONTEXT.TYPE";
public static final String REST_NO_ADF_CONTEXT_CATEGORY="REST_NO_ADF_CONTEXT.CATEGORY";
/**
 * Key of the text for creating a customization of {0} in the current layer when one already
 * exists. The action is to GET the existing one and change it with PUT. Siblings resolve to
 * MDS-00245, ERROR and Session.
 */
public static final String REST_TIP_CUST_EXISTS="REST_TIP_CUST_EXISTS";
public static final String REST_TIP_CUST_EXISTS_MSGID="REST_TIP_CUST_EXISTS.MSGID";
public static final String REST_TIP_CUST_EXISTS_CAUSE="REST_TIP_CUST_EXISTS.CAUSE";
public static final String REST_TIP_CUST_EXISTS_ACTION="REST_TIP_CUST_EXISTS.ACTION";
public static final String REST_TIP_CUST_EXISTS_DOCUMENTED="REST_TIP_CUST_EXISTS.DOCUMENTED";
public static final String REST_TIP_CUST_EXISTS_TYPE="REST_TIP_CUST_EXISTS.TYPE";
public static final String REST_TIP_CUST_EXISTS_CATEGORY="REST_TIP_CUST_EXISTS.CATEGORY";
/**
 * Key of the converse of REST_TIP_CUST_EXISTS: no customization of {0} exists in the current
 * layer. Siblings resolve to MDS-00246, ERROR and Session.
 */
public static final String REST_NO_TIP_CUST="REST_NO_TIP_CUST";
public static final String REST_NO_TIP_CUST_MSGID="REST_NO_TIP_CUST.MSGID";
public static final String REST_NO_TIP_CUST_CAUSE="REST_NO_TIP_CUST.CAUSE";
public static final String REST_NO_TIP_CUST_ACTION="REST_NO_TIP_CUST.ACTION";
public static final String REST_NO_TIP_CUST_DOCUMENTED="REST_NO_TIP_CUST.DOCUMENTED";
public static final String REST_NO_TIP_CUST_TYPE="REST_NO_TIP_CUST.TYPE";
public static final String REST_NO_TIP_CUST_CATEGORY="REST_NO_TIP_CUST.CATEGORY";
/**
 * Key of the text for a session with no tip customization layer while details of {0} were being
 * retrieved. Siblings resolve to MDS-00247, ERROR and Session.
 */
public static final String REST_NO_CUST_LAYER="REST_NO_CUST_LAYER";
public static final String REST_NO_CUST_LAYER_MSGID="REST_NO_CUST_LAYER.MSGID";
public static final String REST_NO_CUST_LAYER_CAUSE="REST_NO_CUST_LAYER.CAUSE";
public static final String REST_NO_CUST_LAYER_ACTION="REST_NO_CUST_LAYER.ACTION";
public static final String REST_NO_CUST_LAYER_DOCUMENTED="REST_NO_CUST_LAYER.DOCUMENTED";
public static final String REST_NO_CUST_LAYER_TYPE="REST_NO_CUST_LAYER.TYPE";
public static final String REST_NO_CUST_LAYER_CATEGORY="REST_NO_CUST_LAYER.CATEGORY";
/**
 * Key of the text for a base document that would need an object merge, which the text says is not
 * supported; no placeholder. Siblings resolve to MDS-00248, ERROR and Data. The action is to
 * remove the conflicting base document from the sandbox and run the refresh again.
 */
public static final String VBCS_OM_NO_SUPPORT_FOR_BASE_MERGE="VBCS_OM_NO_SUPPORT_FOR_BASE_MERGE";
public static final String VBCS_OM_NO_SUPPORT_FOR_BASE_MERGE_MSGID="VBCS_OM_NO_SUPPORT_FOR_BASE_MERGE.MSGID";
public static final String VBCS_OM_NO_SUPPORT_FOR_BASE_MERGE_CAUSE="VBCS_OM_NO_SUPPORT_FOR_BASE_MERGE.CAUSE";
public static final String VBCS_OM_NO_SUPPORT_FOR_BASE_MERGE_ACTION="VBCS_OM_NO_SUPPORT_FOR_BASE_MERGE.ACTION";
public static final String VBCS_OM_NO_SUPPORT_FOR_BASE_MERGE_DOCUMENTED="VBCS_OM_NO_SUPPORT_FOR_BASE_MERGE.DOCUMENTED";
public static final String VBCS_OM_NO_SUPPORT_FOR_BASE_MERGE_TYPE="VBCS_OM_NO_SUPPORT_FOR_BASE_MERGE.TYPE";
public static final String VBCS_OM_NO_SUPPORT_FOR_BASE_MERGE_CATEGORY="VBCS_OM_NO_SUPPORT_FOR_BASE_MERGE.CATEGORY";
/**
 * Key of the wider form of VBCS_OM_NO_SUPPORT_FOR_BASE_MERGE, which also covers the non-tip layer
 * extensions of the base document; no placeholder. Siblings resolve to MDS-00249, ERROR and Data.
 */
public static final String VBCS_OM_NO_SUPPORT_FOR_NONTIP_LAYER_MERGE="VBCS_OM_NO_SUPPORT_FOR_NONTIP_LAYER_MERGE";
public static final String VBCS_OM_NO_SUPPORT_FOR_NONTIP_LAYER_MERGE_MSGID="VBCS_OM_NO_SUPPORT_FOR_NONTIP_LAYER_MERGE.MSGID";
public static final String VBCS_OM_NO_SUPPORT_FOR_NONTIP_LAYER_MERGE_CAUSE="VBCS_OM_NO_SUPPORT_FOR_NONTIP_LAYER_MERGE.CAUSE";
public static final String VBCS_OM_NO_SUPPORT_FOR_NONTIP_LAYER_MERGE_ACTION="VBCS_OM_NO_SUPPORT_FOR_NONTIP_LAYER_MERGE.ACTION";
public static final String VBCS_OM_NO_SUPPORT_FOR_NONTIP_LAYER_MERGE_DOCUMENTED="VBCS_OM_NO_SUPPORT_FOR_NONTIP_LAYER_MERGE.DOCUMENTED";
public static final String VBCS_OM_NO_SUPPORT_FOR_NONTIP_LAYER_MERGE_TYPE="VBCS_OM_NO_SUPPORT_FOR_NONTIP_LAYER_MERGE.TYPE";
public static final String VBCS_OM_NO_SUPPORT_FOR_NONTIP_LAYER_MERGE_CATEGORY="VBCS_OM_NO_SUPPORT_FOR_NONTIP_LAYER_MERGE.CATEGORY";
/**
 * Key of the text for a personalization namespace that is not set as an init-param in web.xml; no
 * placeholder. Siblings resolve to MDS-00250, ERROR and Session.
 */
public static final String REST_PERS_NO_NAMESPACE="REST_PERS_NO_NAMESPACE";
public static final String REST_PERS_NO_NAMESPACE_MSGID="REST_PERS_NO_NAMESPACE.MSGID";
public static final String REST_PERS_NO_NAMESPACE_CAUSE="REST_PERS_NO_NAMESPACE.CAUSE";
public static final String REST_PERS_NO_NAMESPACE_ACTION="REST_PERS_NO_NAMESPACE.ACTION";
public static final String REST_PERS_NO_NAMESPACE_DOCUMENTED="REST_PERS_NO_NAMESPACE.DOCUMENTED";
public static final String REST_PERS_NO_NAMESPACE_TYPE="REST_PERS_NO_NAMESPACE.TYPE";
public static final String REST_PERS_NO_NAMESPACE_CATEGORY="REST_PERS_NO_NAMESPACE.CATEGORY";
/**
 * Key of the four-argument text for user {0} reaching a personalization whose name holds path {1},
 * application {2} and user {3}. With u1, /p, app and u2 it ends "path=/p, application=app,
 * user=u2". Siblings resolve to MDS-00251, ERROR and Session.
 */
public static final String REST_PERS_USERNAME_MISMATCH="REST_PERS_USERNAME_MISMATCH";
public static final String REST_PERS_USERNAME_MISMATCH_MSGID="REST_PERS_USERNAME_MISMATCH.MSGID";
public static final String REST_PERS_USERNAME_MISMATCH_CAUSE="REST_PERS_USERNAME_MISMATCH.CAUSE";
public static final String REST_PERS_USERNAME_MISMATCH_ACTION="REST_PERS_USERNAME_MISMATCH.ACTION";
public static final String REST_PERS_USERNAME_MISMATCH_DOCUMENTED="REST_PERS_USERNAME_MISMATCH.DOCUMENTED";
public static final String REST_PERS_USERNAME_MISMATCH_TYPE="REST_PERS_USERNAME_MISMATCH.TYPE";
public static final String REST_PERS_USERNAME_MISMATCH_CATEGORY="REST_PERS_USERNAME_MISMATCH.CATEGORY";
/**
 * Key of the text for a personalization name {0} whose storage location is not defined with
 * content-options isStreamed="true". Siblings resolve to MDS-00252, ERROR and Session.
 */
public static final String REST_PERS_INVALID_SO_TYPE="REST_PERS_INVALID_SO_TYPE";
public static final String REST_PERS_INVALID_SO_TYPE_MSGID="REST_PERS_INVALID_SO_TYPE.MSGID";
public static final String REST_PERS_INVALID_SO_TYPE_CAUSE="REST_PERS_INVALID_SO_TYPE.CAUSE";
public static final String REST_PERS_INVALID_SO_TYPE_ACTION="REST_PERS_INVALID_SO_TYPE.ACTION";
public static final String REST_PERS_INVALID_SO_TYPE_DOCUMENTED="REST_PERS_INVALID_SO_TYPE.DOCUMENTED";
public static final String REST_PERS_INVALID_SO_TYPE_TYPE="REST_PERS_INVALID_SO_TYPE.TYPE";
public static final String REST_PERS_INVALID_SO_TYPE_CATEGORY="REST_PERS_INVALID_SO_TYPE.CATEGORY";
/**
 * Key of the text for an attempt to cache a RootNode for MetadataObject {0} with a non-tip value.
 * Siblings resolve to MDS-00254, WARNING and Session. This is the last group of seven, so a
 * message added after it needs seven new array rows and seven matching constants to keep the two
 * lists in step.
 */
public static final String ROOT_NODE_IS_NON_TIP="ROOT_NODE_IS_NON_TIP";
public static final String ROOT_NODE_IS_NON_TIP_MSGID="ROOT_NODE_IS_NON_TIP.MSGID";
public static final String ROOT_NODE_IS_NON_TIP_CAUSE="ROOT_NODE_IS_NON_TIP.CAUSE";
public static final String ROOT_NODE_IS_NON_TIP_ACTION="ROOT_NODE_IS_NON_TIP.ACTION";
public static final String ROOT_NODE_IS_NON_TIP_DOCUMENTED="ROOT_NODE_IS_NON_TIP.DOCUMENTED";
/**
 * WARNING, like ADD_CUST_BLD_TO_BASE_MO and ROOT_NODE_LOCK_FAILURE, whose causes also point at
 * LayeredCache processing.
 */
public static final String ROOT_NODE_IS_NON_TIP_TYPE="ROOT_NODE_IS_NON_TIP.TYPE";
public static final String ROOT_NODE_IS_NON_TIP_CATEGORY="ROOT_NODE_IS_NON_TIP.CATEGORY";
}
