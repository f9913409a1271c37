/*
 * Declares three hooks for the faces context implementation: pick a forced output mode from the
 * request and external contexts, run a step before render response, and compute the view
 * declaration language id.
 */
package oracle.adfinternal.view.faces.context;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import oracle.adf.view.rich.context.AdfFacesContext;

import org.apache.myfaces.trinidad.context.RequestContext;

public interface AdfFacesContextImplUtils
{
  public AdfFacesContext.OutputMode
    getForcedOutputMode(RequestContext context,
                        ExternalContext extContext);
  
  public void beforeBeforeRenderResponse();
  
  public void calculateViewDeclarationLanguageId(FacesContext context);
}
