/*
 * Empty final class with no constants or members declared in it.
 */
package cn.branonex.violationqueryverycool.model.dictionary;

public final class MessageConstants {
}
