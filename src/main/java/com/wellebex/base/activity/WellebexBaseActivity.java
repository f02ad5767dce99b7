package com.wellebex.base.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.wellebex.abs.param.BaseJSONObject;

import java.util.Iterator;

/**
 * Base of the app's activities; the fragments reach it as mParent.
 */
public class WellebexBaseActivity extends FragmentActivity {

    /**
     * Opens the screen of the action with each value of the json as an extra of the same name.
     */
    public void openNewActivity(String action, BaseJSONObject json) {
        Intent intent = new Intent(action);
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
            } else {
                intent.putExtra(key, String.valueOf(value));
            }
        }
        startActivity(intent);
    }
}
