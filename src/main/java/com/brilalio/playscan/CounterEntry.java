package com.brilalio.playscan;

class CounterEntry extends ItemBase
{
	/**
	 * as needs at least two entries: the code, which is upper-cased, then the description.
	 */
	CounterEntry(TrackingActivity activity, TrackingActivity outerActivity, String as[])
	{
		super(activity);
		trackingActivity = outerActivity;
		code = as[0].toUpperCase();
		description = as[1];
	}

	final TrackingActivity trackingActivity;
}
