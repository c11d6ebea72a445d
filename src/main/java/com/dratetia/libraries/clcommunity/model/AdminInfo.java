package com.dratetia.libraries.clcommunity.model;

import java.util.List;

/**
 * The admin types that may manage the community, as stored after login: those of the managers and
 * those of the operators (compared with UserInfo.admin_type).
 */
public class AdminInfo {
    public List<String> manager;
    public List<String> operator;
}
