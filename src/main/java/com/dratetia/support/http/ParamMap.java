package com.dratetia.support.http;

import java.util.HashMap;

/** Request parameters by name, handed to a service method as its @QueryMap or @FieldMap. */
public class ParamMap extends HashMap<String, String> {
}
