// Stand-in for a reference to a view object (a view instance's view).
package oracle.jbo.dt.objects;

public class JboViewReference extends JboObjectReference
{
  public JboViewReference(JboView view)
  {
    super(view);
  }

  public JboView getView()
  {
    return (JboView) getReferencedObjectNoException(null);
  }
}
