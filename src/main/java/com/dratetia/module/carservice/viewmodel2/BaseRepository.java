/*
 * Empty abstract base type that CarServiceRepository extends; it adds no state or behavior.
 */
package com.dratetia.module.carservice.viewmodel2;

public  abstract class BaseRepository {

}
