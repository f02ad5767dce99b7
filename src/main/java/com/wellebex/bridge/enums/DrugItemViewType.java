package com.wellebex.bridge.enums;

/**
 * How a drug list shows its rows: plain, or with each prescription's number as a button.
 */
public enum DrugItemViewType {
    None,
    Prescription
}
