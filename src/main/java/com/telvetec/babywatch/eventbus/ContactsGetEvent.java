/*
 * Subclass of BaseEvent with no own members that forwards the success flag and data.
 */
package com.telvetec.babywatch.eventbus;

public class ContactsGetEvent extends BaseEvent
{

	public ContactsGetEvent(boolean success, Object data)
	{
		super(success, data);
	}
	
}
