package b.a.a.a.a;

import org.apache.commons.net.ftp.FTPFile;

/**
 * Stand-in for commons-net's FTPFile under its short name, over a served FTPFile.
 */
public class i
{
  private final FTPFile file;

  public i(FTPFile file)
  {
    this.file = file;
  }

  /**
   * isFile().
   */
  public boolean c()
  {
    return this.file.isFile();
  }

  /**
   * getName().
   */
  public String d()
  {
    return this.file.getName();
  }
}
