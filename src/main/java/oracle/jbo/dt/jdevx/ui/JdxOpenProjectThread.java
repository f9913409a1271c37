/*
 * Runs JdxLoader's doOpenProject for one project and its context on a thread named JboOpenProject;
 * a null project makes run do nothing.
 */
package oracle.jbo.dt.jdevx.ui;

import oracle.ide.Context;
import oracle.ide.model.Project;

class JdxOpenProjectThread extends Thread
{
  Project mProject;
  Context mContext;

  public JdxOpenProjectThread(Project project, Context context)
  {
    mProject = project;
    mContext = context;
    setName("JboOpenProject");
  }

  public void run()
  {
    if (mProject != null)
      JdxLoader.getInstance().doOpenProject(mProject, mContext);
  }
}
