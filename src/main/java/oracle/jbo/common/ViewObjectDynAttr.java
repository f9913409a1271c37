package oracle.jbo.common;

/**
 * A view object that attributes can be added to at run time.
 */
public interface ViewObjectDynAttr
{
}
