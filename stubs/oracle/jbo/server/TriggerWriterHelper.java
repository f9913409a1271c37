// Stand-in for the runtime's writer of an entity definition's triggers in a definition diff.
package oracle.jbo.server;

import java.util.List;

import oracle.jbo.mom.xml.DefWriter;

/**
 * Writes the triggers of one trigger type of a definition (with those a personalization adds).
 */
public class TriggerWriterHelper
{
  private final Enum mType;
  private Object mContainer;
  private final List mTriggers;
  private final List mPersTriggers;

  public TriggerWriterHelper(Enum type, Object container, List triggers, List persTriggers, Object a, Object b)
  {
    mType = type;
    mContainer = container;
    mTriggers = triggers;
    mPersTriggers = persTriggers;
  }

  public Enum getType() { return mType; }
  public void setTriggerContainer(Object container) { mContainer = container; }
  public Object getTriggerContainer() { return mContainer; }
  public List getTriggers() { return mTriggers; }

  /** Writes the triggers as the children of a Trigger element of their type. */
  public void writeObject(DefWriter writer)
  {
    if (mTriggers == null)
    {
      return;
    }
    for (Object t : mTriggers)
    {
      if (t instanceof oracle.jbo.mom.xml.DefPersistable)
      {
        writer.writeObject((oracle.jbo.mom.xml.DefPersistable) t);
      }
    }
  }

  public String toString()
  {
    return String.valueOf(mType);
  }
}
