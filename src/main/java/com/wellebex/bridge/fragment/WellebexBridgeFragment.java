package com.wellebex.bridge.fragment;

import com.wellebex.base.fragment.WellebexBaseFragment;

/**
 * Base of the fragments that bridge one business module to another.
 */
public abstract class WellebexBridgeFragment extends WellebexBaseFragment {
}
