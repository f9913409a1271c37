// Stands in for the XML editor framework's reference that can be switched between strong and weak.
package oracle.bali.xml.share;

import java.lang.ref.WeakReference;

public class SwitchableReference<T>
{
  private final WeakReference<T> _weak;
  private T _strong;

  public SwitchableReference(T referent)
  {
    _weak = new WeakReference<T>(referent);
    _strong = referent;
  }

  public T get()
  {
    return _strong != null ? _strong : _weak.get();
  }

  /** Weak: the referent may be collected; strong: it is kept. */
  public void setWeak(boolean weak)
  {
    _strong = weak ? null : _weak.get();
  }
}
