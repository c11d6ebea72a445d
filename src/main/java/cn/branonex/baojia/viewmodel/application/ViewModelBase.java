/*
 * Empty abstract base class with no members, extended by AppViewModelBase.
 */
package cn.branonex.baojia.viewmodel.application;

public abstract class ViewModelBase {
}
