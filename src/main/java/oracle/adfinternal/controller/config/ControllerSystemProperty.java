package oracle.adfinternal.controller.config;

import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.faces.context.ExternalContext;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.controller.util.JsfInterface;
import oracle.adfinternal.controller.util.LogUtils;

import org.apache.myfaces.trinidad.config.ConfigPropertyService;

/**
 * System property definition.
 *
 */
public enum ControllerSystemProperty {
    /**
     * Controls the caching of the MDS objects in use.
     */
    MDS_CACHE_ON("oracle.adfinternal.controller.metadata.provider.CACHE_MDS_OBJECTS"),
    /**
     * Dump view port structure.
     */
    DUMP_VIEWPORT_STRUCTURE("oracle.adfinternal.controller.dumpViewPortStructure"),

    /**
     * Provide the name of the default resource provider.
     * To customize the resource provider, provide a property with this name
     * (case-sensitive) to a class name.
     */
    RESOURCE_PROVIDER_NAME("oracle.adfinternal.controller.metadata_provider"),

    /**
     * Provide the name of the default metadata resource provider.
     *
     * To customize the resource provider, provide a property with this name (case-sensitive)
     * to the class name.
     */
    METADATA_RESOURCE_PROVIDER_NAME("oracle.adfinternal.controller.metadata_resource_provider"),
    /**
     * Provide the name of the default resource name provider for ADFc.
     *
     * To customize the resource provider, provide a property with this name (case-sensitive)
     * to the class name.
     */
    ADFC_RESOURCE_NAME_PROVIDER_NAME("oracle.adfinternal.controller.adfc_resource_name_provider"),

    /**
     * Provide the name of the default resource name provider.
     *
     * To customize the resource provider, provide a property with this name (case-sensitive)
     * to the class name.
     */
    RESOURCE_NAME_PROVIDER_NAME("oracle.adfinternal.controller.resource_name_provider"),

    /**
     * Provide the name of the default MDS Metadata Resource Provider.
     * <p/>
     * This is used for MDS based providers
     */
    DEFAULT_MDS_METADATA_PROVIDER("oracle.adfinternal.controller.metadata.provider.MdsMetadataResourceProvider"),

    /**
     * Provide the name of the default MDS Metadata Resource Provider.
     * <p/>
     * This is used for MDS based providers.
     */
    DEFAULT_MDS_METADATA_PROVIDER_NAME("oracle.adfinternal.controller.metadata.provider.mds.MdsMetadataResourceProvider"),

    /**
     * Provide the name of the default servlet resource name provider.
     */
    DEFAULT_SERVLET_RESOURCE_NAME_PROVIDER("oracle.adfinternal.controller.metadata.provider.ServletResourceNameProvider"),

    /**
     * Provide a system property to force all task flow
     * modal and window dialogs to use modeless dialogs.
     *
     */
    FORCE_MODELESS_TF_DIALOGS_PROP("oracle.adfinternal.controller.forceModelessTaskFlowDialogs"),

    /**
     * Provide a system property to force a failure when
     * declaring non-serializable bean objects as pageflow
     * bean managed objects.
     *
     */
    FAIL_ON_NON_SERIALIZABLE_OBJECT("oracle.adfinternal.controller.failOnNonSerializableObject"),
    /**
     * Provide a property to select the serialization mode.
     */

    SERIALIZATION_MODE("oracle.adfinternal.controller.serializationMode", Type.TRINIDAD),

    /**
     * Provide a property to control support of
     * deprecated events for remote task flow calls.
     *
     */
    SUPPORT_DEPRECATED_REMOTE_EVENTS("oracle.adfinternal.controller.supportDeprecatedRemoteEvents",
                                     "true",
                                     Type.TRINIDAD),
    /**
     * Provide a property to enable/disable stateless view handle.
     */
    STATELESS_VIEW_HANDLE("oracle.adfinternal.controller.statelessViewHandle",
                          "false", Type.TRINIDAD),

    /**
     * Provide a system property to enable implicit automatic savepoints.
     */
    ENABLE_IMPLICIT_SAVE_POINTS("oracle.adfinternal.controller.enableImplicitSavePoints"),

    /**
     * Provides a way to identify the save point version.
     */
    SAVE_POINT_VERSION("oracle.adfinternal.controller.savePointVersion");

    /**
     * Name, default and source are set only in the constructor and never reassigned, so each
     * constant's settings are fixed for the life of the class.
     */
    private String mPropertyName;
    private String mDefaultValue;
    private Type   mType;
    
    private static final ADFLogger LOG = LogUtils.createADFLogger(ControllerSystemProperty.class);

    /**
     * SYSTEM values come from JVM system properties; TRINIDAD values come from the Trinidad
     * ConfigPropertyService for the current external context.
     */
    private static enum Type {
        SYSTEM,
        TRINIDAD}

    /**
     * Properties declared with only a name are read from system properties and have no default, so
     * getValue() can return null for them.
     */
    private ControllerSystemProperty(String propertyName) {
        this(propertyName, Type.SYSTEM);
    }

    private ControllerSystemProperty(String propertyName, Type type) {
        this(propertyName, null, type);
    }

    /**
     * Create a controller system property using the supplied property name and type and default value.
     * The property is immutable once set.
     *
     * @param propertyName The name of the property.
     * @param defaultValue Default system value.
     * @param type The type of the property.
     */

    private ControllerSystemProperty(String propertyName, String defaultValue,
                                     Type type) {
        mPropertyName = propertyName;
        mDefaultValue = defaultValue;
        mType = type;
    }

    /**
     * The name of the system property.
     *
     * @return A System.property String.
     */

    public String getPropertyName() {
        return mPropertyName;
    }

    /**
     * Get the value, or the default value if the property is not set or empty.
     *
     * @return the value, or the default value (possibly null) if the property is not set or empty.
     */

    public String getValue() {
        // An empty string is handled like an unset property. Both fall back to mDefaultValue,
        // which is still null when no default was given.
        String rval = null;

        if (mType == Type.SYSTEM) {
            //note: must access system properties privileged
            PrivilegedAction<String> pa = new SystemPropertyAction(this);

            // The read runs through doPrivileged so that callers with fewer permissions can still
            // read the property while a security manager is active.
            rval = AccessController.doPrivileged(pa);
        } else {
            ConfigPropertyService service = null;
            // Any failure to reach the faces context or the config service is logged as a warning
            // rather than thrown. The property then resolves to its default, for example "false"
            // for STATELESS_VIEW_HANDLE.
            try {
                final ExternalContext extContext =
                    JsfInterface.getInstance().getExternalContext();
                service = ConfigPropertyService.getInstance(extContext);
                if (service != null) {
                    rval = service.getProperty(extContext, mPropertyName);
                }
            } catch (Exception e) {
                  LOG.warning("CANNOT_GET_CONFIG_SERVICE", e); 
            }
        }
        // This logs the raw lookup result before the default is applied, so a value shown as
        // 'null' or '' here can still be returned as the default.
        if (LOG.isFinest()) {
            LOG.finest(String.format("ADFc: System Property '%s' = '%s'",
                                         getPropertyName(), rval));
        }
        // SUPPORT_DEPRECATED_REMOTE_EVENTS set to "" returns "true", because the empty string is
        // replaced by the default.
        if (rval == null || rval.isEmpty()) {
            rval = mDefaultValue;
        }
        return rval;
    }
}
