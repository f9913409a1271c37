// Stand-in: the data visualization runtime's JsfUtils. Only its name is used yet, by the Java import list
// that BaseImageConverterUtils hands the script engine; the renderers that call it are not built yet.
package oracle.adfinternal.view.faces.bi.util;

public class JsfUtils
{
}
