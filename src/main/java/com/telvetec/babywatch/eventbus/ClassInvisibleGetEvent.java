/*
 * Subclass of BaseEvent whose constructor passes the success flag and data straight through.
 */
package com.telvetec.babywatch.eventbus;

public class ClassInvisibleGetEvent extends BaseEvent
{

	public ClassInvisibleGetEvent(boolean success, Object data)
	{
		super(success, data);
	}
	
}
