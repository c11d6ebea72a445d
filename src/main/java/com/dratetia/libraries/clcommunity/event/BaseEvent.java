/*
 * Empty base class with only a public no-argument constructor and no state.
 */
package com.dratetia.libraries.clcommunity.event;

public class BaseEvent {
    public BaseEvent() {
    }
}
