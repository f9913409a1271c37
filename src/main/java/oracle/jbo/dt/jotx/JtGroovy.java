package oracle.jbo.dt.jotx;

import java.net.URL;

import oracle.ide.model.NodeFactory;
import oracle.jdevimpl.groovy.model.GroovyNode;

/**
 * The Groovy script files of business components (.bcs) as IDE nodes.
 */
public class JtGroovy
{
  private JtGroovy()
  {
  }

  /**
   * The IDE node of a Groovy file, opened on first request; null for no URL or a node that
   * cannot be created.
   */
  public static GroovyNode getGroovyNode(URL groovyURL)
  {
    if (groovyURL == null)
      return null;
    try
    {
      return (GroovyNode) NodeFactory.findOrCreate(GroovyNode.class, groovyURL);
    }
    catch (IllegalAccessException | InstantiationException ex)
    {
      return null;
    }
  }
}
