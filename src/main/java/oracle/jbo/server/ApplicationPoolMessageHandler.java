/*
 * Runs the chain of pool service requests held in an ApplicationPoolSvcMsgContext against a single
 * application module, dispatching on each request's operation code to passivate, activate or
 * remove state, reset, prepare the session, connect, disconnect, reconnect, discard, gather
 * statistics or attach and detach a lightweight session. init must supply the context before
 * doPoolMessage is called, and reset clears it again. Results travel back to the caller through
 * the same context as return values and event codes. Connect, disconnect and reconnect go through
 * a ConnectionStrategy that is created lazily and cached. The loop keeps running only while the
 * context status stays 1.
 */
package oracle.jbo.server;

import java.util.ArrayList;

import oracle.adf.share.ADFContext;
import oracle.jbo.ApplicationPoolSvcMsgContext;
import oracle.jbo.ConnectionMetadata;
import oracle.jbo.JboException;
import oracle.jbo.JboSerializationException;
import oracle.jbo.NotConnectedException;
import oracle.jbo.PCollException;
import oracle.jbo.SessionData;
import oracle.jbo.Transaction;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.JboEnvUtil;
import oracle.jbo.common.PropertyMetadata;
import oracle.jbo.common.SvcMsgRequestParams;
import oracle.jbo.common.ampool.AMStatistics;
import oracle.jbo.common.ampool.ConnectionStrategy;
import oracle.jbo.common.ampool.SessionCookie;

/**
 * ApplicationPoolMessageHandler services application pool messages
 * for an application module.
 */
public class ApplicationPoolMessageHandler 
{
  /**
   * mStrategy and mRecentMessageId survive reset, so a reused handler keeps its first strategy;
   * mRecentMessageId changes only when a positive message id arrives.
   */
  private final ApplicationModuleImpl mAppModule;
  private ApplicationPoolSvcMsgContext mCtx;
  private ApplicationModuleRemoteAdapter mRemoteAdapter;
  private ConnectionStrategy mStrategy = null;
  /**
   * When true, doPoolMessage forces the object marshaller into sync mode 2 for the duration of the
   * call and restores the previous mode at the end.
   */
  private boolean mIsBatchHandler = false;
  private long mRecentMessageId = -1L;

  ApplicationPoolMessageHandler(ApplicationModuleImpl appModuleImpl)
  {
    mAppModule = appModuleImpl;
  }
  
  /**
   * Must be called before doPoolMessage, which throws a JboException while mCtx is null.
   */
  void  init(ApplicationPoolSvcMsgContext ctx, 
             ApplicationModuleRemoteAdapter remoteAdapter, 
             boolean isBatchHandler) 
  {
    mCtx = ctx;
    mRemoteAdapter = remoteAdapter;
    mIsBatchHandler = isBatchHandler;
  }

  void reset() {
    mCtx = null;
    mRemoteAdapter = null;
    mIsBatchHandler = false;
  }

  /**
   * Returns the <code>ApplicationPoolSvcMsgContext</code> associated with this
   * <code>ApplicationPoolMessageHandler</code>.
   */
  public ApplicationPoolSvcMsgContext getContext() 
  {
    return mCtx;
  }

