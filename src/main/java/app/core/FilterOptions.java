package app.core;

/**
 * The options a filter is set up with.
 */
public class FilterOptions
{
}
