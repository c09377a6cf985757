/*
 * Subclass of BaseEvent that only passes the success flag and data up to BaseEvent.
 */
package com.telvetec.babywatch.eventbus;

public class ExpressionPackageGetEvent extends BaseEvent
{

	public ExpressionPackageGetEvent(boolean success, Object data)
	{
		super(success, data);
	}
	
}
