// Stand-in for the runtime application module (the container of view objects and the transaction).
package oracle.jbo.server;

import oracle.jbo.AttributeDef;
import oracle.jbo.RowSet;
import oracle.jbo.Session;
import oracle.jbo.SessionData;
import oracle.jbo.ViewLink;
import oracle.jbo.ViewObject;
import oracle.jbo.common.ampool.AMStatistics;

import oracle.jbo.ApplicationModule;

public class ApplicationModuleImpl extends ComponentObjectImpl implements ApplicationModule, oracle.jbo.WarningContainer
{

  private final ObjectMarshaller mObjectMarshaller = new ObjectMarshaller();
  private final SessionImpl mSession = new SessionImpl();
  private final String mId = Integer.toHexString(System.identityHashCode(this));
  private DBTransactionImpl mTransaction;
  private final java.util.Map<String, ViewObjectImpl> mViewObjects = new java.util.LinkedHashMap<String, ViewObjectImpl>();

  public ObjectMarshaller getObjectMarshaller()
  {
    return mObjectMarshaller;
  }

  public void removeState(int index)
  {
  }

  public byte[] activateState(int index, SessionData sessionData, int index2)
  {
    return null;
  }

  public void ensureSessionInternal(SessionData sessionData)
  {
  }

  public boolean isTransactionShared()
  {
    return false;
  }

  public void prepareSession(SessionData sessionData)
  {
  }

  public void prepareSession(Session session)
  {
  }

  /**
   * Does nothing in this stub; in ADF, remove() removes the application module.
   */
  public void remove()
  {
  }

  public int reservePassivationId()
  {
    return 0;
  }

  public AMStatistics getAMStatistics()
  {
    return null;
  }

  public void endRequest()
  {
  }

  public int getMostRecentStackId()
  {
    return 0;
  }

  public void beginRequest()
  {
  }

  public void setDBConnectionRequired(boolean flag)
  {
  }

  public void txnRemoved(DBTransactionImpl dBTransactionImpl)
  {
    if (mTransaction == dBTransactionImpl)
    {
      mTransaction = null;
    }
  }

  public String getSharedTransactionName()
  {
    return null;
  }

  private final oracle.jbo.JboSyncLock mSyncLock = new oracle.jbo.JboSyncLock();

  public oracle.jbo.JboSyncLock getSyncLockInternal()
  {
    return mSyncLock;
  }

  public void callBeforeDisconnect()
  {
  }

  private final ApplicationModuleDefImpl mAMDef = new ApplicationModuleDefImpl();

  public ApplicationModuleDefImpl getApplicationModuleDef()
  {
    return mAMDef;
  }

  /** The module's definition: its default one unless another was set. */
  public DefObject getDef()
  {
    return (super.getDef() != null) ? super.getDef() : mAMDef;
  }

  public String passivateStateForUndo(Object value, Object value2, int index)
  {
    return null;
  }

  public void activateStateForUndo(String string, int index)
  {
  }

  public boolean isApplicationModuleShared()
  {
    return false;
  }

  private final AMSerializer mAMSerializer = new AMSerializer(this);

  public AMSerializer getAMSerializer()
  {
    return mAMSerializer;
  }

  public void doClearVOCaches(String string, boolean flag, boolean flag2)
  {
  }

  public void beforeValidate(TransactionEvent transactionEvent)
  {
  }

  public void afterValidate(TransactionEvent transactionEvent)
  {
  }

  public ViewObject[] getViewObjects()
  {
    // Gives null in this stub, while ADF returns the module's view objects; the ones created here
    // can only be reached through findViewObject.
    return null;
  }

  public void passivateConnectionState(Object value)
  {
  }

  public void resetState(int index)
  {
  }

  public static Object generateSharedTransMOMName(String string)
  {
    return null;
  }

  public String getId()
  {
    return mId;
  }

  public boolean isLoaded()
  {
    return false;
  }

  public void activateConnectionState()
  {
  }

  public void detachTransaction()
  {
    mTransaction = null;
  }

  /** Takes the transaction as its own; it becomes the transaction's active module. */
  public void attachTransaction(DBTransactionImpl dBTransactionImpl)
  {
    mTransaction = dBTransactionImpl;
    dBTransactionImpl.setActiveApplicationModuleImpl(this);
  }

  public void attachTransaction(String name)
  {
  }

  public AccessType getSecurityAccessType()
  {
    return null;
  }

  /**
   * Gives null in this stub, unlike ADF, which creates a nested application module.
   */
  public ApplicationModule createApplicationModule(String string, String string2)
  {
    return null;
  }

  public ApplicationModule findApplicationModule(String string)
  {
    return null;
  }

  /** A view object of the named definition (loaded from the class path when needed). */
  public ViewObject createViewObject(String value, String string)
  {
    return createViewObject(value, ViewDefImpl.findDefObject(string));
  }

  public ViewObject createViewObjectFromQueryClauses(String string, String string2, String string3, String string4, String string5, String string6)
  {
    return null;
  }