  /**
   * Services pool messages.  The messages to be serviced are defined
   * in {@link ApplicationPoolSvcMsgContext} associated with
   * <code>ApplicationPoolMessageHandler</code>.
   */
  public ApplicationPoolSvcMsgContext doPoolMessage() 
  {
    if (mCtx == null) {
      throw new JboException("Cannot process pool message.  An message context has not been set.");
    }

    long messageId = mCtx.getMessageId();
    
    // -1 means the sync mode was never changed; the final restore runs only for values of 0 or
    // more.
    int oldSyncMode = -1;

    if (mIsBatchHandler)
    {
      oldSyncMode = mAppModule.getObjectMarshaller().getSyncMode();
      mAppModule.getObjectMarshaller().setSyncMode(2);
    }

    SvcMsgRequestParams svcMsgReq = mCtx.getRequest();
    
    if (messageId > 0L)
      mRecentMessageId = messageId;

    while (svcMsgReq != null) {
      switch (svcMsgReq.getOperation()) {
        case 2: // passivate
          if (oracle.jbo.common.Diagnostic.isOn()) 
          {
            ArrayList eventList = mCtx.getRtnEventList();
            if (eventList != null) 
              oracle.jbo.common.Diagnostic.ASSERT(!eventList.contains(new Integer (2)), "Illegal state:  MessageContext should only have one failover event");
          }
          
          // Determine if ApplicationModule is connect--lazy connect use cases can cause this to be non-connect at this point.
          boolean wasConnected = true;
          // When bit 2 of the message type is set, the connection check is skipped and the module
          // is assumed connected. For example, type 2 gives 2 & 2 = 2, so wasConnected stays true.
          if ((mCtx.getMessageType() & 2) == 0) 
          {
            wasConnected = isConnected();
          }

          if (!wasConnected)
          {              
            // The module is reconnected temporarily with retain-state forced true so that
            // passivation can reach the database, and the finally block restores the caller's flag
            // even if the reconnect fails.
            boolean oldRetainState = mCtx.isRetainState();
              
            try 
            {
              mCtx.setRetainState(true);

              doPoolReconnect();
            } finally 
            {
              mCtx.setRetainState(oldRetainState);
            }
          }

          // 0: reserved passivate id
          // 1: passivate flags
          int flags = svcMsgReq.getIntParams()[1];
          // Request layout: int param 0 is the reserved passivation id, int param 1 holds the
          // flags, and object param 0 is the client data bytes.
          int psId = mAppModule.passivateState(svcMsgReq.getIntParams()[0], (byte[])svcMsgReq.getObjectParams()[0], svcMsgReq.getIntParams()[1]);
          // Flag bit 0x10 suppresses returning the id and event 2. For example, flags 0x11 give
          // 0x11 & 0x10 = 0x10, so neither is recorded, while flags 0x01 record both.
          if ((flags & 0x10) == 0){
            mCtx.setRtnPassivationId(psId);
            mCtx.addRtnEvent(2);
          }
        
          // Keep original reconnect state
          if (!wasConnected) {
            // The disconnect retains state so the module goes back to being disconnected without
            // losing what was just passivated.
            doPoolDisconnect(true);
          }
          break;
        case 3: // activate
        case 4: // remove passivated state
          int pId = svcMsgReq.getIntParams()[0];
          try 
          {
            if (svcMsgReq.getOperation() == 4) 
            {
              mAppModule.removeState(pId);
            } else {
              // The int 4 bit is added for batch handlers unless piggyback is ignored. For
              // example, flags 1 become 1 | 4 = 5.
              int activateFlags = svcMsgReq.getIntParams()[1];
              // When executing in a batch handler forcefully enable the flag
              // to load all master-detail hierarchies.  
              if (mIsBatchHandler && !mCtx.getIgnorePiggyback())
                activateFlags |= 4;
              byte[] clientData = mAppModule.activateState(pId, (SessionData)svcMsgReq.getObjectParams()[0], activateFlags);
              mCtx.setRtnClientData(clientData);
              mCtx.addRtnEvent(6);
            }
          } catch (PCollException pcex) 
          {
            // The root passivation record was not found.
            if (pcex.getErrorCode() != null && pcex.getErrorCode().equals("28039")) 
            {
              // A missing root record (error 28039) still adds event 6, the same event as a
              // successful activation, but no client data is set.
              mCtx.addRtnEvent(6);
              Diagnostic.println(new StringBuilder(32).append("The root passivation record for passivate id, ").append(pId).append(", was not located").toString());
            } else 
            {
              throw pcex;
            }
          } catch (JboSerializationException jsex) 
          {
            // With non-empty details, only error 25033 caused by an IndexOutOfBoundsException is
            // tolerated and anything else is rethrown. With empty details the exception is never
            // rethrown, and event 6 is added only for error 28039.
            Object[] details = jsex.getDetails();
            if (details != null && details.length != 0)
            {
              // The passivation record was not found in memory.
              if (jsex.getErrorCode() != null && jsex.getErrorCode().equals("25033") && 
                  details[0] instanceof IndexOutOfBoundsException) 
              {
                Diagnostic.println(new StringBuilder(32).append("The passivation record for passivate id, ").append(pId).append(", was not located in memory").toString());
              } else {
                throw jsex;
              }
            } else {
              if (jsex.getErrorCode() != null && jsex.getErrorCode().equals("28039")) 
              {
                mCtx.addRtnEvent(6);
              }
              Diagnostic.println(new StringBuilder(32).append("The passivation record for passivate id, ").append(pId).append(", was not located or was empty").toString());
            }
          } catch (JboException jex) 
          {
            // Error 25055 is swallowed. The break leaves the switch exactly as the normal path
            // does, so the loop carries on to the next request.
            if ("25055".equals(jex.getErrorCode()))
            {
              break;
            } else {
              throw jex;
            }
          }          
          break;
        case 5: // reset state
          SessionCookie cookie = mCtx.getSessionCookie();
          SessionData sessionData = null;
          // With no cookie, ensureSessionInternal receives null session data.
          if (cookie != null) {
            sessionData = new SessionData(cookie.getEnvironment(), cookie.getUserData());
          }
          mAppModule.ensureSessionInternal(sessionData);
          mAppModule.resetState(svcMsgReq.getIntParams()[0]);

          // A shared transaction on message type 1 also connects here, because the module needs
          // its own attachment to the shared transaction.
          if (mAppModule.isTransactionShared() && mCtx.getMessageType() == 1) {
            doPoolConnect();
          }
          break;
        case 6: // prepare session
          cookie = mCtx.getSessionCookie();
          // Unlike reset, this path reads the cookie without a null check.
          sessionData = new SessionData(cookie.getEnvironment(), cookie.getUserData());
          try {
            mAppModule.prepareSession(sessionData);
            mCtx.addRtnEvent(4);
            mCtx.setRtnSessionData(sessionData);
          } catch (JboException j) {
            // Authentication error 33021 is recorded rather than thrown. Status 16 is not 1, so
            // the loop stops after this request and the final success block is skipped.
            if ("33021".equals(j.getErrorCode())) {
              mCtx.setStatus(16);
              mCtx.setAuthException(j);
            } else {
              throw j;
            }
          }
          break;
        case 7: // compare connection metadata
          ConnectionMetadata newMetadata = mAppModule.getTransaction().getConnectionMetadata();
          ConnectionMetadata oldMetadata = (ConnectionMetadata)svcMsgReq.getObjectParams()[1];
          
          // The session is prepared again when exactly one metadata is null or the two signatures
          // differ; when both are null nothing happens.
          if ((newMetadata != null || oldMetadata != null) && (newMetadata == null || oldMetadata == null || newMetadata.getSignature() != oldMetadata.getSignature())) 
          {
            mAppModule.prepareSession(mAppModule.getSession());
          }
          break;
        case 8: // connect
          doPoolConnect();
          break;
        case 9: // disconnect
          doPoolDisconnect(svcMsgReq.getBooleanParams()[0]);
          break;
        case 10: // reconnect
          doPoolReconnect();
          break;
        case 11: // discard
          try 
          {
            // If remove fails, a plain disconnect is attempted and its failure is ignored. Event 5
            // is added in every case.
            mAppModule.remove();
          } catch (Throwable t) 
          {
            try {
              mAppModule.getTransaction().disconnect();
            } catch (Throwable disconnect) {}
          }
          mCtx.addRtnEvent(5);
          break;
      case 12: // reserve passivation id
        mCtx.setRtnReservedPassivationId(mAppModule.reservePassivationId());
        mCtx.addRtnEvent(7);
        break;
      case 13: // set bundled exception mode
        mAppModule.getTransaction().setBundledExceptionMode(svcMsgReq.getBooleanParams()[0]);
        break;

      case 14: // AM statistics
        // query the AppModule to see if statistics should be collected.
        AMStatistics statistics = mAppModule.getAMStatistics();
        if (statistics != null) 
        {
          statistics = doAMStatistics(statistics); 
          mCtx.setRtnAMStatistics(statistics);
          mCtx.addRtnEvent(8);
        }
        break;
      case 15: // attach lightweight session
        Transaction txn = mAppModule.getTransaction();
        // Attach happens only with a security context, a transaction that reports connected when
        // checked with false, and a connection that does not come from a data source. The casts
        // assume a DBTransactionImpl.
        if (ADFContext.getCurrent().hasSecurityContext() && txn != null && ((DBTransaction)txn).isConnected(false) && !((DBTransactionImpl)txn).isDataSourceConnection()){
          if (Diagnostic.isOn()) {
            Diagnostic.println("**** PoolMessage REQ ATTACH LWS");
          }
          ADFContext.getCurrent().getSecurityContext().attachToLightweightSession(
                ((DBTransactionImpl)txn).getJdbcConnection());
        }       
        break;
      case 16: // detach lightweight session
        // If the session has a security context but the application module was not connected to
        // the database, it should still be disconnected from the lightweight session. Do not
        // test if the transaction is connected or not.
        if (ADFContext.getCurrent().hasSecurityContext()){
          txn = mAppModule.getTransaction();
          if (txn != null && !((DBTransactionImpl)txn).isDataSourceConnection()) {
            if (Diagnostic.isOn()) {
              Diagnostic.println("**** PoolMessage REQ DETACH LWS");
            }
            ADFContext.getCurrent().getSecurityContext().detachFromLightweightSession(); 
          }
        }
        break;
      }
      // Status 1 means continue, so the request pointer advances; any other status ends the loop
      // after the current request.
      if (mCtx.getStatus() == 1)
      {
        mCtx.incrementRequestPointer();
        svcMsgReq = mCtx.getRequest();
      } else {
        svcMsgReq = null;
      }
    }

    // Message type 2 ends the module's request even when the loop stopped early.
    if (mCtx.getMessageType() == 2)
    {
      mAppModule.endRequest();
    }

    // On success, the stack id and connection metadata are returned and the status moves to 8. A
    // NotConnectedException only skips the metadata.
    if (mCtx.getStatus() == 1)
    {
      mCtx.setRtnMostRecentStackId(mAppModule.getMostRecentStackId());
      Transaction txn = mAppModule.getTransaction();
      try
      {
        if (txn != null && !mCtx.isApplicationModuleRemoved())
        {
          mCtx.setRtnConnectionMetadata(txn.getConnectionMetadata());
        }
      } catch (NotConnectedException e) {}

      // Type 1 begins a new request, while type 16 invalidates the session when one exists.
      if (mCtx.getMessageType() == 1)
      {
        mAppModule.beginRequest();
      }      
      else if (mCtx.getMessageType() == 16 && mAppModule.getSession() != null) {
        mAppModule.getSession().invalidateSession();
      }
      mCtx.setStatus(8);
    }

    
    
    // If the client-server interface was just being used for pool messages finish the message here.
    if (mRemoteAdapter != null) 
    {
      // The adapter is non-null only when init received one, and the service message is cleared
      // only when piggybacked data is ignored.
      mRemoteAdapter.finishServiceMessage();
      if (mCtx.getIgnorePiggyback()) 
      {
        // If the client was only doing pool messaging then clear the service message.
        mRemoteAdapter.clearServiceMessage();
      }
    }
    
    // Restores the mode saved at the start. Only batch handlers changed it.
    if (oldSyncMode >= 0)
      mAppModule.getObjectMarshaller().setSyncMode(oldSyncMode);
      

    return mCtx;
  }

