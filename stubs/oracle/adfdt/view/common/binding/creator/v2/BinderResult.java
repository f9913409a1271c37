// Stands in for the IDE binding creation's result of a pattern's bind.
package oracle.adfdt.view.common.binding.creator.v2;

public enum BinderResult
{
  OK
}