  /**
   * Gives null in this stub, unlike ADF, which builds a view object from the given query
   * statement.
   */
  public ViewObject createViewObjectFromQueryStmt(String string, String string2)
  {
    return null;
  }

  public ViewObject createViewObjectFromQueryStmt(String string, String string2, String string3)
  {
    return null;
  }

  public ApplicationModule createApplicationModule(Object value, String string)
  {
    return null;
  }

  public ViewLink createViewLink(Object value, String string, ViewObject viewObject, ViewObject viewObject2)
  {
    return null;
  }

  public ViewLink createViewLinkFromEntityAssocName(Object value, String string, ViewObject viewObject, ViewObject viewObject2)
  {
    return null;
  }

  public ViewLink createViewLinkBetweenViewObjects(Object value, String string, ViewObject viewObject, AttributeDef[] attributeDefs, ViewObject viewObject2, AttributeDef[] attributeDefs2, String string2)
  {
    return null;
  }

  public void txnCreated(DBTransactionImpl dBTransactionImpl)
  {
  }

  public RowSet createViewObject(Object value, ViewDefImpl viewDefImpl)
  {
    return null;
  }

  public void removePassivatableRowSets(ViewObjectImpl viewObjectImpl)
  {
  }

  public boolean isAMResetInProg()
  {
    return false;
  }


  /** A view object of the definition, a child of this module under the name (one made up when null). */
  public ViewObjectImpl createViewObject(String string, ViewDefImpl viewDefImpl)
  {
    if (string == null)
    {
      string = "_VO" + mViewObjects.size();
    }
    ViewObjectImpl vo;
    try
    {
      vo = viewDefImpl.newComponentClassInstance();
    }
    catch (InstantiationException | IllegalAccessException e)
    {
      throw new oracle.jbo.JboException(e);
    }
    vo.setName(string);
    vo.setParent(this);
    vo.setDef(viewDefImpl);
    vo.create();
    mViewObjects.put(string, vo);
    return vo;
  }

  public Object getWorkingSetMarshaller()
  {
    return null;
  }

  public DBTransaction getDBTransaction()
  {
    return getDBTransactionImpl();
  }

  /** The module's transaction; without a connection, one with no database. */
  public DBTransactionImpl getDBTransactionImpl()
  {
    if (mTransaction == null)
    {
      new NullDBTransactionImpl(this);
    }
    return mTransaction;
  }

  public int passivateState(int index, byte[] bytes, int index2)
  {
    return 0;
  }

  public oracle.jbo.Session getSession()
  {
    return mSession;
  }

  public oracle.jbo.Transaction getTransaction()
  {
    return getDBTransactionImpl();
  }

  public oracle.jbo.ViewObject findViewObject(java.lang.String p0)
  {
    return mViewObjects.get(p0);
  }

  public void addWarning(oracle.jbo.JboWarning p0)
  {
  }

  public java.lang.Object getSyncLock()
  {
    return this;
  }

  /**
   * Always null in this stub, unlike ADF, where it gives the module's property values.
   */
  public java.lang.Object getProperty(java.lang.String p0)
  {
    return null;
  }

  public java.lang.Object refreshProperty(java.lang.String p0)
  {
    return null;
  }

  public java.util.Hashtable getProperties()
  {
    return null;
  }

  /**
   * The accessors of the row's (or the row set's) structure, each with the definition name of the
   * rows it gives (StructureDefName) and its flags (Flags: 0, none is a list of values here).
   */
  public java.util.Map<String, oracle.jbo.NameValuePairs> getPayloadAccessorNames(oracle.jbo.RowSet rs, oracle.jbo.Row row,
                                                                                 java.util.List lovs)
  {
    oracle.jbo.ViewObject vo = rs.getViewObject();
    oracle.jbo.StructureDef def = row != null ? row.getStructureDef() : vo;
    java.util.Map<String, oracle.jbo.NameValuePairs> accessors = new java.util.LinkedHashMap<String, oracle.jbo.NameValuePairs>();
    for (AttributeDef attr : def.getAttributeDefs())
    {
      if (attr.getAttributeKind() == AttributeDef.ATTR_ASSOCIATED_ROW ||
          attr.getAttributeKind() == AttributeDef.ATTR_ASSOCIATED_ROWITERATOR)
      {
        oracle.jbo.NameValuePairs nvp = new oracle.jbo.NameValuePairs();
        nvp.setAttribute("StructureDefName", vo.getAccessorStructureStaticDefName(attr.getName(), row));
        nvp.setAttribute("Flags", Short.valueOf((short) 0));
        accessors.put(attr.getName(), nvp);
      }
    }
    return accessors;
  }

  /** Gives the module a new database transaction over the JDBC URL, ready for its view objects. */
  public DBTransactionImpl connect(String url)
  {
    DBTransactionImpl txn = DatabaseTransactionFactory.getFactory().create(url, "sa", "", null);
    attachTransaction(txn);
    DBTransactionImpl.initTxn(this, txn, DBTransactionImpl.createTransactionHandler(this));
    return txn;
  }
}
