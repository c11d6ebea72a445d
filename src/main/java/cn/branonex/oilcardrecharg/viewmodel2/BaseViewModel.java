/*
 * Empty abstract base type that OilCardViewModel extends, declaring no members.
 */
package cn.branonex.oilcardrecharg.viewmodel2;

public abstract class BaseViewModel {

}
