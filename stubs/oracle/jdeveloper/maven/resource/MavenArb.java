// Stands in for the IDE's Maven message bundle.
package oracle.jdeveloper.maven.resource;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class MavenArb extends ListResourceBundle
{
  private static final Object[][] CONTENTS =
  {
    { "MVN_STARTER_MISSING_JAVA_EXECUTABLE", "The Java launcher of the JDK was not found; Maven is not started." },
    { "MVN_STARTER_EXEC_PRETEXT", "Executing Maven: {0}" },
    { "MVN_STARTER_SERVER_NAME", "Maven log server" },
  };

  @Override
  protected Object[][] getContents()
  {
    return CONTENTS;
  }

  public static ResourceBundle getBundle()
  {
    return ResourceBundle.getBundle(MavenArb.class.getName());
  }

  public static String get(String key)
  {
    return getBundle().getString(key);
  }
}
