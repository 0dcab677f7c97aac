/*
 * Checks that ReportWriter, once started, gives its report a name of a fixed shape. It then checks
 * that each list passed to writeLines is appended to that file under CRDM on external storage, one
 * tab-separated MeterRecord per line.
 */
package com.brilalio.playscan.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportWriterTest
{
  @Test
  public void eachReadingIsAppendedAsOneTabSeparatedLineToTheScansReport() throws Exception
  {
    ReportWriter writer = new ReportWriter(RuntimeEnvironment.getApplication());
    writer.start();
    String name = writer.getFileName();
    // The name must be letters, an underscore, eight digits, an underscore, six digits and an
    // extension; passing the name as the message makes a mismatch show it.
    assertTrue(name, name.matches("[A-Za-z]+_\\d{8}_\\d{6}\\.\\w+"));

    MeterRecord record = new MeterRecord();
    record.setManufacturerCode("SAP");
    record.setMeterNumber("A15BC123456");
    record.setIndex(1200000L);
    record.setLeak(1);
    ArrayList<String> lines = new ArrayList<String>();
    lines.add(record.toTabSeparated());
    writer.writeLines(name, lines);
    // Writing the same list twice must leave exactly two lines, so writeLines appends rather than
    // overwrites and adds nothing else to the file.
    writer.writeLines(name, lines);

    List<String> written = Files.readAllLines(new File(Environment.getExternalStorageDirectory(), "CRDM/" + name).toPath());
    assertEquals(2, written.size());
    // A limit of -1 keeps trailing empty strings, so all 46 columns count even when the last ones
    // are blank; unset fields such as column 2 come out empty.
    String[] columns = written.get(1).split("\t", -1);
    assertEquals(46, columns.length);
    assertEquals("SAP", columns[0]);
    assertEquals("A15BC123456", columns[1]);
    assertEquals("", columns[2]);
    assertEquals("1200000", columns[4]);
    assertEquals("1", columns[22]);
  }
}
