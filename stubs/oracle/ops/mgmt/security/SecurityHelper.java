/* Stand-in for Oracle Clusterware's (CRS) srvm library, which cannot be had: the security settings
 * of a CRS home. */
package oracle.ops.mgmt.security;

public class SecurityHelper
{
  private final String m_crsHome;

  public SecurityHelper( String crsHome )
  {
    m_crsHome = crsHome;
  }
}
