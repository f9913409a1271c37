// Stands in for the IDE's Maven preferences: the Maven home (system property maven.home, else
// M2_HOME/MAVEN_HOME, else the mvn found on the PATH), the user settings file (~/.m2/settings.xml)
// and the run options.
package oracle.jdeveloper.maven.preference.model;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.net.URLFactory;

public final class MavenPreference
{
  private static URL _mavenHome;
  private static URL _userSettings =
    URLFactory.newFileURL(System.getProperty("user.home") + File.separator + ".m2" + File.separator + "settings.xml");
  private static final List<String> _runOptions = new ArrayList<String>();
  private static boolean _additionalSettings;
  private static String _additionalSettingsValues = "";

  private MavenPreference()
  {
  }

  public static synchronized URL getMavenHome()
  {
    if (_mavenHome == null)
    {
      String home = System.getProperty("maven.home");
      if (home == null)
        home = System.getenv("M2_HOME");
      if (home == null)
        home = System.getenv("MAVEN_HOME");
      if (home == null)
        home = fromPath();
      _mavenHome = home == null ? null : URLFactory.newDirURL(home);
    }
    return _mavenHome;
  }

  private static String fromPath()
  {
    for (String dir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator))
    {
      File mvn = new File(dir, "mvn");
      if (mvn.isFile())
      {
        try
        {
          return mvn.getCanonicalFile().getParentFile().getParent();
        }
        catch (IOException e)
        {
          return null;
        }
      }
    }
    return null;
  }

  public static synchronized void setMavenHome(URL home)
  {
    _mavenHome = home;
  }

  public static synchronized URL getUserSettingsFile()
  {
    return _userSettings;
  }

  public static synchronized void setUserSettingsFile(URL settings)
  {
    _userSettings = settings;
  }

  /** Options put before the goals on each run (e.g. -o, -B). */
  public static synchronized List<String> getMavenRunOptions()
  {
    return new ArrayList<String>(_runOptions);
  }

  public static synchronized void setMavenRunOptions(List<String> options)
  {
    _runOptions.clear();
    _runOptions.addAll(options);
  }

  public static synchronized boolean getAdditionalSettings()
  {
    return _additionalSettings;
  }

  public static synchronized String getAdditionalSettingsValues()
  {
    return _additionalSettingsValues;
  }

  /** Whether to pass more command-line settings, and the settings (separated by spaces or lines). */
  public static synchronized void setAdditionalSettings(boolean on, String values)
  {
    _additionalSettings = on;
    _additionalSettingsValues = values;
  }
}