  /**
   * A null transaction makes this a no-op. For a shared transaction, connectedness is measured for
   * this module alone, and the module is detached before the strategy disconnects.
   */
  private void doPoolDisconnect(boolean retainState) 
  {
    if (mAppModule.getTransaction() == null) 
    {
      return;
    }

    if (mCtx.getSessionCookie() != null)
      mCtx.getSessionCookie().setMessageContext(mCtx);
      
    DBTransactionImpl txn = (DBTransactionImpl)mAppModule.getTransaction();

    boolean wasConnected = txn.isConnected(false);
    if (mAppModule.isTransactionShared()) 
    {
      wasConnected = txn.isConnected(mAppModule, false);
    
      txn.disconnectApplicationModule(mAppModule);
    }
    
    getConnectionStrategy().disconnect(mAppModule, retainState, mCtx.getSessionCookie());
      
    // Event 9 requires that the module was connected and that it either shares the transaction or
    // the transaction is now disconnected; JDBC connection type 2 never gets it.
    if (wasConnected && (mAppModule.isTransactionShared() || !txn.isConnected(false)) && mCtx.getJDBCConnectionType() != 2)
    {
      // No disconnected event for JDBC connection type 2.
      mCtx.addRtnEvent(9);
    }
  }
  
  /**
   * Requires a non-null session cookie. Types 0 and 1 keep the database connection required; every
   * other type clears the requirement before connecting.
   */
  private void doPoolConnect() 
  {
    mCtx.getSessionCookie().setMessageContext(mCtx);
    
    // Unless the JDBC connection type is 0 or 1, don't require a
    // database connection on connect.
    if (mCtx.getJDBCConnectionType() != 0 && mCtx.getJDBCConnectionType() != 1)
      mAppModule.setDBConnectionRequired(false);
    
      DBTransactionImpl transaction = (DBTransactionImpl)mAppModule.getTransaction();
      
      // A missing transaction, or a shared one that this module is not connected to, is replaced:
      // the old transaction is released first, then the shared transaction name is attached.
      if ( transaction == null ||
          (mAppModule.isTransactionShared() && (!transaction.isConnected(mAppModule, false)))
        )
      {
        if (transaction != null) 
        {
          mAppModule.txnRemoved(transaction);
        }
        mAppModule.attachTransaction(mAppModule.getSharedTransactionName());
      }
      
      getConnectionStrategy().connect(mAppModule, mCtx.getSessionCookie(), null);

    // Event 1 depends on the context flag that isConnected sets, not on the strategy's result.
    if (mCtx.isApplicationModuleConnected()&& mCtx.getJDBCConnectionType() != 2) {
      // No connected event for JDBC connection type 2.
      mCtx.addRtnEvent(1);
    }
  }

