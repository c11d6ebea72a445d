/*
 * Empty class with no fields or behaviour, so its instances carry no data.
 */
package com.dratetia.libraries.clinfo.model.infodetail;

public class Floor {
}
