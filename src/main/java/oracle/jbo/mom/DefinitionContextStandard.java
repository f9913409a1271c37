/*
 * Keeps XML text handed in per definition name in a concurrent map; readAndParse parses that text
 * instead of reading the named document whenever an entry exists, and otherwise defers to the
 * inherited reading.
 */
package oracle.jbo.mom;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A definition context that also keeps definitions handed in as XML text (string buffers), to be
 * read before their documents.
 */
public class DefinitionContextStandard extends DefinitionContext
{
  private final Map<String, StringBuffer> mBuffers = new ConcurrentHashMap<String, StringBuffer>();

  public DefinitionContextStandard(String scope, DefinitionManager defMgr, MOMParser parser,
                                   DefinitionMgrListener listener)
  {
    super(scope, defMgr, parser, listener);
  }

  public StringBuffer getStringBuffer(String name)
  {
    return mBuffers.get(name);
  }

  public void insertStringBuffer(String name, StringBuffer buf)
  {
    // ConcurrentHashMap takes no null values, so a null buffer removes the name's entry instead.
    if (buf == null)
    {
      mBuffers.remove(name);
    }
    else
    {
      mBuffers.put(name, buf);
    }
  }

  public void purgeCacheStringBuffer()
  {
    mBuffers.clear();
  }

  public oracle.jbo.mom.xml.DefDocument readAndParse(String metaObjectName, boolean forTip)
  {
    StringBuffer buf = mBuffers.get(metaObjectName);
    if (buf != null)
    {
      return mParser.parse(metaObjectName, new java.io.StringReader(buf.toString()));
    }
    return super.readAndParse(metaObjectName, forTip);
  }
}