  /**
   * A module with no transaction falls back to a full connect. Otherwise event 1 is added only on
   * a change from disconnected to connected.
   */
  private void doPoolReconnect() 
  {
    SessionCookie cookie = mCtx.getSessionCookie();
    SessionData sessionData = new SessionData(cookie.getEnvironment(), 
                                               cookie.getUserData());
    mAppModule.ensureSessionInternal(sessionData);
    
    // If a transaction does not exist but reconnect was set then just
    // do a complete connect.
    if (mAppModule.getTransaction() == null) 
    {
      doPoolConnect();      
      return;
    }

    cookie.setMessageContext(mCtx);

    boolean wasConnected = isConnected();

    getConnectionStrategy().reconnect(mAppModule, cookie, null);
    
    if (mAppModule.isTransactionShared())
      ((DBTransactionImpl)mAppModule.getTransaction()).reconnectApplicationModule(
                                        mAppModule);

    if (isConnected() && !wasConnected)
      mCtx.addRtnEvent(1);
    
  }

  /**
   * Lock time is the milliseconds since the cookie was last updated; without a cookie the
   * statistics are returned unchanged.
   */
  private AMStatistics doAMStatistics(AMStatistics statistics) 
  {
    SessionCookie cookie = mCtx.getSessionCookie();
    
    if (cookie != null) 
    {
      statistics.mSessionID = cookie.getSessionId();
      statistics.mLockTime = System.currentTimeMillis() - cookie.getLastUpdateLong();
    }
    return statistics;
  }
  
