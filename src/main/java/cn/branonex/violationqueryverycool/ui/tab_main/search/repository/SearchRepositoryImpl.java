/*
 * Concrete, empty subclass that makes the abstract SearchRepository instantiable unchanged.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.repository;

public final class SearchRepositoryImpl extends SearchRepository {
}
