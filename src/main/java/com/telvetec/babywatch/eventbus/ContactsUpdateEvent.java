/*
 * Subclass of BaseEvent whose constructor passes the success flag and data unchanged.
 */
package com.telvetec.babywatch.eventbus;

public class ContactsUpdateEvent extends BaseEvent
{

	public ContactsUpdateEvent(boolean success, Object data)
	{
		super(success, data);
	}
	
}
