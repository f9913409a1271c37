// Stands in for the web service adapter's provider: what calls a service's operations.
package oracle.adfinternal.model.adapter.webservice.provider;

import java.util.Map;

import oracle.adfinternal.model.adapter.webservice.security.SecurityModel;

public interface WSProvider {

    /** Sets the provider up; the environment's "dcDefinition" is the service's WSDefinition. */
    void init(Map environment);

    void setSecurityModel(SecurityModel security);

    /** Calls the operation with the parameters by name and answers the response. */
    Object execute(String operation, Map params);
}
