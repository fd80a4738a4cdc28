/* Stand-in for Oracle Clusterware's (CRS) srvm library, which cannot be had: its exception for a
 * resource manager that could not be asked. */
package oracle.cluster.common;

public class SoftwareModuleException extends Exception
{
  public SoftwareModuleException( String msg, Throwable cause )
  {
    super( msg, cause );
  }
}
