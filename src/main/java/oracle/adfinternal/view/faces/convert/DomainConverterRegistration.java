package oracle.adfinternal.view.faces.convert;

import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.SystemEvent;
import javax.faces.event.SystemEventListener;

import org.apache.myfaces.trinidadinternal.convert.GenericConverterFactory;

/**
 * Hands the domain converter to Trinidad's converter factory when the application starts, so
 * that values convert between the java types and the domain types wherever Trinidad converts.
 */
public class DomainConverterRegistration implements SystemEventListener
{
  public void processEvent(SystemEvent event) throws AbortProcessingException
  {
    FacesContext context = FacesContext.getCurrentInstance();
    // Each delivered event registers another DomainConverter instance with the factory.
    GenericConverterFactory.getCurrentInstance(context.getExternalContext())
      .registerConverter(new DomainConverter());
  }

  public boolean isListenerForSource(Object source)
  {
    // Accepts every source, so any event this listener is subscribed to triggers the registration.
    return true;
  }
}
