// Stands in for the controller's root view port: the view port of the browser window.
package oracle.adfinternal.controller.state;

import java.io.IOException;

import javax.faces.context.FacesContext;

import oracle.adf.controller.metadata.ActivityId;
import oracle.adf.controller.metadata.MetadataService;
import oracle.adf.controller.metadata.model.View;

public class RootViewPortContextImpl extends ViewPortContextImpl {
    private static final long serialVersionUID = 1L;

    RootViewPortContextImpl(AdfcContext adfcContext, TokenGenerator generator) {
        super(adfcContext, generator);
    }

    /** Redirects the window to the page of a view activity. */
    public void redirect(AdfcContext adfcContext, ActivityId activityId) {
        FacesContext context = FacesContext.getCurrentInstance();
        View view = (View) MetadataService.getInstance().getActivity(activityId).getMetadataObject();
        String url = context.getApplication().getViewHandler().getActionURL(context, view.getPage());
        String query = context.getExternalContext().getRequestParameterMap().isEmpty() ||
                       !adfcContext.getRequestState().isPreserveURLParams() ? "" :
                       "?" + ((javax.servlet.http.HttpServletRequest) context.getExternalContext().getRequest()).getQueryString();
        try {
            context.getExternalContext().redirect(url + query);
            context.responseComplete();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
