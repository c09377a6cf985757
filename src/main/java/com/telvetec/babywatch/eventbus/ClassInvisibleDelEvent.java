/*
 * Subclass of BaseEvent with no own state that forwards the success flag and data.
 */
package com.telvetec.babywatch.eventbus;

public class ClassInvisibleDelEvent extends BaseEvent
{

	public ClassInvisibleDelEvent(boolean success, Object data)
	{
		super(success, data);
	}
	
}
