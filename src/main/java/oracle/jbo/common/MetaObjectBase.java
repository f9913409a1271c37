package oracle.jbo.common;

/**
 * Something that loads and hands out metadata objects (definitions) by their full name.
 */
public interface MetaObjectBase
{
  public Object findDefinitionObject(String metaObjectName, int exId, Class claz, boolean sub);

  /** Locks the definitions of the scope ("SHARED", "SITE" or "SESSION") for this thread. */
  public void lockDefinitionContext(String scope);

  /**
   * Releases the lock that lockDefinitionContext took for the same scope.
   */
  public void unlockDefinitionContext(String scope);
}
