// Stands in for the IDE's run process of a Maven build: its configuration and build listener.
package oracle.jdeveloper.maven.runner;

import oracle.ide.Context;
import oracle.jdeveloper.maven.MavenListener;
import oracle.jdeveloper.maven.compiler.MavenConfiguration;
import oracle.jdeveloper.runner.JRunProcess;

public class MavenProcess extends JRunProcess
{
  private final MavenConfiguration _configuration;
  private final MavenListener _listener;

  public MavenProcess(Context context, MavenConfiguration configuration, MavenListener listener)
  {
    super(context, "Maven");
    _configuration = configuration;
    _listener = listener;
  }

  public MavenConfiguration getMavenConfiguration()
  {
    return _configuration;
  }

  /** The listener of this build, or null. */
  public MavenListener getMavenListener()
  {
    return _listener;
  }
}
