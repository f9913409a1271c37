package oracle.mds.internal.resource;

import java.util.ListResourceBundle;

/**
 * Resource bundle holding the persistence error texts. Each error has a base key for the message
 * and six companion keys formed by appending ".MSGID", ".CAUSE", ".ACTION", ".DOCUMENTED", ".TYPE"
 * and ".CATEGORY". The public constants below repeat those keys with "_" in place of ".", so a
 * constant's value must stay character-for-character equal to its key in contents. Otherwise a
 * lookup through the constant throws MissingResourceException.
 */
public class MDSPersistenceErrors extends ListResourceBundle {
    /**
     * ResourceBundle.getBundle creates the bundle reflectively, so this class needs a public
     * no-argument constructor.
     */
    public MDSPersistenceErrors() {
    }

    /**
     * ListResourceBundle calls this when it first loads the bundle and builds its own key-to-value
     * map from the result. Edits made to the array after that point do not reach a bundle that is
     * already loaded.
     */
    @Override
    public Object[][] getContents() {
        // Returns the shared static array itself rather than a copy.
        return contents;
    }

    /**
     * Each row is {key, value}. ListResourceBundle rejects a null key or value with
     * NullPointerException. If a key appears twice, the later row replaces the earlier one in the
     * lookup map, so every key must be unique. Message values use MessageFormat placeholders ({0},
     * {1}, ...), and callers must pass arguments in that index order. For example, MDS-02700 takes
     * the resource as {0} and the tenant as {1}. The .MSGID values are the external error codes
     * and should not be reused by another key.
     */
    static final Object[][] contents = {
        {"UNSUPPORTED_TENANT_UPDATE", "The resource \"{0}\" cannot be updated by tenant \"{1}\"."},
        {"UNSUPPORTED_TENANT_UPDATE.MSGID", "MDS-02700"},
        {"UNSUPPORTED_TENANT_UPDATE.CAUSE", "The given resource could not be updated by the current tenant because it was not available in current tenant's scope."},
        {"UNSUPPORTED_TENANT_UPDATE.ACTION", "Verify that the resource is being updated in the same scope of the tenant who updates the resource."},
        {"UNSUPPORTED_TENANT_UPDATE.DOCUMENTED", "Yes"},
        {"UNSUPPORTED_TENANT_UPDATE.TYPE", "ERROR"},
        {"UNSUPPORTED_TENANT_UPDATE.CATEGORY", "Programmatic"},
        {"MT_DISABLED_INVALID_TENANT_ID", "Tenant scoped PManager instance cannot be created for tenant {0} because given PManager instance does not have multitenancy enabled."},
        {"MT_DISABLED_INVALID_TENANT_ID.MSGID", "MDS-02702"},
        {"MT_DISABLED_INVALID_TENANT_ID.CAUSE", "The PManager instance used here did not have multitenancy enabled but an attempt was made to create tenant scoped PManager instance."},
        {"MT_DISABLED_INVALID_TENANT_ID.ACTION", "Verify that the PManager instance being passed has multitenancy support enabled."},
        {"MT_DISABLED_INVALID_TENANT_ID.DOCUMENTED", "Yes"},
        {"MT_DISABLED_INVALID_TENANT_ID.TYPE", "ERROR"},
        {"MT_DISABLED_INVALID_TENANT_ID.CATEGORY", "Configuration"},
        {"NULL_TENANT_ID", "Tenant scoped PManager cannot be created for tenant \"null\"."},
        {"NULL_TENANT_ID.MSGID", "MDS-02703"},
        {"NULL_TENANT_ID.CAUSE", "The PManager instance used here had multitenancy support enabled but an attempt was made to create tenant scoped PManager instance with \"null\" tenant."},
        {"NULL_TENANT_ID.ACTION", "Create scoped PManager instance for valid tenant id."},
        {"NULL_TENANT_ID.DOCUMENTED", "Yes"},
        {"NULL_TENANT_ID.TYPE", "ERROR"},
        {"NULL_TENANT_ID.CATEGORY", "Configuration"},
        {"SCOPED_PMANAGER_NOT_ALLOWED", "Cannot create tenant scoped PManager instance using another tenant scoped PManager instance."},
        {"SCOPED_PMANAGER_NOT_ALLOWED.MSGID", "MDS-02704"},
        {"SCOPED_PMANAGER_NOT_ALLOWED.CAUSE", "An attempt was made to create tenant scoped PManager using another scoped PManager instance."},
        {"SCOPED_PMANAGER_NOT_ALLOWED.ACTION", "Create a tenant scoped PManager using an unscoped PManager instance."},
        {"SCOPED_PMANAGER_NOT_ALLOWED.DOCUMENTED", "Yes"},
        {"SCOPED_PMANAGER_NOT_ALLOWED.TYPE", "ERROR"},
        {"SCOPED_PMANAGER_NOT_ALLOWED.CATEGORY", "Programmatic"},
        {"PCONTEXT_CREATION_NOT_ALLOWED", "Cannot create PContext using an unscoped PManager instance."},
        {"PCONTEXT_CREATION_NOT_ALLOWED.MSGID", "MDS-02705"},
        {"PCONTEXT_CREATION_NOT_ALLOWED.CAUSE", "Creating PContext using an unscoped PManager instance was not allowed."},
        {"PCONTEXT_CREATION_NOT_ALLOWED.ACTION", "Use PManager instance that is scoped for a tenant to create PContext."},
        {"PCONTEXT_CREATION_NOT_ALLOWED.DOCUMENTED", "Yes"},
        {"PCONTEXT_CREATION_NOT_ALLOWED.TYPE", "ERROR"},
        {"PCONTEXT_CREATION_NOT_ALLOWED.CATEGORY", "Programmatic"},
        {"PTXN_CREATION_NOT_ALLOWED", "Cannot create PTransaction using an unscoped PManager instance."},
        {"PTXN_CREATION_NOT_ALLOWED.MSGID", "MDS-02706"},
        {"PTXN_CREATION_NOT_ALLOWED.CAUSE", "Creating PTransaction using an unscoped PManager instance was not allowed."},
        {"PTXN_CREATION_NOT_ALLOWED.ACTION", "Use PManager instance that is scoped for a tenant to create PTransaction."},
        {"PTXN_CREATION_NOT_ALLOWED.DOCUMENTED", "Yes"},
        {"PTXN_CREATION_NOT_ALLOWED.TYPE", "ERROR"},
        {"PTXN_CREATION_NOT_ALLOWED.CATEGORY", "Programmatic"},
        {"INVALID_PCONTEXT_USAGE", "PContext with tenant id {0} cannot be used in scoped PManager with tenant id {1}."},
        {"INVALID_PCONTEXT_USAGE.MSGID", "MDS-02707"},
        {"INVALID_PCONTEXT_USAGE.CAUSE", "Tenant id attached to PContext and the tenant id of tenant scoped PManager to which it was passed did not match."},
        {"INVALID_PCONTEXT_USAGE.ACTION", "Create PContext from the tenant scoped PManager to which it is passed."},
        {"INVALID_PCONTEXT_USAGE.DOCUMENTED", "Yes"},
        {"INVALID_PCONTEXT_USAGE.TYPE", "ERROR"},
        {"INVALID_PCONTEXT_USAGE.CATEGORY", "Programmatic"},
        {"PMANAGER_RELEASED", "PManager instance is being used after it has been released."},
        {"PMANAGER_RELEASED.MSGID", "MDS-02708"},
        {"PMANAGER_RELEASED.CAUSE", "PManager instance was being used after it had been released."},
        {"PMANAGER_RELEASED.ACTION", "Create a new PManager."},
        {"PMANAGER_RELEASED.DOCUMENTED", "Yes"},
        {"PMANAGER_RELEASED.TYPE", "ERROR"},
        {"PMANAGER_RELEASED.CATEGORY", "Programmatic"},
        {"CONFIG_CHANGE_NOT_ALLOWED", "Configuration change operation \"{0}\" on scoped PManager is not allowed for the tenant {1}. Only global tenant is allowed to change the configuration settings in PManager."},
        {"CONFIG_CHANGE_NOT_ALLOWED.MSGID", "MDS-02709"},
        {"CONFIG_CHANGE_NOT_ALLOWED.CAUSE", "A non global tenant attempted to change configurations in scoped PManager."},
        {"CONFIG_CHANGE_NOT_ALLOWED.ACTION", "Use global tenant scoped PManager to change the configuration settings."},
        {"CONFIG_CHANGE_NOT_ALLOWED.DOCUMENTED", "Yes"},
        {"CONFIG_CHANGE_NOT_ALLOWED.TYPE", "ERROR"},
        {"CONFIG_CHANGE_NOT_ALLOWED.CATEGORY", "Programmatic"},
        {"UNSCOPED_PMGR_INVALID_OPERATION", "Operation \"{0}\" is not allowed in unscoped PManager."},
        {"UNSCOPED_PMGR_INVALID_OPERATION.MSGID", "MDS-02710"},
        {"UNSCOPED_PMGR_INVALID_OPERATION.CAUSE", "A tenant aware operation was invoked in an unscoped PManager instance."},
        {"UNSCOPED_PMGR_INVALID_OPERATION.ACTION", "Use a global or tenant scoped PManager to do the operation."},
        {"UNSCOPED_PMGR_INVALID_OPERATION.DOCUMENTED", "Yes"},
        {"UNSCOPED_PMGR_INVALID_OPERATION.TYPE", "ERROR"},
        {"UNSCOPED_PMGR_INVALID_OPERATION.CATEGORY", "Programmatic"},
        {"NO_TENANT_AWARE_OPERATIONS_ALLOWED", "No tenant operations are allowed on MetadataStoreConnection not associated with any tenant id."},
        {"NO_TENANT_AWARE_OPERATIONS_ALLOWED.MSGID", "MDS-02711"},
        {"NO_TENANT_AWARE_OPERATIONS_ALLOWED.CAUSE", "A tenant aware operation was invoked in MetadataStoreConnection to database store which did not have any tenant id attached."},
        {"NO_TENANT_AWARE_OPERATIONS_ALLOWED.ACTION", "Create a new MetadataStoreConnection with a valid tenant id."},
        {"NO_TENANT_AWARE_OPERATIONS_ALLOWED.DOCUMENTED", "Yes"},
        {"NO_TENANT_AWARE_OPERATIONS_ALLOWED.TYPE", "ERROR"},
        {"NO_TENANT_AWARE_OPERATIONS_ALLOWED.CATEGORY", "Programmatic"},
        {"TENANT_AWARE_METHODS_NOT_ALLOWED", "The operation {0} is not allowed in this MetadataStoreConnection to database store because the MetadataStoreConnection is not attached to any tenant id."},
        {"TENANT_AWARE_METHODS_NOT_ALLOWED.MSGID", "MDS-02712"},
        {"TENANT_AWARE_METHODS_NOT_ALLOWED.CAUSE", "A tenant aware operation was invoked in MetadataStoreConnection to database store which did not have any tenant id attached."},
        {"TENANT_AWARE_METHODS_NOT_ALLOWED.ACTION", "Create a new MetadataStoreConnection with a valid tenant id."},
        {"TENANT_AWARE_METHODS_NOT_ALLOWED.DOCUMENTED", "Yes"},
        {"TENANT_AWARE_METHODS_NOT_ALLOWED.TYPE", "ERROR"},
        {"TENANT_AWARE_METHODS_NOT_ALLOWED.CATEGORY", "Programmatic"},
        {"PCONTEXT_NOT_MATCHING_WITH_CONNECTION", "PContext associated with tenant {0} cannot be used with MetadataStoreConnection associated with different tenant {1}. Operation {2} failure."},
        {"PCONTEXT_NOT_MATCHING_WITH_CONNECTION.MSGID", "MDS-02713"},
        {"PCONTEXT_NOT_MATCHING_WITH_CONNECTION.CAUSE", "The tenant id attached to PContext and MetadataStoreConnection did not match."},
        {"PCONTEXT_NOT_MATCHING_WITH_CONNECTION.ACTION", "Use PContext with same tenant id as the one attached to metadata store connection."},
        {"PCONTEXT_NOT_MATCHING_WITH_CONNECTION.DOCUMENTED", "Yes"},
        {"PCONTEXT_NOT_MATCHING_WITH_CONNECTION.TYPE", "ERROR"},
        {"PCONTEXT_NOT_MATCHING_WITH_CONNECTION.CATEGORY", "Programmatic"},
        {"INVALID_TENANTID_IN_MT_DISABLED_ENV", "Creating metadata store connection for tenant {0} is not allowed in non multitenant application."},
        {"INVALID_TENANTID_IN_MT_DISABLED_ENV.MSGID", "MDS-02714"},
        {"INVALID_TENANTID_IN_MT_DISABLED_ENV.CAUSE", "An attempt was made to create metadata store connection for non global tenant in non multitenant application."},
        {"INVALID_TENANTID_IN_MT_DISABLED_ENV.ACTION", "Use global tenant id to create metadata store connection."},
        {"INVALID_TENANTID_IN_MT_DISABLED_ENV.DOCUMENTED", "Yes"},
        {"INVALID_TENANTID_IN_MT_DISABLED_ENV.TYPE", "ERROR"},
        {"INVALID_TENANTID_IN_MT_DISABLED_ENV.CATEGORY", "Programmatic"},
        {"PMANAGER_RELEASED_NO_PM_CREATION_ALLOWED", "No tenant scoped PManager instances can be created on already released PManager instance."},
        {"PMANAGER_RELEASED_NO_PM_CREATION_ALLOWED.MSGID", "MDS-02715"},
        {"PMANAGER_RELEASED_NO_PM_CREATION_ALLOWED.CAUSE", "An attempt was made to create a tenant scoped PManager instance on already released PManager instance."},
        {"PMANAGER_RELEASED_NO_PM_CREATION_ALLOWED.ACTION", "Create new PManager instance using a PConfig then try creating scoped PManager instance."},
        {"PMANAGER_RELEASED_NO_PM_CREATION_ALLOWED.DOCUMENTED", "Yes"},
        {"PMANAGER_RELEASED_NO_PM_CREATION_ALLOWED.TYPE", "ERROR"},
        {"PMANAGER_RELEASED_NO_PM_CREATION_ALLOWED.CATEGORY", "Programmatic"},
        {"PM_RENAME_SCOPE_ERROR", "Cannot rename the document {0} to {1} as the new tenant scope does not match the original tenant scope."},
        {"PM_RENAME_SCOPE_ERROR.MSGID", "MDS-02720"},
        {"PM_RENAME_SCOPE_ERROR.CAUSE", "The new name for the document was configured to a different tenant scope to the old document name."},
        {"PM_RENAME_SCOPE_ERROR.ACTION", "Provide a new valid document name that maps to the same tenant scope as the original document."},
        {"PM_RENAME_SCOPE_ERROR.DOCUMENTED", "Yes"},
        {"PM_RENAME_SCOPE_ERROR.TYPE", "ERROR"},
        {"PM_RENAME_SCOPE_ERROR.CATEGORY", "Programmatic"},
        {"PRESOURCE_NOT_MATCHING_WITH_CONNECTION", "PResource {0} for tenant {1} cannot be used with MetadataStoreConnection that is associated with different tenant {2}. Operation {3} failure."},
        {"PRESOURCE_NOT_MATCHING_WITH_CONNECTION.MSGID", "MDS-02721"},
        {"PRESOURCE_NOT_MATCHING_WITH_CONNECTION.CAUSE", "The tenant ids of the PResource and the MetadataStoreConnection did not match."},
        {"PRESOURCE_NOT_MATCHING_WITH_CONNECTION.ACTION", "Use PResource with same tenant id of the one attached to metadata store connection."},
        {"PRESOURCE_NOT_MATCHING_WITH_CONNECTION.DOCUMENTED", "Yes"},
        {"PRESOURCE_NOT_MATCHING_WITH_CONNECTION.TYPE", "ERROR"},
        {"PRESOURCE_NOT_MATCHING_WITH_CONNECTION.CATEGORY", "Programmatic"},
        {"LINEAGE_CREATION_NOT_ALLOWED", "Mar Lineage can be created by global tenant only. Creating MAR lineage is not supported for tenant {0}."},
        {"LINEAGE_CREATION_NOT_ALLOWED.MSGID", "MDS-02722"},
        {"LINEAGE_CREATION_NOT_ALLOWED.CAUSE", "A non-global tenant attempted to create MAR lineage which is not supported. MAR lineage creation is allowed only for global tenant currently."},
        {"LINEAGE_CREATION_NOT_ALLOWED.ACTION", "Create MAR lineage from global tenant context."},
        {"LINEAGE_CREATION_NOT_ALLOWED.DOCUMENTED", "Yes"},
        {"LINEAGE_CREATION_NOT_ALLOWED.TYPE", "ERROR"},
        {"LINEAGE_CREATION_NOT_ALLOWED.CATEGORY", "Programmatic"},
        {"UNSUPPORTED_SANDBOX_OPERATION", "Operation \"{0}\" is not supported in Sandbox currently."},
        {"UNSUPPORTED_SANDBOX_OPERATION.MSGID", "MDS-02723"},
        {"UNSUPPORTED_SANDBOX_OPERATION.CAUSE", "Unsupported operation was invoked in Sandbox instance."},
        {"UNSUPPORTED_SANDBOX_OPERATION.ACTION", "This operation is not supported in Sandbox currently."},
        {"UNSUPPORTED_SANDBOX_OPERATION.DOCUMENTED", "Yes"},
        {"UNSUPPORTED_SANDBOX_OPERATION.TYPE", "ERROR"},
        {"UNSUPPORTED_SANDBOX_OPERATION.CATEGORY", "Programmatic"},
        {"INVALID_TENANTSCOPE_RESOURCE", "The ResourceName that is attached to tenant scope {0} is not allowed in SandboxPTransaction that is attached to the different tenant scope {1}. Operation {2} failure."},
        {"INVALID_TENANTSCOPE_RESOURCE.MSGID", "MDS-02724"},
        {"INVALID_TENANTSCOPE_RESOURCE.CAUSE", "Tenant scope for ResourceName and SandboxPTransaction did not match."},
        {"INVALID_TENANTSCOPE_RESOURCE.ACTION", "Use ResourceName with same tenant scope of the one attached to SandboxPTransaction."},
        {"INVALID_TENANTSCOPE_RESOURCE.DOCUMENTED", "Yes"},
        {"INVALID_TENANTSCOPE_RESOURCE.TYPE", "ERROR"},
        {"INVALID_TENANTSCOPE_RESOURCE.CATEGORY", "Programmatic"},
        {"LABEL_NOT_MATCHING_WITH_CONNECTION", "The Label {0} that is attached to tenant {1} is not allowed in MetadataStoreConnection that is attached to different tenant {2}. Operation {3} failure."},
        {"LABEL_NOT_MATCHING_WITH_CONNECTION.MSGID", "MDS-02725"},
        {"LABEL_NOT_MATCHING_WITH_CONNECTION.CAUSE", "Tenant id for Label and MetadataStoreConnection did not match."},
        {"LABEL_NOT_MATCHING_WITH_CONNECTION.ACTION", "Use label with same tenant id of the one attached to MetadataStoreConnection."},
        {"LABEL_NOT_MATCHING_WITH_CONNECTION.DOCUMENTED", "Yes"},
        {"LABEL_NOT_MATCHING_WITH_CONNECTION.TYPE", "ERROR"},
        {"LABEL_NOT_MATCHING_WITH_CONNECTION.CATEGORY", "Programmatic"},
        {"TENANTID_NOT_MATCHING_WITH_PDOCUMENT", "The tenant {0} that is attached to PDocument {1} is not allowed in SandboxPTransaction that is attached to different tenant {2}. Operation {3} failure."},
        {"TENANTID_NOT_MATCHING_WITH_PDOCUMENT.MSGID", "MDS-02726"},
        {"TENANTID_NOT_MATCHING_WITH_PDOCUMENT.CAUSE", "Tenant id for PDocument and SandboxPTransaction did not match."},
        {"TENANTID_NOT_MATCHING_WITH_PDOCUMENT.ACTION", "Use PDocument with same tenant id of the one attached to SandboxTransaction."},
        {"TENANTID_NOT_MATCHING_WITH_PDOCUMENT.DOCUMENTED", "Yes"},
        {"TENANTID_NOT_MATCHING_WITH_PDOCUMENT.TYPE", "ERROR"},
        {"TENANTID_NOT_MATCHING_WITH_PDOCUMENT.CATEGORY", "Programmatic"},
        {"TENANTID_NOT_MATCHING_WITH_LABEL", "The tenant {0} that is attached to Label {1} is not allowed in SandboxPTransaction that is attached to different tenant {2}. Operation {3} failure."},
        {"TENANTID_NOT_MATCHING_WITH_LABEL.MSGID", "MDS-02727"},
        {"TENANTID_NOT_MATCHING_WITH_LABEL.CAUSE", "Tenant id for Label and SandboxPTransaction did not match."},
        {"TENANTID_NOT_MATCHING_WITH_LABEL.ACTION", "Use label with same tenant id of the one attached to SandboxPTransaction."},
        {"TENANTID_NOT_MATCHING_WITH_LABEL.DOCUMENTED", "Yes"},
        {"TENANTID_NOT_MATCHING_WITH_LABEL.TYPE", "ERROR"},
        {"TENANTID_NOT_MATCHING_WITH_LABEL.CATEGORY", "Programmatic"},
        {"TENANTID_NOT_MATCHING_WITH_SANDBOX", "The tenant {0} that is attached to {1} {2} is not allowed in Sandbox that is attached to different tenant {3}. Operation {4} failure."},
        {"TENANTID_NOT_MATCHING_WITH_SANDBOX.MSGID", "MDS-02728"},
        {"TENANTID_NOT_MATCHING_WITH_SANDBOX.CAUSE", "Tenant id attached and Sandbox did not match."},
        {"TENANTID_NOT_MATCHING_WITH_SANDBOX.ACTION", "Use tenant id same as the one attached to Sandbox."},
        {"TENANTID_NOT_MATCHING_WITH_SANDBOX.DOCUMENTED", "Yes"},
        {"TENANTID_NOT_MATCHING_WITH_SANDBOX.TYPE", "ERROR"},
        {"TENANTID_NOT_MATCHING_WITH_SANDBOX.CATEGORY", "Programmatic"},
        {"TENANTSCOPE_NOT_MATCHING_WITH_SANDBOX", "The tenant scope {0} that is attached to {1} is not allowed in Sandbox that is attached to the different tenant scope {2}. Operation {3} failure."},
        {"TENANTSCOPE_NOT_MATCHING_WITH_SANDBOX.MSGID", "MDS-02729"},
        {"TENANTSCOPE_NOT_MATCHING_WITH_SANDBOX.CAUSE", "Tenant scope attached and Sandbox did not match."},
        {"TENANTSCOPE_NOT_MATCHING_WITH_SANDBOX.ACTION", "Use tenant scope same as the one attached to Sandbox."},
        {"TENANTSCOPE_NOT_MATCHING_WITH_SANDBOX.DOCUMENTED", "Yes"},
        {"TENANTSCOPE_NOT_MATCHING_WITH_SANDBOX.TYPE", "ERROR"},
        {"TENANTSCOPE_NOT_MATCHING_WITH_SANDBOX.CATEGORY", "Programmatic"},
        {"PM_TENANT_DEPROVISION_FAILED", "Error in deprovisioning the tenant {0}. Unable to delete the resources in {1}."},
        {"PM_TENANT_DEPROVISION_FAILED.MSGID", "MDS-02730"},
        {"PM_TENANT_DEPROVISION_FAILED.CAUSE", "Tenant resources might be on read-only store."},
        {"PM_TENANT_DEPROVISION_FAILED.ACTION", "Verify that tenant resources exist on a writable store."},
        {"PM_TENANT_DEPROVISION_FAILED.DOCUMENTED", "Yes"},
        {"PM_TENANT_DEPROVISION_FAILED.TYPE", "ERROR"},
        {"PM_TENANT_DEPROVISION_FAILED.CATEGORY", "Configuration"},
        {"UNSUPPORTED_PROMOTE_LABEL_OPERATION", "Tenant specific operations cannot be done in multitenant disabled environment for tenant {0}."},
        {"UNSUPPORTED_PROMOTE_LABEL_OPERATION.MSGID", "MDS-02731"},
        {"UNSUPPORTED_PROMOTE_LABEL_OPERATION.CAUSE", "An attempt was made to do tenant specific operations in Multitenant disabled environment."},
        {"UNSUPPORTED_PROMOTE_LABEL_OPERATION.ACTION", "Enable the multitenant feature."},
        {"UNSUPPORTED_PROMOTE_LABEL_OPERATION.DOCUMENTED", "Yes"},
        {"UNSUPPORTED_PROMOTE_LABEL_OPERATION.TYPE", "ERROR"},
        {"UNSUPPORTED_PROMOTE_LABEL_OPERATION.CATEGORY", "Programmatic"},
        {"TENANTID_CREATION_FAILED", "TenantId cannot be created for the value \"{0}\"."},
        {"TENANTID_CREATION_FAILED.MSGID", "MDS-02732"},
        {"TENANTID_CREATION_FAILED.CAUSE", "TenantId could not be created with negative values or a value with more than 18 digits."},
        {"TENANTID_CREATION_FAILED.ACTION", "Use positive values with max of 18 digits in decimal format to create a valid TenantId object."},
        {"TENANTID_CREATION_FAILED.DOCUMENTED", "Yes"},
        {"TENANTID_CREATION_FAILED.TYPE", "ERROR"},
        {"TENANTID_CREATION_FAILED.CATEGORY", "Programmatic"},
        {"RENAME_ACROSS_TENANTS_NOT_SUPPORTED", "Rename across multiple tenant stripes is not supported on this store."},
        {"RENAME_ACROSS_TENANTS_NOT_SUPPORTED.MSGID", "MDS-02733"},
        {"RENAME_ACROSS_TENANTS_NOT_SUPPORTED.CAUSE", "The store does not support writing to multiple tenant stripes or multitenancy is not enabled."},
        {"RENAME_ACROSS_TENANTS_NOT_SUPPORTED.ACTION", "Enable the multitenant feature."},
        {"RENAME_ACROSS_TENANTS_NOT_SUPPORTED.DOCUMENTED", "Yes"},
        {"RENAME_ACROSS_TENANTS_NOT_SUPPORTED.TYPE", "ERROR"},
        {"RENAME_ACROSS_TENANTS_NOT_SUPPORTED.CATEGORY", "Programmatic"},
        {"UNPROVISIONED_TENANT", "Unable to get TenantInfo for TenantId \"{0}\" from tenant management system."},
        {"UNPROVISIONED_TENANT.MSGID", "MDS-02734"},
        {"UNPROVISIONED_TENANT.CAUSE", "Tenant is not yet provisioned or was deprovisioned from the POD."},
        {"UNPROVISIONED_TENANT.ACTION", "Check tenant provisioning system to ensure tenant is provisioned."},
        {"UNPROVISIONED_TENANT.DOCUMENTED", "Yes"},
        {"UNPROVISIONED_TENANT.TYPE", "ERROR"},
        {"UNPROVISIONED_TENANT.CATEGORY", "Configuration"},
        {"LABEL_CANNOT_BE_DELETED", "Label \"{0}\" cannot be deleted since it is attached to sandbox(es): \"{1}\"."},
        {"LABEL_CANNOT_BE_DELETED.MSGID", "MDS-02735"},
        {"LABEL_CANNOT_BE_DELETED.CAUSE", " An attempt was made to delete a label that is attached to active sandbox(es)."},
        {"LABEL_CANNOT_BE_DELETED.ACTION", "Make sure that there are no sandboxes attached to label to be deleted. Refer to FMW Enterprise Manager MDS repository home page to check labels that are attached to a sandbox."},
        {"LABEL_CANNOT_BE_DELETED.DOCUMENTED", "Yes"},
        {"LABEL_CANNOT_BE_DELETED.TYPE", "ERROR"},
        {"LABEL_CANNOT_BE_DELETED.CATEGORY", "Programmatic"},
        {"PURGE_CONFIG_UPDATE_FAILED", "Failed to update purge configuration value for tenant {0}."},
        {"PURGE_CONFIG_UPDATE_FAILED.MSGID", "MDS-02736"},
        {"PURGE_CONFIG_UPDATE_FAILED.CAUSE", "An error occurred while updating purge configuration."},
        {"PURGE_CONFIG_UPDATE_FAILED.ACTION", "Retry the operation. Also, refer to the error messages that describe the cause exception in the application logs for more information on the actual reason for failure."},
        {"PURGE_CONFIG_UPDATE_FAILED.DOCUMENTED", "Yes"},
        {"PURGE_CONFIG_UPDATE_FAILED.TYPE", "ERROR"},
        {"PURGE_CONFIG_UPDATE_FAILED.CATEGORY", "Programmatic"},
        {"INVALID_MDS_DBSCHEMA", "Database based metadata repository initialization failure because of invalid MDS database schema at \"[{0}]\"."},
        {"INVALID_MDS_DBSCHEMA.MSGID", "MDS-02738"},
        {"INVALID_MDS_DBSCHEMA.CAUSE", "Configured Database details refer to invalid or non-MDS schema."},
        {"INVALID_MDS_DBSCHEMA.ACTION", "Configure a valid MDS database schema created using Repository Creation Utility "},
        {"INVALID_MDS_DBSCHEMA.DOCUMENTED", "Yes"},
        {"INVALID_MDS_DBSCHEMA.TYPE", "ERROR"},
        {"INVALID_MDS_DBSCHEMA.CATEGORY", "Configuration"},
        {"PARTITION_ID_NOT_EXIST", "MDS Partition with ID {0} does not exist in the database repository"},
        {"PARTITION_ID_NOT_EXIST.MSGID", "MDS-02739"},
        {"PARTITION_ID_NOT_EXIST.CAUSE", "This could be caused by deleting the partition while still being used by application."},
        {"PARTITION_ID_NOT_EXIST.ACTION", "Ensure partition is deleted only when not in use. To resolve the current issue, restart the application or server."},
        {"PARTITION_ID_NOT_EXIST.DOCUMENTED", "Yes"},
        {"PARTITION_ID_NOT_EXIST.TYPE", "ERROR"},
        {"PARTITION_ID_NOT_EXIST.CATEGORY", "Programmatic"},
        {"REPOS_INCOMPATIBLE_FOR_TENANT", "MDS repository version for tenant \"{0}\" is not same as Global MDS repository version. Repository version for tenant is \"{1}\" whereas GLOBAL repository version is \"{2}\"."},
        {"REPOS_INCOMPATIBLE_FOR_TENANT.MSGID", "MDS-02740"},
        {"REPOS_INCOMPATIBLE_FOR_TENANT.CAUSE", "MDS Repository version for Tenant is not same as Global MDS repository version"},
        {"REPOS_INCOMPATIBLE_FOR_TENANT.ACTION", "Upgrade the MDS repository to the required version so that Global and Tenant repository versions are same."},
        {"REPOS_INCOMPATIBLE_FOR_TENANT.DOCUMENTED", "Yes"},
        {"REPOS_INCOMPATIBLE_FOR_TENANT.TYPE", "ERROR"},
        {"REPOS_INCOMPATIBLE_FOR_TENANT.CATEGORY", "Configuration"},
        {"PM_STORE_IN_READONLY_MODE_NO_RES", "The metadata changes cannot be written to underlying store because read-only mode is enabled in the configuration."},
        {"PM_STORE_IN_READONLY_MODE_NO_RES.MSGID", "MDS-02741"},
        {"PM_STORE_IN_READONLY_MODE_NO_RES.CAUSE", "An attempt to change metadata was made while changes were disabled for maintenance operations."},
        {"PM_STORE_IN_READONLY_MODE_NO_RES.ACTION", "Reconfigure the application to not specify read-only mode in the configuration and use a writable metadata store to persist metadata changes."},
        {"PM_STORE_IN_READONLY_MODE_NO_RES.DOCUMENTED", "Yes"},
        {"PM_STORE_IN_READONLY_MODE_NO_RES.TYPE", "ERROR"},
        {"PM_STORE_IN_READONLY_MODE_NO_RES.CATEGORY", "Configuration"},
        {"INSTANCE_RELEASED", "Instance of {0} is being used after it has been released."},
        {"INSTANCE_RELEASED.MSGID", "MDS-02742"},
        {"INSTANCE_RELEASED.CAUSE", "Instance of a MDS object was used after it was released."},
        {"INSTANCE_RELEASED.ACTION", "Create a new instance."},
        {"INSTANCE_RELEASED.DOCUMENTED", "Yes"},
        {"INSTANCE_RELEASED.TYPE", "ERROR"},
        {"INSTANCE_RELEASED.CATEGORY", "Programmatic"},
        {"PM_DELETE_REPOS_PARTITION_FAILED", "Error deleting partition {0} in repository {1}."},
        {"PM_DELETE_REPOS_PARTITION_FAILED.MSGID", "MDS-02743"},
        {"PM_DELETE_REPOS_PARTITION_FAILED.CAUSE", "The directory or partition doesn't exist."},
        {"PM_DELETE_REPOS_PARTITION_FAILED.ACTION", "Verify that the metadata path or partition for the repository exists."},
        {"PM_DELETE_REPOS_PARTITION_FAILED.DOCUMENTED", "Yes"},
        {"PM_DELETE_REPOS_PARTITION_FAILED.TYPE", "ERROR"},
        {"PM_DELETE_REPOS_PARTITION_FAILED.CATEGORY", "Configuration"},
        {"DELETE_DIR_FAILED", "Failed to delete directory {0}."},
        {"DELETE_DIR_FAILED.MSGID", "MDS-02744"},
        {"DELETE_DIR_FAILED.CAUSE", "The specified directory was invalid, read only or was in use and could not be deleted."},
        {"DELETE_DIR_FAILED.ACTION", "Check exception message in logs for the exception stack and underlying cause."},
        {"DELETE_DIR_FAILED.DOCUMENTED", "Yes"},
        {"DELETE_DIR_FAILED.TYPE", "ERROR"},
        {"DELETE_DIR_FAILED.CATEGORY", "Programmatic"},
        {"INVALID_EXTERNAL_DATASOURCE", "Unable to get database connection from data source \"{0}\" for store id \"{1}\". "},
        {"INVALID_EXTERNAL_DATASOURCE.MSGID", "MDS-02745"},
        {"INVALID_EXTERNAL_DATASOURCE.CAUSE", "Failed to retrieve a database connection from the data source either because the data source is not configured correctly or the database details are not correct."},
        {"INVALID_EXTERNAL_DATASOURCE.ACTION", "Check if the data source is configured correctly and the database is accessible. See message of the cause exception for more information on the actual reason for failure."},
        {"INVALID_EXTERNAL_DATASOURCE.DOCUMENTED", "Yes"},
        {"INVALID_EXTERNAL_DATASOURCE.TYPE", "ERROR"},
        {"INVALID_EXTERNAL_DATASOURCE.CATEGORY", "Configuration"},
        {"INVALID_STORE_ID", "Invalid store id."},
        {"INVALID_STORE_ID.MSGID", "MDS-02746"},
        {"INVALID_STORE_ID.CAUSE", "Store id is null or empty."},
        {"INVALID_STORE_ID.ACTION", "Provide a valid store id."},
        {"INVALID_STORE_ID.DOCUMENTED", "Yes"},
        {"INVALID_STORE_ID.TYPE", "ERROR"},
        {"INVALID_STORE_ID.CATEGORY", "Programmatic"},
        {"NULL_EXTERNAL_DATASOURCE", "Invalid data source."},
        {"NULL_EXTERNAL_DATASOURCE.MSGID", "MDS-02747"},
        {"NULL_EXTERNAL_DATASOURCE.CAUSE", "Data source cannot be null."},
        {"NULL_EXTERNAL_DATASOURCE.ACTION", "Provide a valid data source."},
        {"NULL_EXTERNAL_DATASOURCE.DOCUMENTED", "Yes"},
        {"NULL_EXTERNAL_DATASOURCE.TYPE", "ERROR"},
        {"NULL_EXTERNAL_DATASOURCE.CATEGORY", "Programmatic"},
        {"DELETE_NOT_SUPPORTED_FOR_STORE", "Package {0} cannot be deleted from store type {1}."},
        {"DELETE_NOT_SUPPORTED_FOR_STORE.MSGID", "MDS-02748"},
        {"DELETE_NOT_SUPPORTED_FOR_STORE.CAUSE", "Hard delete of package is not supported for the current store type."},
        {"DELETE_NOT_SUPPORTED_FOR_STORE.ACTION", "Change store type to DBMetadataStore type to perform this operation"},
        {"DELETE_NOT_SUPPORTED_FOR_STORE.DOCUMENTED", "Yes"},
        {"DELETE_NOT_SUPPORTED_FOR_STORE.TYPE", "ERROR"},
        {"DELETE_NOT_SUPPORTED_FOR_STORE.CATEGORY", "Programmatic"}
    };
    
