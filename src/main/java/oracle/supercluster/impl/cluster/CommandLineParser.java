package oracle.supercluster.impl.cluster;

/**
 * Parses the command line of the control programs: its first word is the command.
 */
public class CommandLineParser
{

  /**
   * the commands of the control programs; each is typed as its lower case name
   */
  public enum CommandOption
  {
    Start, Stop, Status;

    /**
     * @return the word typed for the command
     */
    public String toString( )
    {
      // Commands are matched against this word exactly, so "Start" is rejected as unknown.
      return name().toLowerCase();
    }

    /**
     * @return the command words, as the usage gives them: start|stop|status
     */
    public static String getSyntaxOptions( )
    {
      StringBuilder sb = new StringBuilder();
      for( CommandOption opt : values() ) {
        // The separator goes before every word but the first. The order is that of the constants,
        // so reordering them changes the usage text the test expects.
        sb.append( sb.length() == 0 ? "" : "|" ).append( opt );
      }
      return sb.toString();
    }
  }

  /** the command given, null if none */
  private CommandOption m_cmdOpt;

  /**
   * constructor
   * 
   * @throws IllegalArgumentException
   *           the first word is no command
   */
  public CommandLineParser( String[] args )
  {
    // No arguments is not an error: the command stays null.
    if( args.length == 0 ) {
      return;
    }
    for( CommandOption opt : CommandOption.values() ) {
      // Only the first word is read; any further words are left to the caller.
      if( opt.toString().equals( args[0] ) ) {
        m_cmdOpt = opt;
        return;
      }
    }
    throw new IllegalArgumentException( "Unknown command: " + args[0] );
  }

  /**
   * @return the command given, null if none
   */
  public CommandOption getCommandOption( )
  {
    return m_cmdOpt;
  }
}
