/*
 * Subclass of BaseEvent that adds no members and only passes the success flag and data up.
 */
package com.telvetec.babywatch.eventbus;

public class AnyCallGetEvent extends BaseEvent
{

	public AnyCallGetEvent(boolean success, Object data)
	{
		super(success, data);
	}
	
}
