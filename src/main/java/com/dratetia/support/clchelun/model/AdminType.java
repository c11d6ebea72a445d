package com.dratetia.support.clchelun.model;

import java.util.List;

/**
 * The forum's admin roles (user/getAdminType): the admin types that manage and that operate.
 * Saved as the JSON that community's AdminInfoReader and news' AdminPrefs read back.
 */
public class AdminType {
    public List<String> manager;
    public List<String> operator;
}
