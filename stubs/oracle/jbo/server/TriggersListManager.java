// Stand-in for the runtime's list of the triggers of a definition or view object.
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.rules.JboValidatorInterface;

/**
 * The triggers (validators run at points of a row's life) of an owner, by trigger type.
 */
public class TriggersListManager
{
  private final Map<Enum, List<JboValidatorInterface>> mTriggers = new HashMap<Enum, List<JboValidatorInterface>>();

  public synchronized void internalAddToTriggers(Object owner, Object source, Enum type,
                                                 JboValidatorInterface trigger, Object ctx, int typeCount)
  {
    List<JboValidatorInterface> l = mTriggers.get(type);
    if (l == null)
    {
      l = new ArrayList<JboValidatorInterface>();
      mTriggers.put(type, l);
    }
    l.add(trigger);
  }

  /** Replaces the trigger of the same name of the type, or adds it. */
  public synchronized void internalReplaceTrigger(Object owner, Object source, Enum type,
                                                  JboValidatorInterface trigger, Object ctx, Object old,
                                                  int typeCount)
  {
    List<JboValidatorInterface> l = mTriggers.get(type);
    if (l != null)
    {
      for (int i = 0; i < l.size(); i++)
      {
        if (sameName(l.get(i), trigger))
        {
          l.set(i, trigger);
          return;
        }
      }
    }
    internalAddToTriggers(owner, source, type, trigger, ctx, typeCount);
  }

  /** The triggers of the type; null when there are none. */
  public synchronized List<JboValidatorInterface> internalGetTriggersByType(Enum type)
  {
    return mTriggers.get(type);
  }

  /** Whether there are triggers of the type (of any type for null). */
  public synchronized boolean hasTriggers(Enum type)
  {
    if (type == null)
    {
      for (List<JboValidatorInterface> l : mTriggers.values())
      {
        if (!l.isEmpty())
        {
          return true;
        }
      }
      return false;
    }
    List<JboValidatorInterface> l = mTriggers.get(type);
    return l != null && !l.isEmpty();
  }

  public synchronized JboValidatorInterface lookupTrigger(Enum type, String name)
  {
    List<JboValidatorInterface> l = mTriggers.get(type);
    if (l != null)
    {
      for (JboValidatorInterface v : l)
      {
        if (name != null && name.equals(nameOf(v)))
        {
          return v;
        }
      }
    }
    return null;
  }

  private static boolean sameName(JboValidatorInterface a, JboValidatorInterface b)
  {
    String n = nameOf(a);
    return n != null && n.equals(nameOf(b));
  }

  private static String nameOf(JboValidatorInterface v)
  {
    return v == null ? null : v.toString();
  }
}
