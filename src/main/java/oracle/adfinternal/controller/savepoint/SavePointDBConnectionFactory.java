package oracle.adfinternal.controller.savepoint;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import oracle.adf.controller.resource.ExceptionKey;
import oracle.adf.share.ADFContext;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.controller.util.LogUtils;

/**
 * Serves as connection factory returning JDBC connection objects.
 *
 */
public final class SavePointDBConnectionFactory{
    private static final ADFLogger LOG = LogUtils.createADFLogger(SavePointDBConnectionFactory.class);
    @CodeSharingSafe("MutableStaticField")
    private static final SavePointDBConnectionFactory INSTANCE = new SavePointDBConnectionFactory();
    /**
     * These affixes turn a JNDI name into a connection name. For example, "jdbc/SavePointDS"
     * becomes "SavePoint".
     */
    private static final String JDBC_PREFIX = "jdbc/";
    private static final String DS_SUFFIX = "DS";

    /**
     * Accesses the singleton instance of this factory.
     * @return The singleton instance of this factory.
     */
    public static SavePointDBConnectionFactory getInstance(){
        return INSTANCE;
    }

    /**
     * Constructs a new SavePointDBConnectionFactory.
     */
    private SavePointDBConnectionFactory(){
    }
    
    /**
     * Obtains a Connection to the save point database based on the configured
     * data source name.
     * @return The Connection object
     * @throws AdfcSavePointException if an error occurs obtaining the connection
     */
    public Connection getConnection(){
        String jndiName = SavePointUtil.getDataSourceName();
        // A null or empty data source name fails before any JNDI lookup is attempted.
        if(jndiName == null || jndiName.length() == 0){
            throw SavePointUtil.createAndLogSavePointException(ExceptionKey.SAVEPOINT_JNDI_NOT_SPECIFIED);
        }

        return getConnection(jndiName);
    }
    
    /**
     * Obtains a Connection to the save point database based on the specified
     * JNDI name for a valid DataSource object.
     * @param jndiName_ The String representing a valid JNDI name
     * @return The Connection object
     * @throws AdfcSavePointException if an error occurs obtaining the connection
     */
    public Connection getConnection(String jndiName_){
        Connection conn = null;
        DataSource ds = null;
        
        try{            
            
            // The JNDI lookup is tried first. The ADF connections context is used only when the
            // JNDI object is not a DataSource.
            InitialContext ic = new InitialContext();
            Object obj = ic.lookup(jndiName_);
            
            if (obj instanceof DataSource) {
                ds = (DataSource) obj;
            } else {
                String connectionName = jndiName_;
                // Everything up to and including the first "jdbc/" is dropped, so
                // "java:comp/env/jdbc/XDS" becomes "XDS" and then "X".
                if(connectionName.contains(JDBC_PREFIX)) {
                    connectionName = connectionName.substring
                            (connectionName.indexOf(JDBC_PREFIX) + JDBC_PREFIX.length());
                }
                if(connectionName.endsWith(DS_SUFFIX)) {
                    connectionName = connectionName.substring
                                            (0,(connectionName.length() - DS_SUFFIX.length()));
                }
                // try the connection context
                Context ctx = ADFContext.findCurrent().getConnectionsContext();
                obj = ctx.lookup(connectionName);
                if (obj instanceof DataSource) {
                    ds = (DataSource) obj;
                }
            }
        }catch(NamingException nex){
            // A naming failure in either lookup is reported with the original JNDI name, not the
            // stripped connection name.
            throw SavePointUtil.createAndLogSavePointException(ExceptionKey.SAVEPOINT_NO_JNDI,nex,new Object[]{jndiName_});
        }

        // This is reached when both lookups returned non-DataSource objects, or when the fallback
        // lookup returned null.
        if(ds == null){
            throw SavePointUtil.createAndLogSavePointException(ExceptionKey.SAVEPOINT_NO_JNDI,null,new Object[]{jndiName_});
        }
        
        try{
            if(LOG.isFine()){
                LOG.fine("ADFc: Trying save point connection for data source '" + ds.getClass().toString() + "'.");
            }
            conn = ds.getConnection();
            if(conn == null){
                throw SavePointUtil.createAndLogSavePointException(ExceptionKey.SAVEPOINT_DB_LOGIN_FAILED);
            }
            
            ADFContext adfCtx = ADFContext.findCurrent();
            // Auto-commit is turned off on the native connection so that save point writes need an
            // explicit commit. The caller receives the wrapper conn and is responsible for closing
            // it.
            Connection nativeConn = adfCtx.getNativeDBConnection(conn, null);
            nativeConn.setAutoCommit(false);
            
        }catch(SQLException sqlex){
            throw SavePointUtil.createAndLogSavePointException(ExceptionKey.SAVEPOINT_DB_LOGIN_FAILED,sqlex,new Object[0]); 
        }
        
        return conn;
    }
}
