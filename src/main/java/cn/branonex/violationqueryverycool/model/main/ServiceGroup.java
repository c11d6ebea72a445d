/*
 * Group with a name and an id, listing service-box entries in public fields that have no
 * accessors.
 */
package cn.branonex.violationqueryverycool.model.main;

import com.dratetia.support.toolsbox.ServicesBoxModel;

import java.util.List;

/**
 * 服务分组
 */
public class ServiceGroup {

    public String name;
    public String id;
    public List<ServicesBoxModel> list;
}
