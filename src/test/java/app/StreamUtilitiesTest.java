/*
 * Unit tests of the stream helpers: IoUtils.copy with its progress callback and failure wrapping,
 * the stream that adds carriage returns, the stream that collapses them, the progress fan-out and
 * the version filter. Each test drives one helper with small ASCII inputs and checks exact bytes,
 * counts and callback order.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import app.filter.VersionFilter;
import app.io.CopyException;
import app.io.CrlfOutputStream;
import app.io.IoUtils;
import app.io.NormalizingInputStream;
import app.io.ProgressBroadcaster;
import app.io.ProgressListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class StreamUtilitiesTest
{
  /**
   * US-ASCII keeps one byte per character, so byte counts in the asserts equal string lengths.
   */
  private static byte[] ascii(String text)
  {
    return text.getBytes(StandardCharsets.US_ASCII);
  }

  @Test
  public void copyReportsEachChunkAndReturnsTheCount() throws IOException
  {
    List<long[]> calls = new ArrayList<>();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Ten bytes through a 4-byte buffer move as 4, 4 and 2, so the listener sees totals 4, 8 and
    // 10, and the -1 passed in comes back as the size each time.
    long count = IoUtils.copy(new ByteArrayInputStream(ascii("abcdefghij")), out, 4, -1,
        (total, bytes, size) -> calls.add(new long[] {total, bytes, size}), false);
    assertEquals(10, count);
    assertEquals("abcdefghij", out.toString());
    assertEquals(3, calls.size());
    assertArrayEquals(new long[] {4, 4, -1}, calls.get(0));
    assertArrayEquals(new long[] {10, 2, -1}, calls.get(2));
  }

  @Test
  public void copyWithAnEmptyBufferMovesOneByteAtATime() throws IOException
  {
    List<Integer> chunks = new ArrayList<>();
    // A buffer size of 0 still copies everything, one byte per read, as the three 1-byte chunks
    // show.
    long count = IoUtils.copy(new ByteArrayInputStream(ascii("xyz")), new ByteArrayOutputStream(), 0, 3,
        (total, bytes, size) -> chunks.add(bytes), false);
    assertEquals(3, count);
    assertEquals(Arrays.asList(1, 1, 1), chunks);
  }

  @Test
  public void aFailingSourceGivesCopyExceptionWithTheCountSoFar()
  {
    IOException cause = new IOException("broken");
    // Returns 2 bytes on each of the first two reads and throws on the third, so exactly 4 bytes
    // have been copied when it fails.
    InputStream failing = new InputStream()
    {
      int sent = 0;

      @Override
      public int read() throws IOException
      {
        return read(new byte[1], 0, 1);
      }

      @Override
      public int read(byte[] buffer, int offset, int length) throws IOException
      {
        if (sent == 4) {
          throw cause;
        }
        sent += 2;
        return 2;
      }
    };
    try
    {
      IoUtils.copy(failing, new ByteArrayOutputStream(), 2, -1, null, true);
      fail("no CopyException");
    }
    catch (CopyException exception)
    {
      assertEquals(4, exception.getTotalBytesTransferred());
      assertSame(cause, exception.getCause());
    }
  }

  @Test
  public void crlfOutputAddsTheMissingCarriageReturnsAcrossWrites() throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    CrlfOutputStream crlf = new CrlfOutputStream(out);
    // The first write ends in a bare CR and the second starts with LF, yet the output has no
    // doubled CR. So the stream carries the last byte across write calls, and the CR before d
    // stays alone.
    crlf.write(ascii("a\nb\r"));
    crlf.write(ascii("\nc\rd"));
    assertEquals("a\r\nb\r\nc\rd", out.toString());
  }

  @Test
  public void normalizingInputTurnsCrlfIntoTheLineSeparator() throws IOException
  {
    NormalizingInputStream single = new NormalizingInputStream(new ByteArrayInputStream(ascii("a\r\nb\rc")));
    StringBuilder read = new StringBuilder();
    for (int value = single.read(); value != -1; value = single.read()) {
      read.append((char) value);
    }
    assertEquals("a\nb\rc", read.toString());

    // A zero-length read returns 0, then one read gets all five bytes and the next reports end of
    // stream with -1.
    NormalizingInputStream block = new NormalizingInputStream(new ByteArrayInputStream(ascii("a\r\nb\rc")));
    byte[] buffer = new byte[100];
    assertEquals(0, block.read(buffer, 0, 0));
    int count = block.read(buffer, 0, 100);
    assertEquals("a\nb\rc", new String(buffer, 0, count, StandardCharsets.US_ASCII));
    assertEquals(-1, block.read(buffer, 0, 100));
  }

  @Test
  public void broadcasterCallsEveryListenerInOrder()
  {
    List<String> seen = new ArrayList<>();
    ProgressListener first = (total, bytes, size) -> seen.add("first " + total);
    ProgressBroadcaster broadcaster = new ProgressBroadcaster();
    broadcaster.addListener(first);
    broadcaster.addListener((total, bytes, size) -> seen.add("second " + total));
    // Adding the same listener twice makes it run twice, in the order the listeners were added.
    broadcaster.addListener(first);
    broadcaster.onProgress(7, 7, 9);
    assertEquals(Arrays.asList("first 7", "second 7", "first 7"), seen);
  }

  @Test
  public void versionFilterKeepsTheHighestVersionOfEachName()
  {
    // Only x;3 survives among the x lines, the two a;b lines count as one name, and y, which has
    // no semicolon, is kept. Output follows each kept line's position, so y at index 2 comes
    // before x;3 at index 3.
    List<String> lines = new ArrayList<>(Arrays.asList("x;2", "x;1", "y", "x;3", "a;b;3", "a;b;1"));
    List result = new VersionFilter().retainLatestVersions(lines);
    assertEquals(Arrays.asList("y", "x;3", "a;b;3"), result);
  }
}
