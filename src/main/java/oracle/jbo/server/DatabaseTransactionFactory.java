package oracle.jbo.server;

import java.util.Properties;

import oracle.jbo.JboException;

/**
 * Makes the database transactions of application modules. The class of the transactions is the
 * one the setting jbo.server.dbtransaction_class names (oracle.jbo.server.DBTransactionImpl by
 * default); it must have a constructor taking the JDBC URL, user, password and connection
 * properties.
 */
public class DatabaseTransactionFactory
{
  private static DatabaseTransactionFactory sFactory = new DatabaseTransactionFactory();

  public static DatabaseTransactionFactory getFactory()
  {
    return sFactory;
  }

  public static void setFactory(DatabaseTransactionFactory factory)
  {
    // The new factory serves every later getFactory call.
    sFactory = factory;
  }

  @SuppressWarnings("unchecked")
  public <T extends DBTransaction> T create(String url, String user, String password, Properties info)
  {
    // The property is read on each call, so a change applies to the next transaction made.
    String className = System.getProperty("jbo.server.dbtransaction_class", "oracle.jbo.server.DBTransactionImpl");
    try
    {
      // The class is loaded and initialized through this class's loader.
      Class cls = Class.forName(className, true, DatabaseTransactionFactory.class.getClassLoader());
      // The cast is unchecked: a class of the wrong type fails where the caller uses the result.
      return (T) cls.getConstructor(String.class, String.class, String.class, Properties.class)
                    .newInstance(url, user, password, info);
    }
    catch (ReflectiveOperationException ex)
    {
      // A missing class or constructor, or an exception thrown inside the constructor, arrives
      // here wrapped.
      throw new JboException(ex);
    }
  }
}
