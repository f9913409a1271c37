package oracle.adf.controller.config;

/**
 * Controller configuration properties.
 */
public enum ControllerProperty {

    /**
     * Controller validates the syntax of expressions including 
     * condition and contraint expressions in the file
     * taskflow.xml. If problems are encountered at load/parse time,
     * the taskflow.xml file will be reported as failing to load.
     */
    ENABLE_GRAMMAR_VALIDATION("enable-grammar-validation", 
                              Boolean.FALSE, 
                              ChangePolicy.REQUIRES_APP_RESTART),

    /**
     * Controls whether the ADF Controller uses the JDB or SDB
     * framework based savepointing.
     * Default value is empty (not set), which will select the JDBC based savepointing.
     * Specifying a value of an empty string will not work since in the metadata,
     * it is the absense of the property which presents the selection of the default
     * JDBC based savepointing.
     */
    SAVEPOINT_DATASOURCE("savepoint-datasource", 
                         null, 
                         ChangePolicy.REQUIRES_SERVER_RESTART),
  
    /**
     * Controls the default expiration of savepoints, measured in seconds.
     * Default value is 86400 (24 hours).
     */
    SAVEPOINT_EXPIRATION("savepoint-expiration", 
                         86400, 
                         ChangePolicy.DYNAMIC),
    
    /**
     * Controls the use of implicit savepoints on CRUD actions.
     */
    ENABLE_IMPLICIT_SAVEPOINTS("enable-implicit-savepoints", 
                               Boolean.FALSE, 
                               ChangePolicy.REQUIRES_SERVER_RESTART),
                               
    /**
     * Controls the maximum number of history snapshots recorded 
     * or tracked in Controller.  A value of 0 or less means tracking 
     * is disabled, 1 means snapshots are temporarily recorded 
     * but only the most recent is valid and history-based navigation 
     * is effectively disabled.  A value of 25 or more indicates the 
     * number of snapshot records to be retained and used for history-based
     * navigation.
     */
    MAX_SNAPSHOT_HISTORY("max-snapshot-history", 
                         25, 
                         ChangePolicy.REQUIRES_APP_RESTART),
    
    /**
     * Enables or disables the detection of metadata changes.
     */
    DETECT_METADATA_CHANGES("detect-metadata-changes", 
                         Boolean.TRUE, 
                         ChangePolicy.REQUIRES_APP_RESTART ),
                         
    /**
     * Allows the user to map an available component (not declared
     * ahead of time) to a task flow regardless of authorization
     * or bounded/unbounded status.
     */
    ALLOW_UNBOUNDED_TAKFLOW_CUSTOMIZATIONS("allow-unbounded-task-flow-customizations", 
                                           Boolean.TRUE, 
                                           ChangePolicy.REQUIRES_SERVER_RESTART),

    /**
     * 
     * High availability support of adf scope attrs(false by default). 
     * 
     * 1) enable this flag to make sure adf scope attrs support ha for http cluster env.
     * 2) persist all attrs set in adf scope into adfc-na-node-id.xml taskflow definition file, and use 
     * MDS to synchronize the file data in cluster.
     * 3) MDS must be enabled in http cluster when this flag is enabled
     * 
     */
    ADF_SCOPE_HA_SUPPORT("adf-scope-ha-support", 
                         Boolean.FALSE, 
                         ChangePolicy.REQUIRES_SERVER_RESTART),
    
    /**
     * This config property defines what kind of task flow activity types in ADF
     * which will be used to validate against ADF Security rules. For those types
     * with authorized access only, we need make sure the approprivate policies
     * are in place for the given role grants. Several possible values are listed 
     * below:
     *
     * "view": will only validate against the views in the taskflows
     * "region", will only validate against the regions in the taskflows
     * "view-and-region", will only validate against the views and regions in the taskflows
     * "all-activity-types", will validate against all the activity types in the taskflows
     * Any other value here will only validate the views in the taskflow.
     */
    ACTIVITY_SECURITY_MODE("activity-security-mode", 
                           "all-activity-types", 
                           ChangePolicy.DYNAMIC),

