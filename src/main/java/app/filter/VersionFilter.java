/*
 * Removes every line that names an older version than another line with the same name, editing the
 * given list in place. A line takes part only if, once trimmed, it matches name;digits, optionally
 * followed by whitespace and more; other lines stay. A forward pass and then a backward pass over
 * one ListIterator share a map from each name to its highest version.
 */
package app.filter;

import app.core.FilterOptions;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class VersionFilter
  extends AbstractFilter
{
  private final Pattern versionPattern;
  
  public VersionFilter()
  {
    this(null);
  }
  
  public VersionFilter(FilterOptions options)
  {
    setOptions(options);
    try
    {
      // Greedy group 1 takes everything before the last semicolon that is followed by digits:
      // "a;1;7 x" gives name "a;1" and version 7.
      this.versionPattern = Pattern.compile("(.*);([0-9]+)\\s*.*");
      return;
    }
    catch (PatternSyntaxException exception)
    {
      throw new IllegalArgumentException("Unparseable regex supplied:  " + "(.*);([0-9]+)\\s*.*");
    }
  }
  
  @Override
  protected boolean isActive()
  {
    return true;
  }
  
  @Override
  public List retainLatestVersions(List lines)
  {
    HashMap latestVersions = new HashMap();
    ListIterator iterator = lines.listIterator();
    // Forward pass: drops entries older than one already seen and remembers the highest version per name
    while (iterator.hasNext())
    {
      String line = ((String)iterator.next()).trim();
      Matcher matcher = this.versionPattern.matcher(line);
      if (matcher.matches())
      {
        MatchResult result = matcher.toMatchResult();
        String name = result.group(1);
        Integer version = Integer.valueOf(result.group(2));
        Integer latest = (Integer)latestVersions.get(name);
        // A version equal to the highest so far is kept, so repeated copies of the highest version
        // all survive.
        if ((latest != null) && (version.intValue() < latest.intValue()))
        {
          iterator.remove();
        }
        else
        {
          latestVersions.put(name, version);
        }
      }
    }
    // Backward pass: drops the older entries that came before their highest version
    while (iterator.hasPrevious())
    {
      String line = ((String)iterator.previous()).trim();
      Matcher matcher = this.versionPattern.matcher(line);
      if (matcher.matches())
      {
        MatchResult result = matcher.toMatchResult();
        String name = result.group(1);
        Integer version = Integer.valueOf(result.group(2));
        Integer latest = (Integer)latestVersions.get(name);
        // Example: x;2, x;1, x;3 loses x;1 going forward and x;2 coming back, leaving only x;3.
        if ((latest != null) && (version.intValue() < latest.intValue())) {
          iterator.remove();
        }
      }
    }
    // Returns the same list object, which must support removal through its iterator.
    return lines;
  }
}