    //  ErrorKey:  UNSUPPORTED_TENANT_UPDATE
    //  ErrorKey:  MT_DISABLED_INVALID_TENANT_ID
    //  ErrorKey:  NULL_TENANT_ID
    //  ErrorKey:  SCOPED_PMANAGER_NOT_ALLOWED
    //  ErrorKey:  PCONTEXT_CREATION_NOT_ALLOWED
    //  ErrorKey:  PTXN_CREATION_NOT_ALLOWED
    //  ErrorKey:  INVALID_PCONTEXT_USAGE
    //  ErrorKey:  PMANAGER_RELEASED
    //  ErrorKey:  CONFIG_CHANGE_NOT_ALLOWED
    //  ErrorKey:  UNSCOPED_PMGR_INVALID_OPERATION
    //  ErrorKey:  NO_TENANT_AWARE_OPERATIONS_ALLOWED
    //  ErrorKey:  TENANT_AWARE_METHODS_NOT_ALLOWED
    //  ErrorKey:  PCONTEXT_NOT_MATCHING_WITH_CONNECTION
    //  ErrorKey:  INVALID_TENANTID_IN_MT_DISABLED_ENV
    //  ErrorKey:  PMANAGER_RELEASED_NO_PM_CREATION_ALLOWED
    //  ErrorKey:  PM_RENAME_SCOPE_ERROR
    //  ErrorKey:  PRESOURCE_NOT_MATCHING_WITH_CONNECTION
    //  ErrorKey:  LINEAGE_CREATION_NOT_ALLOWED
    //  ErrorKey:  UNSUPPORTED_SANDBOX_OPERATION
    //  ErrorKey:  INVALID_TENANTSCOPE_RESOURCE
    //  ErrorKey:  LABEL_NOT_MATCHING_WITH_CONNECTION
    //  ErrorKey:  TENANTID_NOT_MATCHING_WITH_PDOCUMENT
    //  ErrorKey:  TENANTID_NOT_MATCHING_WITH_LABEL
    //  ErrorKey:  TENANTID_NOT_MATCHING_WITH_SANDBOX
    //  ErrorKey:  TENANTSCOPE_NOT_MATCHING_WITH_SANDBOX
    //  ErrorKey:  PM_TENANT_DEPROVISION_FAILED
    //  ErrorKey:  UNSUPPORTED_PROMOTE_LABEL_OPERATION
    //  ErrorKey:  TENANTID_CREATION_FAILED
    //  ErrorKey:  RENAME_ACROSS_TENANTS_NOT_SUPPORTED
    //  ErrorKey:  UNPROVISIONED_TENANT
    //  ErrorKey:  LABEL_CANNOT_BE_DELETED
    //  ErrorKey:  PURGE_CONFIG_UPDATE_FAILED
    //  ErrorKey:  INVALID_MDS_DBSCHEMA
    //  ErrorKey:  PARTITION_ID_NOT_EXIST
    //  ErrorKey:  REPOS_INCOMPATIBLE_FOR_TENANT
    //  ErrorKey:  PM_STORE_IN_READONLY_MODE_NO_RES
    //  ErrorKey:  INSTANCE_RELEASED
    //  ErrorKey:  PM_DELETE_REPOS_PARTITION_FAILED
    //  ErrorKey:  DELETE_DIR_FAILED
    //  ErrorKey:  INVALID_EXTERNAL_DATASOURCE
    //  ErrorKey:  INVALID_STORE_ID
    //  ErrorKey:  NULL_EXTERNAL_DATASOURCE
    
