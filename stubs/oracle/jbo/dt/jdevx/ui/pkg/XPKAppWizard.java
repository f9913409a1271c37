// Stand-in for the IDE side of the package wizards: the connection dialog is the host's and is not
// shown here; the answer is whether the application has a connection.
package oracle.jbo.dt.jdevx.ui.pkg;

import java.awt.Frame;

import oracle.jbo.dt.objects.JboApplication;

public class XPKAppWizard
{
  public static boolean invokeConnectionDialog(Frame frame, JboApplication app, boolean bOffline, String message, Object context)
  {
    return app.getConnection() != null && app.getConnection().hasValidConnection();
  }

  public static boolean invokeConnectionDialog(Frame frame, JboApplication app, boolean bOffline, boolean bRequired,
                                               String message, Object context)
  {
    return invokeConnectionDialog(frame, app, bOffline, message, context);
  }
}
