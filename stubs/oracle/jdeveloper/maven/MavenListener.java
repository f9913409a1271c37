// Stands in for the IDE's listener of Maven builds.
package oracle.jdeveloper.maven;

import oracle.jdeveloper.maven.compiler.MavenConfiguration;

public interface MavenListener
{
  void buildStarted(MavenConfiguration configuration);

  void buildFinished(MavenConfiguration configuration);
}
