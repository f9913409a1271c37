package oracle.jdeveloper.db.adapter;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;
import javax.naming.directory.Attributes;
import javax.naming.spi.ObjectFactory;
import javax.sql.DataSource;

import oracle.adf.share.jndi.SecureRefAddr;
import oracle.javatools.annotations.Concealed;
import oracle.jdeveloper.db.ssh.SSHTunnel;
import oracle.jdeveloper.db.ssh.SSHTunnelConfiguration;
import oracle.jdeveloper.db.ssh.SSHTunnelManager;
import oracle.jdevimpl.db.adapter.DatabaseProviderFactory1212;
import oracle.jdevimpl.db.adapter.DatabaseProviderHelper;
import oracle.jdevimpl.db.adapter.ReferenceWorker;
import oracle.jdevimpl.db.resource.DBAdapterBundle;

/**
 * An object that provides a references to a connection to a database
 * with the means to retrieve that connection.  Instances of
 * <code>DatabaseProvider</code> hold attributes such as username,
 * password, URL of the database, etc. and use them to create
 * connections to that database.<br/>
 * Usage: in order to connect programatically to a database using
 * DBAdapter, follow these steps:
 * <ol>
 * <li>Set a classloader factory using
 * {@link #setClassLoaderFactory(oracle.jdeveloper.db.adapter.DatabaseProviderClassLoaderFactory)}.  Unless the
 * JDBC driver classes are loaded by the 'default' class
 * loader</li>
 * <li>If database passwords will not be set using
 * {@link #setCredential(String, char[]) setCredential()}, set a password prompter
 * in {@link oracle.jdevimpl.db.adapter.DatabaseProviderHelper}</li>
 * <li>Instantiate DatabaseProvider objects using the
 * {@link #DatabaseProvider(Properties)} constructor</li>
 * <li>Retrieve JDBC connections using
 * {@link #getConnection()} or
 * {@link #getConnection(String, String)}</li>
 * </ol>
 *
 */
public class DatabaseProvider implements Referenceable, DataSource {

	/** class corresponding to <code>this</code> */
	static final Class PROVIDER_CLASS = DatabaseProvider.class;
	/** class name of <code>PROVIDER_CLASS</code> */
	static final String PROVIDER_CLASSNAME = PROVIDER_CLASS.getName();
    /** ref address type representing connection subtype (e.g. oraJDBC, derby, etc.) */
    public static final String SUBTYPE_CLASS_REFTYPE = "subtype";
    /** ref address type indicating JDBC URL for custom subtypes */
    public static final String CUSTOM_URL_CLASS_REFTYPE = "customUrl";
    /** ref address type representing driver class name */
    public static final String DRIVER_CLASS_REFTYPE = "driver";
    /** ref address type representing username */
    public static final String USERNAME_CLASS_REFTYPE = "user";
    /** ref address type representing password */
    public static final String PASSWORD_CLASS_REFTYPE = "password";
    /** ref address type representing ORA internal role */
    public static final String ROLE_CLASS_REFTYPE = "role";
    /** ref address type representing hostname */
    public static final String HOSTNAME_CLASS_REFTYPE = "hostname";
    /** ref address type representing DB port number */
    public static final String PORT_CLASS_REFTYPE = "port";
    /** ref address type representing Oracle SID */
    public static final String SID_CLASS_REFTYPE = "sid";
    /** ref address type representing DSN */
    public static final String DSN_CLASS_REFTYPE = "dataSourceName";
    /** ref address type representing DB instance name (deprecated).*/
    @Deprecated
    public static final String INSTANCE_CLASS_REFTYPE = "instanceName";
    /** ref address type representing generic parameters that can be passed along to the driver */
    public static final String PARAMETERS_CLASS_REFTYPE = "parameters";
    /** ref address representing serviceName */
    public static final String SERVICENAME_CLASS_REFTYPE = "serviceName";
    /** ref address for save password preference */
    public static final String SAVE_PASSWORD_CLASS_REFTYPE = "SavePassword";
    /** ref address for deploy password password */
    @Deprecated
    public static final String DEPLOY_PASSWORD_CLASS_REFTYPE = "DeployPassword";
    /** ref address for all-schema flag */
    @Deprecated
    public static final String ALL_SCHEMAS_REFTYPE = "allSchemas";
    
