/*
 * Page of ServiceItem entries with an int pos, both held in public fields.
 */
package cn.branonex.violationqueryverycool.model.dictionary;

import java.util.List;

public class ServiceListPage {

    public List<ServiceItem> list;
    public int pos;
}
