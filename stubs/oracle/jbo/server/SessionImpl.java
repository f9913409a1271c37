// Stand-in for the runtime's user session of an application module.
package oracle.jbo.server;

import java.util.Hashtable;
import java.util.Locale;

import oracle.adf.share.ADFContext;
import oracle.jbo.LocaleContext;
import oracle.jbo.Session;

/**
 * A user session: its environment, locale and transaction handler factory. The session context
 * of the running thread gives the id that session-scoped objects are kept under.
 */
public class SessionImpl implements Session
{
  /** The session context of a thread: its id and the kind of context it runs in. */
  public static class SessionContext
  {
    private final String mId;

    SessionContext(String id)
    {
      mId = id;
    }

    public String getId()
    {
      return mId;
    }

    /** The context type of the thread's application context. */
    public int getType()
    {
      return ADFContext.getCurrent().getContextType();
    }
  }

  private static final ThreadLocal<SessionContext> sContext = new ThreadLocal<SessionContext>();
  private static final SessionContext sDefaultContext = new SessionContext("default");

  private final Hashtable mEnvironment = new Hashtable();
  private LocaleContext mLocaleContext;
  private TransactionHandlerFactory mTxnHandlerFactory = new TransactionHandlerFactory()
  {
    public TransactionHandler createTransactionHandler()
    {
      return new TxnHandlerImpl();
    }

    public JTATransactionHandler createJTATransactionHandler()
    {
      return new JTATxnHandlerImpl();
    }
  };

  public static SessionContext getCurrentSessionContext()
  {
    SessionContext c = sContext.get();
    return c != null ? c : sDefaultContext;
  }

  /** Makes the id the session id of the running thread. */
  public static void setCurrentSessionId(String id)
  {
    sContext.set(id == null ? null : new SessionContext(id));
  }

  public static String getId()
  {
    return getCurrentSessionContext().getId();
  }

  public Hashtable getEnvironment()
  {
    return mEnvironment;
  }

  public LocaleContext getLocaleContext()
  {
    return mLocaleContext;
  }

  public void setLocaleContext(LocaleContext localeContext)
  {
    mLocaleContext = localeContext;
  }

  public Locale getLocale()
  {
    return mLocaleContext != null ? mLocaleContext.getLocale() : Locale.getDefault();
  }

  public TransactionHandlerFactory getTransactionHandlerFactory()
  {
    return mTxnHandlerFactory;
  }

  public void setTransactionHandlerFactory(TransactionHandlerFactory factory)
  {
    mTxnHandlerFactory = factory;
  }

  /** Ends the session: its environment is dropped. */
  public void invalidateSession()
  {
    mEnvironment.clear();
  }
}
