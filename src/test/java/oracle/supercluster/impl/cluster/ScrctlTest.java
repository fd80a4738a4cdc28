/*
 * Each scrctl test runs bin/scrctl, resolved against the working directory, as a child process
 * through assertScrctl, which checks the exit code and part of the combined output.
 * startStatusStop takes one program through start, status and stop, then checks that status and
 * stop both report it as not running. The last test calls CommandLineParser directly, with no
 * process.
 */
package oracle.supercluster.impl.cluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.supercluster.impl.cluster.CommandLineParser.CommandOption;

import org.junit.Test;

/**
 * Runs bin/scrctl as a user would, and the rules its programs rest on.
 */
public class ScrctlTest
{

  /**
   * runs bin/scrctl with the arguments; asserts its exit code, and that its output holds the text
   */
  private static void assertScrctl( int exitCode, String text, String... args ) throws Exception
  {
    List<String> cmd = new ArrayList<String>( Arrays.asList( "bin/scrctl" ) );
    cmd.addAll( Arrays.asList( args ) );
    // Merging stderr into stdout lets one read see both, so the expected text may come from either
    // stream.
    Process p = new ProcessBuilder( cmd ).redirectErrorStream( true ).start();
    // Reading all output before waitFor keeps the child from blocking on a full pipe.
    String out = new String( p.getInputStream().readAllBytes() );
    assertEquals( out, exitCode, p.waitFor() );
    // An empty text always matches, so callers pass "" to check only the exit code.
    assertTrue( out, out.contains( text ) );
  }

  /**
   * starts the program's server, asks its status, stops it, then asks status and stop again
   */
  private static void startStatusStop( String program, String name ) throws Exception
  {
    String notRunning = "SCLC-1004: The " + name + " server is not running.";
    try {
      assertScrctl( 0, "", "start", program );
      assertScrctl( 0, "", "status", program );
      assertScrctl( 0, "", "stop", program );
      assertScrctl( 1, notRunning, "status", program );
      assertScrctl( 1, notRunning, "stop", program );
    } finally {
      // Stopping again in finally keeps a failed assertion from leaving a server running; its exit
      // code is ignored.
      new ProcessBuilder( "bin/scrctl", "stop", program ).start().waitFor();
    }
  }

  @Test
  public void eons( ) throws Exception
  {
    startStatusStop( "eons", "eons" );
  }

  @Test
  public void gossipServer( ) throws Exception
  {
    startStatusStop( "gossipserver", "gossipserver" );
  }

  @Test
  public void scr( ) throws Exception
  {
    // The scr program's message calls its server supercluster, not scr.
    startStatusStop( "scr", "supercluster" );
  }

  @Test
  public void usage( ) throws Exception
  {
    String usage = "Usage: scrctl {start|stop|status} {gossipserver|eons|scr}";
    // With no arguments, scrctl prints the usage and exits 0.
    assertScrctl( 0, usage );
    assertScrctl( 1, "Unknown command: frob\n" + usage, "frob", "eons" );
  }

  @Test
  public void commandLineParser( )
  {
    assertEquals( CommandOption.Start, new CommandLineParser( new String[] { "start" } ).getCommandOption() );
    assertEquals( CommandOption.Stop, new CommandLineParser( new String[] { "stop" } ).getCommandOption() );
    assertEquals( CommandOption.Status, new CommandLineParser( new String[] { "status" } ).getCommandOption() );
    // An empty command line gives null instead of throwing.
    assertNull( new CommandLineParser( new String[0] ).getCommandOption() );
    try {
      new CommandLineParser( new String[] { "frob" } );
      fail();
    } catch( IllegalArgumentException e ) {
      assertTrue( e.getMessage().contains( "frob" ) );
    }
  }
}
