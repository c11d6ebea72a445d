package cn.branonex.violationqueryverycool.extra.urlparams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

public class RequestParams implements Serializable {

    /**
     * Sorted maps, so string params are emitted in key order, making the query string stable for
     * equal contents.
     */
    protected final ConcurrentSkipListMap<String, String> stringParams = new ConcurrentSkipListMap<>();

    protected final ConcurrentSkipListMap<String, Object> objectParams = new ConcurrentSkipListMap<>();

    protected String encoding = "UTF-8";

    /**
     * Constructs a new empty <code>RequestParams</code> instance.
     */
    public RequestParams() {
        // The cast picks the Map constructor; null yields an empty instance.
        this((Map<String, String>) null);
    }

    /**
     * Constructs a new RequestParams instance containing the key/value string params from the
     * specified map.
     *
     * @param source the source key/value string map to add.
     */
    public RequestParams(Map<String, String> source) {
        if (source != null) {
            for (Map.Entry<String, String> entry : source.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Adds a key/value string pair to the request.
     *
     * @param key   the key name for the new param.
     * @param value the value string for the new param.
     */
    public void put(String key, String value) {
        // Null keys or values are silently dropped, which ConcurrentSkipListMap would otherwise
        // reject.
        if (key != null && value != null) {
            stringParams.put(key, value);
        }
    }


    /**
     * String params come first in key order, then flattened object params.
     */
    protected List<NameValue> toNameValuePairs() {
        final List<NameValue> params = new LinkedList<>();

        //Add string params
        for (Map.Entry<String, String> entry : stringParams.entrySet()) {
            params.add(new NameValue(entry.getKey(), entry.getValue()));
        }

        //Add object params
        params.addAll(flattenParam(null, objectParams));


        return params;
    }

    /**
     * Recursively leverages {@link #flattenParam(String, Object)} to
     * flatten out the Map or List values from {@link #objectParams}
     *
     * @param keyPrefix   prefix for each key in the source {@code Map} or {@code List}
     * @param nestedParam {@code Map} or {@code List} instance, otherwise returned
     *                    as List in return value
     * @return {@code List} of {@code NameValue} objects for particular node of nested
     * Map/List
     */
    private List<NameValue> flattenParam(String keyPrefix, Object nestedParam) {
        // Map keys become name[key] and list or array items name[index], e.g. {a:{b:[1,2]}} gives
        // a[b][0]=1 and a[b][1]=2.
        final List<NameValue> result = new LinkedList<>();
        if (nestedParam instanceof Map) {
            Map map = (Map) nestedParam;
            List<Object> identityList = new ArrayList<>(map.keySet());

            //Unordered maps (ie HashMap) are unpredictable.
            //This sort is for Map entries to be inserted in the same order.
            if (identityList.size() > 0 && identityList.get(0) instanceof Comparable) {
                Collections.sort((List<Comparable>) (List) identityList);
            }

            for (Object nested : identityList) {
                // Non-String keys are skipped entirely.
                if (nested instanceof String) {
                    String key = (String) nested;
                    Object nextObj = map.get(key);

                    // Null map values are left out; at the top level the key has no prefix.
                    if (nextObj != null) {
                        String effectiveKey = keyPrefix == null ? key :
                                String.format(Locale.US, "%s[%s]", keyPrefix, key);
                        result.addAll(flattenParam(effectiveKey, nextObj));
                    }
                }
            }
        } else if (nestedParam instanceof List) {
            List<Object> list = (List) nestedParam;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                result.addAll(flattenParam(String.format(Locale.US, "%s[%d]",
                        keyPrefix, i), list.get(i)));
            }
        } else if (nestedParam instanceof Object[]) {
            Object[] array = (Object[]) nestedParam;
            int size = array.length;
            for (int i = 0; i < size; i++) {
                result.addAll(flattenParam(String.format(Locale.US, "%s[%d]",
                        keyPrefix, i), array[i]));
            }
        } else if (nestedParam instanceof Set) {
            Set<Object> set = (Set) nestedParam;
            for (Object set_obj : set) {
                // Set items share the set's own key with no index, so repeated names appear.
                result.addAll(flattenParam(keyPrefix, set_obj));
            }
        } else {
            // A null leaf here throws NullPointerException, since only map values are
            // null-checked.
            result.add(new NameValue(keyPrefix, nestedParam.toString()));
        }
        return result;
    }

    public String toQueryString() {
        return UrlQueryEncoder.buildQuery(toNameValuePairs(), encoding);
    }
}
