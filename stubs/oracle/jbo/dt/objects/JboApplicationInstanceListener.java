// Stand-in for the listener of the open design-time applications (one per project).
package oracle.jbo.dt.objects;

public interface JboApplicationInstanceListener
{
  void instanceAdded(JboApplication app);

  void instanceRemoved(JboApplication app);
}