    /** oracle service location */
    public static final String TNS_ADMIN_CLASS_REFTYPE = "tns_admin";
    
    /** Oracle PKI provider */
    public static final String ORACLEPKI_PROVIDER_CLASS_REFTYPE = "OraclePKI";

    
    /**
     * class loader factory used to load the JDBC driver(s) for this provider.  The class
     * loader returned by the factory will return the class given on
     * calls of the
     * {@link DatabaseProviderClassLoaderFactory#getClassLoader(String)}.
     * method
     */
    private static DatabaseProviderClassLoaderFactory s_clFactory;

    /**
     * Values are either ConnectionCreator instances or Callables that build one on each lookup;
     * getCreatorImpl handles both kinds.
     */
    private static Map<String,Object> s_creators = new ConcurrentHashMap<String,Object>();

    static {
        s_creators.put("oraJDBC", new OracleConnectionCreator());
        s_creators.put("oraLite", new OracleLiteConnectionCreator());
        s_creators.put("thirdParty", new CustomConnectionCreator());
        s_creators.put("MYSQL", new MySQLConnectionCreator());
        s_creators.put("DB2", new DB2ConnectionCreator());
        s_creators.put("SQLServer", new SQLServerConnectionCreator());
        s_creators.put("SQLite", new SQLiteConnectionCreator());
        s_creators.put("derby", new DerbyConnectionCreator());
        // Legacy subtypes are registered last, so a built-in key of the same name would be
        // replaced.
        registerLegacyCreators();
    }

    /**
     * Values are String, or char[] for credentials. ConcurrentHashMap rejects null keys and
     * values, which is why both setters remove the entry on null instead of storing it.
     */
    private final Map<String,Object> m_properties = new ConcurrentHashMap<String,Object>();
    private final String m_name;
    private ReferenceWorker m_worker;
    private PrintWriter m_pw;
    private int m_timeout;

    /**
     * Create a <code>DatabaseProvider</code> with null properties
     */
    public DatabaseProvider() {
        this(null, null);
    }
    
    /**
     * Creates a new <code>DatabaseProvider</code> with the given
     * properties, but without an explicit name.  Useful in case a
     * connection is required but no actual DatabaseProvider is open.
     * @param props database properties (e.g. username, password, URL)
     * @see #setClassLoaderFactory(DatabaseProviderClassLoaderFactory)
     */
    public DatabaseProvider(Properties props) {
        this(null, props);
    }
    