  /**
   * The class name comes first from the cookie environment, then from the JBO property with its
   * default. The class is instantiated once with its no-arg constructor, and reflection failures
   * are wrapped in JboException.
   */
  private ConnectionStrategy getConnectionStrategy() 
  {
    if (mStrategy == null) {
      String className = (String)mCtx.getSessionCookie().getEnvironment().get(PropertyMetadata.ENV_AMPOOL_CONNECTION_STRATEGY_CLASS_NAME.getName());
      if (className == null) {
        className = JboEnvUtil.getProperty(PropertyMetadata.ENV_AMPOOL_CONNECTION_STRATEGY_CLASS_NAME.getName(), PropertyMetadata.ENV_AMPOOL_CONNECTION_STRATEGY_CLASS_NAME.getDefault());
      } 
    
      try
      {
        Class connectionStrategyClass = JBOClass.forName(className);
        mStrategy = (ConnectionStrategy)connectionStrategyClass.newInstance();          
      } catch (ClassNotFoundException cnfex) 
      {
        throw new JboException(cnfex);
      } catch (IllegalAccessException iaex)
      {
        throw new JboException(iaex);
      } catch (InstantiationException iex)
      {
        throw new JboException(iex);
      }
    }
    
    return mStrategy;
  }

  /*
   * Determine whether the appModule is currently connected.
   */
  private boolean isConnected() 
  {
    // The context flag only ever moves from false to true here, so once set it short-circuits
    // every later check.
    if (mCtx.isApplicationModuleConnected()) 
    {
      return true;
    }
    
    DBTransactionImpl transaction = (DBTransactionImpl)mAppModule.getTransaction();
    
    if (transaction == null) 
    {
      return false;
    }
    
    boolean isConnected = false;
    // A shared transaction is checked for this module only; otherwise the whole transaction is
    // checked.
    if (mAppModule.isTransactionShared())
      isConnected = transaction.isConnected(mAppModule, false);
    else 
      isConnected = transaction.isConnected();

    if (isConnected) {
      mCtx.setApplicationModuleConnected(true);
    }

    return mCtx.isApplicationModuleConnected();
  }
}