    /**
     * The timeout value (in seconds) to wait for acquiring
     * the lock on the root view port when a request is placed for
     * an exclusive access to root view port. If the lock is not acquired
     * within the defined timeout, then access is denied.
     * If the value is set to 0, then there is no timeout which means
     * the request can wait forever until it gets the lock.
     */
    ROOT_VIEW_PORT_REQUEST_LOCK_TIMEOUT("root-view-port-request-lock-timeout", 
                                        540L, 
                                        ChangePolicy.REQUIRES_APP_RESTART),

    /**
     * Sets an unauthorized region task flow in the ADF Config folder.
     * This property when set will load and set that region in the UI
     * page if the view id is authorized and the user is not. 
     * When not set, it will set a blank blocked taskflow id internally
     * in order to prevent the actual view id from getting rendered.
     * This ensures that the actual view id is never shown on the UI when
     * the user does not have access to it.
     */
    UNAUTHORIZED_REGION_TASKFLOW("unauthorized-region-taskflow", 
                                 null, 
                                 ChangePolicy.REQUIRES_APP_RESTART),

    /**
     * debug help: flag to force session invalidation if it's the last root view port to release
     * This helps catch the condition when root view ports are not properly released.
     */                                 
    INVALIDATE_SESSION_ON_LAST_RVP_RELEASE("invalidate-session-on-last-rvp-release", 
                                           Boolean.TRUE, 
                                           ChangePolicy.REQUIRES_APP_RESTART),

    /**
     * This config property defines the maximum number of root view ports allowed to per-session.
     * When using window state tokens, it is sometimes found that even a single user can 
     * result in hundreds of unusued root view port objects in session that need to get cleaned up.
     * This will enable us to set a finite limit.
     */
    MAX_ROOT_VIEW_PORTS("max-root-view-ports", 
                        20, 
                        ChangePolicy.DYNAMIC),

    /**
     * This config property defines whether to use window state tokens or not [default true],
     * which dramatically reduces server-side memory management, allows multi-window support but 
     * also potentially reduces backward compatibility in some obscure cases. Note that the property
     * backwardCompatible was already added to set templates but this should only work when the system
     * property uses window.state token [default true] is set. This property is useful while migrating
     * to ADF 12 if backward compatibility is highly impacted when using default setting.
     */
    USE_WINDOW_STATE_TOKEN("use-window-state-token", 
                        true, 
                        ChangePolicy.REQUIRES_APP_RESTART);

    /**
     * Property name accessor.
     *
     * @return property name
     */
    public String getPropertyName() {
        // Returns the metadata key for this property, not the enum constant's name.
        return mPropertyName;
    }

    /**
     * Change policy accessor.
     *
     * @return property change policy
     */
    public ChangePolicy getChangePolicy() {
        // Tells callers whether a changed value can be applied at runtime or needs a restart.
        return mChangePolicy;
    }

    /**
     * Property default value accessor.
     *
     * @return property default value
     */
    public Object getDefaultValue() {
        // Returns the value used when the property is absent; it may be null, as for the savepoint
        // data source and the unauthorized region task flow.
        return mDefaultValue;
    }

    /**
     * Each constant passes its property name, default and change policy here; the default is
     * stored as given, so a null default stays null and callers must treat null as "not set".
     */
    private ControllerProperty(String propertyName, 
                               Object defaultValue, 
                               ChangePolicy changePolicy) {
        mPropertyName = propertyName;
        mDefaultValue = defaultValue;
        mChangePolicy = changePolicy;
    }

    /**
     * The property name is the key looked up in configuration metadata, so renaming it changes
     * which configured value applies.
     */
    private String mPropertyName;
    /**
     * Transient has no effect on serialization here: enum constants are serialized by name only
     * and resolved back to the live constant, so the default value always comes from the
     * declaration.
     */
    private transient Object mDefaultValue;
    /**
     * Callers read the change policy to tell whether a new value takes effect at once, on
     * application restart or on server restart.
     */
    private ChangePolicy mChangePolicy;

}
