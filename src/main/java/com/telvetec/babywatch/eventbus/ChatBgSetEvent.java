/*
 * BaseEvent subclass with no members; Java's implicit constructor calls BaseEvent's no-argument
 * constructor.
 */
package com.telvetec.babywatch.eventbus;

public class ChatBgSetEvent extends BaseEvent
{
}
