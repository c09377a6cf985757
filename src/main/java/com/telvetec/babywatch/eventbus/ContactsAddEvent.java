/*
 * Subclass of BaseEvent that only hands the success flag and data to BaseEvent.
 */
package com.telvetec.babywatch.eventbus;

public class ContactsAddEvent extends BaseEvent
{

	public ContactsAddEvent(boolean success, Object data)
	{
		super(success, data);
	}
	
}