    /**
     *  Error: The resource "{0}" cannot be updated by tenant "{1}".
     *
         
     *  Cause: The given resource could not be updated by the current tenant because it was not available in current tenant's scope.
     *
         
     *  Action: Verify that the resource is being updated in the same scope of the tenant who updates the resource.
     */
    public static final String UNSUPPORTED_TENANT_UPDATE = "UNSUPPORTED_TENANT_UPDATE";
    /**
     * The base message takes two arguments: {0} is the resource and {1} is the tenant. It maps to
     * MDS-02700 with category Programmatic.
     */
    public static final String UNSUPPORTED_TENANT_UPDATE_MSGID = "UNSUPPORTED_TENANT_UPDATE.MSGID";
    public static final String UNSUPPORTED_TENANT_UPDATE_CAUSE = "UNSUPPORTED_TENANT_UPDATE.CAUSE";
    public static final String UNSUPPORTED_TENANT_UPDATE_ACTION = "UNSUPPORTED_TENANT_UPDATE.ACTION";
    public static final String UNSUPPORTED_TENANT_UPDATE_DOCUMENTED = "UNSUPPORTED_TENANT_UPDATE.DOCUMENTED";
    public static final String UNSUPPORTED_TENANT_UPDATE_TYPE = "UNSUPPORTED_TENANT_UPDATE.TYPE";
    public static final String UNSUPPORTED_TENANT_UPDATE_CATEGORY = "UNSUPPORTED_TENANT_UPDATE.CATEGORY";
    