    /**
     * Creates a new <code>DatabaseProvider</code> with the given name
     * and properties.
     * @param name name of the <code>DatabaseProvider</code> to be
     *   created.
     * @param props database properties (e.g. username, password, URL)
     */
    public DatabaseProvider(String name, Properties props) {
        m_name = name;
        if (props != null) {
            
            // retrieve the creator defined by 'subtype' (which must be set first)
            ConnectionCreator cc = getCreatorImpl(props.getProperty(SUBTYPE_CLASS_REFTYPE), true);
            for (Map.Entry<?,?> entry : props.entrySet()) {
                Object key = entry.getKey();
                if (key instanceof String) {
                    Object val = entry.getValue();
                    // char[] values are stored as given, not copied; callers that later clear
                    // their array also clear the stored credential.
                    if (val instanceof char[]) {    // char arrays are passed along untouched
                        setCredential((String)key, (char[])val);
                    } else {
                        // Non-String keys and null values are dropped; any other value is stored
                        // as its String.valueOf form.
                        if (val != null) {
                            setPropertyImpl((String)key, String.valueOf(val), cc);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets a custom worker to be used for encryption and
     * decryption of passwords (i.e. in getReference()
     * and associated factories).
     */
    @Concealed
    public void setReferenceWorker(ReferenceWorker worker) {
        m_worker = worker;
    }
    
    /**
     * Return the name of <code>this</code>
     * @return name of <code>this</code>
     */
    public String getName() {
        return m_name;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Reference getReference() {

        // The default creator is used here, so a provider with an unknown subtype still produces a
        // reference.
        ConnectionCreator cc = getCreatorImpl(DatabaseProvider.this, true);
        ReferenceWorker encryptionWorker = (m_worker == null) ? DatabaseProviderHelper.getDefaultWorker() : m_worker;
        Class<? extends ObjectFactory> factoryClass =
            (encryptionWorker == null) ? DatabaseProviderFactory1212.class : encryptionWorker.getFactoryClass();
        Reference ref = new Reference(PROVIDER_CLASSNAME, factoryClass.getName(), null);
        boolean cacheWithPrompter = false;

        for (Map.Entry<String,Object> entry : m_properties.entrySet()) {
            String name = (String)entry.getKey();
            Object value = entry.getValue();
            boolean isCharArr = value instanceof char[];    // these are pre-processed
            // A value already held as char[] is always treated as secret, even if the creator
            // would not encrypt that name.
            boolean enc = isCharArr || cc.shouldEncrypt(name);
            boolean save = cc.shouldSave(name, this);
            if (isCharArr || (value instanceof String)) {
                if (save) {
                    if (enc) {
                        char[] pwd = isCharArr ? (char[])value : ((String)value).toCharArray();
                        Object o = (encryptionWorker == null) ? new SecureRefAddr(name, pwd) :
                            encryptionWorker.encrypt(name, pwd, m_name);
                        if (o == null) {
                            //  the value could not be encrypted, so it is left out of the reference
                            getLogger().info(DBAdapterBundle.format("ERROR_NO_ENCRYPTION", new Object[] {name}));
                        } else {
                            ref.add((RefAddr)o);
                        }
                    } else {
                        ref.add(new StringRefAddr(name, (String)value));
                    }
                } else {
                    // A secret that is not saved is left out of the reference; the prompter cache
                    // is then the only place it is kept.
                    if (enc && (value != null))
                        cacheWithPrompter = true;   // non-saved pwds are cached w/ Prompter
                }
            } else
                getLogger().warning(m_name + ": invalid value for property " + name);
        }

        // The prompter caches this provider only once, after the whole reference is built, and
        // only when at least one unsaved secret exists.
        if (cacheWithPrompter) {   // caches non-saved pwds
            DatabaseProviderHelper.PasswordPrompter pp = DatabaseProviderHelper.getPasswordPrompter();
            if (pp != null)
                pp.cache(this);
        }
        return ref;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Connection getConnection() throws SQLException {
        return getConnection(getProperties());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Connection getConnection(String username, String password) throws SQLException {
        Properties props = getProperties();
        // Properties.setProperty throws on null, so both username and password must be non-null.
        props.setProperty(DatabaseProvider.USERNAME_CLASS_REFTYPE, username);
        props.setProperty(DatabaseProvider.PASSWORD_CLASS_REFTYPE, password);
        return getConnection(props);
    }
    
    /**
     * Create a single-shot connection w/ the specified properties
     * @return connection
     * @throws SQLException error connecting
     */
    private Connection getConnection(Properties props) throws SQLException {

        // A named provider first tries a container DataSource, at "jdbc/<name>DS" and then
        // "java:comp/env/jdbc/<name>DS". Any lookup failure is ignored, and the direct connection
        // below is used instead.
        if((m_name != null)&&(m_name.length() > 0)) {
            Object obj = null;
            try {
                InitialContext ic = new InitialContext();
                try {
                    obj = ic.lookup("jdbc/"+m_name+"DS");
                } catch(NameNotFoundException e) {
                    // benign - we'll try something else
                }
                if(obj == null) {
                    try {
                        obj = ic.lookup("java:comp/env/jdbc/"+m_name+"DS");
                    } catch(NameNotFoundException e) {
                        // benign - we'll try something else
                    }                
                }    
            } catch(Exception e) {
                // benign - we'll try something else
            }
            if(obj instanceof DataSource) {
                // A container DataSource is called with its own configured credentials; props,
                // including any username and password passed in, are ignored on this path.
                return ((DataSource)obj).getConnection();
            }
        }
        
        ConnectionCreator creator = getCreator(this);
        // When a prompter is registered it supplies the whole connection, and the SSH tunnel and
        // creator steps below are skipped.
        if(creator.shouldPromptForPassword(props)) {
            DatabaseProviderHelper.PasswordPrompter pp = DatabaseProviderHelper.getPasswordPrompter();
            if(pp != null) {
                return pp.promptForPassword(this);
            }
        }
        SSHTunnel tunnel = null;
        SSHTunnelManager tmgr = SSHTunnelManager.getInstance();
        if(tmgr != null && SSHTunnelConfiguration.requiresTunnel(this)) {
            tunnel = tmgr.openTunnel(this);
            String newURL = tunnel.getLocalConnectionURL(this);
            // The tunnel URL goes into the per-call copy of the properties as the custom URL, so
            // the stored properties keep the remote address.
            props.setProperty(DatabaseProvider.CUSTOM_URL_CLASS_REFTYPE, newURL);
        }
        Connection retval = creator.getConnection(props);
        if(tunnel != null) {
            // The wrapped connection lets the tunnel's handling take part in the connection's
            // lifecycle.
            retval = tunnel.wrapConnection(retval);
        }
        return retval;
    }
    
    /**
     * Returns the log writer for this DatabaseProvider
     * @return log writer
     * @throws SQLException since
     *  {@link DataSource#getLogWriter()} requires this
     */
    @Override
    public PrintWriter getLogWriter() throws SQLException {
        return m_pw;
    }

    /**
     * Sets the PrintWriter for this DatabaseProvider.  The writer is
     * only stored; it is not used when creating connections.
     * @param out print writer to use with this DatabaseProvider.
     * @throws SQLException since
     *  {@link DataSource#setLogWriter(PrintWriter)} requires this
     */
    @Override
    public void setLogWriter(PrintWriter out) throws SQLException {
        m_pw = out;
    }

    /**
     * Returns the login timeout for this DatabaseProvider
     * @return the login timeout
     * @throws SQLException since {@link DataSource#getLoginTimeout()} requires this
     */
    @Override
    public int getLoginTimeout() throws SQLException {
        return m_timeout;
    }

    /**
     * Sets the login timeout for this DatabaseProvider.<br/>
     * The timeout is only stored; it is not used when creating connections.
     * @param seconds login timeout in seconds
     * @throws SQLException since {@link DataSource#setLoginTimeout(int)} requires this
     */
    @Override
    public void setLoginTimeout(int seconds) throws SQLException {
        m_timeout = seconds;
    }
    
    /**
     * {@inheritDoc}
     * @param iface {@inheritDoc}
     * @return {@inheritDoc}
     * @throws SQLException {@inheritDoc}
     */
    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        // This provider reports that it wraps nothing, and unwrap always returns null.
        return false;
    }
    
    /**
     * {@inheritDoc}
     * @param iface {@inheritDoc}
     * @param <T> {@inheritDoc}
     * @return {@inheritDoc}
     * @throws SQLException {@inheritDoc}
     */
    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        return null;
    }
    
    /**
     * {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    public Logger getParentLogger() {
        return getLogger();
    }

    /**
     * Convenience method to retrieve the JDBC connection URL for <code>this</code>.
     * @return JDBC connection URL
     * @see ConnectionCreator#getConnectionURL(Properties)
     * @throws SQLException unknown subtype
    */
    public String getConnectionURL() throws SQLException{
        return getCreator(DatabaseProvider.this).getConnectionURL(getProperties());
    }
    
    
    /**
     * Convenience method to retrieve the JDBC connection properties
     * for <code>this</code>.
     * @return JDBC connection properties
     * @see ConnectionCreator#getJDBCProperties(Properties)
     * @throws SQLException unknown subtype
    */
    public Properties getJDBCProperties() throws SQLException{
        return getCreator(DatabaseProvider.this).getJDBCProperties(getProperties());
    }
    
    /**
     * Convenience method to retrieve the driver class name for <code>this</code>.
     * @return driver class name
     * @throws SQLException unknown subtype
     * @see ConnectionCreator#getDriverClassName(Properties)
    */
    public String getDriverClassName() throws SQLException{
        return getCreator(DatabaseProvider.this).getDriverClassName(getProperties());
    }

    /**
      * Convenience method to determine whether on a non-headless environment
      * the user will be prompted for a password in a dialog when retrieving 
      * connection.
      * @return true if password is missing and the user will be queried.  Returns
      *   false in non-headless environment when password is known or
      *   in headless/app-server environment if passed to constructors.
      */
    public boolean shouldPromptForCredentials() {
        ConnectionCreator creator = getCreatorImpl(DatabaseProvider.this, false);
        // An unknown subtype yields false here, where getConnection would throw instead.
        return (creator != null) && creator.shouldPromptForPassword(getProperties());
    }
    
    /**
     * Retrieves a property for this <code>DatabaseProvider</code>
     * @param name name of the property to be retrieved
     * @return value of the property, or <code>null</code> if the
     *  property is not set.
     */
    public String getProperty(String name) {
        String retval;
        Object val = m_properties.get(name);
        if (val instanceof char[])
            retval = new String((char[])val);
        else if (val instanceof String)
            retval = (String)val;
        else    retval = null;
        return retval;
    }
    
    /**
     * Return the properties stored in this <code>DatabaseProvider</code>,
     * with credentials converted to Strings.
     * @return properties
     */
    public Properties getProperties() {
        Properties retval = new Properties();
        // This returns a new copy on every call; changing it does not change this provider.
        // Credentials are converted to String in the copy.
        for (String prop : m_properties.keySet()) {
            String value = getProperty(prop);
            if (value != null) {
                retval.setProperty(prop, value);
            }
        }
        return retval;
    }

    /**
     * Sets a property.  Passwords should be set using
     * {@link #setCredential(String, char[]) setCredential()} and not
     * using <code>setProperty()</code>.
     * @param name name of the property to be set
     * @param value value to be set, or null to remove the property.
     */
    public void setProperty(String name, String value) {
        if (value == null)
            m_properties.remove(name);
        else {
            ConnectionCreator cc = getCreatorImpl(DatabaseProvider.this, true);
            setPropertyImpl(name, value, cc);
        }
    }

    private void setPropertyImpl(String name, String value, ConnectionCreator cc) {
        // Names the creator marks for encryption are stored as char[], so a password set through
        // setProperty still ends up as a credential.
        if (cc.shouldEncrypt(name)) {
            setCredential(name, value.toCharArray());
        } else {
            m_properties.put(name, value);
        }
    }
    
    /**
     * Retrieve a credential (password) from this <code>DatabaseProvider</code>
     * @param name name of the credential
     * @return char[] credential, or <code>null</code> if one does not
     *  result.
     */
    public char[] getCredential(String name) {
        char[] retval;
        Object val = m_properties.get(name);
        if (val instanceof char[])
            retval = (char[])val;
        else if (val instanceof String)
            retval = ((String)val).toCharArray();
        else
            retval = null;
        return retval;
    }

    /**
     * Sets a credential property (password).<br/>
     * Note that storing credentials in memory in
     * String objects is discouraged.  <code>DatabaseProvider</code>
     * takes care of this by storing credentials as char[].
     * @param name name of the credential to be stored
     * @param value value of the credential, or null to remove
     *  the credential.
     */
    public void setCredential(String name, char[] value) {
        if (value == null)
            m_properties.remove(name);
        else
            m_properties.put(name, value);
    }
    
    /**
     * Disconnect from the database through the password prompter, if one is set.
     */
    public void disconnect() {
        DatabaseProviderHelper.PasswordPrompter pp = DatabaseProviderHelper.getPasswordPrompter();
        if (pp != null)
            pp.disconnect(this);
    }
    
    /**
     * Generates a hash code for <code>this</code>
     * @return hash code for <code>this</code>
     */
    @Override
    public int hashCode() {
        // credentials are char[], so hash their contents to stay consistent with equals()
        int hash = 0;
        for (Map.Entry<String,Object> entry : m_properties.entrySet()) {
            Object value = entry.getValue();
            // char[] values are hashed by content with Arrays.hashCode, matching areEqual, which
            // compares them with Arrays.equals. Summing the entries makes the result independent
            // of iteration order.
            int valueHash = (value instanceof char[]) ? Arrays.hashCode((char[])value) : value.hashCode();
            hash += entry.getKey().hashCode() ^ valueHash;
        }
        return hash;
    }
    
    /**
     * Determines whether two <code>DatabaseProvider</code>s are equal
     * to each other.  This is done by checking the name and properties of
     * each provider for equality
     * @param obj object to be compared with <code>this</code>
     * @return <code>true</code> if <code>this</code> is logically
     *  equivalent to <code>obj</code>.
     */
    @Override
    public boolean equals(Object obj) {
        // The name is compared in equalsImpl but not hashed, which is still consistent, because
        // equal objects have equal properties and so equal hashes.
        return (obj instanceof DatabaseProvider) && equalsImpl((DatabaseProvider)obj);
    }
    
    /**
     * Compare <code>this</code> w/ <code>prov</code>.
     * @param prov provider with which <code>this</code> is compared
     * @return <code>true</code> if the two are equal
     */
    private boolean equalsImpl(DatabaseProvider prov) {
        return areEqual(m_name, prov.m_name) &&
            areEqual(m_properties, prov.m_properties);
    }

    /**
     * No longer supported.
     * @return always <code>null</code>
     */
    @Deprecated
    public Attributes getAttributes() {
        return null;
    }
    
    @Deprecated
    static ClassLoader getClassLoader(String driverClass) {
        return getClassLoader(driverClass, null);
    }
    
    /**
     * Loaders are tried in order: the factory, the creator's own loader, the thread context
     * loader, this class's loader, and the system loader. The first one that can load driverClass
     * wins, and null means none could.
     */
    static ClassLoader getClassLoader(String driverClass, ClassLoader creatorClassLoader) {
        
        ClassLoader cl = null;
        
        if (s_clFactory != null) {
            cl = s_clFactory.getClassLoader(driverClass);
        }
        if (cl == null && creatorClassLoader != null) {
            cl = tryLoad(creatorClassLoader, driverClass);
        }
        
        if (cl == null) {
            cl = tryLoad(Thread.currentThread().getContextClassLoader(), driverClass);
        }
        
        ClassLoader ourClassLoader = PROVIDER_CLASS.getClassLoader();
        // This class's loader is skipped when it is the same as the creator's loader, because that
        // loader was already tried.
        if (cl == null && creatorClassLoader != ourClassLoader) {
            cl = tryLoad(ourClassLoader, driverClass);
        }
        
        if (cl == null) {
            cl = tryLoad(ClassLoader.getSystemClassLoader(), driverClass);
        }
        return cl;
    }
    
    private static ClassLoader tryLoad(ClassLoader l, String name) {
        if(l == null) {
            return null;
        }
        try {
            // The class is only loaded here, to probe the loader; the loaded class is discarded.
            l.loadClass(name);
            return l;
        } catch(ClassNotFoundException ex) {
            return null;
        }
    }
    
    @Concealed
    public static void setClassLoaderFactory(DatabaseProviderClassLoaderFactory factory) {
        s_clFactory = factory;
    }
    
    /**
     * Check equality of two Objects.
     * @param o1 first object
     * @param o2 second object
     * @return <code>true</code> if the two are considered equal, false
     *  otherwise.
     */
    private static boolean areEqual(Object o1, Object o2) {
        boolean retval;

        if (o1 == o2) {
            retval = true;
        } else { // != objects
            if ((o1 == null) || (o2 == null)) {
                retval = false;
            } else if ((o1 instanceof Map) && (o2 instanceof Map)) {
                // Keys are collected from both maps, so a key present in only one map compares a
                // value against null and makes the maps unequal.
                boolean mapsAreEqual = true;
                Map<?,?> map1 = (Map)o1;
                Map<?,?> map2 = (Map)o2;
                Set<Object> allKeys = new HashSet<Object>();
                allKeys.addAll(map1.keySet());
                allKeys.addAll(map2.keySet());
                for (Object key:allKeys) {
                    Object val1 = map1.get(key);
                    Object val2 = map2.get(key);
                    if (!areEqual(val1, val2)) {
                        mapsAreEqual = false;
                        break;
                    }   
                }
                retval = mapsAreEqual;
            } else if ((o1 instanceof char[]) && (o2 instanceof char[]))
                retval = Arrays.equals((char[])o1, (char[])o2);
            else    retval = o1.equals(o2);
        }
        return retval;
    }
    
    /**
     * Retrieve the connection creator corresponding to <code>dp</code>
     * @param dp Database provider
     * @return connection creator
     * @throws SQLException in case the subtype is unknown
     */
    public static ConnectionCreator getCreator(DatabaseProvider dp) throws SQLException {
        ConnectionCreator retval = getCreatorImpl(dp, false);
        if (retval == null)
            throw new SQLException(DBAdapterBundle.format("ERROR_INVALID_SUBTYPE", new Object[] {dp.getProperty(SUBTYPE_CLASS_REFTYPE)}));
        return retval;
    }
    
    /**
     * Retrieve the connection creator corresponding to <code>dp</code>,
     * bypassing the check for subtype.
     * @param dp Database provider
     * @param useDefault if true, will return the default creator
     *   if the 'subtype' property is unknown.
     * @return connection creator or default, or null if the subtype
     *  is unknown.
     */
    private static ConnectionCreator getCreatorImpl(DatabaseProvider dp, boolean useDefault) {
        return getCreatorImpl(dp.getProperty(SUBTYPE_CLASS_REFTYPE), useDefault);
    }

    private static ConnectionCreator getCreatorImpl(String subtype, boolean useDefault) {
        Object o = null;
        if (subtype != null) {
            Object obj = s_creators.get(subtype);
            if (obj instanceof ConnectionCreator) {
                o = (ConnectionCreator)obj;
            } else if (obj instanceof Callable) {
                try {
                    // A lazy creator's Callable is called on every lookup, not once; a failure is
                    // logged and treated as an unknown subtype.
                    o = ((Callable<ConnectionCreator>)obj).call();
                } catch (Exception e) {
                    getLogger().log(Level.SEVERE, subtype, e);
                }
            }
        }
        // Each fallback creates a new OracleConnectionCreator instance; the registered "oraJDBC"
        // instance is not reused.
        if ((o == null) && useDefault)
            o = new OracleConnectionCreator();
        return (ConnectionCreator)o;
    }
    
    /**
     * Adds the specified connection creator to the list of creators used by this factory.
     * @param subtype the subtype this creator implements
     * @param creator the creator instance
     */
    public static synchronized void registerConnectionCreator(String subtype, ConnectionCreator creator) {
        registerCCImpl(subtype, creator);
    }

    /**
     * Adds the specified connection creator to the list of creators used by this factory.
     * @param subtype the subtype this creator implements
     * @param creator callable producing the creator instance on first use
     */
    public static synchronized void registerLazyConnectionCreator(String subtype, Callable<ConnectionCreator> creator) {
        registerCCImpl(subtype, creator);
    }
    
    /**
     * A null creator removes the subtype's registration. Replacing an existing registration is
     * logged at fine level only.
     */
    private static void registerCCImpl(String subtype, Object obj) {
        Object removed;
        if(obj == null)
            removed = s_creators.remove(subtype);
        else 
            removed = s_creators.put(subtype, obj);
        if (removed != null)
            getLogger().fine("DB Adapter warning: Replacing connection creator " + " for subtype "+ subtype);
    }
    
    private static Logger getLogger() {
        return DatabaseProviderHelper.getLogger();
    }

	//  register creators for legacy support
	private static void registerLegacyCreators() {
		/** This subtype corresponds to the old, odbc-based subtype **/
		s_creators.put("ODBCBridge", new ODBCConnectionCreator());
	}
}
