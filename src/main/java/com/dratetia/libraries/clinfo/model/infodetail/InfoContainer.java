/*
 * Pairs one task with one info detail; either field may be null.
 */
package com.dratetia.libraries.clinfo.model.infodetail;

public class InfoContainer {
    public CwzTask cwz_task;
    public InfoDetail info;

}
