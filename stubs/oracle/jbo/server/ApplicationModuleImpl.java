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
  }

  public String getSharedTransactionName()
  {
    return null;
  }

  public oracle.jbo.JboSyncLock getSyncLockInternal()
  {
    return null;
  }

  public void callBeforeDisconnect()
  {
  }

  public ApplicationModuleDefImpl getApplicationModuleDef()
  {
    return null;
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
    return null;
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
  }

  public void attachTransaction(DBTransactionImpl dBTransactionImpl)
  {
  }

  public void attachTransaction(String name)
  {
  }

  public AccessType getSecurityAccessType()
  {
    return null;
  }

  public ApplicationModule createApplicationModule(String string, String string2)
  {
    return null;
  }

  public ApplicationModule findApplicationModule(String string)
  {
    return null;
  }

  public ViewObject createViewObject(String value, String string)
  {
    return null;
  }

  public ViewObject createViewObjectFromQueryClauses(String string, String string2, String string3, String string4, String string5, String string6)
  {
    return null;
  }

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


  /** A view object of the definition's component class, named and set up from the definition. */
  public ViewObjectImpl createViewObject(String string, ViewDefImpl viewDefImpl)
  {
    try
    {
      ViewObjectImpl vo = viewDefImpl.newComponentClassInstance();
      vo.setName(string);
      vo.setDef(viewDefImpl);
      return vo;
    }
    catch (ReflectiveOperationException e)
    {
      throw new oracle.jbo.JboException(e);
    }
  }

  public Object getWorkingSetMarshaller()
  {
    return null;
  }

  public DBTransaction getDBTransaction()
  {
    return null;
  }

  public DBTransactionImpl getDBTransactionImpl()
  {
    return null;
  }

  public int passivateState(int index, byte[] bytes, int index2)
  {
    return 0;
  }

  public java.lang.String getName()
  {
    return null;
  }

  public oracle.jbo.Session getSession()
  {
    return null;
  }

  public oracle.jbo.Transaction getTransaction()
  {
    return null;
  }

  public oracle.jbo.ViewObject findViewObject(java.lang.String p0)
  {
    return null;
  }

  public void addWarning(oracle.jbo.JboWarning p0)
  {
  }

  public java.lang.Object getSyncLock()
  {
    return null;
  }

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
}
