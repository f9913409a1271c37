package oracle.jbo.server;

import java.util.HashSet;
import java.util.List;

/**
 * Keeps the dependencies between the attributes of a row definition: an attribute's value depends
 * on others (backward), and others depend on it (forward).
 */
public interface AttributeDependencyManager
{
  /** The attributes that the attribute directly depends on. */
  public List getBackwardDependencyAttributes(String attrName);

  /** The attributes that directly depend on the attribute. */
  public List getForwardDependencyAttributes(String attrName);

  /** All attributes that the attribute depends on, directly or not. */
  public HashSet<String> getBackwardDependencies(String attrName);

  /** All attributes that depend on the attribute, directly or not. */
  public HashSet<String> getForwardDependencies(String attrName);

  /**
   * Adds depName to the forward dependencies of attrName, the attributes that depend on attrName.
   */
  public void addForwardDependency(String attrName, String depName);
}
