package android.support.v4.app;

/**
 * Stand-in for support-v4's Fragment, built on the platform's Fragment: a subclass overrides the
 * platform callbacks and calls the platform's getters (setHasOptionsMenu, getResources, getView,
 * getArguments).
 */
public class Fragment extends android.app.Fragment
{
}
