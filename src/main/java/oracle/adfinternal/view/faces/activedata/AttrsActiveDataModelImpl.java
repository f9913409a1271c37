package oracle.adfinternal.view.faces.activedata;

/**
 * The attrs active data model impl: the active data model of the attributes of one binding, known
 * by the binding's full name.
 */
public class AttrsActiveDataModelImpl
{
  public AttrsActiveDataModelImpl(AttrsActiveBinding binding, Object activeBinding)
  {
    _binding = binding;
    _activeBinding = activeBinding;
  }

  public AttrsActiveBinding getBinding()
  {
    return _binding;
  }

  public Object getActiveBinding()
  {
    return _activeBinding;
  }

  public String getBindingFullName()
  {
    return _bindingFullName;
  }

  /**
   * The full name is set after construction and stays null until then.
   */
  public void setBindingFullName(String bindingFullName)
  {
    _bindingFullName = bindingFullName;
  }

  /**
   * The binding and the active binding are fixed for the model's life; only the full name can
   * change.
   */
  private final AttrsActiveBinding _binding;
  private final Object _activeBinding;
  private String _bindingFullName;
}
