package oracle.adfinternal.controller.savepoint;

import java.util.Map;

import oracle.adf.controller.config.ControllerProperty;
import oracle.adf.controller.resource.ExceptionKey;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.controller.util.LogUtils;

/**
 * Helpers of the save points: their configured data source and their exceptions.
 */
public final class SavePointUtil {
    /** The namespace of the controller's settings in the application's configuration. */
    public static final String CONTROLLER_CONFIG_NAMESPACE = "urn:adfc:config";

    private static final ADFLogger LOG = LogUtils.createADFLogger(SavePointUtil.class);

    private SavePointUtil() {
    }

    /** The JNDI name of the save point data source, as configured, else its default (none). */
    public static String getDataSourceName() {
        ControllerProperty property = ControllerProperty.SAVEPOINT_DATASOURCE;
        // The controller's section may be absent from the configuration. Then the property's
        // default applies.
        Map<?, ?> config = ADFContext.getCurrent().getADFConfig().getConfigObject(CONTROLLER_CONFIG_NAMESPACE);
        Object value = config == null ? null : config.get(property.getPropertyName());
        // An entry set to null also falls back to the default.
        if (value == null)
            value = property.getDefaultValue();
        // A value that is not a string is returned as its toString. A missing value gives null.
        return value == null ? null : value.toString();
    }

    public static AdfcSavePointException createAndLogSavePointException(ExceptionKey key) {
        // Neither a cause nor message parameters.
        return createAndLogSavePointException(key, null, null);
    }

    /** Creates the exception of a key and logs it; the caller throws it. */
    public static AdfcSavePointException createAndLogSavePointException(ExceptionKey key, Throwable cause,
                                                                        Object[] params) {
        AdfcSavePointException e = new AdfcSavePointException(key, cause, params);
        // Logged at severe as soon as it is made, so a caller that throws it need not log it
        // again.
        LOG.severe(e);
        return e;
    }
}
