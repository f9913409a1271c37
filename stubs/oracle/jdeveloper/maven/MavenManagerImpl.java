// Stands in for the IDE's Maven manager: the Maven listeners the manifests name (maven-listener).
package oracle.jdeveloper.maven;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.IdeHost;

public class MavenManagerImpl extends MavenManager
{
  public static final String ELEMENT = "maven-listener";

  public List<MavenListener> getMavenListeners()
  {
    List<MavenListener> list = new ArrayList<MavenListener>();
    for (Object o : IdeHost.getInstances(ELEMENT))
      list.add((MavenListener) o);
    return list;
  }
}
