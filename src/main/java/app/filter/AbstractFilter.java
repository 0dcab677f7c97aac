/*
 * Subclasses supply isActive and retainLatestVersions; options stays null until setOptions is
 * called, so subclasses can read it only after that.
 */
package app.filter;

import app.core.FilterOptions;

import java.util.List;

/**
 * Base of the line filters: holds the options and filters a list of lines.
 */
public abstract class AbstractFilter
{
  protected FilterOptions options;
  
  public void setOptions(FilterOptions options)
  {
    this.options = options;
  }
  
  protected abstract boolean isActive();
  
  public abstract List retainLatestVersions(List lines);
}