    /**
     *  Error: Tenant scoped PManager instance cannot be created for tenant {0} because given PManager instance does not have multitenancy enabled.
     *
         
     *  Cause: The PManager instance used here did not have multitenancy enabled but an attempt was made to create tenant scoped PManager instance.
     *
         
     *  Action: Verify that the PManager instance being passed has multitenancy support enabled.
     */
    public static final String MT_DISABLED_INVALID_TENANT_ID = "MT_DISABLED_INVALID_TENANT_ID";
    /**
     * The base message takes one argument, {0}, the tenant. It maps to MDS-02702 with category
     * Configuration.
     */
    public static final String MT_DISABLED_INVALID_TENANT_ID_MSGID = "MT_DISABLED_INVALID_TENANT_ID.MSGID";
    public static final String MT_DISABLED_INVALID_TENANT_ID_CAUSE = "MT_DISABLED_INVALID_TENANT_ID.CAUSE";
    public static final String MT_DISABLED_INVALID_TENANT_ID_ACTION = "MT_DISABLED_INVALID_TENANT_ID.ACTION";
    public static final String MT_DISABLED_INVALID_TENANT_ID_DOCUMENTED = "MT_DISABLED_INVALID_TENANT_ID.DOCUMENTED";
    public static final String MT_DISABLED_INVALID_TENANT_ID_TYPE = "MT_DISABLED_INVALID_TENANT_ID.TYPE";
    public static final String MT_DISABLED_INVALID_TENANT_ID_CATEGORY = "MT_DISABLED_INVALID_TENANT_ID.CATEGORY";
    
    /**
     *  Error: Tenant scoped PManager cannot be created for tenant "null".
     *
         
     *  Cause: The PManager instance used here had multitenancy support enabled but an attempt was made to create tenant scoped PManager instance with "null" tenant.
     *
         
     *  Action: Create scoped PManager instance for valid tenant id.
     */
    public static final String NULL_TENANT_ID = "NULL_TENANT_ID";
    /**
     * The base message takes no arguments, and the word null is literal text. It maps to MDS-02703
     * with category Configuration.
     */
    public static final String NULL_TENANT_ID_MSGID = "NULL_TENANT_ID.MSGID";
    public static final String NULL_TENANT_ID_CAUSE = "NULL_TENANT_ID.CAUSE";
    public static final String NULL_TENANT_ID_ACTION = "NULL_TENANT_ID.ACTION";
    public static final String NULL_TENANT_ID_DOCUMENTED = "NULL_TENANT_ID.DOCUMENTED";
    public static final String NULL_TENANT_ID_TYPE = "NULL_TENANT_ID.TYPE";
    public static final String NULL_TENANT_ID_CATEGORY = "NULL_TENANT_ID.CATEGORY";
    
    /**
     *  Error: Cannot create tenant scoped PManager instance using another tenant scoped PManager instance.
     *
         
     *  Cause: An attempt was made to create tenant scoped PManager using another scoped PManager instance.
     *
         
     *  Action: Create a tenant scoped PManager using an unscoped PManager instance.
     */
    public static final String SCOPED_PMANAGER_NOT_ALLOWED = "SCOPED_PMANAGER_NOT_ALLOWED";
    /**
     * The base message takes no arguments. It maps to MDS-02704 with category Programmatic.
     */
    public static final String SCOPED_PMANAGER_NOT_ALLOWED_MSGID = "SCOPED_PMANAGER_NOT_ALLOWED.MSGID";
    public static final String SCOPED_PMANAGER_NOT_ALLOWED_CAUSE = "SCOPED_PMANAGER_NOT_ALLOWED.CAUSE";
    public static final String SCOPED_PMANAGER_NOT_ALLOWED_ACTION = "SCOPED_PMANAGER_NOT_ALLOWED.ACTION";
    public static final String SCOPED_PMANAGER_NOT_ALLOWED_DOCUMENTED = "SCOPED_PMANAGER_NOT_ALLOWED.DOCUMENTED";
    public static final String SCOPED_PMANAGER_NOT_ALLOWED_TYPE = "SCOPED_PMANAGER_NOT_ALLOWED.TYPE";
    public static final String SCOPED_PMANAGER_NOT_ALLOWED_CATEGORY = "SCOPED_PMANAGER_NOT_ALLOWED.CATEGORY";
    
    /**
     *  Error: Cannot create PContext using an unscoped PManager instance.
     *
         
     *  Cause: Creating PContext using an unscoped PManager instance was not allowed.
     *
         
     *  Action: Use PManager instance that is scoped for a tenant to create PContext.
     */
    public static final String PCONTEXT_CREATION_NOT_ALLOWED = "PCONTEXT_CREATION_NOT_ALLOWED";
    /**
     * The base message takes no arguments. It maps to MDS-02705 with category Programmatic.
     */
    public static final String PCONTEXT_CREATION_NOT_ALLOWED_MSGID = "PCONTEXT_CREATION_NOT_ALLOWED.MSGID";
    public static final String PCONTEXT_CREATION_NOT_ALLOWED_CAUSE = "PCONTEXT_CREATION_NOT_ALLOWED.CAUSE";
    public static final String PCONTEXT_CREATION_NOT_ALLOWED_ACTION = "PCONTEXT_CREATION_NOT_ALLOWED.ACTION";
    public static final String PCONTEXT_CREATION_NOT_ALLOWED_DOCUMENTED = "PCONTEXT_CREATION_NOT_ALLOWED.DOCUMENTED";
    public static final String PCONTEXT_CREATION_NOT_ALLOWED_TYPE = "PCONTEXT_CREATION_NOT_ALLOWED.TYPE";
    public static final String PCONTEXT_CREATION_NOT_ALLOWED_CATEGORY = "PCONTEXT_CREATION_NOT_ALLOWED.CATEGORY";
    
    /**
     *  Error: Cannot create PTransaction using an unscoped PManager instance.
     *
         
     *  Cause: Creating PTransaction using an unscoped PManager instance was not allowed.
     *
         
     *  Action: Use PManager instance that is scoped for a tenant to create PTransaction.
     */
    public static final String PTXN_CREATION_NOT_ALLOWED = "PTXN_CREATION_NOT_ALLOWED";
    /**
     * The base message takes no arguments. It maps to MDS-02706 with category Programmatic.
     */
    public static final String PTXN_CREATION_NOT_ALLOWED_MSGID = "PTXN_CREATION_NOT_ALLOWED.MSGID";
    public static final String PTXN_CREATION_NOT_ALLOWED_CAUSE = "PTXN_CREATION_NOT_ALLOWED.CAUSE";
    public static final String PTXN_CREATION_NOT_ALLOWED_ACTION = "PTXN_CREATION_NOT_ALLOWED.ACTION";
    public static final String PTXN_CREATION_NOT_ALLOWED_DOCUMENTED = "PTXN_CREATION_NOT_ALLOWED.DOCUMENTED";
    public static final String PTXN_CREATION_NOT_ALLOWED_TYPE = "PTXN_CREATION_NOT_ALLOWED.TYPE";
    public static final String PTXN_CREATION_NOT_ALLOWED_CATEGORY = "PTXN_CREATION_NOT_ALLOWED.CATEGORY";
    
    /**
     *  Error: PContext with tenant id {0} cannot be used in scoped PManager with tenant id {1}.
     *
         
     *  Cause: Tenant id attached to PContext and the tenant id of tenant scoped PManager to which it was passed did not match.
     *
         
     *  Action: Create PContext from the tenant scoped PManager to which it is passed.
     */
    public static final String INVALID_PCONTEXT_USAGE = "INVALID_PCONTEXT_USAGE";
    /**
     * {0} is the PContext's tenant id and {1} is the scoped PManager's tenant id. It maps to
     * MDS-02707.
     */
    public static final String INVALID_PCONTEXT_USAGE_MSGID = "INVALID_PCONTEXT_USAGE.MSGID";
    public static final String INVALID_PCONTEXT_USAGE_CAUSE = "INVALID_PCONTEXT_USAGE.CAUSE";
    public static final String INVALID_PCONTEXT_USAGE_ACTION = "INVALID_PCONTEXT_USAGE.ACTION";
    public static final String INVALID_PCONTEXT_USAGE_DOCUMENTED = "INVALID_PCONTEXT_USAGE.DOCUMENTED";
    public static final String INVALID_PCONTEXT_USAGE_TYPE = "INVALID_PCONTEXT_USAGE.TYPE";
    public static final String INVALID_PCONTEXT_USAGE_CATEGORY = "INVALID_PCONTEXT_USAGE.CATEGORY";
    
    /**
     *  Error: PManager instance is being used after it has been released.
     *
         
     *  Cause: PManager instance was being used after it had been released.
     *
         
     *  Action: Create a new PManager.
     */
    public static final String PMANAGER_RELEASED = "PMANAGER_RELEASED";
    /**
     * The base message takes no arguments. It maps to MDS-02708.
     */
    public static final String PMANAGER_RELEASED_MSGID = "PMANAGER_RELEASED.MSGID";
    public static final String PMANAGER_RELEASED_CAUSE = "PMANAGER_RELEASED.CAUSE";
    public static final String PMANAGER_RELEASED_ACTION = "PMANAGER_RELEASED.ACTION";
    public static final String PMANAGER_RELEASED_DOCUMENTED = "PMANAGER_RELEASED.DOCUMENTED";
    public static final String PMANAGER_RELEASED_TYPE = "PMANAGER_RELEASED.TYPE";
    public static final String PMANAGER_RELEASED_CATEGORY = "PMANAGER_RELEASED.CATEGORY";
    
