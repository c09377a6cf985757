/*
 * Subclass of BaseEvent with no own members that forwards the success flag and data.
 */
package com.telvetec.babywatch.eventbus;

public class WatchCommandEvent extends BaseEvent
{

	public WatchCommandEvent(boolean success, Object data)
	{
		super(success, data);
	}
	
}
