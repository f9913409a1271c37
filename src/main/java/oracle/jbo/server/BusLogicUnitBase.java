package oracle.jbo.server;

/**
 * A unit of business logic that an entity definition runs before and after its rows post and commit.
 */
public class BusLogicUnitBase
{
}
