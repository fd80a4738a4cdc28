/* Stand-in for Oracle Clusterware's (CRS) srvm library, which cannot be had: the security manager of
 * a daemon on a cluster node; it allows everything. */
package oracle.ops.mgmt.security;

public class DaemonSecurityManager extends NullSecurityManager
{
  private SecurityHelper m_helper;

  public void setSecurityHelper( SecurityHelper helper )
  {
    m_helper = helper;
  }
}
