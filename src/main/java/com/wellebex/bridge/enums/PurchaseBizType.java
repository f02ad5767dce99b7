package com.wellebex.bridge.enums;

/**
 * Business types of an online purchase: drugs alone, or drugs of prescriptions.
 */
public enum PurchaseBizType {
    Drug(0),
    Prescription(1);

    private final int code;

    PurchaseBizType(int code) {
        this.code = code;
    }

    /**
     * The type of the code; an unknown code is a plain drug purchase.
     */
    public static PurchaseBizType getPurchaseBizTypeByCode(int code) {
        for (PurchaseBizType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return Drug;
    }
}
