package com.ixnezo.shoushua.data;

/**
 * A bank a typed card number may belong to: its id and name.
 */
public class CreditCardList {
    private String parentBankId;
    private String parentBankName;

    public String getParentBankId() {
        return parentBankId;
    }

    public String getParentBankName() {
        return parentBankName;
    }
}
