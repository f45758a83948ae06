// Stand-in for gdx-pay's purchase record (com.badlogic.gdx.pay.Transaction): the identifier of the item bought.
package com.badlogic.gdx.pay;

public class Transaction {
    private final String identifier;

    public Transaction(String identifier) {
        this.identifier = identifier;
    }

    /** @return the identifier of the item bought */
    public String getIdentifier() {
        return identifier;
    }
}
