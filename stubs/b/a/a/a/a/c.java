package b.a.a.a.a;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

/**
 * Stand-in for commons-net's FTPClient under its short name: each member hands on to the served
 * commons-net FTPClient.
 */
public class c
{
  private final FTPClient client = new FTPClient();

  /**
   * connect(host, port).
   */
  public void a(String host, int port) throws SocketException, IOException
  {
    this.client.connect(host, port);
  }

  /**
   * login(user, password).
   */
  public boolean d(String user, String password) throws IOException
  {
    return this.client.login(user, password);
  }

  /**
   * getReplyCode().
   */
  public int k()
  {
    return this.client.getReplyCode();
  }

  /**
   * setFileType(type); 2 is binary.
   */
  public boolean d(int fileType) throws IOException
  {
    return this.client.setFileType(fileType);
  }

  /**
   * enterLocalPassiveMode().
   */
  public void w()
  {
    this.client.enterLocalPassiveMode();
  }

  /**
   * getReplyStrings().
   */
  public String[] m()
  {
    return this.client.getReplyStrings();
  }

  /**
   * storeFile(remote, local).
   */
  public boolean a(String remote, InputStream local) throws IOException
  {
    return this.client.storeFile(remote, local);
  }

  /**
   * retrieveFile(remote, local).
   */
  public boolean a(String remote, OutputStream local) throws IOException
  {
    return this.client.retrieveFile(remote, local);
  }

  /**
   * printWorkingDirectory().
   */
  public String y() throws IOException
  {
    return this.client.printWorkingDirectory();
  }

  /**
   * listFiles(path), each entry wrapped.
   */
  public i[] m(String path) throws IOException
  {
    FTPFile[] files = this.client.listFiles(path);
    i[] result = new i[files.length];
    for (int n = 0; n < files.length; n++) {
      result[n] = new i(files[n]);
    }
    return result;
  }

  /**
   * deleteFile(path).
   */
  public boolean l(String path) throws IOException
  {
    return this.client.deleteFile(path);
  }

  /**
   * changeWorkingDirectory(path).
   */
  public boolean j(String path) throws IOException
  {
    return this.client.changeWorkingDirectory(path);
  }

  /**
   * logout().
   */
  public boolean v() throws IOException
  {
    return this.client.logout();
  }

  /**
   * disconnect().
   */
  public void b() throws IOException
  {
    this.client.disconnect();
  }
}
