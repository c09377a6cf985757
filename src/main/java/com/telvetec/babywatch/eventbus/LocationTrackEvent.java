/*
 * Subclass of BaseEvent whose constructor passes the success flag and data unchanged.
 */
package com.telvetec.babywatch.eventbus;

public class LocationTrackEvent extends BaseEvent
{

	public LocationTrackEvent(boolean success, Object data)
	{
		super(success, data);
	}
	
}
