/*
 * An empty class: it declares no fields, constructors or methods.
 */
package com.dratetia.libraries.clinfo.model.topic;

public class TopicStub {
}
