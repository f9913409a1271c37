package oracle.adfdt.view.common.binding.creator;

import java.util.Map;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.view.common.binding.provider.ModelProvider;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Binds a page element to a data binding: fills the element created for a dropped binding (its
 * attributes and children) from the binding's model provider.
 */
public interface Binder
{
  /**
   * Fills root from the model provider. The properties are the creation properties, such as those
   * read through ADFBindingUtils.
   */
  void bind(ADFDesignTimeContext dtContext, CreationContext creationContext, ModelProvider modelProvider,
            Node insertionSubtreeRoot, Element root, Map properties);

  /** Whether an element already bound can be bound again. */
  boolean canRebind(Node insertionSubtreeRoot, Element root);
}
