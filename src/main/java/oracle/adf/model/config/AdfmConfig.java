package oracle.adf.model.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.share.ADFContext;
import oracle.jbo.version.VersionDef;
import oracle.jbo.version.VersionException;

/**
 * The data binding settings of the application's configuration (META-INF/adf-config.xml): the
 * entries of the element in the adfm namespace, with "true" and "false" read as Booleans, and
 * under "Properties" the custom properties of the element in the adfm properties namespace.
 */
public final class AdfmConfig {
    /** The namespace of the data binding settings. */
    public static final String ADFM_NAMESPACE = "urn:adfm:config";
    /** The namespace of the data binding custom properties. */
    public static final String PROPERTIES_NAMESPACE = "urn:adfm:config:properties";
    /** The namespace of the application module settings that override their configuration. */
    public static final String APP_MODULE_NAMESPACE = "urn:adfm:config:appmodule";
    /** The default row limit of queries; -1 is no limit. */
    public static final String ROW_LIMIT = "row-limit";
    /** The versions of the REST resources: display names separated by commas, oldest first. */
    public static final String REST_VERSIONS = "rest-versions";
    /** Which rule deletes the children of a composition. */
    public static final String DELETE_DEFAULT_FOR_COMPOSITION = "delete-default-for-composition";

    private AdfmConfig() {
    }

    /** The settings, never null. */
    public static Map getAdfmConfigMap() {
        // A new map on each call, so changes to it never reach the configuration.
        Map<String, Object> map = new HashMap<String, Object>();
        Map<?, ?> entries = _namespace(ADFM_NAMESPACE);
        for (Map.Entry<?, ?> entry : entries.entrySet()) {
            Object value = entry.getValue();
            // Only the exact lowercase text converts; "True" stays a String.
            if ("true".equals(value) || "false".equals(value))
                value = Boolean.valueOf((String) value);
            map.put((String) entry.getKey(), value);
        }
        // Put after the loop, so it replaces any setting named "Properties".
        map.put("Properties", _namespace(PROPERTIES_NAMESPACE));
        return map;
    }

    /** A custom property, or null when it is not set. */
    public static Object getCustomProperty(String name) {
        // Reads the configuration on each call; nothing is cached.
        return _namespace(PROPERTIES_NAMESPACE).get(name);
    }

    public static long getRowLimitDefault() {
        Object value = _namespace(ADFM_NAMESPACE).get(ROW_LIMIT);
        // A missing setting gives -1. " 500 " gives 500 after trimming. Text that is not a whole
        // number throws NumberFormatException.
        return value == null ? -1L : Long.parseLong(value.toString().trim());
    }

    /** The application module settings to override, or null when none are configured. */
    public static Map getAppModuleConfigOverrides() {
        // Unlike the other readers, this returns the raw configuration object, which is null when
        // the namespace is absent.
        Map<?, ?> map = ADFContext.getCurrent().getADFConfig().getConfigObject(APP_MODULE_NAMESPACE);
        return map;
    }

    public static String deleteDefaultForComposition() {
        // Null when not set.
        return (String) _namespace(ADFM_NAMESPACE).get(DELETE_DEFAULT_FOR_COMPOSITION);
    }

    /** The versions of the application's REST resources. */
    public static VersionConfig getVersionConfig() {
        // A new VersionConfig on each call. A missing setting gives one with no versions.
        return new VersionConfig((String) _namespace(ADFM_NAMESPACE).get(REST_VERSIONS));
    }

    /** The configured versions of the REST resources; the last one is the latest. */
    public static final class VersionConfig {
        private final List<VersionDef> mVersions = new ArrayList<VersionDef>();

        VersionConfig(String displayNames) {
            if (displayNames != null) {
                // "v1, v2,,v3" gives v1, v2 and v3: names are trimmed and blanks skipped. The
                // display name and the name are the same text, and duplicates are kept.
                for (String name : displayNames.split(",")) {
                    if (!name.trim().isEmpty())
                        mVersions.add(new VersionDef(name.trim(), name.trim()));
                }
            }
        }

        /** The latest version, or null when none is configured. */
        public VersionDef getLatestVersion() {
            // The last one listed is the latest, whatever the names say.
            return mVersions.isEmpty() ? null : mVersions.get(mVersions.size() - 1);
        }

        public VersionDef findVersionByDisplayName(String displayName) throws VersionException {
            for (VersionDef version : mVersions) {
                // An exact, case-sensitive match; the first of duplicate names wins. Null matches
                // none, so it throws.
                if (version.getDisplayName().equals(displayName))
                    return version;
            }
            throw new VersionException("Unknown version " + displayName);
        }
    }

    private static Map<?, ?> _namespace(String namespace) {
        Map<?, ?> map = ADFContext.getCurrent().getADFConfig().getConfigObject(namespace);
        // Absent namespaces read as empty, so the readers above never see null.
        return map == null ? Collections.emptyMap() : map;
    }
}
