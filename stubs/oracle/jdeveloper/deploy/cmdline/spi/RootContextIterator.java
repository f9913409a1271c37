// Stands in for the IDE command-line deployer's root iterator: one context, and the base folder macro
// (the command's "basedir" value, else the working folder).
package oracle.jdeveloper.deploy.cmdline.spi;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import oracle.ide.Context;
import oracle.jdeveloper.deploy.cmdline.OJCommandModel;

public class RootContextIterator extends AbstractContextIterator
{
  public static final String BASE_DIR = "base.dir";

  private boolean _fetched;

  public RootContextIterator(OJCommandModel model, Logger logger)
  {
    super(null, model, logger);
  }

  @Override
  public void init(Context context)
  {
    _fetched = false;
  }

  @Override
  public Context fetch()
  {
    if (_fetched)
      return null;
    _fetched = true;
    return new Context();
  }

  @Override
  public void releaseContext(Context context)
  {
  }

  @Override
  protected Map<String, String> createMacroNameValueMap()
  {
    Map<String, String> map = new HashMap<String, String>();
    Object base = getCommandModel().getValue("basedir");
    map.put(BASE_DIR, base != null ? base.toString() : System.getProperty("user.dir"));
    return map;
  }
}
