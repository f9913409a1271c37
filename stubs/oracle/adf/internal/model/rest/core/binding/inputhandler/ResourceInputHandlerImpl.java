// Stand-in for the REST engine's input handler: how values from request payloads are set on
// bindings.
package oracle.adf.internal.model.rest.core.binding.inputhandler;

import oracle.jbo.uicli.binding.JUCtrlInputValueHandler;

public class ResourceInputHandlerImpl implements JUCtrlInputValueHandler
{
}
