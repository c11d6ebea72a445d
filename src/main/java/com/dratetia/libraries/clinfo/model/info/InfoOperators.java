/*
 * Holds two public string lists, manager and operator, with no behaviour.
 */
package com.dratetia.libraries.clinfo.model.info;

import java.util.List;

public class InfoOperators {
    public List<String> manager;
    public List<String> operator;

}
