/*
 * Signals use of an entity that was removed, naming the entity and its key.
 */
package oracle.jbo;

/**
 * A removed entity is used.
 */
public class DeadEntityAccessException extends JboException
{
  private static final long serialVersionUID = 1L;

  public DeadEntityAccessException(String entityName, Key key)
  {
    // The name fills {0} of the message and the key fills {1}.
    super(CSMessageBundle.class, CSMessageBundle.EXC_DEAD_ENTITY_ACCESS, new Object[] { entityName, key });
  }
}
