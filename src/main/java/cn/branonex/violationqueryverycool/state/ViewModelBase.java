/*
 * Empty base type shared by AppViewModel and FollowContentRepository; it adds no behaviour.
 */
package cn.branonex.violationqueryverycool.state;

@Deprecated
public abstract class ViewModelBase {
}
