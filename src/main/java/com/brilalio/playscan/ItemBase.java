package com.brilalio.playscan;

/**
 * Base with public code and description fields, set by subclasses such as PrtEntry.
 */
class ItemBase
{

    ItemBase(TrackingActivity activity)
    {
        super();
        trackingActivity = activity;
    }

    public String code;
    public String description;
    final TrackingActivity trackingActivity;
}
