// Stands in for the IDE's mapping of Maven dependencies to the local repository (~/.m2/repository).
package oracle.jdeveloper.maven.sync;

import java.io.File;
import java.net.URL;

import oracle.ide.net.URLFactory;

import org.apache.maven.model.Dependency;

public final class ProjectDependencyModel
{
  private ProjectDependencyModel()
  {
  }

  /** The dependency's file in the local repository; null when its version is not fixed. */
  public static URL createURLUsingDependency(Dependency dep)
  {
    if (dep.getVersion() == null || dep.getVersion().contains("${"))
      return null;
    String repo = System.getProperty("maven.repo.local",
      System.getProperty("user.home") + File.separator + ".m2" + File.separator + "repository");
    String path = dep.getGroupId().replace('.', '/') + "/" + dep.getArtifactId() + "/" + dep.getVersion() + "/"
      + dep.getArtifactId() + "-" + dep.getVersion() + (dep.getClassifier() == null ? "" : "-" + dep.getClassifier())
      + "." + (dep.getType() == null ? "jar" : dep.getType());
    return URLFactory.newURL(URLFactory.newDirURL(repo), path);
  }
}
