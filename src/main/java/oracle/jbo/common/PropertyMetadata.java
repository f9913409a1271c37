/*
 * Defines the runtime's settings as constants that pair a property name with a string default, and
 * registers each one by name as it is built so findByName can return it later. A value is taken
 * from an optional environment map first, then from the system properties, then from the default
 * unless the caller asks for none. A null default makes an unset setting read as null.
 */
package oracle.jbo.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A setting of the runtime: its name and default. The value is looked up in an environment
 * (when one is given), then in the system properties.
 */
public class PropertyMetadata
{
  /**
   * Declared before the constants so the map already exists when their constructors run during
   * class initialization; if it were placed after them, the first registration would hit a null
   * map.
   */
  private static final Map<String, PropertyMetadata> sByName = new ConcurrentHashMap<>();

  /** The name of the setting. */
  public final String pName;
  /**
   * May be null, as for APPLICATION_PATH; then every lookup of an unset setting gives null.
   */
  private final String mDefault;

  /**
   * Defaults are strings even for flags and counts such as "false" or "30", so a caller must parse
   * what getProperty returns.
   */
  public static final PropertyMetadata ADFM_JOIN_NEW_FRAME_TRANSACTION =
    new PropertyMetadata("jbo.adfm.join.new.frame.transaction", "false");
  public static final PropertyMetadata APPLICATION_PATH =
    new PropertyMetadata("ApplicationPath", null);
  public static final PropertyMetadata CONNECTION_MODE =
    new PropertyMetadata("ConnectionMode", null);
  public static final PropertyMetadata CONNECTION_PORT =
    new PropertyMetadata("ConnectionPort", null);
  public static final PropertyMetadata DEPLOY_PLATFORM =
    new PropertyMetadata("DeployPlatform", "LOCAL");
  public static final PropertyMetadata ENV_AMPOOL_CONNECTION_STRATEGY_CLASS_NAME =
    new PropertyMetadata("jbo.ampool.connectionstrategyclass", "oracle.jbo.common.ampool.DefaultConnectionStrategy");
  public static final PropertyMetadata ENV_BC4J_CONNECT_FAILOVER =
    new PropertyMetadata("jbo.connectfailover", "true");
  public static final PropertyMetadata ENV_BC4J_DATASOURCE_NAMING_FACTORY =
    new PropertyMetadata("jbo.datasource.naming.factory", null);
  public static final PropertyMetadata ENV_BUSEVENT_SUSPENDPUBLICATION =
    new PropertyMetadata("jbo.busevent.suspendpublication", "false");
  public static final PropertyMetadata ENV_DEF_MGR_LISTENER =
    new PropertyMetadata("jbo.defmgrlistener", null);
  public static final PropertyMetadata ENV_LOCKING_MODE =
    new PropertyMetadata("jbo.locking.mode", "optimistic");
  public static final PropertyMetadata ENV_DISCONNECT_LEVEL =
    new PropertyMetadata("jbo.disconnect.level", "0");
  public static final PropertyMetadata ENV_FETCH_MODE =
    new PropertyMetadata("jbo.fetch.mode", "AS.NEEDED");
  public static final PropertyMetadata ENV_PCOLL_MGR =
    new PropertyMetadata("jbo.pcoll.mgr", null);
  public static final PropertyMetadata ENV_PERS_MAX_ACTIVE_NODES =
    new PropertyMetadata("jbo.pers.max.active.nodes", "30");
  public static final PropertyMetadata ENV_PERS_MAX_ROWS_PER_NODE =
    new PropertyMetadata("jbo.pers.max.rows.per.node", "70");
  public static final PropertyMetadata ENV_SECURITY_ENFORCE =
    new PropertyMetadata("jbo.security.enforce", "None");
  public static final PropertyMetadata ENV_TXN_HANDLE_AFTER_POST_EXC =
    new PropertyMetadata("jbo.txn.handleafterpostexc", "false");
  public static final PropertyMetadata ENV_USE_GLOBAL_SUB_MAP =
    new PropertyMetadata("jbo.use.global.substitution.map", "false");
  public static final PropertyMetadata ENV_USE_PERS_COLL =
    new PropertyMetadata("jbo.usepersistcoll", "false");
  public static final PropertyMetadata ENV_VALIDATION_THRESHOLD =
    new PropertyMetadata("jbo.validation.threshold", "10");
  public static final PropertyMetadata GLOBAL_SUBSTITUTION =
    new PropertyMetadata("Substitution", null);
  public static final PropertyMetadata HOST_NAME =
    new PropertyMetadata("HostName", null);
  public static final PropertyMetadata INITIAL_CONTEXT_FACTORY =
    new PropertyMetadata("java.naming.factory.initial", null);
  public static final PropertyMetadata INTERNAL_CONNECTION_PARAMS =
    new PropertyMetadata("jbo.server.internal_connection", null);
  public static final PropertyMetadata IS_LAZY_LOADING_TRUE =
    new PropertyMetadata("jbo.load.components.lazily", "false");
  public static final PropertyMetadata JBO_323_COMPATIBLE =
    new PropertyMetadata("jbo.323.compatible", "false");
  public static final PropertyMetadata JBO_903_COMPATIBLE =
    new PropertyMetadata("jbo.903.compatible", "false");
  public static final PropertyMetadata JBO_DUP_BASE_DEF =
    new PropertyMetadata("jbo.allow.dup.base.def", "false");
  public static final PropertyMetadata JBO_PROJECT =
    new PropertyMetadata("jbo.project", null);
  public static final PropertyMetadata JBO_SERVER_RETAIN_ASSOC_ACCESSOR =
    new PropertyMetadata("jbo.server.retain.assoc.accessor", "false");
  public static final PropertyMetadata MOM_CONTEXT_FACTORY =
    new PropertyMetadata("jbo.mom.contextfactory", null);
  public static final PropertyMetadata MOM_INITIAL_CONTEXT =
    new PropertyMetadata("jbo.mom.initialcontext", null);
  public static final PropertyMetadata TEMPORARY_FILES_HOME =
    new PropertyMetadata("jbo.tmpdir", null);