    /**
     *  Error: Configuration change operation "{0}" on scoped PManager is not allowed for the tenant {1}. Only global tenant is allowed to change the configuration settings in PManager.
     *
         
     *  Cause: A non global tenant attempted to change configurations in scoped PManager.
     *
         
     *  Action: Use global tenant scoped PManager to change the configuration settings.
     */
    public static final String CONFIG_CHANGE_NOT_ALLOWED = "CONFIG_CHANGE_NOT_ALLOWED";
    /**
     * {0} is the configuration operation and {1} is the tenant. It maps to MDS-02709.
     */
    public static final String CONFIG_CHANGE_NOT_ALLOWED_MSGID = "CONFIG_CHANGE_NOT_ALLOWED.MSGID";
    public static final String CONFIG_CHANGE_NOT_ALLOWED_CAUSE = "CONFIG_CHANGE_NOT_ALLOWED.CAUSE";
    public static final String CONFIG_CHANGE_NOT_ALLOWED_ACTION = "CONFIG_CHANGE_NOT_ALLOWED.ACTION";
    public static final String CONFIG_CHANGE_NOT_ALLOWED_DOCUMENTED = "CONFIG_CHANGE_NOT_ALLOWED.DOCUMENTED";
    public static final String CONFIG_CHANGE_NOT_ALLOWED_TYPE = "CONFIG_CHANGE_NOT_ALLOWED.TYPE";
    public static final String CONFIG_CHANGE_NOT_ALLOWED_CATEGORY = "CONFIG_CHANGE_NOT_ALLOWED.CATEGORY";
    
    /**
     *  Error: Operation "{0}" is not allowed in unscoped PManager.
     *
         
     *  Cause: A tenant aware operation was invoked in an unscoped PManager instance.
     *
         
     *  Action: Use a global or tenant scoped PManager to do the operation.
     */
    public static final String UNSCOPED_PMGR_INVALID_OPERATION = "UNSCOPED_PMGR_INVALID_OPERATION";
    /**
     * {0} is the operation name. It maps to MDS-02710.
     */
    public static final String UNSCOPED_PMGR_INVALID_OPERATION_MSGID = "UNSCOPED_PMGR_INVALID_OPERATION.MSGID";
    public static final String UNSCOPED_PMGR_INVALID_OPERATION_CAUSE = "UNSCOPED_PMGR_INVALID_OPERATION.CAUSE";
    public static final String UNSCOPED_PMGR_INVALID_OPERATION_ACTION = "UNSCOPED_PMGR_INVALID_OPERATION.ACTION";
    public static final String UNSCOPED_PMGR_INVALID_OPERATION_DOCUMENTED = "UNSCOPED_PMGR_INVALID_OPERATION.DOCUMENTED";
    public static final String UNSCOPED_PMGR_INVALID_OPERATION_TYPE = "UNSCOPED_PMGR_INVALID_OPERATION.TYPE";
    public static final String UNSCOPED_PMGR_INVALID_OPERATION_CATEGORY = "UNSCOPED_PMGR_INVALID_OPERATION.CATEGORY";
    
    /**
     *  Error: No tenant operations are allowed on MetadataStoreConnection not associated with any tenant id.
     *
         
     *  Cause: A tenant aware operation was invoked in MetadataStoreConnection to database store which did not have any tenant id attached.
     *
         
     *  Action: Create a new MetadataStoreConnection with a valid tenant id.
     */
    public static final String NO_TENANT_AWARE_OPERATIONS_ALLOWED = "NO_TENANT_AWARE_OPERATIONS_ALLOWED";
    /**
     * The base message takes no arguments. It maps to MDS-02711, and its cause and action texts
     * are the same as those of MDS-02712.
     */
    public static final String NO_TENANT_AWARE_OPERATIONS_ALLOWED_MSGID = "NO_TENANT_AWARE_OPERATIONS_ALLOWED.MSGID";
    public static final String NO_TENANT_AWARE_OPERATIONS_ALLOWED_CAUSE = "NO_TENANT_AWARE_OPERATIONS_ALLOWED.CAUSE";
    public static final String NO_TENANT_AWARE_OPERATIONS_ALLOWED_ACTION = "NO_TENANT_AWARE_OPERATIONS_ALLOWED.ACTION";
    public static final String NO_TENANT_AWARE_OPERATIONS_ALLOWED_DOCUMENTED = "NO_TENANT_AWARE_OPERATIONS_ALLOWED.DOCUMENTED";
    public static final String NO_TENANT_AWARE_OPERATIONS_ALLOWED_TYPE = "NO_TENANT_AWARE_OPERATIONS_ALLOWED.TYPE";
    public static final String NO_TENANT_AWARE_OPERATIONS_ALLOWED_CATEGORY = "NO_TENANT_AWARE_OPERATIONS_ALLOWED.CATEGORY";
    
    /**
     *  Error: The operation {0} is not allowed in this MetadataStoreConnection to database store because the MetadataStoreConnection is not attached to any tenant id.
     *
         
     *  Cause: A tenant aware operation was invoked in MetadataStoreConnection to database store which did not have any tenant id attached.
     *
         
     *  Action: Create a new MetadataStoreConnection with a valid tenant id.
     */
    public static final String TENANT_AWARE_METHODS_NOT_ALLOWED = "TENANT_AWARE_METHODS_NOT_ALLOWED";
    /**
     * {0} is the operation name. It maps to MDS-02712.
     */
    public static final String TENANT_AWARE_METHODS_NOT_ALLOWED_MSGID = "TENANT_AWARE_METHODS_NOT_ALLOWED.MSGID";
    public static final String TENANT_AWARE_METHODS_NOT_ALLOWED_CAUSE = "TENANT_AWARE_METHODS_NOT_ALLOWED.CAUSE";
    public static final String TENANT_AWARE_METHODS_NOT_ALLOWED_ACTION = "TENANT_AWARE_METHODS_NOT_ALLOWED.ACTION";
    public static final String TENANT_AWARE_METHODS_NOT_ALLOWED_DOCUMENTED = "TENANT_AWARE_METHODS_NOT_ALLOWED.DOCUMENTED";
    public static final String TENANT_AWARE_METHODS_NOT_ALLOWED_TYPE = "TENANT_AWARE_METHODS_NOT_ALLOWED.TYPE";
    public static final String TENANT_AWARE_METHODS_NOT_ALLOWED_CATEGORY = "TENANT_AWARE_METHODS_NOT_ALLOWED.CATEGORY";
    
    /**
     *  Error: PContext associated with tenant {0} cannot be used with MetadataStoreConnection associated with different tenant {1}. Operation {2} failure.
     *
         
     *  Cause: The tenant id attached to PContext and MetadataStoreConnection did not match.
     *
         
     *  Action: Use PContext with same tenant id as the one attached to metadata store connection.
     */
    public static final String PCONTEXT_NOT_MATCHING_WITH_CONNECTION = "PCONTEXT_NOT_MATCHING_WITH_CONNECTION";
    /**
     * {0} is the PContext tenant, {1} is the connection tenant and {2} is the operation, giving
     * three arguments. It maps to MDS-02713.
     */
    public static final String PCONTEXT_NOT_MATCHING_WITH_CONNECTION_MSGID = "PCONTEXT_NOT_MATCHING_WITH_CONNECTION.MSGID";
    public static final String PCONTEXT_NOT_MATCHING_WITH_CONNECTION_CAUSE = "PCONTEXT_NOT_MATCHING_WITH_CONNECTION.CAUSE";
    public static final String PCONTEXT_NOT_MATCHING_WITH_CONNECTION_ACTION = "PCONTEXT_NOT_MATCHING_WITH_CONNECTION.ACTION";
    public static final String PCONTEXT_NOT_MATCHING_WITH_CONNECTION_DOCUMENTED = "PCONTEXT_NOT_MATCHING_WITH_CONNECTION.DOCUMENTED";
    public static final String PCONTEXT_NOT_MATCHING_WITH_CONNECTION_TYPE = "PCONTEXT_NOT_MATCHING_WITH_CONNECTION.TYPE";
    public static final String PCONTEXT_NOT_MATCHING_WITH_CONNECTION_CATEGORY = "PCONTEXT_NOT_MATCHING_WITH_CONNECTION.CATEGORY";
    
    /**
     *  Error: Creating metadata store connection for tenant {0} is not allowed in non multitenant application.
     *
         
     *  Cause: An attempt was made to create metadata store connection for non global tenant in non multitenant application.
     *
         
     *  Action: Use global tenant id to create metadata store connection.
     */
    public static final String INVALID_TENANTID_IN_MT_DISABLED_ENV = "INVALID_TENANTID_IN_MT_DISABLED_ENV";
    /**
     * {0} is the tenant. It maps to MDS-02714.
     */
    public static final String INVALID_TENANTID_IN_MT_DISABLED_ENV_MSGID = "INVALID_TENANTID_IN_MT_DISABLED_ENV.MSGID";
    public static final String INVALID_TENANTID_IN_MT_DISABLED_ENV_CAUSE = "INVALID_TENANTID_IN_MT_DISABLED_ENV.CAUSE";
    public static final String INVALID_TENANTID_IN_MT_DISABLED_ENV_ACTION = "INVALID_TENANTID_IN_MT_DISABLED_ENV.ACTION";
    public static final String INVALID_TENANTID_IN_MT_DISABLED_ENV_DOCUMENTED = "INVALID_TENANTID_IN_MT_DISABLED_ENV.DOCUMENTED";
    public static final String INVALID_TENANTID_IN_MT_DISABLED_ENV_TYPE = "INVALID_TENANTID_IN_MT_DISABLED_ENV.TYPE";
    public static final String INVALID_TENANTID_IN_MT_DISABLED_ENV_CATEGORY = "INVALID_TENANTID_IN_MT_DISABLED_ENV.CATEGORY";
    
    /**
     *  Error: No tenant scoped PManager instances can be created on already released PManager instance.
     *
         
     *  Cause: An attempt was made to create a tenant scoped PManager instance on already released PManager instance.
     *
         
     *  Action: Create new PManager instance using a PConfig then try creating scoped PManager instance.
     */
    public static final String PMANAGER_RELEASED_NO_PM_CREATION_ALLOWED = "PMANAGER_RELEASED_NO_PM_CREATION_ALLOWED";
    /**
     * The base message takes no arguments. It maps to MDS-02715.
     */
    public static final String PMANAGER_RELEASED_NO_PM_CREATION_ALLOWED_MSGID = "PMANAGER_RELEASED_NO_PM_CREATION_ALLOWED.MSGID";
    public static final String PMANAGER_RELEASED_NO_PM_CREATION_ALLOWED_CAUSE = "PMANAGER_RELEASED_NO_PM_CREATION_ALLOWED.CAUSE";
    public static final String PMANAGER_RELEASED_NO_PM_CREATION_ALLOWED_ACTION = "PMANAGER_RELEASED_NO_PM_CREATION_ALLOWED.ACTION";
    public static final String PMANAGER_RELEASED_NO_PM_CREATION_ALLOWED_DOCUMENTED = "PMANAGER_RELEASED_NO_PM_CREATION_ALLOWED.DOCUMENTED";
    public static final String PMANAGER_RELEASED_NO_PM_CREATION_ALLOWED_TYPE = "PMANAGER_RELEASED_NO_PM_CREATION_ALLOWED.TYPE";
    public static final String PMANAGER_RELEASED_NO_PM_CREATION_ALLOWED_CATEGORY = "PMANAGER_RELEASED_NO_PM_CREATION_ALLOWED.CATEGORY";
    
    /**
     *  Error: Cannot rename the document {0} to {1} as the new tenant scope does not match the original tenant scope.
     *
         
     *  Cause: The new name for the document was configured to a different tenant scope to the old document name.
     *
         
     *  Action: Provide a new valid document name that maps to the same tenant scope as the original document.
     */
    public static final String PM_RENAME_SCOPE_ERROR = "PM_RENAME_SCOPE_ERROR";
    /**
     * {0} is the old document name and {1} is the new one. It maps to MDS-02720.
     */
    public static final String PM_RENAME_SCOPE_ERROR_MSGID = "PM_RENAME_SCOPE_ERROR.MSGID";
    public static final String PM_RENAME_SCOPE_ERROR_CAUSE = "PM_RENAME_SCOPE_ERROR.CAUSE";
    public static final String PM_RENAME_SCOPE_ERROR_ACTION = "PM_RENAME_SCOPE_ERROR.ACTION";
    public static final String PM_RENAME_SCOPE_ERROR_DOCUMENTED = "PM_RENAME_SCOPE_ERROR.DOCUMENTED";
    public static final String PM_RENAME_SCOPE_ERROR_TYPE = "PM_RENAME_SCOPE_ERROR.TYPE";
    public static final String PM_RENAME_SCOPE_ERROR_CATEGORY = "PM_RENAME_SCOPE_ERROR.CATEGORY";
    
