/*
 * Holds one saved card from the getcardinfo reply; Gson fills the private fields by name, so each
 * field name must match its JSON key.
 */
package com.ixnezo.shoushua.data;

/**
 * A saved credit card for no-card payments; cardName holds the card number.
 */
public class NoCardInfo {
    private String id;
    private String cardName;
    private String cvv2;
    private String phone;
    private String expData;
    private String idcardNum;
    private String bankName;

    public String getId() {
        return id;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCvv2() {
        return cvv2;
    }

    public String getPhone() {
        return phone;
    }

    public String getExpData() {
        return expData;
    }

    public String getIdcardNum() {
        return idcardNum;
    }

    public String getBankName() {
        return bankName;
    }
}
