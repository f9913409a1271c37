// Stand-in for the runtime's expression whitelist definitions: the methods and constructors they allow, collected over all loaded whitelists.
package oracle.jbo.server;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The methods ("fully.qualified.Class.method") and constructors ("fully.qualified.Class") that
 * the loaded expression whitelists allow, beyond the fixed policy.
 */
public class ExprWhitelistDef
{
  /**
   * Nothing fills these sets in this stub, so both are always empty, unlike the runtime, which
   * collects entries from the loaded whitelists.
   */
  private static final Set<String> sMethods = ConcurrentHashMap.newKeySet();
  private static final Set<String> sConstructors = ConcurrentHashMap.newKeySet();

  public static Set<String> getCollectedMethods()
  {
    return Collections.unmodifiableSet(sMethods);
  }

  public static Set<String> getCollectedConstructors()
  {
    return Collections.unmodifiableSet(sConstructors);
  }
}
