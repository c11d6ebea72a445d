/*
 * Flattens a mixed feed list into one list for display, keeping the input order. Items that are
 * not MainAttention pass through unchanged. A MainAttention is unwrapped to its payload. One of
 * type 8 whose payload is a non-empty list adds its title first and then each element of the list.
 * An attention item with a null payload adds nothing. When EmptyChecks reports the input empty, a
 * new empty list is returned.
 */
package cn.branonex.violationqueryverycool.model.forum;

import com.dratetia.support.clutils.util.EmptyChecks;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public final class RecommendListMapper {
    /**
     * Single shared instance. The mapper keeps no fields, so the instance can be reused from
     * anywhere.
     */
    public static final RecommendListMapper INSTANCE = new RecommendListMapper();
    
    private RecommendListMapper() {
    }
    
    public final ArrayList<Object> transRecommend(List<? extends Object> data) {
        ArrayList<Object> arrayList = new ArrayList<>();
        if (EmptyChecks.isEmpty(data)) {
            return arrayList;
        }
        int size = data.size();
        
        for (int i = 0; i < size; i++) {
            
            Object item = data.get(i);
            if (item instanceof MainAttention) {
                MainAttention<?> attention = (MainAttention<?>) item;
                // component1 and component2 give the type code and the payload, in that order.
                int type = attention.component1();
                Object payload = attention.component2();
    
                String title = attention.getTitle();
                if (payload != null) {
                    // type 8 carries a list whose items are flattened into the result
                    if (type == 8) {
                        // A type-8 payload that is not a List is treated as null and adds nothing.
                        Object recommendData = payload;
                        List<? extends Object> data_ = null;
                        if (!(recommendData instanceof List)) {
                            recommendData = null;
                        }
                        List<? extends Object> data_list = (List<? extends Object>) recommendData;
                        if (data_list != null) {
                            boolean dataNotEmpty = !data_list.isEmpty();
                            // The title is added only when the list is non-empty. For example,
                            // title "Hot" with [a, b] yields "Hot", a, b, and with [] it yields
                            // nothing.
                            if (title != null && dataNotEmpty) {
                                arrayList.add(title);
                            }
                            if (dataNotEmpty) {
                                data_ = data_list;
                            }
                            List<? extends Object> data_item = data_;
                            if (data_item != null) {
                                // Copies the list before the loop, so the loop reads a snapshot.
                                List<Object> list = CollectionsKt.toList(data_item);
                                if (list != null) {
                                    int sizeList = list.size();
                                    for (int k = 0; k < sizeList; k++) {
                                        Object element = list.get(k);
                                        arrayList.add(element);
                                    }
                                }
                            }
                        }
                    } else {
                        // Any other type adds its payload as one element and never adds its title.
                        arrayList.add(payload);
                    }
                }
            } else {
                // Items of other classes, including plain strings, are kept as they are.
                arrayList.add(item);
            }
        }
        return arrayList;
    }
}
