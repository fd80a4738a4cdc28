/* Stand-in for Oracle Clusterware's (CRS) srvm library, which cannot be had: tracing to stderr,
 * turned on by the environment variable SCRCTL_TRACE=true. */
package oracle.ops.mgmt.trace;

public class Trace
{
  private static final boolean s_enabled = Boolean.parseBoolean( System.getenv( "SCRCTL_TRACE" ) );

  public static boolean isTraceEnabled( )
  {
    return s_enabled;
  }

  public static void out( String msg )
  {
    if( s_enabled ) {
      System.err.println( "[trace] " + msg );
    }
  }

  public static void out( Throwable t )
  {
    if( s_enabled ) {
      t.printStackTrace();
    }
  }
}