    /**
     *  Error: PResource {0} for tenant {1} cannot be used with MetadataStoreConnection that is associated with different tenant {2}. Operation {3} failure.
     *
         
     *  Cause: The tenant ids of the PResource and the MetadataStoreConnection did not match.
     *
         
     *  Action: Use PResource with same tenant id of the one attached to metadata store connection.
     */
    public static final String PRESOURCE_NOT_MATCHING_WITH_CONNECTION = "PRESOURCE_NOT_MATCHING_WITH_CONNECTION";
    /**
     * This message takes four arguments: {0} the PResource, {1} its tenant, {2} the connection
     * tenant and {3} the operation. It maps to MDS-02721.
     */
    public static final String PRESOURCE_NOT_MATCHING_WITH_CONNECTION_MSGID = "PRESOURCE_NOT_MATCHING_WITH_CONNECTION.MSGID";
    public static final String PRESOURCE_NOT_MATCHING_WITH_CONNECTION_CAUSE = "PRESOURCE_NOT_MATCHING_WITH_CONNECTION.CAUSE";
    public static final String PRESOURCE_NOT_MATCHING_WITH_CONNECTION_ACTION = "PRESOURCE_NOT_MATCHING_WITH_CONNECTION.ACTION";
    public static final String PRESOURCE_NOT_MATCHING_WITH_CONNECTION_DOCUMENTED = "PRESOURCE_NOT_MATCHING_WITH_CONNECTION.DOCUMENTED";
    public static final String PRESOURCE_NOT_MATCHING_WITH_CONNECTION_TYPE = "PRESOURCE_NOT_MATCHING_WITH_CONNECTION.TYPE";
    public static final String PRESOURCE_NOT_MATCHING_WITH_CONNECTION_CATEGORY = "PRESOURCE_NOT_MATCHING_WITH_CONNECTION.CATEGORY";
    
    /**
     *  Error: Mar Lineage can be created by global tenant only. Creating MAR lineage is not supported for tenant {0}.
     *
         
     *  Cause: A non-global tenant attempted to create MAR lineage which is not supported. MAR lineage creation is allowed only for global tenant currently.
     *
         
     *  Action: Create MAR lineage from global tenant context.
     */
    public static final String LINEAGE_CREATION_NOT_ALLOWED = "LINEAGE_CREATION_NOT_ALLOWED";
    /**
     * {0} is the tenant. It maps to MDS-02722.
     */
    public static final String LINEAGE_CREATION_NOT_ALLOWED_MSGID = "LINEAGE_CREATION_NOT_ALLOWED.MSGID";
    public static final String LINEAGE_CREATION_NOT_ALLOWED_CAUSE = "LINEAGE_CREATION_NOT_ALLOWED.CAUSE";
    public static final String LINEAGE_CREATION_NOT_ALLOWED_ACTION = "LINEAGE_CREATION_NOT_ALLOWED.ACTION";
    public static final String LINEAGE_CREATION_NOT_ALLOWED_DOCUMENTED = "LINEAGE_CREATION_NOT_ALLOWED.DOCUMENTED";
    public static final String LINEAGE_CREATION_NOT_ALLOWED_TYPE = "LINEAGE_CREATION_NOT_ALLOWED.TYPE";
    public static final String LINEAGE_CREATION_NOT_ALLOWED_CATEGORY = "LINEAGE_CREATION_NOT_ALLOWED.CATEGORY";
    
    /**
     *  Error: Operation "{0}" is not supported in Sandbox currently.
     *
         
     *  Cause: Unsupported operation was invoked in Sandbox instance.
     *
         
     *  Action: This operation is not supported in Sandbox currently.
     */
    public static final String UNSUPPORTED_SANDBOX_OPERATION = "UNSUPPORTED_SANDBOX_OPERATION";
    /**
     * {0} is the operation name. It maps to MDS-02723.
     */
    public static final String UNSUPPORTED_SANDBOX_OPERATION_MSGID = "UNSUPPORTED_SANDBOX_OPERATION.MSGID";
    public static final String UNSUPPORTED_SANDBOX_OPERATION_CAUSE = "UNSUPPORTED_SANDBOX_OPERATION.CAUSE";
    public static final String UNSUPPORTED_SANDBOX_OPERATION_ACTION = "UNSUPPORTED_SANDBOX_OPERATION.ACTION";
    public static final String UNSUPPORTED_SANDBOX_OPERATION_DOCUMENTED = "UNSUPPORTED_SANDBOX_OPERATION.DOCUMENTED";
    public static final String UNSUPPORTED_SANDBOX_OPERATION_TYPE = "UNSUPPORTED_SANDBOX_OPERATION.TYPE";
    public static final String UNSUPPORTED_SANDBOX_OPERATION_CATEGORY = "UNSUPPORTED_SANDBOX_OPERATION.CATEGORY";
    
    /**
     *  Error: The ResourceName that is attached to tenant scope {0} is not allowed in SandboxPTransaction that is attached to the different tenant scope {1}. Operation {2} failure.
     *
         
     *  Cause: Tenant scope for ResourceName and SandboxPTransaction did not match.
     *
         
     *  Action: Use ResourceName with same tenant scope of the one attached to SandboxPTransaction.
     */
    public static final String INVALID_TENANTSCOPE_RESOURCE = "INVALID_TENANTSCOPE_RESOURCE";
    /**
     * {0} is the resource's tenant scope, {1} is the transaction's scope and {2} is the operation.
     * It maps to MDS-02724.
     */
    public static final String INVALID_TENANTSCOPE_RESOURCE_MSGID = "INVALID_TENANTSCOPE_RESOURCE.MSGID";
    public static final String INVALID_TENANTSCOPE_RESOURCE_CAUSE = "INVALID_TENANTSCOPE_RESOURCE.CAUSE";
    public static final String INVALID_TENANTSCOPE_RESOURCE_ACTION = "INVALID_TENANTSCOPE_RESOURCE.ACTION";
    public static final String INVALID_TENANTSCOPE_RESOURCE_DOCUMENTED = "INVALID_TENANTSCOPE_RESOURCE.DOCUMENTED";
    public static final String INVALID_TENANTSCOPE_RESOURCE_TYPE = "INVALID_TENANTSCOPE_RESOURCE.TYPE";
    public static final String INVALID_TENANTSCOPE_RESOURCE_CATEGORY = "INVALID_TENANTSCOPE_RESOURCE.CATEGORY";
    
    /**
     *  Error: The Label {0} that is attached to tenant {1} is not allowed in MetadataStoreConnection that is attached to different tenant {2}. Operation {3} failure.
     *
         
     *  Cause: Tenant id for Label and MetadataStoreConnection did not match.
     *
         
     *  Action: Use label with same tenant id of the one attached to MetadataStoreConnection.
     */
    public static final String LABEL_NOT_MATCHING_WITH_CONNECTION = "LABEL_NOT_MATCHING_WITH_CONNECTION";
    /**
     * This message takes four arguments: {0} the label, {1} its tenant, {2} the connection tenant
     * and {3} the operation. It maps to MDS-02725.
     */
    public static final String LABEL_NOT_MATCHING_WITH_CONNECTION_MSGID = "LABEL_NOT_MATCHING_WITH_CONNECTION.MSGID";
    public static final String LABEL_NOT_MATCHING_WITH_CONNECTION_CAUSE = "LABEL_NOT_MATCHING_WITH_CONNECTION.CAUSE";
    public static final String LABEL_NOT_MATCHING_WITH_CONNECTION_ACTION = "LABEL_NOT_MATCHING_WITH_CONNECTION.ACTION";
    public static final String LABEL_NOT_MATCHING_WITH_CONNECTION_DOCUMENTED = "LABEL_NOT_MATCHING_WITH_CONNECTION.DOCUMENTED";
    public static final String LABEL_NOT_MATCHING_WITH_CONNECTION_TYPE = "LABEL_NOT_MATCHING_WITH_CONNECTION.TYPE";
    public static final String LABEL_NOT_MATCHING_WITH_CONNECTION_CATEGORY = "LABEL_NOT_MATCHING_WITH_CONNECTION.CATEGORY";
    
    /**
     *  Error: The tenant {0} that is attached to PDocument {1} is not allowed in SandboxPTransaction that is attached to different tenant {2}. Operation {3} failure.
     *
         
     *  Cause: Tenant id for PDocument and SandboxPTransaction did not match.
     *
         
     *  Action: Use PDocument with same tenant id of the one attached to SandboxTransaction.
     */
    public static final String TENANTID_NOT_MATCHING_WITH_PDOCUMENT = "TENANTID_NOT_MATCHING_WITH_PDOCUMENT";
    /**
     * {0} is the tenant, {1} is the PDocument, {2} is the transaction tenant and {3} is the
     * operation. Note that the tenant comes before the document here. It maps to MDS-02726.
     */
    public static final String TENANTID_NOT_MATCHING_WITH_PDOCUMENT_MSGID = "TENANTID_NOT_MATCHING_WITH_PDOCUMENT.MSGID";
    public static final String TENANTID_NOT_MATCHING_WITH_PDOCUMENT_CAUSE = "TENANTID_NOT_MATCHING_WITH_PDOCUMENT.CAUSE";
    public static final String TENANTID_NOT_MATCHING_WITH_PDOCUMENT_ACTION = "TENANTID_NOT_MATCHING_WITH_PDOCUMENT.ACTION";
    public static final String TENANTID_NOT_MATCHING_WITH_PDOCUMENT_DOCUMENTED = "TENANTID_NOT_MATCHING_WITH_PDOCUMENT.DOCUMENTED";
    public static final String TENANTID_NOT_MATCHING_WITH_PDOCUMENT_TYPE = "TENANTID_NOT_MATCHING_WITH_PDOCUMENT.TYPE";
    public static final String TENANTID_NOT_MATCHING_WITH_PDOCUMENT_CATEGORY = "TENANTID_NOT_MATCHING_WITH_PDOCUMENT.CATEGORY";
    
    /**
     *  Error: The tenant {0} that is attached to Label {1} is not allowed in SandboxPTransaction that is attached to different tenant {2}. Operation {3} failure.
     *
         
     *  Cause: Tenant id for Label and SandboxPTransaction did not match.
     *
         
     *  Action: Use label with same tenant id of the one attached to SandboxPTransaction.
     */
    public static final String TENANTID_NOT_MATCHING_WITH_LABEL = "TENANTID_NOT_MATCHING_WITH_LABEL";
    /**
     * {0} is the tenant, {1} is the label, {2} is the transaction tenant and {3} is the operation.
     * It maps to MDS-02727.
     */
    public static final String TENANTID_NOT_MATCHING_WITH_LABEL_MSGID = "TENANTID_NOT_MATCHING_WITH_LABEL.MSGID";
    public static final String TENANTID_NOT_MATCHING_WITH_LABEL_CAUSE = "TENANTID_NOT_MATCHING_WITH_LABEL.CAUSE";
    public static final String TENANTID_NOT_MATCHING_WITH_LABEL_ACTION = "TENANTID_NOT_MATCHING_WITH_LABEL.ACTION";
    public static final String TENANTID_NOT_MATCHING_WITH_LABEL_DOCUMENTED = "TENANTID_NOT_MATCHING_WITH_LABEL.DOCUMENTED";
    public static final String TENANTID_NOT_MATCHING_WITH_LABEL_TYPE = "TENANTID_NOT_MATCHING_WITH_LABEL.TYPE";
    public static final String TENANTID_NOT_MATCHING_WITH_LABEL_CATEGORY = "TENANTID_NOT_MATCHING_WITH_LABEL.CATEGORY";
    
    /**
     *  Error: The tenant {0} that is attached to {1} {2} is not allowed in Sandbox that is attached to different tenant {3}. Operation {4} failure.
     *
         
     *  Cause: Tenant id attached and Sandbox did not match.
     *
         
     *  Action: Use tenant id same as the one attached to Sandbox.
     */
    public static final String TENANTID_NOT_MATCHING_WITH_SANDBOX = "TENANTID_NOT_MATCHING_WITH_SANDBOX";
    /**
     * This message takes five arguments. {1} and {2} are printed side by side, so a caller passing
     * "Label" and "L1" gets "attached to Label L1". {0} is the tenant, {3} is the sandbox tenant
     * and {4} is the operation. It maps to MDS-02728.
     */
    public static final String TENANTID_NOT_MATCHING_WITH_SANDBOX_MSGID = "TENANTID_NOT_MATCHING_WITH_SANDBOX.MSGID";
    public static final String TENANTID_NOT_MATCHING_WITH_SANDBOX_CAUSE = "TENANTID_NOT_MATCHING_WITH_SANDBOX.CAUSE";
    public static final String TENANTID_NOT_MATCHING_WITH_SANDBOX_ACTION = "TENANTID_NOT_MATCHING_WITH_SANDBOX.ACTION";
    public static final String TENANTID_NOT_MATCHING_WITH_SANDBOX_DOCUMENTED = "TENANTID_NOT_MATCHING_WITH_SANDBOX.DOCUMENTED";
    public static final String TENANTID_NOT_MATCHING_WITH_SANDBOX_TYPE = "TENANTID_NOT_MATCHING_WITH_SANDBOX.TYPE";
    public static final String TENANTID_NOT_MATCHING_WITH_SANDBOX_CATEGORY = "TENANTID_NOT_MATCHING_WITH_SANDBOX.CATEGORY";
    
