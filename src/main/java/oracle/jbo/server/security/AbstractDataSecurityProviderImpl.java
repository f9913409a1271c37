package oracle.jbo.server.security;

import oracle.jbo.DataSecurityProvider;

/**
 * A data security provider: conditions on rows that a user may act on.
 */
public abstract class AbstractDataSecurityProviderImpl implements DataSecurityProvider
{
}
