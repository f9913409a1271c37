package oracle.adfinternal.view.faces.component.visit;

/**
 * The visit callback chain.
 */
public class VisitCallbackChain
{
}
