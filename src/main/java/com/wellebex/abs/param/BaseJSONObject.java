package com.wellebex.abs.param;

import com.wellebex.core.app.Ioc;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSONObject whose put throws no checked exception; a refused value is left out.
 */
public class BaseJSONObject extends JSONObject {

    @Override
    public BaseJSONObject put(String name, long value) {
        return put(name, (Object) value);
    }

    @Override
    public BaseJSONObject put(String name, Object value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            Ioc.getIoc().getLogger().e(e);
        }
        return this;
    }
}
