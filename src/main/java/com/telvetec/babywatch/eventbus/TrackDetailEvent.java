/*
 * Subclass of BaseEvent that only hands the success flag and data to BaseEvent.
 */
package com.telvetec.babywatch.eventbus;

public class TrackDetailEvent extends BaseEvent
{

	public TrackDetailEvent(boolean success, Object data)
	{
		super(success, data);
	}
	
}
