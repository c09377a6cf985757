/*
 * BaseEvent subclass with no members, created through the implicit call to BaseEvent's no-argument
 * constructor.
 */
package com.telvetec.babywatch.eventbus;

public class PlayEvent extends BaseEvent
{
}
