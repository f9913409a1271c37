// Stands in for the IDE's Maven log: writes the build's messages to the log page, with task, file and line.
package oracle.jdeveloper.maven.runner;

import oracle.ide.Context;
import oracle.ide.log.LogPage;

public class MavenLogDecorator
{
  private final LogPage _page;

  public MavenLogDecorator(Context context, LogPage page)
  {
    _page = page;
  }

  public void log(int priority, String message, String task, String file, int line)
  {
    StringBuilder sb = new StringBuilder();
    if (task != null)
      sb.append('[').append(task).append("] ");
    if (file != null)
      sb.append(file).append(':').append(line).append(": ");
    _page.log(sb.append(message).append('\n').toString());
  }
}
