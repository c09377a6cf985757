/*
 * Subclass of BaseEvent whose constructor hands the success flag and data straight to BaseEvent.
 */
package com.telvetec.babywatch.eventbus;

public class AnyCallSetEvent extends BaseEvent
{

	public AnyCallSetEvent(boolean success, Object data)
	{
		super(success, data);
	}
	
}
