package b.a.a.a.a;

import org.apache.commons.net.ftp.FTPReply;

/**
 * Stand-in for commons-net's FTPReply under its short name.
 */
public final class r
{
  private r()
  {
  }

  /**
   * isPositiveCompletion(reply).
   */
  public static boolean b(int reply)
  {
    return FTPReply.isPositiveCompletion(reply);
  }
}
