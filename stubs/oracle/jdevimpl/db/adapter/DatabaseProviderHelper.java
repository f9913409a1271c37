// Stands in for the IDE's database adapter helper: its logger, password prompter, reference worker and program name.
package oracle.jdevimpl.db.adapter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Logger;

import oracle.jdeveloper.db.adapter.DatabaseProvider;

public final class DatabaseProviderHelper
{
  /** Asks the user for a provider's password and connects; caches passwords that are not saved. */
  public interface PasswordPrompter
  {
    Connection promptForPassword(DatabaseProvider dp) throws SQLException;

    void cache(DatabaseProvider dp);

    void disconnect(DatabaseProvider dp);
  }

  private static final Logger LOGGER = Logger.getLogger("oracle.jdeveloper.db.adapter");
  private static volatile PasswordPrompter s_prompter;
  private static volatile ReferenceWorker s_worker;

  private DatabaseProviderHelper()
  {
  }

  public static Logger getLogger()
  {
    return LOGGER;
  }

  public static PasswordPrompter getPasswordPrompter()
  {
    return s_prompter;
  }

  public static void setPasswordPrompter(PasswordPrompter prompter)
  {
    s_prompter = prompter;
  }

  public static ReferenceWorker getDefaultWorker()
  {
    return s_worker;
  }

  public static void setDefaultWorker(ReferenceWorker worker)
  {
    s_worker = worker;
  }

  /** The running program: the main class (or jar) the JVM was started with, or null. */
  public static String getProgramName()
  {
    String command = System.getProperty("sun.java.command");
    if (command == null || command.trim().isEmpty())
      return null;
    return command.trim().split("\\s+")[0];
  }
}