  /**
   * Public, so settings defined elsewhere join the same registry that findByName searches.
   */
  public PropertyMetadata(String name, String defaultValue)
  {
    pName = name;
    mDefault = defaultValue;
    // A later instance with the same name replaces the earlier one in the registry; a null name
    // throws NullPointerException, since ConcurrentHashMap rejects null keys.
    sByName.put(name, this);
  }

  public static PropertyMetadata findByName(String name)
  {
    // The null check is needed because ConcurrentHashMap.get throws on a null key; an unknown name
    // gives null.
    return name == null ? null : sByName.get(name);
  }

  public String getName()
  {
    return pName;
  }

  public String getDefault()
  {
    return mDefault;
  }

  /** The value from the system properties, else the default. */
  public String getProperty()
  {
    // With no system property jbo.locking.mode this returns "optimistic"; with
    // -Djbo.locking.mode=pessimistic it returns "pessimistic".
    return System.getProperty(pName, mDefault);
  }

  /** As getProperty(); useDefault false gives null instead of the default. */
  public String getProperty(boolean useDefault)
  {
    String v = System.getProperty(pName);
    // For ENV_PERS_MAX_ACTIVE_NODES with no system property, useDefault true gives "30" and false
    // gives null, letting a caller tell an unset value from the default.
    return v != null ? v : (useDefault ? mDefault : null);
  }

  /** The value from the environment, else as getProperty(). */
  public String getProperty(Map env)
  {
    return getProperty(env, true);
  }

  public String getProperty(Map env, boolean useDefault)
  {
    // A null env skips the map, and a key present with a null value also falls through to the
    // system properties. Non-string values are turned into text, so an Integer 5 yields "5".
    Object v = env == null ? null : env.get(pName);
    if (v != null)
    {
      return v.toString();
    }
    return getProperty(useDefault);
  }

  public String toString()
  {
    return pName;
  }
}
