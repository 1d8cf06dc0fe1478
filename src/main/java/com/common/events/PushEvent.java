/*
 * Empty base type for push events; the dispatchers return it and TKEvent extends it.
 */
package com.common.events;

public class PushEvent {
}
