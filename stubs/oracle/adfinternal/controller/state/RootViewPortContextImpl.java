// Stands in for the controller's root view port: the view port of the browser window.
package oracle.adfinternal.controller.state;

public class RootViewPortContextImpl extends ViewPortContextImpl {
    private static final long serialVersionUID = 1L;

    RootViewPortContextImpl(AdfcContext adfcContext, TokenGenerator generator) {
        super(adfcContext, generator);
    }
}
