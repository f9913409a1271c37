// Stands in for the IDE's Maven helpers: poms of a workspace, their packaging, settings nodes.
package oracle.jdeveloper.maven.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import oracle.ide.Ide;
import oracle.ide.model.Element;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.maven.node.MavenSettingsNode;
import oracle.jdeveloper.maven.node.POMNode;

import org.apache.maven.model.Model;
import org.apache.maven.model.io.xpp3.MavenXpp3Reader;
import org.codehaus.plexus.util.xml.pull.XmlPullParserException;

public final class MavenUtil
{
  private MavenUtil()
  {
  }

  /** The non-empty parts of the string between separators. */
  public static List<String> splitString(String s, String separator)
  {
    List<String> list = new ArrayList<String>();
    if (s != null)
      for (String part : s.split(java.util.regex.Pattern.quote(separator)))
        if (!part.trim().isEmpty())
          list.add(part.trim());
    return list;
  }

  private static Model read(URL pom)
  {
    if (pom == null || !URLFileSystem.exists(pom))
      return null;
    try (InputStream in = URLFileSystem.openInputStream(pom))
    {
      return new MavenXpp3Reader().read(in);
    }
    catch (IOException | XmlPullParserException e)
    {
      return null;
    }
  }

  /** Whether the pom is the workspace's own: pom.xml beside the workspace file. */
  public static boolean isApplicationPom(Workspace workspace, URL pom)
  {
    return pom != null && URLFileSystem.equals(pom,
      URLFactory.newURL(URLFileSystem.getParent(workspace.getURL()), "pom.xml"));
  }

  public static boolean isProjectOfPOMPackagingType(URL pom)
  {
    Model m = read(pom);
    return m != null && "pom".equals(m.getPackaging());
  }

  /**
   * groupId:artifactId:version of each project pom of the active workspace, mapped to the project's
   * output folder: the mapping a workspace resolver gives Maven.
   */
  public static Properties getMavenProjectsArtifactMappingInActiveWorkspace(boolean includePomProjects, Object unused)
  {
    Properties props = new Properties();
    Workspace ws = Ide.getActiveWorkspace();
    if (ws == null)
      return props;
    for (Iterator<Element> it = ws.getChildren(); it.hasNext(); )
    {
      Project p = (Project) it.next();
      URL pom = URLFactory.newURL(p.getBaseDirectory(), "pom.xml");
      Model m = read(pom);
      if (m == null || (!includePomProjects && "pom".equals(m.getPackaging())))
        continue;
      String group = m.getGroupId() != null ? m.getGroupId() : m.getParent() == null ? "" : m.getParent().getGroupId();
      String version = m.getVersion() != null ? m.getVersion() : m.getParent() == null ? "" : m.getParent().getVersion();
      props.setProperty(group + ":" + m.getArtifactId() + ":" + version,
        URLFileSystem.getPlatformPathName(URLFactory.newDirURL(p.getBaseDirectory(), "target/classes")));
    }
    return props;
  }

  public static MavenSettingsNode findOrCreateSettingsNode(URL url)
  {
    return NodeFactory.findOrCreateOrFail(MavenSettingsNode.class, url);
  }

  public static POMNode findOrCreatePOMNode(URL url)
  {
    return url == null ? null : NodeFactory.findOrCreateOrFail(POMNode.class, url);
  }
}
