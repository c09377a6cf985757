/*
 * Event base class with a success flag and a payload. obj can only be set through the two-argument
 * constructor, while success also has a setter.
 */
package com.telvetec.babywatch.eventbus;

/**
 * 所有 EventBus 事件的基类：success 表示操作是否成功，obj 携带数据（失败时一般是错误信息）。
 */
public class BaseEvent
{
	private boolean success;
	private Object obj;

	public BaseEvent()
	{
	}

	public BaseEvent(boolean success, Object obj)
	{
		this.success = success;
		this.obj = obj;
	}

	public boolean isSuccess()
	{
		return success;
	}

	public void setSuccess(boolean success)
	{
		this.success = success;
	}

	public Object getObj()
	{
		return obj;
	}
}
