package oracle.jbo;

/**
 * The context of a service message of an application pool.
 */
public interface ApplicationPoolSvcMsgContext
{
}
