// Stands in for the IDE command-line deployer's base iterator: its parent, command and logger, and the
// expansion of ${macro} values (its own macros first, then the parent's).
package oracle.jdeveloper.deploy.cmdline.spi;

import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.ide.Context;
import oracle.jdeveloper.deploy.cmdline.OJCommandModel;
import oracle.jdeveloper.deploy.cmdline.OJContextIterator;

public abstract class AbstractContextIterator implements OJContextIterator
{
  private static final Pattern MACRO = Pattern.compile("\\$\\{([^}]+)\\}");

  private final OJContextIterator _parent;
  private final OJCommandModel _model;
  private final Logger _logger;

  protected AbstractContextIterator(OJContextIterator parentIterator, OJCommandModel model, Logger logger)
  {
    _parent = parentIterator;
    _model = model;
    _logger = logger;
  }

  public OJContextIterator getParentIterator()
  {
    return _parent;
  }

  public OJCommandModel getCommandModel()
  {
    return _model;
  }

  public Logger getLogger()
  {
    return _logger;
  }

  /** The macros this iterator defines for its current context. */
  protected abstract Map<String, String> createMacroNameValueMap();

  @Override
  public String expandValue(String value, Context context)
  {
    Map<String, String> macros = createMacroNameValueMap();
    Matcher m = MACRO.matcher(value);
    StringBuffer sb = new StringBuffer();
    while (m.find())
    {
      String v = macros.get(m.group(1));
      if (v == null && _parent != null)
        v = _parent.expandValue(m.group(0), context);
      m.appendReplacement(sb, Matcher.quoteReplacement(v == null ? m.group(0) : v));
    }
    m.appendTail(sb);
    return sb.toString();
  }
}
