/*
 * Subclass of BaseEvent that adds nothing and only forwards the success flag and data.
 */
package com.telvetec.babywatch.eventbus;

public class AlarmEvent extends BaseEvent
{

	public AlarmEvent(boolean success, Object data)
	{
		super(success, data);
	}
	
}
