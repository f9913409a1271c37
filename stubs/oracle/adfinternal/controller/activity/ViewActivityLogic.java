// Stands in for the controller's view activity logic: input page parameters, bookmark parameters
// and bookmark redirects of a view activity, evaluated through the page's EL context.
package oracle.adfinternal.controller.activity;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.faces.context.FacesContext;

import oracle.adf.controller.metadata.ActivityId;
import oracle.adf.controller.metadata.MetadataService;
import oracle.adf.controller.metadata.model.Activity;
import oracle.adf.controller.metadata.model.Bookmark;
import oracle.adf.controller.metadata.model.InputPageParameter;
import oracle.adf.controller.metadata.model.View;
import oracle.adfinternal.controller.state.AdfcContext;

public class ViewActivityLogic {
    private static final ViewActivityLogic INSTANCE = new ViewActivityLogic();

    public static ViewActivityLogic getInstance() {
        return INSTANCE;
    }

    /** Sets each input page parameter's to-value from its from-value. */
    public void handleInputParameters(View view) {
        for (InputPageParameter param : view.getInputPageParameters()) {
            copy(param);
        }
    }

    /** Sets the values a bookmarked URL carries from its request parameters. */
    public void handleBookmarkDereference(Bookmark bookmark) {
        for (InputPageParameter param : bookmark.getUrlParameters()) {
            copy(param);
        }
    }

    /** Keeps the current values of the bookmark's URL parameters for the URL the page shows. */
    public void updateBookmarkParams(AdfcContext adfcContext, Bookmark bookmark) {
        StringBuilder query = new StringBuilder();
        for (InputPageParameter param : bookmark.getUrlParameters()) {
            Object value = evaluate(param.getToValue());
            if (value != null) {
                String name = param.getFromValue().substring("#{param.".length(), param.getFromValue().length() - 1);
                query.append(query.length() == 0 ? "" : "&").append(name).append('=')
                     .append(URLEncoder.encode(value.toString(), StandardCharsets.UTF_8));
            }
        }
        adfcContext.getRequestState().setBookmarkQuery(query.toString());
    }

    /** Redirects to the page of the activity with the bookmark's URL parameters. */
    public void doBookmarkRedirect(AdfcContext adfcContext, ActivityId activityId, Bookmark bookmark) {
        Activity activity = MetadataService.getInstance().getActivity(activityId);
        FacesContext context = FacesContext.getCurrentInstance();
        updateBookmarkParams(adfcContext, bookmark);
        String url = context.getApplication().getViewHandler()
                            .getActionURL(context, ((View) activity.getMetadataObject()).getPage());
        String query = adfcContext.getRequestState().getBookmarkQuery();
        try {
            context.getExternalContext().redirect(query.isEmpty() ? url : url + "?" + query);
            context.responseComplete();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void copy(InputPageParameter param) {
        FacesContext context = FacesContext.getCurrentInstance();
        ELContext elContext = context.getELContext();
        ExpressionFactory factory = context.getApplication().getExpressionFactory();
        Object value = factory.createValueExpression(elContext, param.getFromValue(), Object.class)
                              .getValue(elContext);
        factory.createValueExpression(elContext, param.getToValue(), Object.class).setValue(elContext, value);
    }

    private Object evaluate(String expression) {
        FacesContext context = FacesContext.getCurrentInstance();
        ELContext elContext = context.getELContext();
        return context.getApplication().getExpressionFactory()
                      .createValueExpression(elContext, expression, Object.class).getValue(elContext);
    }
}
