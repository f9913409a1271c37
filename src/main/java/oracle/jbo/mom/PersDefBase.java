package oracle.jbo.mom;

/**
 * A definition read from its own XML document.
 */
public abstract class PersDefBase extends PersistableDefObject
{
}
