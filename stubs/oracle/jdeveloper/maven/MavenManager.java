// Stands in for the IDE's Maven manager.
package oracle.jdeveloper.maven;

public abstract class MavenManager
{
  private static final MavenManager INSTANCE = new MavenManagerImpl();

  public static MavenManager getMavenManager()
  {
    return INSTANCE;
  }
}
