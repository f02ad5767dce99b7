package com.wellebex.zxing.enums;

/**
 * Kinds of code CreateQrCodeTask draws; the code type is the zxing BarcodeFormat name.
 */
public enum QrCodeTypeEnum {
    CODE_BAR("CODE_128");

    private final String codeType;

    QrCodeTypeEnum(String codeType) {
        this.codeType = codeType;
    }

    public String getCodeType() {
        return codeType;
    }
}
