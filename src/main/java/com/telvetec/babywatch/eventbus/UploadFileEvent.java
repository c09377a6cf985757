/*
 * Subclass of BaseEvent that adds nothing and forwards the success flag and data.
 */
package com.telvetec.babywatch.eventbus;

public class UploadFileEvent extends BaseEvent
{

	public UploadFileEvent(boolean success, Object data)
	{
		super(success, data);
	}
	
}
