/*
 * Empty common supertype of BusinessRepository and CityRepository, with no members.
 */
package cn.branonex.clbussinesscommon.cache;

public abstract class BaseRepository {
}
