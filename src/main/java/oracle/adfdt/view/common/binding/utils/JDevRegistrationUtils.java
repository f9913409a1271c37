package oracle.adfdt.view.common.binding.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.adfdt.jdev.JDevDesignTimeContext;
import oracle.adfdt.view.common.binding.datatransfer.PostInsertionTaskFactory;
import oracle.adfdtinternal.view.common.binding.datatransfer.CreatorInfoFilter;
import oracle.bali.xml.model.XmlContext;

/**
 * Registers the data-binding environment of an XML file: its design-time context, the filter of the
 * binding creators it offers and the factory of the tasks run after an insertion.
 */
public class JDevRegistrationUtils
{
  /** What is registered for a file. */
  public static class Environment
  {
    private final JDevDesignTimeContext _dtContext;
    private final CreatorInfoFilter _filter;
    private final PostInsertionTaskFactory _taskFactory;

    /**
     * Only code in this package can create an Environment.
     */
    Environment(JDevDesignTimeContext dtContext, CreatorInfoFilter filter, PostInsertionTaskFactory taskFactory)
    {
      _dtContext = dtContext;
      _filter = filter;
      _taskFactory = taskFactory;
    }

    public JDevDesignTimeContext getDesignTimeContext()
    {
      return _dtContext;
    }

    public CreatorInfoFilter getCreatorInfoFilter()
    {
      return _filter;
    }

    public PostInsertionTaskFactory getPostInsertionTaskFactory()
    {
      return _taskFactory;
    }
  }

  /**
   * Keyed by XmlContext, so lookup depends on that class's equals and hashCode. Nothing in this
   * class removes an entry. A null context cannot be used as a key.
   */
  private static final Map<XmlContext, Environment> _ENVIRONMENTS = new ConcurrentHashMap<XmlContext, Environment>();

  /** Registers the environment of the context's file; the filter is initialized for it. */
  public static void registerADFEnvironment(JDevDesignTimeContext dtContext, CreatorInfoFilter filter,
                                            PostInsertionTaskFactory taskFactory)
  {
    // The filter is initialized before the environment is published, so no lookup sees an
    // uninitialized filter. If initialization throws, any earlier registration stays in place.
    filter.initialize(dtContext);
    // A second registration for the same file replaces the first.
    _ENVIRONMENTS.put(dtContext.getXmlContext(), new Environment(dtContext, filter, taskFactory));
  }

  /** The environment registered for the file, or null. */
  public static Environment getADFEnvironment(XmlContext xmlContext)
  {
    // Returns null for a file that was never registered. A null context throws
    // NullPointerException.
    return _ENVIRONMENTS.get(xmlContext);
  }
}
