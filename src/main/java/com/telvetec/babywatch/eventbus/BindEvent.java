/*
 * Subclass of BaseEvent whose single constructor passes the success flag and data unchanged.
 */
package com.telvetec.babywatch.eventbus;

public class BindEvent extends BaseEvent
{

	public BindEvent(boolean success, Object data)
	{
		super(success, data);
	}
	
}
