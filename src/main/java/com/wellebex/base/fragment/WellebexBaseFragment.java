/*
 * onCreateView first takes the host activity as mParent, then inflates getLayoutId() and fills the
 * annotated fields, and only then calls initLayout. A subclass may therefore use its injected
 * views inside initLayout. A field injection reads mParent, so that field must be set before the
 * scan. onActivityResult passes each result on to the child fragments.
 */
package com.wellebex.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.app.Ioc;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Base of the app's fragments: inflates getLayoutId(), fills the @InjectView fields, then calls
 * initLayout().
 */
public abstract class WellebexBaseFragment extends Fragment {

    /**
     * This is null until onCreateView runs. A host that isn't a WellebexBaseActivity makes the
     * cast throw ClassCastException.
     */
    protected WellebexBaseActivity mParent;

    protected abstract int getLayoutId();

    protected abstract void initLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mParent = (WellebexBaseActivity) getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(getLayoutId(), container, false);
        injectViews(root);
        initLayout();
        return root;
    }

    private void injectViews(View root) {
        // The walk goes from the runtime class up to, but not including, this base class.
        // Annotated fields of intermediate subclasses are filled as well, and getDeclaredFields
        // also yields their private fields.
        for (Class<?> cls = getClass(); cls != WellebexBaseFragment.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (!field.isAnnotationPresent(InjectView.class)) {
                    continue;
                }
                // The field's name is looked up as an id name. For example, the field
                // couponSelectLL resolves to R.id.couponSelectLL. A result of 0 means no such id,
                // and the field keeps its value.
                int id = getResources().getIdentifier(field.getName(), "id", mParent.getPackageName());
                if (id == 0) {
                    continue;
                }
                try {
                    // This is needed because the annotated fields are usually private.
                    field.setAccessible(true);
                    // findViewById gives null when the id exists but this layout has no view with
                    // it.
                    field.set(this, root.findViewById(id));
                } catch (IllegalAccessException e) {
                    Ioc.getIoc().getLogger().e(e);
                }
            }
        }
    }

    /**
     * Hands a result on to the child fragments, which the support library does not reach.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getFragments may return null or hold null slots, and both are skipped.
        List<Fragment> children = getChildFragmentManager().getFragments();
        if (children != null) {
            for (Fragment child : children) {
                if (child != null) {
                    child.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
