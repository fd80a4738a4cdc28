/* Stand-in for Oracle Clusterware's (CRS) srvm library, which cannot be had: the operating system
 * of this host. */
package oracle.ops.mgmt.nativesystem;

public class SystemFactory
{
  public NativeSystem CreateSystem( )
  {
    return new NativeSystem();
  }

  public static class NativeSystem
  {
    public boolean isUnixSystem( )
    {
      return !System.getProperty( "os.name" ).startsWith( "Windows" );
    }
  }
}
