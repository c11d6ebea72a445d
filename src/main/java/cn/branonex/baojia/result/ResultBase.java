/*
 * Empty abstract base type; it declares no members, so subclasses inherit nothing beyond Object.
 */
package cn.branonex.baojia.result;

public abstract class ResultBase {
}
