/*
 * Binds ExtraHolder to Operate and adds no members of its own.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post;

public final class PostOperateModel extends ExtraHolder<Operate> {

}
