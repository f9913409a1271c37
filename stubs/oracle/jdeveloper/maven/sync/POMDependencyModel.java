// Stands in for the IDE's dependency view of a pom, read with the served Maven model.
package oracle.jdeveloper.maven.sync;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.maven.node.POMNode;

import org.apache.maven.model.Dependency;
import org.apache.maven.model.Model;
import org.apache.maven.model.io.xpp3.MavenXpp3Reader;
import org.codehaus.plexus.util.xml.pull.XmlPullParserException;

public class POMDependencyModel
{
  private final Model _model;

  public POMDependencyModel(POMNode node)
  {
    Model model;
    try (InputStream in = URLFileSystem.openInputStream(node.getURL()))
    {
      model = new MavenXpp3Reader().read(in);
    }
    catch (IOException | XmlPullParserException e)
    {
      model = null;
    }
    _model = model;
  }

  public boolean isPOMValid()
  {
    return _model != null;
  }

  /** The dependencies of the given scope, or all of them for null. */
  public List<Dependency> getProjectDependencies(String scope)
  {
    List<Dependency> list = new ArrayList<Dependency>();
    for (Dependency d : _model.getDependencies())
      if (scope == null || scope.equals(d.getScope() == null ? "compile" : d.getScope()))
        list.add(d);
    return list;
  }
}
