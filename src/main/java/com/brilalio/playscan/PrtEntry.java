/*
 * Builds one PRT list entry from split text; code and description are fields inherited from
 * ItemBase, and outerActivity is kept apart from the activity given to super.
 */
package com.brilalio.playscan;

class PrtEntry extends ItemBase
{
	/**
	 * parts needs at least two entries: the code, which is upper-cased, then the description.
	 */
	PrtEntry(TrackingActivity activity, TrackingActivity outerActivity, String parts[])
	{
		super(activity);
		trackingActivity = outerActivity;
		code = parts[0].toUpperCase();
		description = parts[1];
	}

	final TrackingActivity trackingActivity;
}
