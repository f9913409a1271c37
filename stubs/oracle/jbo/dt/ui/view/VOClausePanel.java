// Stand-in for the view wizard's query page: the page is not rebuilt; the statements it makes to
// test a view's query with a criteria clause are, and a test prepares the statement on the
// application's connection.
package oracle.jbo.dt.ui.view;

import java.awt.Component;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboQueryClause;
import oracle.jbo.dt.objects.JboView;
import oracle.jbo.dt.ui.main.DtuUtil;
import oracle.jbo.dt.ui.main.dlg.DtuWizardPanel;

public class VOClausePanel extends DtuWizardPanel
{
  protected final VOWizard mVOWizard;

  public VOClausePanel(VOWizard wiz)
  {
    super(wiz);
    mVOWizard = wiz;
  }

  /** Whether the statement prepares on the application's connection; a failure is shown. */
  public static boolean testSQL(Component comp, JboApplication app, String sql)
  {
    Connection conn = app != null && app.getConnection() != null ? app.getConnection().connect(app) : null;
    if (conn == null)
    {
      DtuUtil.errorMessageDialog(comp, Res.getString(136), null);
      return false;
    }
    try (PreparedStatement ps = conn.prepareStatement(sql))
    {
      return true;
    }
    catch (SQLException ex)
    {
      DtuUtil.errorMessageDialog(comp, ex.getMessage(), ex);
      return false;
    }
  }

  /**
   * The view's query with the criteria clause joined to its where clause by the conjunction (in
   * expert mode the full query is wrapped and the clause applied to it).
   */
  public static String getSQLStatementToTestViewCriteria(JboApplication app, JboView vo, JboQueryClause clause,
                                                         ArrayList attrs, byte type, String fullSql, String where,
                                                         String orderBy, String conj, String criteriaClause,
                                                         boolean bExpert)
  {
    boolean bCrit = criteriaClause != null && criteriaClause.length() > 0;
    if (bExpert || clause.selectClause == null)
    {
      if (fullSql == null || fullSql.length() == 0)
        return null;
      return bCrit ? "SELECT * FROM (" + fullSql + ") QRSLT WHERE " + criteriaClause : fullSql;
    }
    String w = where != null && where.length() > 0
               ? (bCrit ? "(" + where + ") " + conj + " (" + criteriaClause + ")" : where)
               : (bCrit ? criteriaClause : "");
    return "SELECT " + clause.selectClause + " FROM " + clause.fromClause + (w.length() > 0 ? " WHERE " + w : "") +
           (orderBy != null && orderBy.length() > 0 ? " ORDER BY " + orderBy : "");
  }

  /** The statement of the wizard's view with the criteria clause. */
  public String getSQLStatement(byte type, String conj, String criteriaClause)
  {
    JboView vo = mVOWizard.getObject();
    JboQueryClause clause = vo.getQueryClause();
    return getSQLStatementToTestViewCriteria(vo.getApplication(), vo, clause, vo.getExtendedAttributesList(false), type,
                                             clause.getFullSql(), clause.getWhereClause(), clause.getOrderByClause(),
                                             conj, criteriaClause, vo.isExpertMode());
  }
}