    /**
     *  Error: The tenant scope {0} that is attached to {1} is not allowed in Sandbox that is attached to the different tenant scope {2}. Operation {3} failure.
     *
         
     *  Cause: Tenant scope attached and Sandbox did not match.
     *
         
     *  Action: Use tenant scope same as the one attached to Sandbox.
     */
    public static final String TENANTSCOPE_NOT_MATCHING_WITH_SANDBOX = "TENANTSCOPE_NOT_MATCHING_WITH_SANDBOX";
    /**
     * {0} is the scope, {1} is the object, {2} is the sandbox scope and {3} is the operation. It
     * maps to MDS-02729.
     */
    public static final String TENANTSCOPE_NOT_MATCHING_WITH_SANDBOX_MSGID = "TENANTSCOPE_NOT_MATCHING_WITH_SANDBOX.MSGID";
    public static final String TENANTSCOPE_NOT_MATCHING_WITH_SANDBOX_CAUSE = "TENANTSCOPE_NOT_MATCHING_WITH_SANDBOX.CAUSE";
    public static final String TENANTSCOPE_NOT_MATCHING_WITH_SANDBOX_ACTION = "TENANTSCOPE_NOT_MATCHING_WITH_SANDBOX.ACTION";
    public static final String TENANTSCOPE_NOT_MATCHING_WITH_SANDBOX_DOCUMENTED = "TENANTSCOPE_NOT_MATCHING_WITH_SANDBOX.DOCUMENTED";
    public static final String TENANTSCOPE_NOT_MATCHING_WITH_SANDBOX_TYPE = "TENANTSCOPE_NOT_MATCHING_WITH_SANDBOX.TYPE";
    public static final String TENANTSCOPE_NOT_MATCHING_WITH_SANDBOX_CATEGORY = "TENANTSCOPE_NOT_MATCHING_WITH_SANDBOX.CATEGORY";
    
    /**
     *  Error: Error in deprovisioning the tenant {0}. Unable to delete the resources in {1}.
     *
         
     *  Cause: Tenant resources might be on read-only store.
     *
         
     *  Action: Verify that tenant resources exist on a writable store.
     */
    public static final String PM_TENANT_DEPROVISION_FAILED = "PM_TENANT_DEPROVISION_FAILED";
    /**
     * {0} is the tenant and {1} is the location whose resources could not be deleted. It maps to
     * MDS-02730 with category Configuration.
     */
    public static final String PM_TENANT_DEPROVISION_FAILED_MSGID = "PM_TENANT_DEPROVISION_FAILED.MSGID";
    public static final String PM_TENANT_DEPROVISION_FAILED_CAUSE = "PM_TENANT_DEPROVISION_FAILED.CAUSE";
    public static final String PM_TENANT_DEPROVISION_FAILED_ACTION = "PM_TENANT_DEPROVISION_FAILED.ACTION";
    public static final String PM_TENANT_DEPROVISION_FAILED_DOCUMENTED = "PM_TENANT_DEPROVISION_FAILED.DOCUMENTED";
    public static final String PM_TENANT_DEPROVISION_FAILED_TYPE = "PM_TENANT_DEPROVISION_FAILED.TYPE";
    public static final String PM_TENANT_DEPROVISION_FAILED_CATEGORY = "PM_TENANT_DEPROVISION_FAILED.CATEGORY";
    
    /**
     *  Error: Tenant specific operations cannot be done in multitenant disabled environment for tenant {0}.
     *
         
     *  Cause: An attempt was made to do tenant specific operations in Multitenant disabled environment.
     *
         
     *  Action: Enable the multitenant feature.
     */
    public static final String UNSUPPORTED_PROMOTE_LABEL_OPERATION = "UNSUPPORTED_PROMOTE_LABEL_OPERATION";
    /**
     * {0} is the tenant. It maps to MDS-02731.
     */
    public static final String UNSUPPORTED_PROMOTE_LABEL_OPERATION_MSGID = "UNSUPPORTED_PROMOTE_LABEL_OPERATION.MSGID";
    public static final String UNSUPPORTED_PROMOTE_LABEL_OPERATION_CAUSE = "UNSUPPORTED_PROMOTE_LABEL_OPERATION.CAUSE";
    public static final String UNSUPPORTED_PROMOTE_LABEL_OPERATION_ACTION = "UNSUPPORTED_PROMOTE_LABEL_OPERATION.ACTION";
    public static final String UNSUPPORTED_PROMOTE_LABEL_OPERATION_DOCUMENTED = "UNSUPPORTED_PROMOTE_LABEL_OPERATION.DOCUMENTED";
    public static final String UNSUPPORTED_PROMOTE_LABEL_OPERATION_TYPE = "UNSUPPORTED_PROMOTE_LABEL_OPERATION.TYPE";
    public static final String UNSUPPORTED_PROMOTE_LABEL_OPERATION_CATEGORY = "UNSUPPORTED_PROMOTE_LABEL_OPERATION.CATEGORY";
    
    /**
     *  Error: TenantId cannot be created for the value "{0}".
     *
         
     *  Cause: TenantId could not be created with negative values or a value with more than 18 digits.
     *
         
     *  Action: Use positive values with max of 18 digits in decimal format to create a valid TenantId object.
     */
    public static final String TENANTID_CREATION_FAILED = "TENANTID_CREATION_FAILED";
    /**
     * {0} is the rejected input value. The message text states the accepted range: non-negative
     * and at most 18 decimal digits. It maps to MDS-02732.
     */
    public static final String TENANTID_CREATION_FAILED_MSGID = "TENANTID_CREATION_FAILED.MSGID";
    public static final String TENANTID_CREATION_FAILED_CAUSE = "TENANTID_CREATION_FAILED.CAUSE";
    public static final String TENANTID_CREATION_FAILED_ACTION = "TENANTID_CREATION_FAILED.ACTION";
    public static final String TENANTID_CREATION_FAILED_DOCUMENTED = "TENANTID_CREATION_FAILED.DOCUMENTED";
    public static final String TENANTID_CREATION_FAILED_TYPE = "TENANTID_CREATION_FAILED.TYPE";
    public static final String TENANTID_CREATION_FAILED_CATEGORY = "TENANTID_CREATION_FAILED.CATEGORY";
    
    /**
     *  Error: Rename across multiple tenant stripes is not supported on this store.
     *
         
     *  Cause: The store does not support writing to multiple tenant stripes or multitenancy is not enabled.
     *
         
     *  Action: Enable the multitenant feature.
     */
    public static final String RENAME_ACROSS_TENANTS_NOT_SUPPORTED = "RENAME_ACROSS_TENANTS_NOT_SUPPORTED";
    /**
     * The base message takes no arguments. It maps to MDS-02733.
     */
    public static final String RENAME_ACROSS_TENANTS_NOT_SUPPORTED_MSGID = "RENAME_ACROSS_TENANTS_NOT_SUPPORTED.MSGID";
    public static final String RENAME_ACROSS_TENANTS_NOT_SUPPORTED_CAUSE = "RENAME_ACROSS_TENANTS_NOT_SUPPORTED.CAUSE";
    public static final String RENAME_ACROSS_TENANTS_NOT_SUPPORTED_ACTION = "RENAME_ACROSS_TENANTS_NOT_SUPPORTED.ACTION";
    public static final String RENAME_ACROSS_TENANTS_NOT_SUPPORTED_DOCUMENTED = "RENAME_ACROSS_TENANTS_NOT_SUPPORTED.DOCUMENTED";
    public static final String RENAME_ACROSS_TENANTS_NOT_SUPPORTED_TYPE = "RENAME_ACROSS_TENANTS_NOT_SUPPORTED.TYPE";
    public static final String RENAME_ACROSS_TENANTS_NOT_SUPPORTED_CATEGORY = "RENAME_ACROSS_TENANTS_NOT_SUPPORTED.CATEGORY";
    
    /**
     *  Error: Unable to get TenantInfo for TenantId "{0}" from tenant management system.
     *
         
     *  Cause: Tenant is not yet provisioned or was deprovisioned from the POD.
     *
         
     *  Action: Check tenant provisioning system to ensure tenant is provisioned.
     */
    public static final String UNPROVISIONED_TENANT = "UNPROVISIONED_TENANT";
    /**
     * {0} is the TenantId. It maps to MDS-02734 with category Configuration.
     */
    public static final String UNPROVISIONED_TENANT_MSGID = "UNPROVISIONED_TENANT.MSGID";
    public static final String UNPROVISIONED_TENANT_CAUSE = "UNPROVISIONED_TENANT.CAUSE";
    public static final String UNPROVISIONED_TENANT_ACTION = "UNPROVISIONED_TENANT.ACTION";
    public static final String UNPROVISIONED_TENANT_DOCUMENTED = "UNPROVISIONED_TENANT.DOCUMENTED";
    public static final String UNPROVISIONED_TENANT_TYPE = "UNPROVISIONED_TENANT.TYPE";
    public static final String UNPROVISIONED_TENANT_CATEGORY = "UNPROVISIONED_TENANT.CATEGORY";
    
    /**
     *  Error: Label "{0}" cannot be deleted since it is attached to sandbox(es): "{1}".
     *
         
     *  Cause:  An attempt was made to delete a label that is attached to active sandbox(es).
     *
         
     *  Action: Make sure that there are no sandboxes attached to label to be deleted. Refer to FMW Enterprise Manager MDS repository home page to check labels that are attached to a sandbox.
     */
    public static final String LABEL_CANNOT_BE_DELETED = "LABEL_CANNOT_BE_DELETED";
    /**
     * {0} is the label and {1} is the list of sandboxes, passed as a single preformatted string.
     * It maps to MDS-02735.
     */
    public static final String LABEL_CANNOT_BE_DELETED_MSGID = "LABEL_CANNOT_BE_DELETED.MSGID";
    public static final String LABEL_CANNOT_BE_DELETED_CAUSE = "LABEL_CANNOT_BE_DELETED.CAUSE";
    public static final String LABEL_CANNOT_BE_DELETED_ACTION = "LABEL_CANNOT_BE_DELETED.ACTION";
    public static final String LABEL_CANNOT_BE_DELETED_DOCUMENTED = "LABEL_CANNOT_BE_DELETED.DOCUMENTED";
    public static final String LABEL_CANNOT_BE_DELETED_TYPE = "LABEL_CANNOT_BE_DELETED.TYPE";
    public static final String LABEL_CANNOT_BE_DELETED_CATEGORY = "LABEL_CANNOT_BE_DELETED.CATEGORY";
    
    /**
     *  Error: Failed to update purge configuration value for tenant {0}.
     *
         
     *  Cause: An error occurred while updating purge configuration.
     *
         
     *  Action: Retry the operation. Also, refer to the error messages that describe the cause exception in the application logs for more information on the actual reason for failure.
     */
    public static final String PURGE_CONFIG_UPDATE_FAILED = "PURGE_CONFIG_UPDATE_FAILED";
    /**
     * {0} is the tenant. It maps to MDS-02736.
     */
    public static final String PURGE_CONFIG_UPDATE_FAILED_MSGID = "PURGE_CONFIG_UPDATE_FAILED.MSGID";
    public static final String PURGE_CONFIG_UPDATE_FAILED_CAUSE = "PURGE_CONFIG_UPDATE_FAILED.CAUSE";
    public static final String PURGE_CONFIG_UPDATE_FAILED_ACTION = "PURGE_CONFIG_UPDATE_FAILED.ACTION";
    public static final String PURGE_CONFIG_UPDATE_FAILED_DOCUMENTED = "PURGE_CONFIG_UPDATE_FAILED.DOCUMENTED";
    public static final String PURGE_CONFIG_UPDATE_FAILED_TYPE = "PURGE_CONFIG_UPDATE_FAILED.TYPE";
    public static final String PURGE_CONFIG_UPDATE_FAILED_CATEGORY = "PURGE_CONFIG_UPDATE_FAILED.CATEGORY";
    
    /**
     *  Error: Database based metadata repository initialization failure because of invalid MDS database schema at "[{0}]".
     *
         
     *  Cause: Configured Database details refer to invalid or non-MDS schema.
     *
         
     *  Action: Configure a valid MDS database schema created using Repository Creation Utility
     */
    public static final String INVALID_MDS_DBSCHEMA = "INVALID_MDS_DBSCHEMA";
    /**
     * {0} is printed inside square brackets within the quotes. It maps to MDS-02738 with category
     * Configuration.
     */
    public static final String INVALID_MDS_DBSCHEMA_MSGID = "INVALID_MDS_DBSCHEMA.MSGID";
    public static final String INVALID_MDS_DBSCHEMA_CAUSE = "INVALID_MDS_DBSCHEMA.CAUSE";
    public static final String INVALID_MDS_DBSCHEMA_ACTION = "INVALID_MDS_DBSCHEMA.ACTION";
    public static final String INVALID_MDS_DBSCHEMA_DOCUMENTED = "INVALID_MDS_DBSCHEMA.DOCUMENTED";
    public static final String INVALID_MDS_DBSCHEMA_TYPE = "INVALID_MDS_DBSCHEMA.TYPE";
    public static final String INVALID_MDS_DBSCHEMA_CATEGORY = "INVALID_MDS_DBSCHEMA.CATEGORY";
    
