package oracle.jbo.domain;

/**
 * Helpers for attributes of domain types.
 */
public class DomainAttributeDef
{
}
