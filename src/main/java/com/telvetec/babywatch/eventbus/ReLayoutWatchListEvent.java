/*
 * BaseEvent subclass with no members; its implicit constructor calls BaseEvent's no-argument
 * constructor.
 */
package com.telvetec.babywatch.eventbus;

public class ReLayoutWatchListEvent extends BaseEvent
{
}