    /**
     *  Error: MDS Partition with ID {0} does not exist in the database repository
     *
         
     *  Cause: This could be caused by deleting the partition while still being used by application.
     *
         
     *  Action: Ensure partition is deleted only when not in use. To resolve the current issue, restart the application or server.
     */
    public static final String PARTITION_ID_NOT_EXIST = "PARTITION_ID_NOT_EXIST";
    /**
     * {0} is the partition id. It maps to MDS-02739.
     */
    public static final String PARTITION_ID_NOT_EXIST_MSGID = "PARTITION_ID_NOT_EXIST.MSGID";
    public static final String PARTITION_ID_NOT_EXIST_CAUSE = "PARTITION_ID_NOT_EXIST.CAUSE";
    public static final String PARTITION_ID_NOT_EXIST_ACTION = "PARTITION_ID_NOT_EXIST.ACTION";
    public static final String PARTITION_ID_NOT_EXIST_DOCUMENTED = "PARTITION_ID_NOT_EXIST.DOCUMENTED";
    public static final String PARTITION_ID_NOT_EXIST_TYPE = "PARTITION_ID_NOT_EXIST.TYPE";
    public static final String PARTITION_ID_NOT_EXIST_CATEGORY = "PARTITION_ID_NOT_EXIST.CATEGORY";
    
    /**
     *  Error: MDS repository version for tenant "{0}" is not same as Global MDS repository version. Repository version for tenant is "{1}" whereas GLOBAL repository version is "{2}".
     *
         
     *  Cause: MDS Repository version for Tenant is not same as Global MDS repository version
     *
         
     *  Action: Upgrade the MDS repository to the required version so that Global and Tenant repository versions are same.
     */
    public static final String REPOS_INCOMPATIBLE_FOR_TENANT = "REPOS_INCOMPATIBLE_FOR_TENANT";
    /**
     * {0} is the tenant, {1} is the tenant repository version and {2} is the global version. It
     * maps to MDS-02740 with category Configuration.
     */
    public static final String REPOS_INCOMPATIBLE_FOR_TENANT_MSGID = "REPOS_INCOMPATIBLE_FOR_TENANT.MSGID";
    public static final String REPOS_INCOMPATIBLE_FOR_TENANT_CAUSE = "REPOS_INCOMPATIBLE_FOR_TENANT.CAUSE";
    public static final String REPOS_INCOMPATIBLE_FOR_TENANT_ACTION = "REPOS_INCOMPATIBLE_FOR_TENANT.ACTION";
    public static final String REPOS_INCOMPATIBLE_FOR_TENANT_DOCUMENTED = "REPOS_INCOMPATIBLE_FOR_TENANT.DOCUMENTED";
    public static final String REPOS_INCOMPATIBLE_FOR_TENANT_TYPE = "REPOS_INCOMPATIBLE_FOR_TENANT.TYPE";
    public static final String REPOS_INCOMPATIBLE_FOR_TENANT_CATEGORY = "REPOS_INCOMPATIBLE_FOR_TENANT.CATEGORY";
    
    /**
     *  Error: The metadata changes cannot be written to underlying store because read-only mode is enabled in the configuration.
     *
         
     *  Cause: An attempt to change metadata was made while changes were disabled for maintenance operations.
     *
         
     *  Action: Reconfigure the application to not specify read-only mode in the configuration and use a writable metadata store to persist metadata changes.
     */
    public static final String PM_STORE_IN_READONLY_MODE_NO_RES = "PM_STORE_IN_READONLY_MODE_NO_RES";
    /**
     * The base message takes no arguments. It maps to MDS-02741 with category Configuration.
     */
    public static final String PM_STORE_IN_READONLY_MODE_NO_RES_MSGID = "PM_STORE_IN_READONLY_MODE_NO_RES.MSGID";
    public static final String PM_STORE_IN_READONLY_MODE_NO_RES_CAUSE = "PM_STORE_IN_READONLY_MODE_NO_RES.CAUSE";
    public static final String PM_STORE_IN_READONLY_MODE_NO_RES_ACTION = "PM_STORE_IN_READONLY_MODE_NO_RES.ACTION";
    public static final String PM_STORE_IN_READONLY_MODE_NO_RES_DOCUMENTED = "PM_STORE_IN_READONLY_MODE_NO_RES.DOCUMENTED";
    public static final String PM_STORE_IN_READONLY_MODE_NO_RES_TYPE = "PM_STORE_IN_READONLY_MODE_NO_RES.TYPE";
    public static final String PM_STORE_IN_READONLY_MODE_NO_RES_CATEGORY = "PM_STORE_IN_READONLY_MODE_NO_RES.CATEGORY";
    
    /**
     *  Error: Instance of {0} is being used after it has been released.
     *
         
     *  Cause: Instance of a MDS object was used after it was released.
     *
         
     *  Action: Create a new instance.
     */
    public static final String INSTANCE_RELEASED = "INSTANCE_RELEASED";
    /**
     * {0} is the name of the released object's type. It maps to MDS-02742.
     */
    public static final String INSTANCE_RELEASED_MSGID = "INSTANCE_RELEASED.MSGID";
    public static final String INSTANCE_RELEASED_CAUSE = "INSTANCE_RELEASED.CAUSE";
    public static final String INSTANCE_RELEASED_ACTION = "INSTANCE_RELEASED.ACTION";
    public static final String INSTANCE_RELEASED_DOCUMENTED = "INSTANCE_RELEASED.DOCUMENTED";
    public static final String INSTANCE_RELEASED_TYPE = "INSTANCE_RELEASED.TYPE";
    public static final String INSTANCE_RELEASED_CATEGORY = "INSTANCE_RELEASED.CATEGORY";
    
    /**
     *  Error: Error deleting partition {0} in repository {1}.
     *
         
     *  Cause: The directory or partition doesn't exist.
     *
         
     *  Action: Verify that the metadata path or partition for the repository exists.
     */
    public static final String PM_DELETE_REPOS_PARTITION_FAILED = "PM_DELETE_REPOS_PARTITION_FAILED";
    /**
     * {0} is the partition and {1} is the repository. It maps to MDS-02743 with category
     * Configuration.
     */
    public static final String PM_DELETE_REPOS_PARTITION_FAILED_MSGID = "PM_DELETE_REPOS_PARTITION_FAILED.MSGID";
    public static final String PM_DELETE_REPOS_PARTITION_FAILED_CAUSE = "PM_DELETE_REPOS_PARTITION_FAILED.CAUSE";
    public static final String PM_DELETE_REPOS_PARTITION_FAILED_ACTION = "PM_DELETE_REPOS_PARTITION_FAILED.ACTION";
    public static final String PM_DELETE_REPOS_PARTITION_FAILED_DOCUMENTED = "PM_DELETE_REPOS_PARTITION_FAILED.DOCUMENTED";
    public static final String PM_DELETE_REPOS_PARTITION_FAILED_TYPE = "PM_DELETE_REPOS_PARTITION_FAILED.TYPE";
    public static final String PM_DELETE_REPOS_PARTITION_FAILED_CATEGORY = "PM_DELETE_REPOS_PARTITION_FAILED.CATEGORY";
    
    /**
     *  Error: Failed to delete directory {0}.
     *
         
     *  Cause: The specified directory was invalid, read only or was in use and could not be deleted.
     *
         
     *  Action: Check exception message in logs for the exception stack and underlying cause.
     */
    public static final String DELETE_DIR_FAILED = "DELETE_DIR_FAILED";
    /**
     * {0} is the directory. It maps to MDS-02744.
     */
    public static final String DELETE_DIR_FAILED_MSGID = "DELETE_DIR_FAILED.MSGID";
    public static final String DELETE_DIR_FAILED_CAUSE = "DELETE_DIR_FAILED.CAUSE";
    public static final String DELETE_DIR_FAILED_ACTION = "DELETE_DIR_FAILED.ACTION";
    public static final String DELETE_DIR_FAILED_DOCUMENTED = "DELETE_DIR_FAILED.DOCUMENTED";
    public static final String DELETE_DIR_FAILED_TYPE = "DELETE_DIR_FAILED.TYPE";
    public static final String DELETE_DIR_FAILED_CATEGORY = "DELETE_DIR_FAILED.CATEGORY";
    
    /**
     *  Error: Unable to get database connection from data source "{0}" for store id "{1}". 
     *
         
     *  Cause: Failed to retrieve a database connection from the data source either because the data source is not configured correctly or the database details are not correct.
     *
         
     *  Action: Check if the data source is configured correctly and the database is accessible. See message of the cause exception for more information on the actual reason for failure.
     */
    public static final String INVALID_EXTERNAL_DATASOURCE = "INVALID_EXTERNAL_DATASOURCE";
    /**
     * {0} is the data source name and {1} is the store id. The message text ends with a trailing
     * space. It maps to MDS-02745 with category Configuration.
     */
    public static final String INVALID_EXTERNAL_DATASOURCE_MSGID = "INVALID_EXTERNAL_DATASOURCE.MSGID";
    public static final String INVALID_EXTERNAL_DATASOURCE_CAUSE = "INVALID_EXTERNAL_DATASOURCE.CAUSE";
    public static final String INVALID_EXTERNAL_DATASOURCE_ACTION = "INVALID_EXTERNAL_DATASOURCE.ACTION";
    public static final String INVALID_EXTERNAL_DATASOURCE_DOCUMENTED = "INVALID_EXTERNAL_DATASOURCE.DOCUMENTED";
    public static final String INVALID_EXTERNAL_DATASOURCE_TYPE = "INVALID_EXTERNAL_DATASOURCE.TYPE";
    public static final String INVALID_EXTERNAL_DATASOURCE_CATEGORY = "INVALID_EXTERNAL_DATASOURCE.CATEGORY";
    
    /**
     *  Error: Invalid store id.
     *
         
     *  Cause: Store id is null or empty.
     *
         
     *  Action: Provide a valid store id.
     */
    public static final String INVALID_STORE_ID = "INVALID_STORE_ID";
    /**
     * The base message takes no arguments. It maps to MDS-02746.
     */
    public static final String INVALID_STORE_ID_MSGID = "INVALID_STORE_ID.MSGID";
    public static final String INVALID_STORE_ID_CAUSE = "INVALID_STORE_ID.CAUSE";
    public static final String INVALID_STORE_ID_ACTION = "INVALID_STORE_ID.ACTION";
    public static final String INVALID_STORE_ID_DOCUMENTED = "INVALID_STORE_ID.DOCUMENTED";
    public static final String INVALID_STORE_ID_TYPE = "INVALID_STORE_ID.TYPE";
    public static final String INVALID_STORE_ID_CATEGORY = "INVALID_STORE_ID.CATEGORY";
    
    /**
     *  Error: Invalid data source.
     *
         
     *  Cause: Data source cannot be null.
     *
         
     *  Action: Provide a valid data source.
     */
    public static final String NULL_EXTERNAL_DATASOURCE = "NULL_EXTERNAL_DATASOURCE";
    /**
     * The base message takes no arguments. It maps to MDS-02747.
     */
    public static final String NULL_EXTERNAL_DATASOURCE_MSGID = "NULL_EXTERNAL_DATASOURCE.MSGID";
    public static final String NULL_EXTERNAL_DATASOURCE_CAUSE = "NULL_EXTERNAL_DATASOURCE.CAUSE";
    public static final String NULL_EXTERNAL_DATASOURCE_ACTION = "NULL_EXTERNAL_DATASOURCE.ACTION";
    public static final String NULL_EXTERNAL_DATASOURCE_DOCUMENTED = "NULL_EXTERNAL_DATASOURCE.DOCUMENTED";
    public static final String NULL_EXTERNAL_DATASOURCE_TYPE = "NULL_EXTERNAL_DATASOURCE.TYPE";
    public static final String NULL_EXTERNAL_DATASOURCE_CATEGORY = "NULL_EXTERNAL_DATASOURCE.CATEGORY";
    
    /**
     *  ErrorKey: DELETE_NOT_SUPPORTED_FOR_STORE
     *  Error: Package {0} cannot be deleted from store type {1}.
     *
         
     *  Cause: Hard delete of package is not supported for the current store type.
     *
         
     *  Action: Change store type to DBMetadataStore type to perform this operation
     */
    public static final String DELETE_NOT_SUPPORTED_FOR_STORE = "DELETE_NOT_SUPPORTED_FOR_STORE";
    /**
     * {0} is the package and {1} is the store type. It maps to MDS-02748.
     */
    public static final String DELETE_NOT_SUPPORTED_FOR_STORE_MSGID = "DELETE_NOT_SUPPORTED_FOR_STORE.MSGID";
    public static final String DELETE_NOT_SUPPORTED_FOR_STORE_CAUSE = "DELETE_NOT_SUPPORTED_FOR_STORE.CAUSE";
    public static final String DELETE_NOT_SUPPORTED_FOR_STORE_ACTION = "DELETE_NOT_SUPPORTED_FOR_STORE.ACTION";
    public static final String DELETE_NOT_SUPPORTED_FOR_STORE_DOCUMENTED = "DELETE_NOT_SUPPORTED_FOR_STORE.DOCUMENTED";
    public static final String DELETE_NOT_SUPPORTED_FOR_STORE_TYPE = "DELETE_NOT_SUPPORTED_FOR_STORE.TYPE";
    public static final String DELETE_NOT_SUPPORTED_FOR_STORE_CATEGORY = "DELETE_NOT_SUPPORTED_FOR_STORE.CATEGORY";
    
}
