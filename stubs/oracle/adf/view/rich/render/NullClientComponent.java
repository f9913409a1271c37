// Stand-in for the rich client's empty client component, handed out where no peer is created.
package oracle.adf.view.rich.render;

import org.apache.myfaces.trinidad.bean.PropertyKey;

public final class NullClientComponent extends ClientComponent
{
  public static ClientComponent sharedInstance()
  {
    return _INSTANCE;
  }

  private NullClientComponent()
  {
    super(Type.SKIP_ALWAYS, null, null, null);
  }

  @Override
  public void addProperty(PropertyKey key, Object value)
  {
  }

  @Override
  public boolean isNull()
  {
    return true;
  }

  private static final ClientComponent _INSTANCE = new NullClientComponent();
}
