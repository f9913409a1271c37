// Stand-in for the REST engine's error of a framework version the request asks for and the
// engine does not know.
package oracle.adf.internal.model.rest.core.lifecycle;

import oracle.adf.internal.model.rest.core.common.FrameworkVersion;
import oracle.adf.internal.model.rest.core.common.RESTError;
import oracle.adf.internal.model.rest.core.common.ResourceException;

final class FrameworkVersionException extends ResourceException
{
  FrameworkVersionException(FrameworkVersion usedVersion)
  {
    super("The requested REST framework version is not supported; version " + usedVersion + " applies.");
    RESTError.markAsClientException(this);
  }
}
