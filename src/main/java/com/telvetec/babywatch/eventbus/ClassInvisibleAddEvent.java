/*
 * Subclass of BaseEvent that only forwards the success flag and data to BaseEvent.
 */
package com.telvetec.babywatch.eventbus;

public class ClassInvisibleAddEvent extends BaseEvent
{

	public ClassInvisibleAddEvent(boolean success, Object data)
	{
		super(success, data);
	}
	
}
