/*
 * BaseEvent subclass with no members; it relies on BaseEvent's no-argument constructor through
 * Java's implicit one.
 */
package com.telvetec.babywatch.eventbus;

public class PauseEvent extends BaseEvent
{
}
