// Stand-in: the data visualization runtime's SubmitUtils. Only its name is used, by the Java import list
// that BaseImageConverterUtils hands the script engine; no member of it is called.
package oracle.adfinternal.view.faces.bi.util;

public class SubmitUtils
{
}
