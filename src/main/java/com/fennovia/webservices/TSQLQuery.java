/*
 * Builds a tsql query as JSON through chained calls. Each option, filter and sort call appends to
 * shared JSON containers and returns the same instance, and toString serializes itemType, options,
 * filters and sorts into one object.
 */
package com.fennovia.webservices;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TSQLQuery {

    /**
     * This value is sent unless itemType() replaces it.
     */
    protected String itemType = "Item";
    protected JSONObject options = null;
    protected JSONArray filters = null;
    protected JSONArray sorts = null;

    public TSQLQuery() {
        options = new JSONObject();
        filters = new JSONArray();
        sorts = new JSONArray();
    }

    public static TSQLQuery create() {
        return new TSQLQuery();
    }

    /**
     * Serializes the current state each time it is called, so the query can be extended and
     * rendered again.
     */
    @Override
    public String toString() {
        JSONObject outputJSON = new JSONObject();
        try {
            outputJSON.put("itemType", itemType);
            outputJSON.put("options", this.options);
            outputJSON.put("filters", this.filters);
            outputJSON.put("sorts", this.sorts);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return outputJSON.toString();
    }

    public TSQLQuery itemType(String type) {
        itemType = type;
        return this;
    }

    /**
     * A repeated option name overwrites the earlier value in the options object.
     */
    public TSQLQuery option(String option, String value) throws JSONException {
        options.put(option, value);
        return this;
    }

    public TSQLQuery option(String option, Boolean toggle) throws JSONException {
        options.put(option, toggle);
        return this;
    }

    public TSQLQuery option(String option) throws JSONException {
        return this.option(option, Boolean.valueOf(true));
    }

    /**
     * Filters keep the order of the calls. A Collection or an Object array is turned into a
     * JSONArray via ItemList, and anything else, including an already built JSONArray, is stored
     * as is. For example, filter("teamId", 5) gives
     * {"prop":"teamId","op":"=","val":5,"concat":"AND"}.
     */
    public TSQLQuery filter(String prop, String op, Object val, String concat) throws JSONException {
        JSONObject filterItem = new JSONObject();
        filterItem.put("prop", prop);
        filterItem.put("op", op);

        if (val instanceof Collection<?>) {
            Collection<?> collection = (Collection<?>) val;

            filterItem.put("val", new ItemList<Object>(collection.toArray()).toJSON());
        } else if (val instanceof Object[]) {
            filterItem.put("val", new ItemList<Object>((Object[]) val).toJSON());

        } else {
            filterItem.put("val", val);
        }

        filterItem.put("concat", concat);
        filters.put(filterItem);

        return this;
    }

    /**
     * Converts the array to a JSONArray first, which the Object overload then stores unchanged.
     */
    public TSQLQuery filter(String prop, String op, String[] val, String concat) throws JSONException {
        return this.filter(prop, op, new ItemList<String>(val).toJSON(), concat);
    }

    public TSQLQuery filter(String prop, String op, Integer[] val, String concat) throws JSONException {
        return this.filter(prop, op, new ItemList<Integer>(val).toJSON(), concat);
    }

    public TSQLQuery filter(String prop, String op, Object val) throws JSONException {
        return this.filter(prop, op, val, "AND");
    }

    public TSQLQuery filter(String prop, Object val) throws JSONException {
        return this.filter(prop, "=", val);
    }

    /**
     * The direction is stored under the key "op", like a filter's operator, and sort(prop)
     * supplies "asc".
     */
    public TSQLQuery sort(String prop, String dir) throws JSONException {
        JSONObject sortItem = new JSONObject();
        sortItem.put("prop", prop);
        sortItem.put("op", dir);
        sorts.put(sortItem);
        return this;
    }

    public TSQLQuery sort(String prop) throws JSONException {
        return this.sort(prop, "asc");
    }

    /**
     * As an inner class, it is created only through a TSQLQuery instance. items must be non-null
     * because toJSON iterates over it directly.
     */
    protected class ItemList<T> {
        T[] items = null;

        public ItemList(T[] items) {
            this.items = items;
        }

        public JSONArray toJSON() {
            JSONArray outputArray = new JSONArray();

            for (T item : items) {
                outputArray.put(item);
            }

            return outputArray;

        }
    }
}
