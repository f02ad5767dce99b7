package com.wellebex.bridge.listener;

/**
 * Receives the item picked in a list dialog.
 */
public interface IDialogSelectListener {
    void onItemSelect(String content, int position);
}
